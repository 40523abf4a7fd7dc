package com.android.billingclient.api;

/** Stand-in for Google Play billing (see c): a listed product, its id and type. */
public class n {

    final String productId;
    final String type;

    n(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    public String a() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + productId + " " + type;
    }
}
