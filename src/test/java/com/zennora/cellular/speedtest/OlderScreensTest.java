/*
 * Checks the Wi-Fi scanner, cell chart and Wi-Fi chart screens against shadowed system services.
 * setUp gives each test the same world: fine location granted, both location providers on, and an
 * active Wi-Fi network named Home at -45. It also sets three WPA2 scan results: Home, Cafe and
 * Office. AsyncTask work is held in a paused executor, so a test decides when background
 * connection work runs by calling executor.runAll and then idling the main looper to deliver its
 * results. The active-network helper is shared with the other screen tests through
 * SpeedTestTest.network.
 */
package com.zennora.cellular.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineDataSet;
import com.speedtest.wifi.helpers.WifiStore;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

import app.ui.NetworkListAdapter;
import app.ui.QuadTuple;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * Tasks submitted through AsyncTask queue here and run only on runAll, which lets a test
     * inspect a waiting dialog before the connection attempt finishes.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() {
        // The override is static, so tearDown must restore the default executor or later tests
        // would queue work that never runs.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The active network is Wi-Fi with subtype 0, which the scanner reads to report itself
        // connected.
        SpeedTestTest.network(ConnectivityManager.TYPE_WIFI, 0);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setRssi(-45);
        shadowOf(wifi).setConnectionInfo(info);
        // An empty DhcpInfo is set so screens that read DHCP details get an object rather than
        // nothing.
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Home"), scan("Cafe"), scan("Office")));
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * All three results share one BSSID, level -60 and WPA2 capabilities, so only the SSID tells
     * them apart.
     */
    private static ScanResult scan(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "00:11:22:33:44:55";
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = -60;
        return result;
    }

    @Test
    public void wifiScannerSavesPasswordsAndConnectsWithThem() {
        N_WifiScanner scanner = Robolectric.buildActivity(N_WifiScanner.class).setup().get();
        // The scanner shows the connected SSID wrapped in quotes.
        assertEquals("\"Home\"", scanner.textview3.getText().toString());
        assertEquals(context.getString(R.string.internetconnected), ((TextView) scanner.findViewById(R.id.textView2)).getText().toString());
        ListView list = scanner.findViewById(R.id.listview);
        // connectedIndex 0 marks the Home row, the first scan result, as the connected one.
        assertEquals(0, ((NetworkListAdapter) list.getAdapter()).connectedIndex);

        // The connected network is not saved yet: its password is asked for and stored.
        assertEquals(View.VISIBLE, scanner.rightButton.getVisibility());
        // The button shows only while the connected network has no stored password; saving through
        // the dialog hides it.
        scanner.rightButton.performClick();
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) save.findViewById(R.id.editText)).setText("homepass1");
        // textView16 acts as the dialog's save control; the password is then read back through a
        // fresh WifiStore, so it must be persisted and not only kept in the activity.
        save.findViewById(R.id.textView16).performClick();
        assertEquals("homepass1", new WifiStore(context).get("Home").password);
        assertEquals(View.GONE, scanner.rightButton.getVisibility());

        // An unsaved network asks for its password.
        list = scanner.findViewById(R.id.listview);
        // The list is looked up again after saving; row 2 is a network with no stored password.
        list.performItemClick(null, 2, 2);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editText));
        // Dismissed so the next getLatestAlertDialog call cannot return this one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // A saved one connects with the stored password, without a dialog.
        scanner.saveNetwork("Cafe", "cafepass1");
        // saveNetwork stores Cafe directly, without the dialog, so row 1 now has a stored
        // password.
        list = scanner.findViewById(R.id.listview);
        list.performItemClick(null, 1, 1);
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog still appears, but without a password field: it is the wait dialog of the
        // connection attempt.
        assertNull(wait.findViewById(R.id.editText));
        // runAll runs the queued connection task on this thread, and idling the looper delivers
        // its completion, which closes the wait dialog.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
        // The last enabled network id leads to the configuration the scanner added; SSID and key
        // are both wrapped in quotes.
        WifiConfiguration added = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("\"Cafe\"", added.SSID);
        assertEquals("\"cafepass1\"", added.preSharedKey);
    }

    @Test
    public void wifiScannerSuggestsOpenNetworksWithoutAPassphraseAndNoWep() {
        N_WifiScanner scanner = Robolectric.buildActivity(N_WifiScanner.class).setup().get();
        // The capability string decides the path: a WEP entry adds no suggestion even with a
        // passphrase, while an entry with only [ESS] and an empty passphrase adds one whose
        // passphrase is null.
        scanner.connectToNetwork(new QuadTuple("00:11:22:33:44:66", "[WEP][ESS]", "Old", "-60"), "abc12");
        assertTrue(wifi.getNetworkSuggestions().isEmpty());
        scanner.connectToNetwork(new QuadTuple("00:11:22:33:44:66", "[ESS]", "Open", "-60"), "");
        assertEquals("Open", wifi.getNetworkSuggestions().get(0).getSsid());
        assertNull(wifi.getNetworkSuggestions().get(0).getPassphrase());
    }

    @Test
    public void wifiScannerShowsItsRowsAboveTheBanner() {
        N_WifiScanner scanner = Robolectric.buildActivity(N_WifiScanner.class).setup().get();
        // Idling lets posted layout and the banner load run before sizes and children are checked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = scanner.findViewById(R.id.listview);
        // re_ads holds exactly one child, the banner, and the list must still get a nonzero height
        // and draw one row per scan result.
        assertEquals(1, ((ViewGroup) scanner.findViewById(R.id.re_ads)).getChildCount());
        assertTrue(list.getHeight() > 0);
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void wifiScannerFollowsWifiAndLocation() {
        N_WifiScanner scanner = Robolectric.buildActivity(N_WifiScanner.class).setup().get();
        // The active network is cleared before the broadcast, so the receiver sees Wi-Fi disabled
        // and no connection together.
        SpeedTestTest.network(-1, 0);
        scanner.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // sendBroadcast only queues delivery; idling runs the screen's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.no_connection), scanner.textview3.getText().toString());

        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is switched off while the network provider stays on, and that already makes a
        // newly built scanner open the location dialog.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(N_WifiScanner.class).setup();
        assertEquals("Location off", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void cellChartPlotsTheSignalInDbm() {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        // With no SIM the screen shows its no-connection layout at setup.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        NChartCell chart = Robolectric.buildActivity(NChartCell.class).setup().get();
        assertEquals(View.VISIBLE, chart.noConnectLayout.getVisibility());

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkOperatorName("Operator");
        shadowOf(telephony).setSimCountryIso("fr");
        // A connected mobile entry is registered for TYPE_MOBILE; with a ready SIM it makes a new
        // screen show wifiLayout, operator and country.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        // A new activity is built because SIM state and network are read during setup.
        chart = Robolectric.buildActivity(NChartCell.class).setup().get();
        assertEquals(View.VISIBLE, chart.wifiLayout.getVisibility());
        assertEquals("Operator", ((TextView) chart.findViewById(R.id.textView30)).getText().toString());
        assertEquals("Country : fr", ((TextView) chart.findViewById(R.id.textView37)).getText().toString());

        // An ASU of 15 is -83 dBm.
        chart.signalListener.onSignalStrengthsChanged(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-83, 0, Integer.MAX_VALUE), new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        // The listener stores the dBm value it derives from the GSM reading before anything is
        // plotted.
        assertEquals(-83, chart.signalStrength);
        // One second of looper time lets the refresh task push the stored value into the chart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LineDataSet set = chart.chart.data.getDataSets().get(0);
        // The series holds eight points, with the newest reading at index 7.
        assertEquals(8, set.values.size());
        assertEquals(chart.signalStrength, set.values.get(7).y, 0);
    }

    @Test
    public void wifiChartShowsDetailsAndRssi() {
        // The controller is kept so the test can drive pause, stop, restart and resume later.
        ActivityController<NChartWIFI> controller = Robolectric.buildActivity(NChartWIFI.class).setup();
        NChartWIFI chart = controller.get();
        assertEquals("\"Home\"", ((TextView) chart.findViewById(R.id.textView30)).getText().toString());
        // The first stored signal value and the first chart point both come from the connection
        // info set at -45.
        assertEquals(-45, chart.signalValues.get(0), 0);
        assertEquals(-45, chart.chart.data.getDataSets().get(0).values.get(0).y, 0);

        SpeedTestTest.network(-1, 0);
        // Once the active network is cleared, the next periodic refresh replaces the name with the
        // no-connection text and hides textView38.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No Connection wifi", ((TextView) chart.findViewById(R.id.textView30)).getText().toString());
        assertEquals(View.GONE, chart.findViewById(R.id.textView38).getVisibility());

        // Back stops the refresh; the screen shown again refreshes again.
        chart.onBackPressed();
        // Back followed by pause and stop must leave no refresh runnable queued on the screen's
        // handler.
        controller.pause().stop();
        assertFalse(chart.handler.hasCallbacks(chart.refreshTask));
        // restart and resume post the refresh again, so the screen updates once it is shown again.
        controller.restart().resume();
        assertTrue(chart.handler.hasCallbacks(chart.refreshTask));
    }
}
