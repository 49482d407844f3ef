// Stand-in for EasyProtector 1.1.x (com.github.lamster2018:EasyProtector, not on Maven Central): the checks the app calls, done small.
package com.lahm.library;

public interface VirtualCheckCallback {
    void findSuspect();
}
