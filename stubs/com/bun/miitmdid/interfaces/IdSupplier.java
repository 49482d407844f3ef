// Stand-in for the MSA OAID SDK (com.bun.miitmdid, shipped as a local aar, not on Maven Central): reports that OAID is not supported here.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
