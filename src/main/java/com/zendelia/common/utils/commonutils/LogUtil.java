package com.zendelia.common.utils.commonutils;

public class LogUtil {

    /**
     * The method body is empty, so messages produce no output.
     */
    public static void log(String msg){
    }
}
