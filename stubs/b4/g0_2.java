package b4;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.gw;
import com.google.android.gms.internal.ads.hm;

/**
 * Stand-in for the ad library's native ad loader builder delegate: keeps the listener that the
 * loaded ad is handed to.
 */
public final class g0_2 {
    public gw listener;

    public final void y0(gw listener) throws RemoteException {
        this.listener = listener;
    }

    /**
     * Native ad options: a blank ad has nothing to apply them to.
     */
    public final void u4(hm options) throws RemoteException {
    }
}
