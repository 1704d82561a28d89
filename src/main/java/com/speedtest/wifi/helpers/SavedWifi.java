package com.speedtest.wifi.helpers;

/**
 * A network whose password the user saved. Of what the scanner hands in, only the SSID and the
 * password are kept: nothing reads the rest.
 */
public final class SavedWifi {
    public final String ssid;
    public final String password;

    public SavedWifi(int id, String ssid, String latitude, String longitude, String name, String password, String note) {
        this.ssid = ssid;
        this.password = password;
    }
}
