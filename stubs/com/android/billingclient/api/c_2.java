package com.android.billingclient.api;

/**
 * Stand-in for the billing library's BillingResult: a response code (0 is OK) and its message.
 */
public final class c_2 {
    public final int a;
    public final String b;

    public c_2(int responseCode, String message) {
        this.a = responseCode;
        this.b = message;
    }
}
