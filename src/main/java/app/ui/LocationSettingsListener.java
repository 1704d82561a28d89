/*
 * Dialog button handler that starts the system location source settings screen from the
 * I_WifiScanner activity, ignoring which dialog and button fired it.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zennora.cellular.speedtest.I_WifiScanner;

public final class LocationSettingsListener implements DialogInterface.OnClickListener {

    public final I_WifiScanner scanner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        scanner.startActivity(callGPSSettingIntent);
    }

    public LocationSettingsListener(I_WifiScanner scanner) {
        this.scanner = scanner;
    }
}
