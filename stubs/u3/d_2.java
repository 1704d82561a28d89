package u3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b4.g0_2;
import com.google.android.gms.internal.ads.fw;

/**
 * Stand-in for the ad library's native AdLoader: each load answers with one blank native ad,
 * posted to the main thread after the call.
 */
public final class d_2 {

    public static final class a_2 {
        public final g0_2 b = new g0_2();

        public a_2(Context context, String adUnitId) {
        }

        public final d_2 a() {
            return new d_2(b);
        }
    }

    public final g0_2 delegate;

    public d_2(g0_2 delegate) {
        this.delegate = delegate;
    }

    public final void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate.listener != null) {
                    delegate.listener.listener.onAdLoaded(new fw());
                }
            }
        });
    }
}
