/*
 * Drives the app's entry screens under Robolectric: the splash's timed hand-off to the hub, the
 * hub's buttons and Back, the exit screen's rate and exit buttons, and the remove-ads purchase
 * path. Each test builds its own activity with setup(), acts on it through views or direct calls,
 * and reads the outcome from the shadow's next started intent or the hub's shared preferences.
 * Time moves only when the test idles the main looper, so delayed posts run at the moment the test
 * chooses.
 */
package com.zennora.cellular.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.PurchaseHandler;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheHubAfterThreeSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // At 2 s the three-second delay has not run yet, so no intent has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One more second brings the total to 3 s, and the posted start of the hub runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Left with Back before its 3 s, the splash opens nothing.
        ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
        // Only 1 s passes before Back and the controller's walk to destroyed. The later 3 s idle,
        // 4 s after creation, would pass the delay if it were still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void hubButtonsOpenTheirScreens() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating the hub asks for fine location at once; only the first requested permission is
        // checked.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(hub).getLastRequestedPermission().requestedPermissions[0]);
        // Pairs of a button id and the screen class that its click must start, checked in this
        // order.
        Object[][] buttons = {
                {R.id.button_speed_test, I_SpeedTest.class},
                {R.id.button_wifi_scanner, I_WifiScanner.class},
                {R.id.button_wifi_analyzer, I_WifiAnalyzer.class},
                {R.id.button_who_connect, I_WhoConnect.class},
                {R.id.button_network_check, I_Check_GPRS_5G.class},
                {R.id.button_wifi_chart, I_ChartSignalWifi.class},
                {R.id.button_mobile_chart, I_ChartSignalMobile.class},
                {R.id.button_hotspot, I_Hotspot.class},
                {R.id.button_change_dns, N_ChangeDNS.class},
                {R.id.button_ping, I_Pingcmd.class},
        };
        for (Object[] button : buttons) {
            hub.findViewById((Integer) button[0]).performClick();
            // Each call to getNextStartedActivity removes the intent it returns, so every click is
            // matched against its own start and not an earlier one.
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // Back on the hub is expected to start the exit screen.
        hub.onBackPressed();
        assertEquals(N_Exitapp.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitScreenRatesAndExits() {
        N_Exitapp exit = Robolectric.buildActivity(N_Exitapp.class).setup().get();
        // Idling runs whatever the screen posted to the main thread before the test checks that
        // adView is the first child of re_ads.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(exit.adView, ((ViewGroup) exit.findViewById(R.id.re_ads)).getChildAt(0));
        exit.findViewById(R.id.button2).performClick();
        Intent rate = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button must send a VIEW intent for the store page of this package id.
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.zennora.cellular.speedtest"), rate.getData());
        exit.findViewById(R.id.button3).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void removeAdsFlowAnswersUnpaid() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        hub.findViewById(R.id.button_remove_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // contains rules out a stored false as well as a stored true: after the click and the
        // posted work, no isRemoveAd key may exist.
        assertFalse(removeAd(hub).contains("isRemoveAd"));
    }

    @Test
    public void onlyPaidUnacknowledgedPurchasesRemoveAds() throws Exception {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        PurchaseHandler handler = new PurchaseHandler(hub);
        // Three calls that each change one input from the paying case: first argument 1 instead of
        // 0, purchase state 4 instead of 1, or acknowledged true. None of them may write
        // isRemoveAd.
        handler.handlePurchases(new c_2(1, ""), Collections.singletonList(purchase(1, false)));
        handler.handlePurchases(new c_2(0, ""), Collections.singletonList(purchase(4, false)));
        handler.handlePurchases(new c_2(0, ""), Collections.singletonList(purchase(1, true)));
        assertFalse(removeAd(hub).contains("isRemoveAd"));
        // Only state 1, not yet acknowledged, with 0 as the first argument stores isRemoveAd as
        // true.
        handler.handlePurchases(new c_2(0, ""), Collections.singletonList(purchase(1, false)));
        assertTrue(removeAd(hub).getBoolean("isRemoveAd", false));
    }

    /**
     * Builds a Purchase from JSON that holds only the two fields read here. For example,
     * purchase(1, false) gives {"purchaseState":1,"acknowledged":false}.
     */
    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"purchaseState\":" + state + ",\"acknowledged\":" + acknowledged + "}");
    }

    /**
     * Opens the preferences file named after the package, in mode 0 (private), where the purchase
     * flag is read.
     */
    private static SharedPreferences removeAd(MainActivity hub) {
        return hub.getSharedPreferences("com.zennora.cellular.speedtest", 0);
    }
}
