/*
 * Callback that receives whether an ad was loaded.
 */
package com.symedor.mylocation.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}
