package com.hotspot.wifiap.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.ui.TetheringHelper;
import com.zennora.cellular.speedtest.I_Hotspot;

/**
 * The hotspot's enable button on Android O and later: starts tethering, turns the icon green, shows
 * the disable button instead and stores std_a = 1, which the screen reads when it opens.
 */
public final class OreoHotspotEnableListener implements View.OnClickListener {

    public final I_Hotspot hotspot;
    public final ImageView icon;

    @Override
    public final void onClick(View v) {
        TetheringHelper.startTethering(hotspot);
        icon.setColorFilter(Color.parseColor("#00ff00"));
        hotspot.oreoEnableButton.setVisibility(Button.GONE);
        hotspot.oreoDisableButton.setVisibility(Button.VISIBLE);
        SharedPreferences.Editor editor = hotspot.getSharedPreferences("Connect_info", Context.MODE_PRIVATE).edit();
        editor.putInt("std_a", 1);
        editor.commit();
    }

    public OreoHotspotEnableListener(I_Hotspot hotspot, ImageView icon) {
        this.hotspot = hotspot;
        this.icon = icon;
    }
}
