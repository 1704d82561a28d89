/*
 * Checks the network-check screen and the two signal-chart screens, each built fresh by
 * Robolectric against shadowed connectivity, Wi-Fi and telephony services. Tests set the system
 * state first and build the activity afterwards, because these screens read that state during
 * setup. Periodic refreshes are then driven by advancing the main looper's fake clock with tick.
 * The chart tests hold the screens to one contract: eight plotted readings with the newest last,
 * at most one signal-strength listener while shown, and neither a listener nor a queued refresh
 * after the screen is destroyed.
 */
package com.zennora.cellular.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineDataSet;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import app.ui.DeviceAdapter;
import app.ui.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class SignalScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads a TextView's text as a String; the view must exist and be a TextView or the cast
     * fails.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * idleFor moves the fake clock forward and runs every post that falls due, so a once-a-second
     * refresh runs once per second ticked.
     */
    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void networkCheckShowsTheConnectionAndTheDevice() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is written into the object directly so the screen's type label has WIFI to
        // show; extra info carries the quoted network name.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf(info).setExtraInfo("\"Home\"");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        I_Check_GPRS_5G check = Robolectric.buildActivity(I_Check_GPRS_5G.class).setup().get();
        assertEquals("WIFI", text(check, R.id.textView32));
        assertEquals("\"Home\"", text(check, R.id.textView33));
        assertEquals("CONNECTED", text(check, R.id.textView34));
        // The icon is matched by the resource id its drawable was created from.
        assertEquals(R.drawable.i_wifi, shadowOf(((android.widget.ImageView) check.findViewById(R.id.imageView17)).getDrawable()).getCreatedFromResId());

        DeviceAdapter rows = (DeviceAdapter) ((ListView) check.findViewById(R.id.listview)).getAdapter();
        // The device table must have exactly these ten rows in this order; an added or moved row
        // fails the loop.
        String[] names = {"Brand", "Hardware", "Model", "Product", "Device", "Manufacturer", "Build ID", "SDK", "Kernel", "Firmware"};
        assertEquals(names.length, rows.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((DeviceInfo) rows.getItem(i)).name);
        }
        // Row 7, SDK, holds the SDK level followed by one space.
        assertEquals(Build.VERSION.SDK_INT + " ", rows.devices.get(7).address);
        // getView with no convertView and no parent still inflates a row whose textView11 carries
        // the name.
        assertEquals("Brand", ((TextView) rows.getView(0, null, null).findViewById(R.id.textView11)).getText().toString());
    }

    @Test
    public void networkCheckIconFollowsTheMobileGeneration() {
        // Each pair is a mobile subtype and its expected icon; subtype 0 falls back to the 3G
        // icon, and -1 means no active network at all.
        int[][] icons = {{1, R.drawable.i_2g}, {3, R.drawable.i_3g}, {13, R.drawable.i_4g}, {20, R.drawable.i_5g}, {0, R.drawable.i_3g}, {-1, R.drawable.i_no_connect}};
        for (int[] icon : icons) {
            SpeedTestTest.network(icon[0] < 0 ? -1 : ConnectivityManager.TYPE_MOBILE, icon[0]);
            // A new screen is built for each case because the icon is chosen during setup.
            I_Check_GPRS_5G check = Robolectric.buildActivity(I_Check_GPRS_5G.class).setup().get();
            assertEquals(icon[1], shadowOf(((android.widget.ImageView) check.findViewById(R.id.imageView17)).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Sets up a connected Wi-Fi at the given RSSI with a fixed SSID, BSSID and 144 Mbps link
     * speed. It returns the manager so a test can later change the RSSI on the same connection
     * info.
     */
    private WifiManager wifi(int rssi) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setLinkSpeed(144);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        SpeedTestTest.network(ConnectivityManager.TYPE_WIFI, 0);
        return wifi;
    }

    @Test
    public void wifiChartPlotsTheLastEightReadings() {
        // Fine location is granted only here; wifiChartWithoutPermissionOrWifi leaves it out to
        // check the screen without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = wifi(-40);
        I_ChartSignalWifi chart = Robolectric.buildActivity(I_ChartSignalWifi.class).setup().get();
        assertEquals("\"Home\"", text(chart, R.id.textView30));
        assertEquals("BSSID : 00:11:22:33:44:55", text(chart, R.id.textView37));
        assertEquals("Speed : 144Mbps", text(chart, R.id.textView47));
        // Nine readings, -41 down to -49, each followed by one refresh.
        for (int rssi = -41; rssi >= -49; rssi--) {
            shadowOf(wifi.getConnectionInfo()).setRssi(rssi);
            tick(1);
        }
        LineDataSet set = chart.chart.data.getDataSets().get(0);
        assertEquals(8, set.values.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(i, set.values.get(i).x, 0);
            // Only the last eight readings remain: point i is -42 - i, so index 0 holds -42 and
            // index 7 holds -49, while -40 and -41 have dropped off.
            assertEquals(-42 - i, set.values.get(i).y, 0);
        }
        // The x-axis formatter labels point 7 with the eighth stored time label and returns an
        // empty string for a position before the first point.
        assertEquals(chart.timeLabels.get(7), chart.chart.xAxis.valueFormatter.getFormattedValue(7f));
        assertEquals("", chart.chart.xAxis.valueFormatter.getFormattedValue(-0.5f));

        chart.onBackPressed();
        // Back explicitly starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
        // Three more seconds pass after leaving, and the newest stored reading is still -49.
        tick(3);
        assertEquals(-49, chart.signalHistory.get(7), 0);
    }

    @Test
    public void wifiChartWithoutPermissionOrWifi() {
        wifi(-40);
        I_ChartSignalWifi chart = Robolectric.buildActivity(I_ChartSignalWifi.class).setup().get();
        // Without the location permission, two refreshes pass with nothing stored and the name
        // left empty.
        tick(2);
        assertTrue(chart.signalHistory.isEmpty());
        assertEquals("", text(chart, R.id.textView30));

        // Switching to a mobile network makes the next refresh show the no-connection text and
        // hide the BSSID line.
        SpeedTestTest.network(ConnectivityManager.TYPE_MOBILE, 13);
        tick(1);
        assertEquals("No Connection wifi", text(chart, R.id.textView30));
        assertEquals(View.GONE, chart.findViewById(R.id.textView37).getVisibility());
        // imageView15 acts as the screen's back control and also opens MainActivity.
        chart.findViewById(R.id.imageView15).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mobileChartPlotsTheSignalInDbm() {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkOperatorName("Operator");
        shadowOf(telephony).setSimCountryIso("fr");
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The mobile entry is registered by type, not as the active network, because this screen
        // reads it by type.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        I_ChartSignalMobile chart = Robolectric.buildActivity(I_ChartSignalMobile.class).setup().get();
        assertEquals(View.VISIBLE, chart.wifiOnLayout.getVisibility());
        assertEquals("Operator", text(chart, R.id.textView30));
        assertEquals("Country : fr", text(chart, R.id.textView37));
        // The expected subtype label is taken from the same network info the screen reads.
        assertEquals("" + connectivity.getNetworkInfo(0).getSubtypeName(), text(chart, R.id.textView38));

        // An ASU of 15 is -83 dBm.
        chart.signalListener.onSignalStrengthsChanged(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-83, 0, Integer.MAX_VALUE), new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        assertEquals(-83, chart.signalStrength);
        // One tick plots the stored -83 as the newest of eight points.
        tick(1);
        LineDataSet set = chart.chart.data.getDataSets().get(0);
        assertEquals(8, set.values.size());
        assertEquals(chart.signalStrength, set.values.get(7).y, 0);
        // The first point is 0, so the window already has eight points before eight readings have
        // arrived.
        assertEquals(0, set.values.get(0).y, 0);
    }

    /**
     * Counts the signal-strength listeners the telephony shadow holds, calling its
     * getListenersForFlags method by reflection with the LISTEN_SIGNAL_STRENGTHS flag.
     */
    private static int signalListeners(TelephonyManager telephony) {
        int count = 0;
        for (Object listener : (Iterable<?>) ReflectionHelpers.callInstanceMethod(shadowOf(telephony), "getListenersForFlags", ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS))) {
            count++;
        }
        return count;
    }

    @Test
    public void chartsKeepOneListenerAndStopWithTheirScreen() {
        wifi(-40);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // All four screens share one TelephonyManager, so a listener a screen left registered
        // would show in the next screen's count.
        for (Class<? extends Activity> screen : Arrays.asList(I_ChartSignalMobile.class, NChartCell.class, I_ChartSignalWifi.class, NChartWIFI.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // Fields are read by name: screens whose class name starts with N call their runnable
            // refreshTask, the others updateTask.
            Handler handler = ReflectionHelpers.getField(controller.get(), "handler");
            Runnable refresh = ReflectionHelpers.getField(controller.get(), screen.getSimpleName().startsWith("N") ? "refreshTask" : "updateTask");
            tick(2);
            // Two ticks run the refresh twice; a screen that registered a new listener on each
            // refresh would exceed one here.
            assertTrue(screen.getSimpleName(), signalListeners(telephony) <= 1);
            assertTrue(screen.getSimpleName(), handler.hasCallbacks(refresh));
            // Destroy must unregister the listener and remove the queued refresh.
            controller.pause().stop().destroy();
            assertEquals(screen.getSimpleName(), 0, signalListeners(telephony));
            assertFalse(screen.getSimpleName(), handler.hasCallbacks(refresh));
        }
    }

    @Test
    public void mobileChartWithoutMobileNetworkShowsNoConnection() {
        // A null entry for TYPE_MOBILE leaves the screen with no mobile network, so it must show
        // the no-connection layout instead of the details.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        I_ChartSignalMobile chart = Robolectric.buildActivity(I_ChartSignalMobile.class).setup().get();
        assertEquals(View.VISIBLE, chart.noConnectLayout.getVisibility());
        assertEquals(View.GONE, chart.wifiOnLayout.getVisibility());
    }
}
