/*
 * Click handler that turns the access point on. On Oreo and later it hands off to
 * TetheringHelper.startTethering. On earlier releases it needs a password of at least 8
 * characters; it then switches station Wi-Fi off and passes a WPA2 configuration, built from the
 * screen's SSID and password fields, to setWifiApEnabled by reflection. The WifiManager it fetches
 * is stored in the shared HotspotManager, where the stop handler later reads it.
 */
package app.ui;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.zennora.cellular.speedtest.I_Hotspot;

import java.lang.reflect.Method;

public final class HotspotStartListener implements View.OnClickListener {

    public final I_Hotspot hotspot;
    public final HotspotManager helper;

    @Override
    public final void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TetheringHelper.startTethering(hotspot);
        } else {
            boolean validPassword;
            // The length is counted on the field's text, so "abc1234" (7 characters) is rejected
            // and "abc12345" (8) is accepted.
            if (hotspot.passwordField.getText().length() < 8) {
                validPassword = false;
            } else {
                validPassword = true;
            }

            if (validPassword) {
                String networkSSID = hotspot.ssidField.getText().toString();
                String networkPass = hotspot.passwordField.getText().toString();

                // HotspotStopListener reads this same field on older releases.
                helper.wifiManager = (WifiManager) helper.context.getSystemService(Context.WIFI_SERVICE);
                // Station Wi-Fi is switched off before the access point is requested, and the
                // catch below switches it back on if the reflective call throws.
                helper.wifiManager.setWifiEnabled(false);

                WifiConfiguration wifiConfig = new WifiConfiguration();
                wifiConfig.SSID = networkSSID;
                wifiConfig.preSharedKey = networkPass;
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

                // Pre-Oreo hidden API for enabling the access point
                try {
                    Method method = helper.wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
                    boolean output = (boolean) method.invoke(helper.wifiManager, wifiConfig, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // No access point: station Wi-Fi comes back and the user is told.
                    helper.wifiManager.setWifiEnabled(true);
                    Toast.makeText(hotspot, "Unable to start the hotspot", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Focus goes back to the password field so the user can correct it.
                hotspot.passwordField.requestFocus();
                Toast.makeText(hotspot, "The password must have at least 8 character", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public HotspotStartListener(I_Hotspot hotspot, HotspotManager helper) {
        this.hotspot = hotspot;
        this.helper = helper;
    }
}
