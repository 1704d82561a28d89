package b4;

import android.content.Context;

import callback.Callback;

/**
 * Stand-in for the ad library's entry point (MobileAds): there is no ad service to start, so
 * setting up only reports itself done.
 */
public final class r2_2 {
    public static final r2_2 INSTANCE = new r2_2();

    public static r2_2 c() {
        return INSTANCE;
    }

    /**
     * Sets up the ads; the listener, when given, hears at once that it is done.
     */
    public final void d(Context context, Callback callback) {
        if (callback != null) {
            callback.invoke();
        }
    }
}
