package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import b4.r2_2;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.internal.ads.fw;
import com.google.android.gms.internal.ads.gw;
import com.google.android.gms.internal.ads.q20;
import com.zennora.cellular.speedtest.R;

import interstitial.InterstitialAd;
import nativead.NativeAdLoader;

/**
 * Sets up the ads, loads a native ad into a screen's my_template view, and holds one interstitial
 * that is shown before the next screen opens.
 */
public final class AdHelper {

    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * The interstitial loaded last; it is shown once, then dropped.
     */
    public static InterstitialAd interstitialAd;

    public static void initAds(Context context) {
        r2_2.c().d(context, new NoOpCallback());
    }

    public static void loadAds(Activity activity) {
        loadNativeAd(activity);
    }

    public static void loadNativeAd(final Activity activity) {
        u3.d_2.a_2 builder = new u3.d_2.a_2(activity, AD_UNIT_ID);
        try {
            builder.b.y0(new gw(new NativeAdLoader.OnAdLoadedListener() {
                @Override
                public final void onAdLoaded(fw nativeAd) {
                    TemplateView template = activity.findViewById(R.id.my_template);
                    template.setNativeAd(nativeAd);
                }
            }));
        } catch (RemoteException ex) {
            q20.h("Failed to add google native ad listener", ex);
        }
        builder.a().a(new u3.e_2(new u3.e_2.a_2()));
    }

    public static void loadInterstitialAd(Context context) {
        InterstitialAd.load(context, AD_UNIT_ID, new u3.e_2(new u3.e_2.a_2()), new InterstitialAd.LoadCallback() {
            @Override
            public final void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    /**
     * Shows the held interstitial, then starts the intent once it is closed; with none held, the
     * intent starts at once.
     */
    public static void startWithInterstitial(final Activity activity, final Intent intent) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            activity.startActivity(intent);
            return;
        }
        interstitialAd = null;
        ad.show(activity, new Runnable() {
            @Override
            public final void run() {
                activity.startActivity(intent);
            }
        });
    }
}
