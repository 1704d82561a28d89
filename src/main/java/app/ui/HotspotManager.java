package app.ui;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * What the hotspot buttons share: the context, and its Wi-Fi manager, which the start and stop
 * before Android O use.
 */
public final class HotspotManager {
    public final Context context;
    public WifiManager wifiManager;

    public HotspotManager(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
}
