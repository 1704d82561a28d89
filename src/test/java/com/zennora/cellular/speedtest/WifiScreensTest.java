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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import app.ui.NetworkListAdapter;
import app.ui.QuadTuple;

@RunWith(RobolectricTestRunner.class)
public class WifiScreensTest {
    private final PausedExecutorService executor = new PausedExecutorService();
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Location is granted and both providers are on, so the scanner opens without the location
        // dialog; one test turns them off again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location(true);
        SpeedTestTest.network(ConnectivityManager.TYPE_WIFI, 0);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 2}));
        shadowOf(info).setLinkSpeed(144);
        shadowOf(info).setRssi(-52);
        shadowOf(info).setFrequency(5180);
        shadowOf(wifi).setConnectionInfo(info);
        // Cafe comes first in the results, so Home, the connected network, is at index 1.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Cafe", "[WPA2-PSK-CCMP][ESS]", -70), scan("Home", "[WPA2-PSK-CCMP][ESS]", -50)));
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private void location(boolean on) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The last part is the SSID length plus 10; for example, "Cafe" gives 00:11:22:33:44:14.
        result.BSSID = "00:11:22:33:44:" + (ssid.length() + 10);
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    /**
     * The do-while runs at least one round even when nothing is queued, and it stops only once a
     * round leaves the executor empty.
     */
    private static void runTasks(PausedExecutorService executor) {
        do {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.hasQueuedTasks());
    }

    @Test
    public void scannerListsNetworksAndConnectsWithThePassword() {
        I_WifiScanner scanner = Robolectric.buildActivity(I_WifiScanner.class).setup().get();
        ListView list = scanner.findViewById(R.id.listview);
        NetworkListAdapter adapter = (NetworkListAdapter) list.getAdapter();
        // connectedIndex is 1, the position of Home in the scan list, and getView gives that row
        // the #c8e6c9 background.
        assertEquals(1, adapter.connectedIndex);
        View row = adapter.getView(1, null, list);
        assertEquals("Home", ((TextView) row.findViewById(R.id.textView11)).getText().toString());
        assertEquals(Color.parseColor("#c8e6c9"), ((ColorDrawable) row.getBackground()).getColor());

        // The connected row opens nothing; another row asks for the password.
        list.performItemClick(null, 1, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cafe", ((TextView) dialog.findViewById(R.id.textView14)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editText)).setText("secret");
        // textView16 closes the dialog. Once the queued work has run, the last enabled network
        // holds the SSID and the key, each wrapped in quotes.
        dialog.findViewById(R.id.textView16).performClick();
        assertFalse(dialog.isShowing());
        runTasks(executor);
        // getLastEnabledNetwork().first is the id passed to enableNetwork, and looking it up
        // returns the configuration the task added.
        WifiConfiguration added = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("\"Cafe\"", added.SSID);
        assertEquals("\"secret\"", added.preSharedKey);

        // The refresh icon reloads the scan.
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Home", "[ESS]", -40)));
        // The refresh icon rebuilds the list from the new results, which hold a single network.
        scanner.findViewById(R.id.imageView7).performClick();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void connectionIsConfiguredByTheNetworksSecurity() {
        I_WifiScanner scanner = Robolectric.buildActivity(I_WifiScanner.class).setup().get();
        String[][] cases = {
                {"[WEP][ESS]", "1A2B3C4D5E", "1A2B3C4D5E"},
                {"[WEP][ESS]", "pass word", "\"pass word\""},
                {"[ESS]", "", null},
        };
        for (String[] c : cases) {
            // doInBackground runs on the test thread, so each case is checked without the
            // executor. For WEP, the ten hex digits 1A2B3C4D5E are stored as they are, while other
            // text is quoted. An open network gets key management NONE and no pre-shared key.
            scanner.new ConnectTask().doInBackground(new QuadTuple("bssid", c[0], "Net", "-60"), c[1]);
            WifiConfiguration added = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
            if (c[0].contains("WEP")) {
                assertEquals(c[2], added.wepKeys[0]);
            } else {
                assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
                assertNull(added.preSharedKey);
            }
        }

        // A network that can't be added leaves the current one enabled.
        WifiConfiguration home = new WifiConfiguration();
        int homeId = wifi.addNetwork(home);
        wifi.enableNetwork(homeId, true);
        shadowOf(wifi.getConnectionInfo()).setNetworkId(homeId);
        // With adding set to fail, homeId, the network enabled before, must still be enabled after
        // the task.
        shadowOf(wifi).setAddNetworkFailure();
        scanner.new ConnectTask().doInBackground(new QuadTuple("bssid", "[WPA2-PSK-CCMP][ESS]", "Net", "-60"), "secret");
        assertTrue(shadowOf(wifi).isNetworkEnabled(homeId));
    }

    @Test
    public void scannerWithLocationOffAsksForTheSettings() {
        // Both providers off makes the scanner show the "Location off" dialog. Its positive button
        // opens the location source settings once the looper runs.
        location(false);
        I_WifiScanner scanner = Robolectric.buildActivity(I_WifiScanner.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location off", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(scanner).getNextStartedActivity().getAction());
    }

    @Test
    public void analyzerShowsTheWifiDetails() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0101a8c0;
        dhcp.dns1 = 0x08080808;
        dhcp.dns2 = 0x04040808;
        dhcp.leaseDuration = 3600;
        shadowOf(wifi).setDhcpInfo(dhcp);
        I_WifiAnalyzer analyzer = Robolectric.buildActivity(I_WifiAnalyzer.class).setup().get();
        // The loading dialog shows while the task is queued and closes once runTasks has let the
        // task finish.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        runTasks(executor);
        assertFalse(loading.isShowing());
        assertEquals("192.168.1.2", analyzer.ipText.getText().toString());
        assertEquals("192.168.1.1", analyzer.gatewayText.getText().toString());
        assertEquals("\"Home\"", analyzer.ssidText.getText().toString());
        assertEquals("144 mbps", analyzer.linkSpeedText.getText().toString());
        assertEquals("8.8.8.8\n8.8.4.4", analyzer.dnsText.getText().toString());
        assertEquals("3600", analyzer.leaseText.getText().toString());
        assertEquals("-52", analyzer.rssiText.getText().toString());
        assertEquals("5180", analyzer.frequencyText.getText().toString());

        // Back from the analyzer starts the hub.
        analyzer.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(analyzer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whoIsConnectedProbesTheGatewaysSubnet() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        I_WhoConnect who = Robolectric.buildActivity(I_WhoConnect.class).setup().get();
        // A host found in the background joins the list only on the main thread.
        executor.runAll();
        assertTrue(who.hosts.isEmpty());
        runTasks(executor);
        assertEquals("Router", who.hosts.get(0).key);
        assertEquals("127.0.0.1", who.hosts.get(0).value);
        assertEquals("127.0.0.2", who.hosts.get(1).value);
        assertEquals(255, who.hosts.size());
        assertEquals("127.0.0.255", who.statusText.getText().toString());
        assertEquals(View.GONE, who.scanLayout.getVisibility());
        assertEquals("Finish Scanning !", ShadowToast.getTextOfLatestToast());

        ListView list = who.findViewById(R.id.listview);
        list.performItemClick(null, 3, 3);
        Intent open = shadowOf(who).getNextStartedActivity();
        assertEquals(Uri.parse("http://127.0.0.1"), open.getData());
    }
}
