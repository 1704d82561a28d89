package com.google.android.gms.internal.ads;

import nativead.NativeAdLoader;

/**
 * Stand-in for the ad library's wrapper that hands a loaded native ad to the app's listener.
 */
public final class gw {
    public final NativeAdLoader.OnAdLoadedListener listener;

    public gw(NativeAdLoader.OnAdLoadedListener listener) {
        this.listener = listener;
    }
}
