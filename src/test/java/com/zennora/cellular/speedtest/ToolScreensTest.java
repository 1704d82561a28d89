/*
 * Exercises the hotspot, DNS-change and ping screens against Robolectric's shadowed Wi-Fi, AppOps
 * and toasts. AsyncTask work is queued on a paused executor that tests run by hand, and then the
 * main looper is idled so the results reach the views. Tests that act as an older or newer Android
 * set Build.VERSION.SDK_INT by reflection. tearDown puts back the value read when the test
 * instance was built and resets the task executor. setUp stores an access point setup named
 * MyHotspot with a five-letter key, which is under the eight characters that the pre-Oreo screen
 * asks for.
 */
package com.zennora.cellular.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    /**
     * Holds AsyncTask work until runAll is called, so a test can look at the state both before and
     * after the background step.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    /**
     * Read when the instance is built, before any test changes it, so tearDown has the real value
     * to restore.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // The access point's current setup, which the hotspot screen starts from.
        WifiConfiguration accessPoint = new WifiConfiguration();
        accessPoint.SSID = "MyHotspot";
        accessPoint.preSharedKey = "short";
        // Stored on the shadowed WifiManager; every screen built later in the test reads this
        // setup.
        wifi.setWifiApConfiguration(accessPoint);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Reads the colour of the hotspot icon's PorterDuff filter. A filter of another kind throws
     * ClassCastException, and no filter at all throws NullPointerException.
     */
    private static int iconColor(I_Hotspot hotspot) {
        return ((PorterDuffColorFilter) ((ImageView) hotspot.findViewById(R.id.imageView18)).getColorFilter()).getColor();
    }

    @Test
    public void hotspotFromOreoTogglesTetheringAndKeepsItsState() {
        // Acts as Android 9 (P), which also sets the version label checked below.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // Denies WRITE_SETTINGS to this app, so opening the screen must send the user to the
        // manage-write-settings page.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        I_Hotspot hotspot = Robolectric.buildActivity(I_Hotspot.class).setup().get();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(hotspot).getNextStartedActivity().getAction());
        assertEquals("Android 9.0 Pie", ((TextView) hotspot.findViewById(R.id.textView15)).getText().toString());
        // From Oreo on, the low-version layout is hidden and only the enable button shows, with
        // the icon grey (#ababab). Enable turns the icon #00ff00 and swaps the buttons.
        assertEquals(View.GONE, hotspot.ln_low.getVisibility());
        assertEquals(View.VISIBLE, hotspot.oreoEnableButton.getVisibility());
        assertEquals(View.GONE, hotspot.oreoDisableButton.getVisibility());
        assertEquals(Color.parseColor("#ababab"), iconColor(hotspot));

        hotspot.oreoEnableButton.performClick();
        assertEquals(Color.parseColor("#00ff00"), iconColor(hotspot));
        assertEquals(View.VISIBLE, hotspot.oreoDisableButton.getVisibility());
        assertEquals(View.GONE, hotspot.oreoEnableButton.getVisibility());

        // The next open shows the stored state.
        hotspot = Robolectric.buildActivity(I_Hotspot.class).setup().get();
        assertEquals(View.VISIBLE, hotspot.oreoDisableButton.getVisibility());
        assertEquals(Color.parseColor("#00ff00"), iconColor(hotspot));
        hotspot.oreoDisableButton.performClick();
        assertEquals(View.VISIBLE, hotspot.oreoEnableButton.getVisibility());
        assertEquals(0, hotspot.getSharedPreferences("Connect_info", 0).getInt("std_a", -1));
    }

    @Test
    public void hotspotBeforeOreoChecksThePassword() {
        // Android 7.1 (N_MR1) takes the pre-Oreo path: ln_low shows and the re_lag26 block is
        // hidden.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        // Wi-Fi is turned on so the test can see that both the refused start and the failed start
        // leave it on.
        wifi.setWifiEnabled(true);
        I_Hotspot hotspot = Robolectric.buildActivity(I_Hotspot.class).setup().get();
        assertEquals(View.VISIBLE, hotspot.ln_low.getVisibility());
        assertEquals(View.GONE, hotspot.findViewById(R.id.re_lag26).getVisibility());

        assertEquals("MyHotspot", hotspot.ssidField.getText().toString());
        // The stored five-letter key is under eight characters, so the toggle only warns, moves
        // focus to the password field and leaves Wi-Fi as it was.
        hotspot.toggleButton.performClick();
        assertTrue(ShadowToast.showedToast("The password must have at least 8 character"));
        assertTrue(hotspot.passwordField.hasFocus());
        assertTrue(wifi.isWifiEnabled());

        // Where the access point can't be started, Wi-Fi comes back and the user is told.
        hotspot.passwordField.setText("long enough");
        // A long enough password passes the check, but the start does not succeed here. The test
        // expects Wi-Fi on again and the failure toast.
        hotspot.toggleButton.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Unable to start the hotspot", ShadowToast.getTextOfLatestToast());
        hotspot.findViewById(R.id.button1).performClick();

        // The checkbox shows and masks the password, keeping the selection.
        hotspot.passwordField.setSelection(2, 6);
        hotspot.showPasswordBox.setChecked(true);
        assertNull(hotspot.passwordField.getTransformationMethod());
        assertEquals(2, hotspot.passwordField.getSelectionStart());
        hotspot.showPasswordBox.setChecked(false);
        assertTrue(hotspot.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(6, hotspot.passwordField.getSelectionEnd());
    }

    /** A Wi-Fi service as before Android O, whose access point is on until it is turned off. */
    public static final class PreOreoWifiManager extends WifiManager {
        /**
         * Read by isWifiApEnabled and written by setWifiApEnabled. It starts true, so the screen
         * finds the access point already on.
         */
        boolean accessPointOn = true;

        PreOreoWifiManager(Context context, WifiManager wifi) {
            // Reuses the shadowed manager's inner service object and copies its access point
            // setup, so calls that are not overridden go to the same service as the default
            // manager.
            super(context, ReflectionHelpers.getField(wifi, "mService"), Looper.getMainLooper());
            setWifiApConfiguration(wifi.getWifiApConfiguration());
        }

        @Override
        public boolean isWifiApEnabled() {
            return accessPointOn;
        }

        public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
            accessPointOn = enabled;
            return true;
        }
    }

    @Test
    public void hotspotBeforeOreoTurnsOffAnAccessPointFoundOn() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        // Built but not yet set up, so the activity's base context exists and its Wi-Fi service
        // can be swapped before onCreate looks it up.
        ActivityController<I_Hotspot> controller = Robolectric.buildActivity(I_Hotspot.class);
        PreOreoWifiManager preOreo = new PreOreoWifiManager(context, wifi);
        // The fake is set on both the application's and the activity's base context, so a lookup
        // through either context returns it.
        for (Context base : new Context[] {((Application) context).getBaseContext(), controller.get().getBaseContext()}) {
            ((ShadowContextImpl) Shadow.extract(base)).setSystemService(Context.WIFI_SERVICE, preOreo);
        }
        Button turnOff = controller.setup().get().findViewById(R.id.button1);
        // With the access point found on, button1 is visible, and clicking it must call
        // setWifiApEnabled with false.
        assertEquals(View.VISIBLE, turnOff.getVisibility());
        turnOff.performClick();
        assertFalse(preOreo.accessPointOn);
    }

    @Test
    public void changeDnsSavesOnlyWithEveryField() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0201a8c0;
        dhcp.gateway = 0x0101a8c0;
        dhcp.dns1 = 0x08080808;
        dhcp.dns2 = 0x04040808;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Home\"";
        // The connection info below uses this saved network's id, which ties the current
        // connection to the saved "Home" entry.
        int networkId = wifi.addNetwork(saved);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(info);

        N_ChangeDNS dns = Robolectric.buildActivity(N_ChangeDNS.class).setup().get();
        assertEquals("192.168.1.2", dns.ipAddressField.getText().toString());
        assertEquals("192.168.1.1", dns.gatewayField.getText().toString());
        assertEquals("8.8.8.8", dns.dns1Field.getText().toString());
        assertEquals("8.8.4.4", dns.dns2Field.getText().toString());
        // The network label shows Home wrapped in quotes.
        assertEquals("\"Home\"", ((TextView) dns.findViewById(R.id.textView45)).getText().toString());

        // An empty DNS field stops the save with a toast and starts nothing.
        dns.dns2Field.setText("");
        dns.findViewById(R.id.re_save).performClick();
        assertEquals("Data Null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dns).getNextStartedActivity());

        dns.dns2Field.setText("no.such.host.invalid");
        dns.findViewById(R.id.re_save).performClick();
        assertEquals("Unable to change DNS", ShadowToast.getTextOfLatestToast());
        dns.dns2Field.setText("1.1.1.1");
        dns.findViewById(R.id.re_save).performClick();
        assertEquals("Successful change - Reconnect wifi", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(dns).getNextStartedActivity().getComponent().getClassName());

        // With Wi-Fi off there is no list of saved networks.
        WifiManager off = new WifiManager(context, ReflectionHelpers.getField(wifi, "mService"), Looper.getMainLooper()) {
            @Override
            public List<WifiConfiguration> getConfiguredNetworks() {
                return null;
            }
        };
        ((ShadowContextImpl) Shadow.extract(((Application) context).getBaseContext())).setSystemService(Context.WIFI_SERVICE, off);
        dns.findViewById(R.id.re_save).performClick();
        assertEquals("Unable to change DNS", ShadowToast.getTextOfLatestToast());

        // Cancel also goes back to the hub.
        dns.findViewById(R.id.re_cancel).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(dns).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens a fresh ping screen, types the host and presses the button. runAll runs the queued
     * background task, and idling delivers its result to outputView, whose text is returned.
     */
    private String ping(String host) {
        I_Pingcmd ping = Robolectric.buildActivity(I_Pingcmd.class).setup().get();
        ping.hostField.setText(host);
        ping.findViewById(R.id.button).performClick();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return ping.outputView.getText().toString();
    }

    @Test
    public void pingShowsTheOutputOfPing() {
        String output = ping("127.0.0.1");
        // The output is also the assertion message, so a failed check prints what the screen
        // showed: a PING header and a summary of four packets sent and received.
        assertTrue(output, output.startsWith("PING 127.0.0.1"));
        assertTrue(output, output.contains("4 packets transmitted, 4 received"));
        output = ping("no.such.host.invalid");
        // An unknown host must give a line that starts with "ping: " followed by the host name.
        assertTrue(output, output.startsWith("ping: no.such.host.invalid"));
    }
}
