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
 * The hotspot's disable button on Android O and later: stops tethering, turns the icon grey, shows
 * the enable button instead and stores std_a = 0.
 */
public final class OreoHotspotDisableListener implements View.OnClickListener {

    public final I_Hotspot hotspot;
    public final ImageView icon;

    @Override
    public final void onClick(View v) {
        TetheringHelper.stopTethering(hotspot);
        icon.setColorFilter(Color.parseColor("#ababab"));
        hotspot.oreoDisableButton.setVisibility(Button.GONE);
        hotspot.oreoEnableButton.setVisibility(Button.VISIBLE);
        SharedPreferences.Editor editor = hotspot.getSharedPreferences("Connect_info", Context.MODE_PRIVATE).edit();
        editor.putInt("std_a", 0);
        editor.commit();
    }

    public OreoHotspotDisableListener(I_Hotspot hotspot, ImageView icon) {
        this.hotspot = hotspot;
        this.icon = icon;
    }
}
