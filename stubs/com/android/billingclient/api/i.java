package com.android.billingclient.api;

/** Stand-in for Google Play billing (see c): hears the result of a consume. */
public interface i {
    void a(g billingResult, String purchaseToken);
}
