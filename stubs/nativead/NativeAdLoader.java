package nativead;

import com.google.android.gms.internal.ads.fw;

/**
 * Stand-in for the ad library's native ad type, holding its load listener.
 */
public final class NativeAdLoader {

    public interface OnAdLoadedListener {
        void onAdLoaded(fw nativeAd);
    }
}
