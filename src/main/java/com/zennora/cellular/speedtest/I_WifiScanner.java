/*
 * Lists nearby Wi-Fi networks and connects to a chosen one with a password. onCreate wires the
 * back and refresh icons, calls updateConnectionState and requests a native ad.
 * updateConnectionState needs both the GPS and network location providers on. When they are, it
 * records the connected Wi-Fi SSID in connectedSsid and calls loadNetworks, which fills networks
 * from the scan results, marks the connected row and makes each other row open a password dialog.
 * ConnectTask builds a WifiConfiguration from a network's capabilities and a password, switches to
 * it, polls for a connection and then calls updateConnectionState again to refresh the list.
 */
package com.zennora.cellular.speedtest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import b4.g0_2;
import b4.r2_2;

import com.google.android.gms.internal.ads.gw;
import com.google.android.gms.internal.ads.hm;
import com.google.android.gms.internal.ads.q20;

import java.util.ArrayList;
import java.util.List;

import app.ui.DismissDialogListener;
import app.ui.LocationSettingsListener;
import app.ui.NativeAdListener;
import app.ui.NetworkListAdapter;
import app.ui.PasswordToggleListener;
import app.ui.QuadTuple;

public class I_WifiScanner extends Activity {
    /**
     * Rows in scanNetworks order: BSSID, capabilities, SSID and level. Other code reads third as
     * the SSID and second as the capabilities.
     */
    public ArrayList<QuadTuple> networks = new ArrayList<>();
    /**
     * SSID of the connected network without its surrounding quotes. It stays empty until a Wi-Fi
     * connection is seen, so until then no row matches it.
     */
    public String connectedSsid = "";
    public static final int initialCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iwifi_scanner);

        new QuadTuple();
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                I_WifiScanner.this.startActivity(new Intent(I_WifiScanner.this.getApplicationContext(), MainActivity.class));
            }
        });
        // Fills the list when the screen opens, or asks for location when it is off.
        updateConnectionState();
        findViewById(R.id.imageView7).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                I_WifiScanner.this.loadNetworks();
            }
        });

        r2_2.c().d(this, null);
        // Builds a native ad request with a NativeAdListener attached. A step that throws
        // RemoteException is logged, and the load still goes on.
        u3.d_2.a_2 adLoaderBuilder = new u3.d_2.a_2(this, "ca-app-pub-0000000000000000/0000000000");
        g0_2 builderDelegate = adLoaderBuilder.b;
        NativeAdListener nativeAdListener = new NativeAdListener(this);
        try {
            builderDelegate.y0(new gw(nativeAdListener));
        } catch (RemoteException ex) {
            q20.h("Failed to add google native ad listener", ex);
        }
        try {
            builderDelegate.u4(new hm(4, false, -1, false, 1, null, true, 0, 0, false));
        } catch (RemoteException ex) {
            q20.h("Failed to specify native ad options", ex);
        }
        u3.d_2 adLoader = adLoaderBuilder.a();
        u3.e_2.a_2 requestBuilder = new u3.e_2.a_2();
        adLoader.a(new u3.e_2(requestBuilder));
    }

    public final void updateConnectionState() {
        LocationManager locationManager1;
        locationManager1 = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = false;
        boolean isNetworkEnabled = false;
        try {
            isGPSEnabled = locationManager1.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        try {
            isNetworkEnabled = locationManager1.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }
        boolean statusOk = false;
        // Both providers must be on. If either is off, the location dialog is shown and no list is
        // loaded.
        if (isGPSEnabled && isNetworkEnabled) {
            statusOk = true;
        }
        if (statusOk) {
            NetworkInfo activeNetInfo = ((ConnectivityManager) I_WifiScanner.this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetInfo != null) {
                try {
                    // Only a connected Wi-Fi network sets connectedSsid; otherwise it keeps its
                    // previous value.
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected()) {
                        WifiManager wM = (WifiManager) I_WifiScanner.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wI = wM.getConnectionInfo();
                        String ssid = wI.getSSID();
                        wI.getBSSID();
                        // Drops the first and last characters, the quotes, e.g. "Home" becomes
                        // Home.
                        connectedSsid = ssid.substring(1, ssid.length() - 1);
                    }
                } catch (Exception e) {
                }
            }
            loadNetworks();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Location off");
            builder.setMessage("Please turn on your location");
            builder.setPositiveButton("OK",new LocationSettingsListener(this));
            builder.show();
        }
    }

    public final void loadNetworks() {
        try {
            ListView listView1 = findViewById(R.id.listview);
            if (networks.size() > 0) {
                networks.clear();
            }
            // These are the results of the last finished scan; the scan that scanNetworks starts
            // shows up on a later refresh.
            networks = scanNetworks(getApplicationContext());
            // With no networks, this plain adapter stays on the list; otherwise NetworkListAdapter
            // replaces it below.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.activity_list_item, networks);
            listView1.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            if (networks.size() > 0) {
                // -1 means no row matches. When several rows share the connected SSID, as with two
                // access points, the last one is marked.
                int codeCurrentConnected = -1;
                for (int i = 0; i < networks.size(); i++) {

                    if (networks.get(i).third.equals(connectedSsid)) {
                        codeCurrentConnected = i;
                    }
                }
                listView1.setAdapter(new NetworkListAdapter(this, networks, codeCurrentConnected));
                // Copied to a final local so the listener can read it.
                final int finalCodeCurrentConnected = codeCurrentConnected;
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override

                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {
                        // Tapping the marked row does nothing.
                        if (position == finalCodeCurrentConnected) {
                            return;
                        }
                        final QuadTuple selectedItem = networks.get(position);
                        AlertDialog.Builder builder = new AlertDialog.Builder(I_WifiScanner.this);
                        Context context = I_WifiScanner.this;
                        View builderView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_input_password, null);
                        builder.setView(builderView);
                        builder.create();

                        final AlertDialog dialog = builder.show();
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Back or an outside tap does not close the password dialog.
                        dialog.setCancelable(false);
                        final TextView txtSSID = builderView.findViewById(R.id.textView14);

                        // The + "" turns a null SSID into the text null instead of throwing.
                        txtSSID.setText(selectedItem.third + "");
                        final EditText editText = builderView.findViewById(R.id.editText);
                        CheckBox checkBox = builderView.findViewById(R.id.checkBox);
                        checkBox.setOnCheckedChangeListener(new PasswordToggleListener(editText));
                        TextView textView = builderView.findViewById(R.id.textView16);
                        textView.setOnClickListener(new ConnectClickListener(I_WifiScanner.this,dialog,editText,selectedItem));
                        TextView textView2 = builderView.findViewById(R.id.textView17);
                        textView2.setOnClickListener(new DismissDialogListener(dialog));

                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Suppresses the lint permission check on the scan calls below.
     */
    @SuppressLint("MissingPermission")
    static public ArrayList scanNetworks(Context context) {
        final ArrayList<QuadTuple> result = new ArrayList<>();
        List<ScanResult> networkList = new ArrayList<>();
        List<String> results = new ArrayList<String>();
        if (results.size() > 0) {
            results.clear();
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
        // Reads the latest completed scan first; startScan below asks for a new scan without
        // waiting for it.
        networkList = wifiManager.getScanResults();
        int size = networkList.size();
        results.clear();
        String networkSSID;
        wifiManager.startScan();
        for (int i = 0; i < size; i++) {
            try {
                networkSSID = networkList.get(i).SSID;
                String networkBSSID = networkList.get(i).BSSID;
                String networkCapabilities = networkList.get(i).capabilities;
                // Signal level in dBm as text, e.g. -67.
                String networkLevel = networkList.get(i).level + "";

                result.add(new QuadTuple(networkBSSID, networkCapabilities, networkSSID, networkLevel));
            } catch (Exception e) {
                // The first row that throws ends the loop; rows read before it are kept.
                break;
            }
        }
        return result;
    }

    @Override
    public final void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }


    /**
     * Shows a wait dialog with a spinner while doInBackground connects. Afterwards it refreshes
     * the screen through updateConnectionState and closes the dialog.
     */
    public final class ConnectTask extends AsyncTask<Object, Object, Void> {
        public AlertDialog waitDialog = null;
        @Override // android.os.AsyncTask
        public final void onPreExecute() {
            AlertDialog.Builder builder = new AlertDialog.Builder(I_WifiScanner.this);
            Context context = I_WifiScanner.this;

            View waitConnect = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_wait_connect, null);

            builder.setView(waitConnect);

            builder.create();

            AlertDialog dialog = builder.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Docked to the bottom of the screen, unlike the password dialog.
            window.setGravity(Gravity.BOTTOM);
            dialog.setCancelable(false);
            ImageView imgSpinning = (ImageView) waitConnect.findViewById(R.id.imageView9);

            // One counter-clockwise turn about the icon's centre per 1000 ms, repeating without
            // end.
            RotateAnimation rotate = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1000);
            imgSpinning.setAnimation(rotate);
            imgSpinning.startAnimation(rotate);
            this.waitDialog = dialog;
            super.onPreExecute();
        }

        // Expects the selected network and the entered password; adds the network and waits up to 30 s for a Wi-Fi connection.
        @Override // android.os.AsyncTask
        public final Void doInBackground(Object... objects) {
            // objects[0] must be a QuadTuple and objects[1] a String; otherwise these casts throw
            // outside any try.
            QuadTuple selectedItem = (QuadTuple) objects[0];
            String password = (String) objects[1];
            Context mcontext = I_WifiScanner.this.getApplicationContext();
            String networkSSID;
            try {
                networkSSID = selectedItem.third;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            String securityCapabilities = selectedItem.second;
            try {
                WifiConfiguration conf = new WifiConfiguration();
                // The platform takes the SSID in double quotes, e.g. Home becomes "Home".
                conf.SSID = "\"" + networkSSID + "\"";
                conf.status = WifiConfiguration.Status.ENABLED;
                conf.priority = 40;

                // The capabilities are upper-cased and checked for WEP first, then WPA. Anything
                // else is set up with key management NONE, as an open network.
                if (securityCapabilities.toUpperCase().contains("WEP")) {
                    Log.v("rht", "Configuring WEP");

                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                    // A key of 10, 26 or 58 hex digits is passed as is. Any other key is quoted as
                    // text, e.g. abc becomes "\"abc\"".
                    if ((password.length() == 10 || password.length() == 26 || password.length() == 58) && password.matches("^[0-9a-fA-F]+$")) {
                        conf.wepKeys[0] = password;
                    } else {
                        conf.wepKeys[0] = "\"".concat(password).concat("\"");
                    }

                    conf.wepTxKeyIndex = 0;

                } else if (securityCapabilities.toUpperCase().contains("WPA")) {
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    // The passphrase is quoted as text, e.g. secret becomes "secret".
                    conf.preSharedKey = "\""+ password +"\"";
                }
                else
                {
                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    conf.allowedAuthAlgorithms.clear();
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                }

                WifiManager wifii = (WifiManager) mcontext.getSystemService(WIFI_SERVICE);

                int netId = wifii.addNetwork(conf);
                // A network that could not be added leaves the current connection as it is.
                if (netId == -1) {
                    return null;
                }
                // The current network is disabled first, then the new one is enabled; the true
                // argument asks the platform to connect to it.
                wifii.disableNetwork(wifii.getConnectionInfo().getNetworkId());
                wifii.enableNetwork(netId, true);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Polls once a second for any connected Wi-Fi network, and stops at the first one
            // seen.
            int breakPos = 0;
            while (breakPos < 30) {
                try {
                    Thread.sleep(1000);
                    NetworkInfo activeNetInfo2 = ((ConnectivityManager) I_WifiScanner.this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (activeNetInfo2 != null) {
                        if (activeNetInfo2.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (activeNetInfo2.isConnected()) {
                                WifiManager wM1 = (WifiManager) I_WifiScanner.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                WifiInfo wI1 = wM1.getConnectionInfo();
                                wI1.getSSID();
                                break;
                            }
                        }
                    }
                    // Try index 29 ends the loop, so the wait lasts about 30 s at most.
                    if (breakPos == 29) {
                        break;
                    }
                } catch (Exception e2) {
                }
                // Counted even after an exception, so failures cannot prolong the loop.
                breakPos++;
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Void void1) {
            // Runs even when doInBackground returned early, so the list and the marked row are
            // refreshed either way.
            updateConnectionState();
            this.waitDialog.dismiss();
            super.onPostExecute(void1);
        }
    }
}
