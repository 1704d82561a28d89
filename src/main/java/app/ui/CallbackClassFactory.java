package app.ui;

import android.content.Context;

/**
 * Gives TetheringHelper the class of the callback it hands to the framework's startTethering,
 * built through its single-int constructor.
 */
public final class CallbackClassFactory {
    public final Class<?> callbackClass;

    public CallbackClassFactory(Context context) {
        this.callbackClass = StartCallback.class;
    }

    /**
     * Built with the tethering type asked for; it needs nothing of the framework's report.
     */
    public static final class StartCallback extends TetheringCallback {

        public StartCallback(int type) {
        }
    }
}
