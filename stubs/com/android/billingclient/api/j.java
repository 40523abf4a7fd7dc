package com.android.billingclient.api;

/** Stand-in for Google Play billing (see c): a purchase that the store holds. */
public class j {

    final n product;
    private final String orderId;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;
    boolean acknowledged = false;

    j(n product, String orderId, String purchaseToken, String originalJson, String signature) {
        this.product = product;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String a() {
        return orderId;
    }

    public String b() {
        return purchaseToken;
    }

    /** 1: purchased. */
    public int c() {
        // Fixed in this stub; the real purchase reads its state, which may be pending, from its
        // JSON.
        return 1;
    }

    public boolean d() {
        return acknowledged;
    }

    public String e() {
        return originalJson;
    }

    public String f() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
