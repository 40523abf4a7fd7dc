package com.android.billingclient.api;

/** Stand-in for Google Play billing (see c): a response code (0 OK, 1 cancelled) and message. */
public class g {

    private final int responseCode;
    private final String debugMessage;

    g(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int a() {
        return responseCode;
    }

    public String b() {
        return debugMessage;
    }
}
