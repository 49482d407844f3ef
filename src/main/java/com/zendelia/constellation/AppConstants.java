/*
 * Holds one shared constant: a boxed Boolean flag set to false.
 */
package com.zendelia.constellation;

public final class AppConstants {
    public static final Boolean defaultFlag = false;
}
