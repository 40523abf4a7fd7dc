package com.android.billingclient.api;

/** Stand-in for Google Play billing (see c): the parameters of a consume, the purchase token. */
public class h {

    final String purchaseToken;

    private h(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a b() {
        return new a();
    }

    public static class a {
        private String purchaseToken;

        public a a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public h a() {
            return new h(purchaseToken);
        }
    }
}
