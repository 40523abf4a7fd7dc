package com.android.billingclient.api;

/** Stand-in for Google Play billing (see c): the product and account of a billing flow. */
public class f {

    final n product;
    final String accountId;

    private f(n product, String accountId) {
        this.product = product;
        this.accountId = accountId;
    }

    public static a j() {
        return new a();
    }

    public static class a {
        private n product;
        private String accountId;

        /**
         * The profile id is dropped here; the real builder keeps it.
         */
        public a a(String accountId, String profileId) {
            this.accountId = accountId;
            return this;
        }

        public a a(int replaceMode) {
            return this;
        }

        public a a(n product) {
            this.product = product;
            return this;
        }

        public f a() {
            return new f(product, accountId);
        }
    }
}
