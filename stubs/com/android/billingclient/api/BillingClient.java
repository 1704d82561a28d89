package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the billing service, which is not rebuilt: its purchase flow always answers unpaid
 * (the user cancelled, no purchase), posted to the main thread. Only a test's own call hands the
 * app a paid purchase.
 */
public final class BillingClient {

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(c_2 result, List purchases);
    }

    public interface AcknowledgeListener {
        void onAcknowledged(c_2 result);
    }

    public static final int USER_CANCELED = 1;

    public final PurchasesUpdatedListener listener;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public final void launchBillingFlow(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new c_2(USER_CANCELED, "unpaid"), null);
            }
        });
    }

    /**
     * Acknowledges a purchase that the app was handed, answering OK.
     */
    public final void acknowledgePurchase(Purchase purchase, AcknowledgeListener ackListener) {
        ackListener.onAcknowledged(new c_2(0, ""));
    }
}
