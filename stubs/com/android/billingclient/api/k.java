package com.android.billingclient.api;

/** Stand-in for Google Play billing (see c): an entry of the purchase history. */
public class k {

    private final String purchaseToken;

    k(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String a() {
        return purchaseToken;
    }
}
