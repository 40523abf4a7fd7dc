package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play billing's client, under the names this app calls (the served billing
 * library has other names), with a small store behind it. The store lists no product until a
 * test's own call adds one (addProduct) and makes no sale: a billing flow that it launches ends
 * with the user not paying, and only test code delivers a paid purchase. It consumes and acknowledges only the purchases it
 * holds. Answers come on the main thread, as the real client's do.
 */
public class c {

    private static final String TAG = "BillingStandIn";
    static final Map<String, n> products = new HashMap<>();
    static final List<j> held = new ArrayList<>();
    static final List<c> clients = new ArrayList<>();
    private static boolean reachable = true;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final m purchasesListener;
    boolean connected = false;

    private c(m purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static a a(Context context) {
        return new a();
    }

    public static class a {
        private m listener;

        public a a(m listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are always enabled here. */
        public a a() {
            return this;
        }

        public c b() {
            c client = new c(listener);
            synchronized (c.class) {
                clients.add(client);
            }
            return client;
        }
    }

    /** For tests: the store lists productId, of type "inapp" or "subs". */
    public static synchronized void addProduct(String productId, String type) {
        products.put(productId, new n(productId, type));
    }

    /** For tests: the store stops (false) or starts again (true) answering product queries. */
    public static synchronized void setReachable(boolean isReachable) {
        reachable = isReachable;
    }

    public void a(final e listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.b(new g(0, ""));
            }
        });
    }

    public void a(final o params, final p listener) {
        final g result;
        final List<n> list = new ArrayList<>();
        synchronized (c.class) {
            if (!reachable) {
                result = new g(2, "Service unavailable");
            } else {
                result = new g(0, "");
                for (String productId : params.productIds) {
                    n product = products.get(productId);
                    if (product != null && product.type.equals(params.type)) {
                        list.add(product);
                    }
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.b(result, list);
            }
        });
    }

    /** Shows the flow; the user leaves it without paying. */
    public g a(Activity activity, f params) {
        Log.d(TAG, "billing flow for " + params.product + " account " + params.accountId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(new g(1, "User canceled"), null);
            }
        });
        return new g(0, "");
    }

    public void a(final a_2 params, final b listener) {
        final j purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(purchase != null ? new g(0, "") : new g(8, "Item not owned"));
            }
        });
    }

    public void a(final h params, final i listener) {
        final j purchase = find(params.purchaseToken);
        synchronized (c.class) {
            held.remove(purchase);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(purchase != null ? new g(0, "") : new g(8, "Item not owned"), params.purchaseToken);
            }
        });
    }

    /** The history of the given type: the purchases of it that the store still holds. */
    public void a(final String type, final l listener) {
        final List<k> list = new ArrayList<>();
        synchronized (c.class) {
            for (j purchase : held) {
                if (purchase.product.type.equals(type)) {
                    list.add(new k(purchase.b()));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new g(0, ""), list);
            }
        });
    }

    private static synchronized j find(String purchaseToken) {
        for (j purchase : held) {
            if (purchase.b().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}
