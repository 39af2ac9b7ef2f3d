// Stand-in for com.android.billingclient.api.BillingFlowParams (Play Billing 4.0, simplified): the product
// a purchase flow is for, named by its id instead of by SkuDetails.
package com.android.billingclient.api;

public final class BillingFlowParams {
    final String skuId;

    private BillingFlowParams(String skuId) {
        this.skuId = skuId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String skuId;

        public Builder setSkuId(String skuId) {
            this.skuId = skuId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuId);
        }
    }
}
