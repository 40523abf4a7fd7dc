package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play billing (see c): hears the purchases that a billing flow ends with. */
public interface m {
    void onPurchasesUpdated(g billingResult, List<j> purchases);
}
