package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import u3.e_2;

/**
 * Stand-in for the ad library's interstitial: each load answers with one blank ad, posted to the
 * main thread after the call; shown, it reports itself closed at once.
 */
public final class InterstitialAd {

    public interface LoadCallback {
        void onAdLoaded(InterstitialAd ad);
    }

    public static void load(Context context, String adUnitId, e_2 request, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public final void show(Activity activity, Runnable onClosed) {
        onClosed.run();
    }
}
