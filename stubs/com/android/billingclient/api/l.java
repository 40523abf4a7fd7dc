package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play billing (see c): hears the purchase history. */
public interface l {
    void a(g billingResult, List<k> list);
}
