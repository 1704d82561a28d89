/*
 * Wires the home screen. Each openOnClick button starts its feature activity, the ping button gets
 * its own listener, and the remove-ads button starts a billing flow. Purchase updates go to
 * PurchaseHandler. acknowledgePurchase stores isRemoveAd once billing reports OK. Location
 * permission is requested at startup if it has not been granted yet.
 */
package com.zennora.cellular.speedtest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

import app.ui.PingLauncherListener;
import app.ui.PreferencesHolder;
import app.ui.PurchaseHandler;

/**
 * The hub: one button per feature screen, the remove-ads purchase, and Back to the exit screen.
 */
public class MainActivity extends Activity {

    /**
     * Request code sent with the location permission request at the end of onCreate.
     */
    public static final int LOCATION_REQUEST = 100;

    /**
     * Assigned in onCreate. The remove-ads button and acknowledgePurchase both use it, so neither
     * can run before onCreate.
     */
    public BillingClient billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openOnClick(R.id.button_speed_test, I_SpeedTest.class);
        openOnClick(R.id.button_wifi_scanner, I_WifiScanner.class);
        openOnClick(R.id.button_wifi_analyzer, I_WifiAnalyzer.class);
        openOnClick(R.id.button_who_connect, I_WhoConnect.class);
        openOnClick(R.id.button_network_check, I_Check_GPRS_5G.class);
        openOnClick(R.id.button_wifi_chart, I_ChartSignalWifi.class);
        openOnClick(R.id.button_mobile_chart, I_ChartSignalMobile.class);
        openOnClick(R.id.button_hotspot, I_Hotspot.class);
        openOnClick(R.id.button_change_dns, N_ChangeDNS.class);
        findViewById(R.id.button_ping).setOnClickListener(new PingLauncherListener(this));

        // Created once in onCreate and captured by the listener below. Each purchase update is
        // handed to it with the billing result unchanged.
        final PurchaseHandler purchaseHandler = new PurchaseHandler(this);
        billingClient = new BillingClient(new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(c_2 result, List purchases) {
                purchaseHandler.handlePurchases(result, purchases);
            }
        });
        findViewById(R.id.button_remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingClient.launchBillingFlow(MainActivity.this);
            }
        });

        // The Wi-Fi screens read scan results and the connected network, which need this.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }
    }

    /**
     * Makes the button start the given screen.
     */
    public final void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen class is captured per button, so each listener opens only its own
                // screen.
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    /**
     * Acknowledges a completed purchase; once the billing service answers OK, ads are removed on
     * every screen.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        billingClient.acknowledgePurchase(purchase, new BillingClient.AcknowledgeListener() {
            @Override
            public void onAcknowledged(c_2 result) {
                // A response code of 0 means OK. Any other code leaves isRemoveAd unchanged.
                if (result.a == 0) {
                    PreferencesHolder preferences = new PreferencesHolder(MainActivity.this);
                    // commit writes synchronously, so the flag is stored before this callback
                    // returns.
                    preferences.editor.putBoolean("isRemoveAd", true);
                    preferences.editor.commit();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit screen without calling super or finish, so this activity stays in
        // the task.
        startActivity(new Intent(getApplicationContext(), N_Exitapp.class));
    }
}
