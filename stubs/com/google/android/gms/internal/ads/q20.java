package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ad library's logger.
 */
public final class q20 {

    public static void h(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
