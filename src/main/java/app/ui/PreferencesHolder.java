/*
 * Opens the app's private SharedPreferences file and keeps it together with a single Editor made
 * at construction. Writes through editor persist only once apply or commit is called on it.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesHolder {
    public final SharedPreferences prefs;

    public final SharedPreferences.Editor editor;

    public PreferencesHolder(Context context) {
        String PREFS_NAME = "com.zennora.cellular.speedtest";
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences prefs = this.prefs = sharedPref;
        SharedPreferences.Editor editor = prefs.edit();
        this.editor = editor;
    }

}
