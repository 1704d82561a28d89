package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad library's native ad: a blank ad with no content.
 */
public final class fw {
}
