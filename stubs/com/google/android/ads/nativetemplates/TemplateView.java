package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import adtemplate.TemplateStyle;
import com.google.android.gms.internal.ads.fw;

/**
 * Stand-in for the native templates' view: takes its style's background and shows the blank ad it
 * is given.
 */
public class TemplateView extends View {
    public fw nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(TemplateStyle styles) {
        setBackground(styles.mainBackground);
    }

    public void setNativeAd(fw nativeAd) {
        this.nativeAd = nativeAd;
        setVisibility(VISIBLE);
        invalidate();
    }
}
