/*
 * Click handler that turns the access point off. On Oreo and later it uses
 * TetheringHelper.stopTethering. Otherwise it calls setWifiApEnabled by reflection on the
 * WifiManager that HotspotStartListener saved in the shared HotspotManager. A short toast follows
 * on either path.
 */
package app.ui;

import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.zennora.cellular.speedtest.I_Hotspot;

import java.lang.reflect.Method;

public final class HotspotStopListener implements View.OnClickListener {

    public final I_Hotspot hotspot;
    public final HotspotManager helper;

    @Override
    public final void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TetheringHelper.stopTethering(hotspot);
        } else {
            // Pre-Oreo hidden API for disabling the access point
            try {
                // A null config with false turns the access point off.
                Method method = helper.wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE);
                // If helper.wifiManager was never set, the exception thrown above is caught below
                // and only printed.
                method.invoke(helper.wifiManager, null, Boolean.FALSE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Toast.makeText(hotspot, "", Toast.LENGTH_SHORT).show();
    }

    public HotspotStopListener(I_Hotspot hotspot, HotspotManager helper) {
        this.hotspot = hotspot;
        this.helper = helper;
    }
}
