/*
 * Ad callback that shows a loaded native ad in the my_template TemplateView of the I_WifiScanner
 * screen. Each load builds a fresh TemplateStyle that sets only a fixed main background color and
 * applies it before handing over the ad. The layout must contain my_template, or setStyles throws
 * on a null view.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import adtemplate.TemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.internal.ads.fw;
import com.zennora.cellular.speedtest.I_WifiScanner;
import com.zennora.cellular.speedtest.R;
import nativead.NativeAdLoader;

public final class NativeAdListener implements NativeAdLoader.OnAdLoadedListener {

    public final I_WifiScanner scanner;

    @Override
    public final void onAdLoaded(fw nativeAd) {
        TemplateStyle styles = new TemplateStyle();
        styles.mainBackground = new ColorDrawable(Color.parseColor("#f1f1f1"));
        TemplateView template = scanner.findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }

    public NativeAdListener(I_WifiScanner scanner) {
        this.scanner = scanner;
    }
}
