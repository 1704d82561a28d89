/*
 * Lists devices on the local Wi-Fi subnet by probing addresses one at a time. onCreate reads the
 * gateway address from DHCP, binds the shared hosts list to a HostAdapter and starts a PingTask.
 * Each PingTask run advances hostIndex by one, probes that address in the background and publishes
 * any hit to the list. Its onPostExecute then starts a new PingTask while scanning stays true, so
 * the runs follow one another and never overlap on hostIndex, scanning or pingTask. Ads are set up
 * only when the stored Premium value is 0 and isRemoveAd is false.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.ads.nativetemplates.TemplateView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;

import app.ui.AdHelper;
import app.ui.HostAdapter;
import app.ui.KeyValue;

public class I_WhoConnect extends Activity {
    public TextView statusText;
    public RelativeLayout scanLayout;
    public String gatewayIp;
    public HostAdapter hostAdapter;
    /**
     * Backing list of hostAdapter; rows are added only in onProgressUpdate, on the main thread.
     */
    public ArrayList<KeyValue> hosts;
    /**
     * Cleared by the run that finds hostIndex already at 255; that run's onPostExecute then stops
     * the chain.
     */
    public boolean scanning = true;
    /**
     * Last host octet handled; it starts at 0, so the first run handles .1.
     */
    public int hostIndex = 0;
    public static final int defaultIndex = 0;
    /**
     * The latest task; each onPostExecute replaces it, so onDestroy reaches the run in progress.
     */
    public PingTask pingTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iwho_connect);

        scanLayout = findViewById(R.id.re_scan);
        hosts = new ArrayList<>();
        statusText = findViewById(R.id.textView11);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        gatewayIp = Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);

        ListView listView1 = findViewById(R.id.listview);
        listView1.setAdapter(new ArrayAdapter<>(this, android.R.layout.activity_list_item, hosts));
        hostAdapter = new HostAdapter(this, hosts);
        // This adapter replaces the ArrayAdapter set just above; both wrap the same hosts list.
        listView1.setAdapter(hostAdapter);
        hostAdapter.notifyDataSetChanged();
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the gateway address over http, whichever host was tapped.
                I_WhoConnect.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://" + gatewayIp)));
            }
        });

        (pingTask = new PingTask()).execute();


        ImageView imageView = (ImageView) findViewById(R.id.imageView17);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                I_WhoConnect.this.startActivity(new Intent(I_WhoConnect.this.getApplicationContext(), MainActivity.class));
            }
        });

        SharedPreferences sharedpreferences = getSharedPreferences("com.zennora.cellular.speedtest", Context.MODE_PRIVATE);
        sharedpreferences.edit();
        // With Premium set, neither branch runs and the ad template stays as laid out.
        if (sharedpreferences.getInt("Premium", 0) == 0) {
            if (!sharedpreferences.getBoolean("isRemoveAd",false)) {
                AdHelper.initAds(this);
                AdHelper.loadNativeAd(this);
            } else {
                Log.d("RemoveAds", "Remove ads On");
                TemplateView template = findViewById(R.id.my_template);
                template.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public final void onDestroy() {
        // A cancelled task skips onPostExecute, which ends the chain of probes.
        pingTask.cancel(true);
        super.onDestroy();
    }

    // Probes one address per run; onPostExecute starts the next run until the subnet is done.
    public final class PingTask extends AsyncTask<Void, String, Void> {
        public String ipPrefix;

        public PingTask() {
            ipPrefix = "";
        }

        @Override // android.os.AsyncTask
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(Void... voids) {
            I_WhoConnect activity = I_WhoConnect.this;
            Reference<Context> reference = new WeakReference<>(activity);

            try {
                if (reference.get() != null) {
                    this.ipPrefix = gatewayIp.substring(0, gatewayIp.lastIndexOf(".") + 1);
                    // Runs 1 to 255 each handle one octet; the 256th run finds 255 and only clears
                    // scanning.
                    if (hostIndex < 255) {
                        hostIndex++;
                        // Address .1 is listed as Router without a reachability probe.
                        if (hostIndex == 1) {
                            publishProgress("Router", String.valueOf(this.ipPrefix + "1"));
                        } else {
                            String ipAddress = this.ipPrefix + String.valueOf(hostIndex);
                            InetAddress address = InetAddress.getByName(ipAddress);
                            // Waits at most 100 ms; an unreachable address adds no row.
                            if (address.isReachable(100)) {
                                String canonicalHostName = address.getCanonicalHostName();
                                publishProgress(String.valueOf(canonicalHostName), String.valueOf(ipAddress));
                            }
                        }
                    } else {
                        scanning = false;
                    }
                }
            } catch (Exception e) {
            }

            return null;
        }

        // A host found joins the list on the main thread, where the list view reads it.
        @Override
        public final void onProgressUpdate(String... host) {
            hosts.add(new KeyValue(host[0], host[1]));
            hostAdapter.notifyDataSetChanged();
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            hostAdapter.notifyDataSetChanged();
            // Shows the address just handled, e.g. 192.168.1.37.
            statusText.setText(ipPrefix + String.valueOf(hostIndex));
            if (scanning) {
                (pingTask = new PingTask()).execute(new Void[0]);
            } else {
                I_WhoConnect.this.scanLayout.setVisibility(View.GONE);
                Toast.makeText(I_WhoConnect.this, "Finish Scanning !", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(aVoid);
        }
    }
}
