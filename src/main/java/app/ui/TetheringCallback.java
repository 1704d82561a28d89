package app.ui;

import android.net.ConnectivityManager;

/**
 * The app's form of the framework's hidden callback for a tethering start.
 */
public abstract class TetheringCallback extends ConnectivityManager.OnStartTetheringCallback {
}
