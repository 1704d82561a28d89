package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad library's native ad options; a blank ad has nothing to apply them to.
 */
public final class hm {

    public hm(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages, int adChoicesPlacement, Object videoOptions, boolean customMuteThisAd, int mediaAspectRatio, int swipeGestureDirection, boolean tapsAllowed) {
    }
}
