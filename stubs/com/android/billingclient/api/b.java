package com.android.billingclient.api;

/** Stand-in for Google Play billing (see c): hears the result of an acknowledge. */
public interface b {
    void a(g billingResult);
}
