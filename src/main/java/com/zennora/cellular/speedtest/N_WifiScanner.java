/*
 * Shows the current Wi-Fi connection and a list of nearby access points, and joins a network when
 * its row is tapped. refreshConnection reads the active connection into ssid and the labels, and
 * shows rightButton when that SSID is not in WifiStore. It then calls updateNetworkList, which
 * rebuilds scannedNetworks and wires the row clicks. A tap uses the stored password, or asks for
 * one, and ConnectTask then runs connectToNetwork off the main thread and refreshes when it
 * finishes. A receiver for Wi-Fi state changes either waits for a connection through
 * WaitConnectionTask or refreshes at once. When the GPS and network location providers are not
 * both on, refreshConnection only shows a dialog.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.c.b.a.a.c_2;
import c.c.b.a.a.e_2;
import c.c.b.a.a.f;
import c.c.b.a.a.g;
import com.speedtest.wifi.helpers.DialogHelper;
import com.speedtest.wifi.helpers.SavedWifi;
import com.speedtest.wifi.helpers.WifiStore;

import java.util.ArrayList;
import java.util.List;

import app.ui.NetworkListAdapter;
import app.ui.QuadTuple;

public class N_WifiScanner extends Activity {


    /**
     * Replaced by a new WifiStore built from the application context before each lookup and save
     * in this class.
     */
    public WifiStore store;
    /**
     * Assigned only inside refreshConnection's location-enabled branch, so it stays null until a
     * refresh has passed that check; the save-button click reads its text.
     */
    public TextView textview3;
    /**
     * Hidden in onCreate and shown only while a Wi-Fi connection is up whose SSID is not stored.
     */
    public TextView rightButton;
    /**
     * Backs the list view, and item clicks index into it by position, so it must be the same list
     * the current adapter shows; updateNetworkList replaces it on each call.
     */
    public ArrayList<QuadTuple> scannedNetworks = new ArrayList<>();
    /**
     * Unquoted SSID of the current Wi-Fi connection, reset to "" at the start of each refresh;
     * updateNetworkList compares scan entries against it to find the selected row.
     */
    public String ssid = "";
    /**
     * Created in onCreate; the lifecycle calls in onPause, onResume and onDestroy each check it
     * for null first.
     */
    public g mAdView;

    /**
     * WaitConnectionTask dismisses this if it is non-null and showing, both on success and after
     * the last failed poll.
     */
    public AlertDialog connectingDialog = null;


    /**
     * Registered in onCreate and unregistered in onDestroy. ENABLED starts a wait for a
     * connection; DISABLING and DISABLED refresh at once, so the labels switch to no connection;
     * ENABLING is ignored. A missing extra defaults to WIFI_STATE_UNKNOWN and falls to the default
     * case.
     */
    public BroadcastReceiver myWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int wifiStateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

            switch (wifiStateExtra) {
                case WifiManager.WIFI_STATE_ENABLED:

                    // The task polls on a background thread and refreshes the screen in
                    // onPostExecute.
                    new WaitConnectionTask().execute();

                    break;
                case WifiManager.WIFI_STATE_ENABLING:

                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:

                    refreshConnectionFor(N_WifiScanner.this);
                    break;
                default:
                    break;
            }


        }
    };



    /**
     * Blocks for up to about 30 seconds, so it must run off the main thread; ConnectTask calls it
     * from doInBackground. net.second is the scan capability string and net.third the SSID. The
     * configuration is added and enabled, and the method then polls until Wi-Fi reports connected.
     * If any configuration step throws, it returns at once without waiting.
     */
    public void connectToNetwork(QuadTuple net,String password) {
        try {
            String networkSSID = net.third;

            WifiConfiguration wifiConfig = new WifiConfiguration();
            // WifiConfiguration expects a quoted SSID for a plain-text name, so Home becomes
            // "Home".
            wifiConfig.SSID = String.format("\"%s\"", networkSSID);
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
            wifiConfig.priority = 40;

            // WEP is tested before WPA, so a capability string containing both takes this branch.
            // For example, [WPA2-PSK-CCMP][ESS] goes to the WPA branch and [ESS] to the open
            // branch.
            if (net.second.toUpperCase().contains("WEP")) {
                Log.v("rht", "Configuring WEP");

                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);


                //WEP network password
                if ((password.length() == 10 || password.length() == 26 || password.length() == 58) && password.matches("^[0-9a-fA-F]+$")) {
                    // A password of 10, 26 or 58 hex digits is passed bare as a hex key
                    // (1A2B3C4D5E stays as is). Any other text is wrapped in double quotes, so
                    // abc12 becomes "abc12" and is read as an ASCII key. An empty password fails
                    // the hex test and becomes "".
                    wifiConfig.wepKeys[0] = password;
                } else {
                    wifiConfig.wepKeys[0] = "\"".concat(password).concat("\"");
                }

                // Key slot 0 is the one filled above, so it is also made the transmit key.
                wifiConfig.wepTxKeyIndex = 0;
            } else if (net.second.toUpperCase().contains("WPA")) {

                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

                // Pre-shared-key management; the passphrase below is wrapped in quotes, so
                // secret123 is stored as "secret123" and read as a passphrase, not a hex key.
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

                //WPA network password
                wifiConfig.preSharedKey = "\"" + password + "\"";
            } else {

                // Open network: no key management, no authentication algorithm and no key is set.
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

                wifiConfig.allowedAuthAlgorithms.clear();

                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

            }

            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // addNetwork returns the id that enableNetwork uses. The current network is disabled
            // first, and enableNetwork with true disables the others, which moves the device to
            // the new entry.
            int netId = wifiManager.addNetwork(wifiConfig);
            wifiManager.disableNetwork(wifiManager.getConnectionInfo().getNetworkId());
            wifiManager.enableNetwork(netId, true);

            // From API 29 the same SSID is also offered as a network suggestion: with a WPA2
            // passphrase for WPA, without one for an open network. WEP can't be suggested.
            if (Build.VERSION.SDK_INT >= 29 && !net.second.toUpperCase().contains("WEP")) {
                WifiNetworkSuggestion.Builder suggestion = new WifiNetworkSuggestion.Builder()
                        .setSsid(networkSSID);
                if (net.second.toUpperCase().contains("WPA")) {
                    // Only the WPA case gets a passphrase, passed raw here, whereas preSharedKey
                    // above is quoted.
                    suggestion.setWpa2Passphrase(password);
                }
                WifiNetworkSuggestion wifiNetworkSuggestion = suggestion.build();
                List<WifiNetworkSuggestion> list = new ArrayList<WifiNetworkSuggestion>();
                list.add(wifiNetworkSuggestion);

                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int status = wm.addNetworkSuggestions(list);
            }
        } catch (Exception ignored) {
            // Any failure while configuring ends the method here, skipping the wait loop;
            // ConnectTask still refreshes and dismisses its dialog afterwards.
            ignored.printStackTrace();
            return;

        }


        // Wait up to 30 seconds for the wifi connection to come up
        for (int i = 0; i < 30; i++) {
            // Each pass sleeps one second and then checks; an exception, including an interrupt,
            // is swallowed and the loop goes on to the next pass.
            try {
                Thread.sleep(1000);
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager.getActiveNetworkInfo();

                // Only an active, connected network of type Wi-Fi ends the wait early; a
                // mobile-data connection keeps it polling.
                if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI && mWifi.isConnected()) {


                    WifiManager w = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = w.getConnectionInfo();


                    String quotedSsid = info.getSSID();

                    return;
                } else {
                    // The thirtieth failed check returns, which has the same effect as the loop
                    // ending.
                    if (i == 29) {

                        return;
                    }

                }


            } catch (Exception ignored) {
            }
        }


    }

    /**
     * Takes two parameters in this order: the QuadTuple, then the password String.
     */
    public class ConnectTask extends AsyncTask {

        /**
         * Shown in onPreExecute on the main thread and dismissed in onPostExecute, so it covers
         * the whole blocking connect.
         */
        public AlertDialog progressDialog = null;

        @Override
        public Object doInBackground(Object[] objects) {

            // The casts depend on the argument order given in the class comment; swapped arguments
            // throw ClassCastException.
            QuadTuple net = (QuadTuple) objects[0];
            String password = (String) objects[1];


            connectToNetwork(net, password);
            return null;
        }

        @Override
        public void onPostExecute(Object o) {

            // Refreshing before the dismiss updates the labels and the list while the progress
            // dialog is still up.
            refreshConnectionFor(N_WifiScanner.this);
            progressDialog.dismiss();
            super.onPostExecute(o);
        }

        @Override
        public void onPreExecute() {

            progressDialog = DialogHelper.showProgressDialog(N_WifiScanner.this);
            super.onPreExecute();
        }


    }

    /**
     * Polls for a Wi-Fi connection the same way connectToNetwork does, without configuring
     * anything; the receiver starts it when Wi-Fi becomes enabled.
     */
    public class WaitConnectionTask extends AsyncTask {


        public AlertDialog progressDialog = null;

        @Override
        public Object doInBackground(Object[] objects) {


            for (int i = 0; i < 30; i++) {
                try {
                    Thread.sleep(1000);
                    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mWifi = connManager.getActiveNetworkInfo();

                    if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI && mWifi.isConnected()) {


                        WifiManager w = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo info = w.getConnectionInfo();


                        String quotedSsid = info.getSSID();
                        if (connectingDialog != null && connectingDialog.isShowing()) {
                            connectingDialog.dismiss();
                        }

                        return null;
                    } else {
                        // After thirty failed checks a short toast is shown; Toast must be shown
                        // from the main thread, so it is posted with runOnUiThread.
                        if (i == 29) {

                            // Toasts need the main thread
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.unableconnect), Toast.LENGTH_SHORT).show();
                                }
                            });

                            if (connectingDialog != null && connectingDialog.isShowing()) {
                                connectingDialog.dismiss();
                            }

                            return null;
                        }

                    }


                } catch (Exception ignored) {
                }
            }

            // Reached only when the last pass throws, for example when its sleep is interrupted,
            // so neither return inside the loop runs.
            return null;
        }


        @Override
        public void onPostExecute(Object o) {
            refreshConnectionFor(N_WifiScanner.this);
            // progressDialog is set in onPreExecute, which runs before this, so it is not null
            // here.
            progressDialog.dismiss();
            super.onPostExecute(o);
        }

        @Override
        public void onPreExecute() {
            progressDialog = DialogHelper.showProgressDialog(N_WifiScanner.this);
            super.onPreExecute();
        }
    }

    /**
     * Order matters: rightButton must be looked up before refreshConnection, which sets its
     * visibility, and the receiver is registered after the first refresh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__wifi_scanner);

        store = new WifiStore(getApplicationContext());
        rightButton = (TextView) findViewById(R.id.textView5);
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button is visible only after refreshConnection has written the quoted SSID
                // into textview3, so dropping the first and last characters turns "Home" into
                // Home.
                String ss = textview3.getText().toString();
                ss = ss.substring(1, ss.length() - 1);

                    showSavePasswordDialog(ss);






            }
        });
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity, the same as onBackPressed.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });


        refreshConnection();


        findViewById(R.id.imageView7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds only the network list; the connection labels and the save button are
                // not re-read.
                refreshNetworkListFor(N_WifiScanner.this);

            }
        });


        // WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so registering delivers the current
        // state at once; with Wi-Fi on, a WaitConnectionTask starts right away.
        registerReceiver(myWifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

        mAdView = new g(this);
        // Banner width in dp, taken from the screen width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts the screen width from pixels to dp and truncates it, so 1080 px at density
        // 2.625 gives 411.
        mAdView.setAdSize(f.a(this, (int) (outMetrics.widthPixels / outMetrics.density)));
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        e_2.a_2 builder = new e_2.a_2();
        e_2 adRequest = new e_2(builder);
        mAdView.a(adRequest);
        mAdView.setAdListener(new c_2() {
            @Override
            public void f() {
                // Each time this runs, the re_ads container is emptied before mAdView is added, so
                // repeated calls leave one child; a missing container is skipped.
                RelativeLayout container = (RelativeLayout) findViewById(R.id.re_ads);
                if (container != null) {
                    container.removeAllViews();
                    container.addView(mAdView);
                }
            }
        });

    }

    /**
     * Clearing ssid first means a failed or absent connection leaves it empty, so no row is marked
     * selected. With location off, nothing is read or refreshed and only the dialog appears.
     */
    public final void refreshConnection() {
        ssid = "";

        if (isLocationEnabled()) {
            TextView t = (TextView) findViewById(R.id.textView3);
            textview3 = t;
            TextView nolabel = (TextView) findViewById(R.id.textView2);
            // Both labels start at no connection, so they keep that text if the read below throws.
            t.setText(getResources().getString(R.string.no_connection));
            nolabel.setText(getResources().getString(R.string.no_connection));

            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();

            try {
                if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI && mWifi.isConnected()) {


                    WifiManager w = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = w.getConnectionInfo();

                    // getSSID returns the name in quotes for a plain SSID, which the labels show
                    // as is.
                    String quotedSsid = info.getSSID();
                    t.setText(quotedSsid);
                    nolabel.setText(getResources().getString(R.string.internetconnected));

                    // Strip the surrounding quotes from the SSID
                    ssid = quotedSsid.substring(1, quotedSsid.length() - 1);
                    store = new WifiStore(getApplicationContext());
                    // The save button appears only for an unsaved SSID, so a saved network hides
                    // it.
                    if (!store.isSaved(ssid)) {
                        rightButton.setVisibility(View.VISIBLE);
                    } else {
                        rightButton.setVisibility(View.GONE);
                    }


                } else {
                    t.setText(getResources().getString(R.string.no_connection));
                    nolabel.setText(getResources().getString(R.string.no_connection));
                    rightButton.setVisibility(View.GONE);

                }
            } catch (Exception e) {

            }

            // Runs whether or not Wi-Fi is connected, so the list refreshes even with no
            // connection.
            updateNetworkList();
        } else {
            showLocationOffDialog();
        }
    }

    /**
     * Replaces scannedNetworks with a new scan. When the scan is empty, the plain ArrayAdapter
     * stays in place and no click listener is set.
     */
    public final void updateNetworkList() {
        try {
            ListView listview = (ListView) findViewById(R.id.listview);
            // The old list is cleared before being replaced, while the adapter set earlier may
            // still reference it.
            if (scannedNetworks.size() > 0) {
                scannedNetworks.clear();
            }

            scannedNetworks = scanNetworks(getApplicationContext());
            // This plain adapter is swapped for a NetworkListAdapter when the scan has entries.
            ArrayAdapter<QuadTuple> adapter = new ArrayAdapter<>(this, android.R.layout.activity_list_item, scannedNetworks);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            if (scannedNetworks.size() > 0) {
                int selected = -1;
                // Picks the last index whose SSID equals ssid, or -1 if none does. With Home at
                // indices 1 and 4, selected ends as 4.
                for (int i = 0; i < scannedNetworks.size(); ++i) {

                    if (scannedNetworks.get(i).third.equals(ssid)) {
                        selected = i;
                    }
                }

                // Effectively final copy so the click listener can read it.
                int cc = selected;
                listview.setAdapter(new NetworkListAdapter(this, scannedNetworks, selected));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // Tapping the connected row does nothing; when selected is -1, every row
                        // starts a connect.
                        if (position != cc) {

                            store = new WifiStore(getApplicationContext());
                            // A stored password connects straight away; otherwise the user is
                            // asked for one.
                            if (store.isSaved(scannedNetworks.get(position).third)) {

                                String password = store.get(scannedNetworks.get(position).third).password;

                                new ConnectTask().execute(scannedNetworks.get(position), password);
                            } else {

                                showPasswordDialog(N_WifiScanner.this, scannedNetworks.get(position));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * The dialog is not cancelable, so only its two buttons close it.
     */
    public void showPasswordDialog(Context context, final QuadTuple network) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupInputDialogView = inflater.inflate(R.layout.popup_input_password, null);
        alertDialogBuilder.setView(popupInputDialogView);
        alertDialogBuilder.create();
        // show() builds and displays the dialog, and its window background is then made
        // transparent so only the inflated layout is drawn.
        final AlertDialog passwordDialog = alertDialogBuilder.show();
        passwordDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        passwordDialog.setCancelable(false);

        TextView sideText = (TextView) popupInputDialogView.findViewById(R.id.textView14);
        sideText.setText("" + network.third);
        final EditText passwordtxt = (EditText) popupInputDialogView.findViewById(R.id.editText);

        CheckBox showPasswordBox = (CheckBox) popupInputDialogView.findViewById(R.id.checkBox);
        // Checked shows the password in plain text and unchecked masks it. The selection is saved
        // before the transformation changes and set back afterwards, so the cursor or highlighted
        // range stays where it was.
        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            int pos1;
            int pos2;

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!isChecked) {
                    pos1 = passwordtxt.getSelectionStart();
                    pos2 = passwordtxt.getSelectionEnd();
                    passwordtxt
                            .setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    pos1 = passwordtxt.getSelectionStart();
                    pos2 = passwordtxt.getSelectionEnd();
                    passwordtxt.setTransformationMethod(null);
                }
                passwordtxt.setSelection(pos1, pos2);
            }

        });

        // Dismisses first, then connects with the typed text; an empty field passes "".
        popupInputDialogView.findViewById(R.id.textView16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();
                String password = passwordtxt.getText().toString();
                new ConnectTask().execute(network, password);

            }
        });

        // Cancel only dismisses; nothing is connected or saved.
        popupInputDialogView.findViewById(R.id.textView17).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();

            }
        });
    }

    /**
     * These static helpers forward to the instance methods on the given activity.
     */
    public static void refreshNetworkListFor(N_WifiScanner activity) {
        activity.updateNetworkList();
    }

    public static void saveNetworkFor(N_WifiScanner activity, String net, String password) {
        activity.saveNetwork(net, password);
    }

    public static void refreshConnectionFor(N_WifiScanner activity) {
        activity.refreshConnection();
    }

    /**
     * Reads the results of the most recent scan and only then calls startScan, so the new scan's
     * results show up on a later refresh. Returns a new list each time.
     */
    public ArrayList<QuadTuple> scanNetworks(Context context) {
        List<WifiConfiguration> connectednetworks = new ArrayList<>();
        ArrayList<QuadTuple> networkList = new ArrayList<>();

        if (connectednetworks.size() > 0) {
            connectednetworks.clear();
        }

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> networks = wm.getScanResults();

        // The size is read before startScan, so the loop covers exactly the results fetched above.
        int size = networks.size();
        networkList.clear();
        wm.startScan();
        for (int i = 0; i < size; i++) {
            try {

                String ssid = networks.get(i).SSID;
                String bssid = networks.get(i).BSSID;
                String encryption = networks.get(i).capabilities;
                // level is the signal strength in dBm, stored as text, so -67 becomes "-67".
                String sstrength = "" + networks.get(i).level;
                // The order matches what the rest of the class reads: second is the capability
                // string and third is the SSID.
                QuadTuple network = new QuadTuple(bssid, encryption, ssid, sstrength);
                networkList.add(network);
            } catch (Exception e) {
                // A failing entry ends the scan early and returns the entries collected so far.
                return networkList;
            }
        }


        return networkList;
    }

    /**
     * The same masked-password dialog as showPasswordDialog, but OK stores the password for ss
     * instead of connecting.
     */
    public void showSavePasswordDialog(String ss) {
        final String ssid = ss;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View popupInputDialogView = inflater.inflate(R.layout.pop_up_save_wifi, null);
        alertDialogBuilder.setView(popupInputDialogView);
        alertDialogBuilder.create();
        final AlertDialog passwordDialog = alertDialogBuilder.show();
        passwordDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        passwordDialog.setCancelable(false);

        TextView sideText = (TextView) popupInputDialogView.findViewById(R.id.textView14);
        sideText.setText(ss + "");
        final EditText passwordtxt = (EditText) popupInputDialogView.findViewById(R.id.editText);

        CheckBox showPasswordBox = (CheckBox) popupInputDialogView.findViewById(R.id.checkBox);
        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            int pos1;
            int pos2;

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!isChecked) {
                    pos1 = passwordtxt.getSelectionStart();
                    pos2 = passwordtxt.getSelectionEnd();
                    passwordtxt
                            .setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    pos1 = passwordtxt.getSelectionStart();
                    pos2 = passwordtxt.getSelectionEnd();
                    passwordtxt.setTransformationMethod(null);
                }
                passwordtxt.setSelection(pos1, pos2);
            }

        });

        popupInputDialogView.findViewById(R.id.textView16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();
                String password = passwordtxt.getText().toString();
                // Saving also refreshes the connection, which hides the save button now that the
                // SSID is stored.
                saveNetworkFor(N_WifiScanner.this, ssid, password);

            }
        });

        popupInputDialogView.findViewById(R.id.textView17).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();

            }
        });
    }
    /**
     * Fills the SavedWifi constructor with 0, the SSID twice, "0.0" twice, the password and an
     * empty string. If saving throws, the refresh is skipped and nothing is reported.
     */
    public final void saveNetwork(String ss,String password){

        try {
            store=new WifiStore(getApplicationContext());
            SavedWifi sm= new SavedWifi(0,ss,""+0.0,""+0.0,ss,password,"");
            store.save(sm);
            refreshConnection();
        }catch (Exception ignored){}

    }
    @Override
    public void onBackPressed() {
        // Opens MainActivity without calling super, so the default back handling does not run.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver in onCreate.
        unregisterReceiver(myWifiReceiver);
        if (mAdView != null) {
            mAdView.a();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.b();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.c();
        }
    }

    /**
     * Returns true only when both the GPS and the network providers are enabled; a provider query
     * that throws counts as off. GPS on with network off gives false, and the caller shows the
     * location dialog.
     */
    public boolean isLocationEnabled()
    {
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ignored) {}

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ignored) {}


        if(gps_enabled && network_enabled){
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * OK opens the system location settings, and the dialog keeps the default cancel behavior.
     */
    public void showLocationOffDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Location off");
        builder.setMessage("Please turn on your location");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        builder.show();
    }

}
