package com.android.billingclient.api;

/** Stand-in for Google Play billing (see c): hears a connection set up (b) or lost (a). */
public interface e {
    void b(g billingResult);

    void a();
}
