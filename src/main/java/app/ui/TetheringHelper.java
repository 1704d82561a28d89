/*
 * Static helpers that start and stop tethering through ConnectivityManager methods outside the
 * public SDK, reached by reflection. startTethering builds a callback from the class
 * CallbackClassFactory yields for the context, then calls startTethering with type 0, false, that
 * callback and no Handler. stopTethering calls stopTethering with type 0. Every reflection failure
 * is printed and swallowed, so callers get no signal that tethering did not change.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TetheringHelper {

    // Starts Wi-Fi tethering through the hidden ConnectivityManager API
    public static void startTethering(Context context) {
        Class<?> tetherClass = new CallbackClassFactory(context).callbackClass;
        Object startCallback = null;
        try {
            // The callback class needs a constructor taking one int. If creating the callback
            // fails, startCallback stays null and is still passed to startTethering below.
            startCallback = tetherClass.getDeclaredConstructor(Integer.TYPE).newInstance(0);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        }
        ConnectivityManager connectivityManager = context.getApplicationContext().getSystemService(ConnectivityManager.class);

        try {
            Class<?> callbackClass;
            try {
                callbackClass = Class.forName("android.net.ConnectivityManager$OnStartTetheringCallback");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                callbackClass = null;
            }
            // A method missing from ConnectivityManager surfaces as NoSuchMethodException and ends
            // in the catch below.
            Method startTetheringMethod = connectivityManager.getClass().getDeclaredMethod("startTethering", Integer.TYPE, Boolean.TYPE, callbackClass, Handler.class);
            if (startTetheringMethod != null) {
                startTetheringMethod.invoke(connectivityManager, 0, false, startCallback, null);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void stopTethering(Context context) {
        ConnectivityManager connectivityManager = context.getApplicationContext().getSystemService(ConnectivityManager.class);
        try {
            Method stopTetheringMethod = connectivityManager.getClass().getDeclaredMethod("stopTethering", Integer.TYPE);
            if (stopTetheringMethod != null) {
                // Type 0 here matches the type passed when starting.
                stopTetheringMethod.invoke(connectivityManager, 0);
            } else {
                Log.e("ContentValues", "stopTetheringMethod is null");
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
