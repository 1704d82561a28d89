/*
 * Walks the purchases list delivered with a billing result and asks MainActivity to acknowledge
 * each purchase that still needs it. Nothing is done unless the result's a field is 0.
 */
package app.ui;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.zennora.cellular.speedtest.MainActivity;

import org.json.JSONObject;

import java.util.List;

public final class PurchaseHandler {

    public final MainActivity activity;

    public final void handlePurchases(c_2 result, List purchases) {
        List localPurchases;
        MainActivity activity = this.activity;
        if (result.a == 0) {
            localPurchases = purchases;
        } else {
            return;
        }

        // The list is raw, and each element is cast to Purchase, so an element of any other type
        // throws ClassCastException.
        for (Object object : localPurchases) {
            Purchase localPurchase = (Purchase) object;
            // A missing purchaseState defaults to 1, which is handled like every state other than
            // 4.
            int purchaseState = localPurchase.c.optInt("purchaseState", 1);
            // State 4 is a pending purchase; only completed ones get acknowledged
            if ((purchaseState != 4 ? 1 : 2) == 1) {
                JSONObject jv = localPurchase.c;
                // A missing acknowledged flag defaults to true, so that purchase is skipped. For
                // example, state 1 with acknowledged false is passed to acknowledgePurchase.
                boolean acknowledged = jv.optBoolean("acknowledged", true);
                if (!acknowledged) {
                    activity.acknowledgePurchase(localPurchase);
                }
            }
        }
    }

    public PurchaseHandler(MainActivity activity) {
        this.activity = activity;
    }
}
