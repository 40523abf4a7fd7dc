package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play billing (see c): the product ids and type of a product query. */
public class o {

    final List<String> productIds;
    final String type;

    private o(List<String> productIds, String type) {
        this.productIds = productIds;
        this.type = type;
    }

    public static a_2 d() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> productIds = new ArrayList<>();
        private String type;

        public a_2 a(List<String> productIds) {
            this.productIds = new ArrayList<>(productIds);
            return this;
        }

        public a_2 a(String type) {
            this.type = type;
            return this;
        }

        /**
         * Unset type or ids pass here; the real builder throws when either is unset.
         */
        public o a() {
            return new o(productIds, type);
        }
    }
}
