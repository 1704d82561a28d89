package app.ui;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * What the hotspot buttons share: the context, and the Wi-Fi manager that a start before Android O
 * looks up and a stop then uses.
 */
public final class HotspotManager {
    public final Context context;
    public WifiManager wifiManager;

    public HotspotManager(Context context) {
        this.context = context;
    }
}
