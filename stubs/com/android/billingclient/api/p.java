package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play billing (see c): hears the answer to a product query. */
public interface p {
    void b(g billingResult, List<n> list);
}
