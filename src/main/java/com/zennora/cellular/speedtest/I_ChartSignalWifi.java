/*
 * Shows a live line chart of the Wi-Fi RSSI, plus the network name, BSSID, IP, MAC, gateway, DHCP
 * lease time and link speed. A Handler loop runs updateTask every refreshIntervalMs, and each tick
 * checks connectivity through NetworkUtils. When connected it calls refreshChart, otherwise
 * showNoConnection. refreshChart reads and plots only when the connection type is Wi-Fi and fine
 * location permission is granted, appending a reading and a clock label to two sliding windows of
 * at most maxPoints entries. The loop is stopped with removeCallbacks on leaving or destroying the
 * activity and restarted in onRestart.
 */
package com.zennora.cellular.speedtest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.ads.nativetemplates.TemplateView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.ui.AdHelper;
import app.ui.NetworkUtils;

public class I_ChartSignalWifi extends Activity{


    public LineChart chart;
    /**
     * RSSI readings in dBm, oldest first; starts empty, grows by one per plotted tick up to
     * maxPoints, then drops the oldest each time.
     */
    public ArrayList<Float> signalHistory;
    /**
     * Clock labels kept the same length as signalHistory, so index i labels point i.
     */
    public ArrayList<String> timeLabels;

    public Handler handler;
    /**
     * Window size: at most this many points are kept and drawn.
     */
    public final int maxPoints = 8;
    /**
     * Milliseconds between ticks of updateTask.
     */
    public final int refreshIntervalMs = 1000;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ichart_signal_wifi);

        timeLabels = new ArrayList<String>();
        chart = (LineChart) findViewById(R.id.chart1);
        signalHistory = new ArrayList<>();

        // The handler must exist before the first run, because updateTask posts through it in its
        // finally block.
        handler = new Handler();
        // The first tick runs synchronously inside onCreate, so the views it writes must already
        // be inflated by setContentView above.
        updateTask.run();

        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the pending tick so the loop does not keep polling once MainActivity is
                // opened.
                try { handler.removeCallbacks(updateTask); } catch (Exception e) {}

                Context context = getApplicationContext();
                startActivity(new Intent(context, MainActivity.class));
            }
        });

        SharedPreferences sh = getSharedPreferences("com.zennora.cellular.speedtest", MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        // Only a Premium value of 0 brings ads into play; then isRemoveAd decides between loading
        // ads and hiding the template.
        int bookmarked = sh.getInt("Premium",0);
        if (bookmarked==0)
        {
            boolean isrAd = sh.getBoolean("isRemoveAd", false);

            if ( isrAd == false ) {
                AdHelper.initAds(this);
                AdHelper.loadAds(this);
            }
            else{
                Log.d("RemoveAds" , "Remove ads On");
                TemplateView template = findViewById(R.id.my_template);
                template.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onBackPressed()
    {
        // Does not call super, so back does not finish this activity; it stops the loop and opens
        // MainActivity.
        try { handler.removeCallbacks(updateTask); } catch (Exception e) {}

        Context context = getApplicationContext();
        startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public final void onRestart() {
        // Removing before running leaves a single pending tick; without it, a tick still queued
        // would start a second chain and refresh twice per interval.
        super.onRestart();
        // Back stopped the loop; a screen shown again starts it again.
        try { handler.removeCallbacks(updateTask); updateTask.run(); } catch (Exception e) {}
    }

    @Override
    public final void onDestroy() {
        // Removes the queued tick; otherwise the handler would keep reposting after the activity
        // is gone.
        try { handler.removeCallbacks(updateTask); } catch (Exception e) {}
        super.onDestroy();
    }

    /**
     * Each tick either refreshes or clears the display depending on NetworkUtils.isConnected. It
     * reposts itself in finally, so only removeCallbacks ends the loop.
     */
    public final Runnable updateTask = new Runnable() {
        public void run() {
            try {

                boolean isConnect = NetworkUtils.isConnected(getApplicationContext());

                if(isConnect) {
                    refreshChart();
                }
                else{
                    showNoConnection();
                }
            }
            finally { handler.postDelayed(updateTask, refreshIntervalMs); }
        }
    };

    public final void refreshChart() {

        // Fallback of -120 dBm, which is plotted only if getRssi throws.
        int signalStrength = -120;
        // A connection that exists but is not Wi-Fi takes the else branch and clears the fields,
        // just like a missing connection.
        int connState = NetworkUtils.getConnectionType(getApplicationContext());

        if(connState == ConnectivityManager.TYPE_WIFI) // WIFI
        {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            String wifiName = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();

            // Without fine location permission the tick ends here: no text is updated and nothing
            // is plotted. updateTask still reposts, so the check repeats every second.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            String wifiMacAdress = wifiInfo.getMacAddress();

            ((TextView) findViewById(R.id.textView30)).setText("" + wifiName);
            ((TextView) findViewById(R.id.textView37)).setText("BSSID : " + bssid);
            ((TextView) findViewById(R.id.textView37)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.textView38)).setText("IP : " + Formatter.formatIpAddress(wifiInfo.getIpAddress()));
            ((TextView) findViewById(R.id.textView38)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.textView39)).setText("MAC : " + wifiMacAdress);
            ((TextView) findViewById(R.id.textView39)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.textView41)).setText("Gateway : " + Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway));
            ((TextView) findViewById(R.id.textView41)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.textView45)).setText("Lease Time : " + wifiManager.getDhcpInfo().leaseDuration);
            ((TextView) findViewById(R.id.textView45)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.textView47)).setText("Speed : " + wifiInfo.getLinkSpeed() + "Mbps");
            ((TextView) findViewById(R.id.textView47)).setVisibility(View.VISIBLE);

            // Reads the RSSI in dBm; if it throws, the -120 fallback is kept.
            try { signalStrength = wifiInfo.getRssi(); } catch (Exception e) { }

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String timestamp = sdf.format(cal.getTime());
            // A label is added only with a plotted reading, so label i stays the time of point i.
            timeLabels.add(timestamp);
            if (timeLabels.size() > maxPoints)
                timeLabels.remove(0);

            // Appends the reading and trims from the front; e.g. with eight stored points, a ninth
            // reading pushes out the oldest and leaves eight.
            signalHistory.add(Float.parseFloat(String.valueOf(signalStrength)));
            if (signalHistory.size() > maxPoints)
                signalHistory.remove(0);

            LineData data = new LineData();

            data = new LineData();
            ArrayList<Entry> values = new ArrayList<Entry>();

            if (values.size() > 0)
                values.clear();

            // One entry per stored reading with x equal to its list index, so x lines up with
            // timeLabels.
            for (int i = 0; i < signalHistory.size(); i++) {
                float val = signalHistory.get(i).floatValue();
                values.add(new Entry(Float.parseFloat(String.valueOf(i)), val));
            }

            // create a dataset
            LineDataSet set1 = new LineDataSet(values);

            set1.setColor(Color.parseColor("#353535"));

            int circleColor = getResources().getColor(R.color.purple_500);
            set1.setCircleColor( circleColor);

            set1.setLineWidth(3f);

            Color.parseColor("#ababab");
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setDrawValues(true);
            set1.setValueTextColor(Color.RED);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);

            data.addDataSet(set1);
            // The data set is rebuilt and replaced on every tick, and invalidate redraws the chart
            // with it.
            chart.setData(data);
            chart.invalidate();

            chart.getDescription().setText("");

            chart.setBackgroundColor( Color.WHITE);
            chart.setDrawGridBackground(false);
            chart.setContentDescription("");

            // Legend config
            Legend l = chart.getLegend();
            // The legend is hidden; the placement settings after this line only take effect if it
            // is enabled again.
            l.setEnabled(false);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(true);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setEnabled(true);
            leftAxis.setDrawGridLines(true);

            XAxis xAxis = chart.getXAxis();
            xAxis.setLabelRotationAngle(45f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

            // Turns an x value into its clock label by truncating it to an int index. Values below
            // 0 or at or past the list size give an empty string; e.g. 2.0 gives
            // timeLabels.get(2), while 8.0 with eight labels gives empty.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String lable = "";
                    int valueInt = (int) value;

                    if( (value >= 0) &&( valueInt<timeLabels.size())) {
                        lable = timeLabels.get(valueInt);
                    }

                    return lable;
                }
            });
        }
        else
        {
            showNoConnection();
        }
    }

    /**
     * Shows the no-connection text and blanks and hides every detail row. The chart and both
     * windows are left untouched, so the last plotted points stay visible.
     */
    public final void showNoConnection()
    {
        ((TextView) findViewById(R.id.textView30)).setText("No Connection wifi");
        ((TextView) findViewById(R.id.textView37)).setText("");
        ((TextView) findViewById(R.id.textView37)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.textView38)).setText("");
        ((TextView) findViewById(R.id.textView38)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.textView39)).setText("");
        ((TextView) findViewById(R.id.textView39)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.textView41)).setText("");
        ((TextView) findViewById(R.id.textView41)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.textView45)).setText("");
        ((TextView) findViewById(R.id.textView45)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.textView47)).setText("");
        ((TextView) findViewById(R.id.textView47)).setVisibility(View.GONE);
    }
}
