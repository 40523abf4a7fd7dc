/*
 * Simulates a store-side purchase. Under a lock on c.class it checks productId against c.products
 * and builds a purchase JSON with a sequential order id and a random token. It signs that JSON
 * with sign, adds the result to c.held, and queues one onPurchasesUpdated call for each connected
 * client on that client's mainHandler. The lock keeps the order counter and the shared collections
 * consistent across calls from several threads.
 */
package com.android.billingclient.api;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** Test helper for the billing stand-in (see c): the only way a paid purchase reaches its store. */
public class TestStore {

    /**
     * Only incremented inside the c.class lock, so the first delivery gets order id
     * GPA.0000-0000-1, the next GPA.0000-0000-2, and so on.
     */
    private static int orders = 0;

    /** The user pays for a listed product; connected clients hear the purchase. */
    public static j deliverPurchase(String productId) {
        synchronized (c.class) {
            n product = c.products.get(productId);
            if (product == null) {
                throw new IllegalArgumentException("not listed: " + productId);
            }
            String orderId = "GPA.0000-0000-" + (++orders);
            String token = UUID.randomUUID().toString();
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", orderId).put("productId", productId).put("purchaseState", 0)
                        .put("purchaseToken", token).put("purchaseTime", System.currentTimeMillis());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            final j purchase = new j(product, orderId, token, json.toString(), sign(json.toString()));
            c.held.add(purchase);
            for (final c client : c.clients) {
                // Clients that are not connected are skipped and get no callback from this call,
                // although the purchase is still added to c.held.
                if (client.connected) {
                    client.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<j> purchases = new ArrayList<>();
                            purchases.add(purchase);
                            // The list always holds just this one purchase, and it is reported
                            // with code 0 and an empty message.
                            client.purchasesListener.onPurchasesUpdated(new g(0, ""), purchases);
                        }
                    });
                }
            }
            return purchase;
        }
    }

    /** The store's signature of a purchase: the Base64 SHA-256 digest of its JSON. */
    private static String sign(String json) {
        try {
            // The same JSON string always yields the same digest, so recomputing SHA-256 over the
            // purchase JSON reproduces the signature.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
