// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads): an ad request. No ad server is
// reached, so its per-network extras (e.g. "npa" for non-personalised ads) are not kept.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
