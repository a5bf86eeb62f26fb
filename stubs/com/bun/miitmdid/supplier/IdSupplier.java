// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: the identifiers handed to the callback.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
