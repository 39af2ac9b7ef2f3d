// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads): ad load events.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Hook: an ad was loaded (never here: ads do not fill). */
    public void onAdLoaded() {
    }

    /** Hook: the load failed with an AdRequest.ERROR_CODE_... value. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
