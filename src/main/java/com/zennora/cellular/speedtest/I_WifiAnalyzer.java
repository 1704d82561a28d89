/*
 * Shows details of the current Wi-Fi connection. onCreate binds the text views and starts a
 * LoadInfoTask. The task shows a spinning loading dialog, reads connection and DHCP data from
 * WifiManager on a background thread into its own string fields, then on the main thread copies
 * those fields into the views and closes the dialog. Ads are loaded only when the stored Premium
 * value is 0 and isRemoveAd is false, and going back starts the main screen through AdHelper.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.TemplateView;

import app.ui.AdHelper;

public class I_WifiAnalyzer extends Activity {
    public TextView ipText;
    public TextView gatewayText;
    public TextView ssidText;
    public TextView linkSpeedText;
    public TextView dnsText;
    public TextView leaseText;
    public TextView rssiText;
    public TextView frequencyText;
    /**
     * Emptied once the data is shown.
     */
    public TextView clearText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iwifi_analyzer);
        findViewById(R.id.imageView21).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                I_WifiAnalyzer.this.onBackPressed();
            }
        });

        ipText = findViewById(R.id.textView15);
        gatewayText = findViewById(R.id.textView17);
        ssidText = findViewById(R.id.textView18);
        linkSpeedText = findViewById(R.id.textView20);
        dnsText = findViewById(R.id.textView22);
        leaseText = findViewById(R.id.textView25);
        rssiText = findViewById(R.id.textView26);
        frequencyText = findViewById(R.id.textView28);
        clearText = findViewById(R.id.textView30);
        // Started after every view is bound, since onPostExecute writes to all of them.
        new LoadInfoTask().execute();


        SharedPreferences sharedpreferences = getSharedPreferences("com.zennora.cellular.speedtest", Context.MODE_PRIVATE);
        sharedpreferences.edit();
        if (sharedpreferences.getInt("Premium", 0) == 0) {
            if (!sharedpreferences.getBoolean("isRemoveAd",false)) {
                AdHelper.initAds(this);
                AdHelper.loadInterstitialAd(this);
                AdHelper.loadNativeAd(this);
            } else {
                Log.d("RemoveAds", "Remove ads On");
                TemplateView template = findViewById(R.id.my_template);
                template.setVisibility(View.GONE);
            }
        }
    }

    public final class LoadInfoTask extends AsyncTask<Void, Void, Void> {
        /**
         * These fields carry the values from doInBackground to onPostExecute; they are written
         * before onPostExecute reads them.
         */
        public String ipAddress;
        /**
         * Shown in onPreExecute and dismissed in onPostExecute.
         */
        public AlertDialog loadingDialog ;
        public String dnsServers;
        public String linkSpeed;
        public String ssid;
        public String leaseDuration;
        public String rssi ;
        public String frequency;
        public String gateway;

        public LoadInfoTask() {
        }

        @Override
        public final void onPreExecute() {
            AlertDialog.Builder builder = new AlertDialog.Builder(I_WifiAnalyzer.this);
            View view =  ((LayoutInflater) I_WifiAnalyzer.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_loadding,null);
            builder.setView(view);
            builder.create();
            AlertDialog loadingDialog1 = builder.show();
            // A transparent background, so only the inflated layout shows.
            loadingDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView imageView = (ImageView) view.findViewById(R.id.imageView9);
            // The pivot is relative to the view itself, so the icon spins about its centre. It
            // goes from 360 to 0 degrees, counter-clockwise, once per 1000 ms, repeating without
            // end.
            RotateAnimation animation = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(1000);
            imageView.setAnimation(animation);
            imageView.startAnimation(animation);
            loadingDialog = loadingDialog1;
            super.onPreExecute();
        }


        @Override
        public final Void doInBackground(Void... voids) {
            WifiManager wifimanager = (WifiManager) I_WifiAnalyzer.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // DHCP and connection addresses arrive as ints and are formatted as dotted text, e.g.
            // 192.168.1.1.
            gateway = Formatter.formatIpAddress(wifimanager.getDhcpInfo().gateway);
            WifiInfo info = wifimanager.getConnectionInfo();
            ipAddress = Formatter.formatIpAddress(info.getIpAddress());
            // Shown exactly as getSSID returns it, with no quote stripping.
            ssid = info.getSSID();

            // The int speed gets a unit suffix, e.g. 72 becomes 72 mbps.
            linkSpeed = info.getLinkSpeed() +" mbps";

            // Both DHCP DNS entries, one per line.
            dnsServers = Formatter.formatIpAddress(wifimanager.getDhcpInfo().dns1) + "\n" +
                    Formatter.formatIpAddress(wifimanager.getDhcpInfo().dns2);
            // -120 stays as the shown value if getRssi throws.
            int rssiValue = -120;
            try {
                rssiValue = info.getRssi();
            } catch (Exception exception) {

            }
            rssi = rssiValue+"";
            // The raw DhcpInfo lease number is shown with no unit, e.g. 86400.
            leaseDuration = wifimanager.getDhcpInfo().leaseDuration+"";
            // The raw frequency number with no unit, e.g. 2437.
            frequency = info.getFrequency()+"";
            return null;
        }

        @Override
        public final void onPostExecute(Void void1) {
            ipText.setText(ipAddress);
            gatewayText.setText(gateway);
            ssidText.setText(ssid);
            linkSpeedText.setText(linkSpeed);
            dnsText.setText(dnsServers);
            leaseText.setText(leaseDuration);
            rssiText.setText(rssi);
            frequencyText.setText(frequency);
            clearText.setText("");
            // The dialog closes only after every view is filled.
            loadingDialog.dismiss();
            super.onPostExecute(void1);
        }
    }

    @Override
    public final void onBackPressed() {
        // AdHelper gets the intent for the main screen; the default back handling then finishes
        // this activity.
        AdHelper.startWithInterstitial(this, new Intent(getApplicationContext(), MainActivity.class));
        super.onBackPressed();
    }
}
