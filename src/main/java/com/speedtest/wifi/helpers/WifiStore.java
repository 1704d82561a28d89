/*
 * Keeps saved Wi-Fi passwords as preference strings keyed by SSID. save writes one entry, isSaved
 * tests for the key, and get rebuilds a SavedWifi from it.
 */
package com.speedtest.wifi.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved networks, their passwords kept by SSID in the app's preferences.
 */
public final class WifiStore {
    public final SharedPreferences prefs;

    public WifiStore(Context context) {
        this.prefs = context.getSharedPreferences("saved_wifi", Context.MODE_PRIVATE);
    }

    public final void save(SavedWifi wifi) {
        prefs.edit().putString(wifi.ssid, wifi.password).commit();
    }

    public final boolean isSaved(String ssid) {
        return prefs.contains(ssid);
    }

    /**
     * An SSID that was never saved still yields an object, with an empty password.
     */
    public final SavedWifi get(String ssid) {
        return new SavedWifi(0, ssid, "", "", ssid, prefs.getString(ssid, ""), "");
    }
}
