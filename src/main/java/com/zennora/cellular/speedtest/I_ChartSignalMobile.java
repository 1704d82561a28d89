/*
 * Shows a live line chart of the mobile signal level, together with the carrier name, SIM country
 * and mobile network subtype. A PhoneStateListener writes each reading, converted to dBm, into the
 * shared signalStrength field. A Handler loop runs updateTask once per second, and refreshChart
 * appends the current value and a clock label to two eight-slot sliding windows and redraws the
 * chart. The loop must be stopped with removeCallbacks before leaving the screen and is restarted
 * in onRestart, while onDestroy also unregisters the listener. If any setup step throws, the
 * no-connection layout is shown in place of the data layout.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class I_ChartSignalMobile extends Activity{

    public LinearLayout wifiOnLayout;
    public RelativeLayout noConnectLayout;

    public LineChart chart;
    /**
     * Last readings in dBm, oldest first; once prefilled in onCreate it holds exactly maxPoints
     * values, because every tick adds one and removes one.
     */
    public ArrayList<Float> signalHistory;
    /**
     * Clock labels kept parallel to signalHistory: both lists are filled and trimmed in step, so
     * index i is the label for chart point i.
     */
    public ArrayList<String> timeLabels;

    /**
     * Latest reading in dBm, written by the listener on each callback and read by refreshChart; it
     * stays 0 until the first callback arrives.
     */
    public int signalStrength = 0;
    public I_ChartSignalMobile.SignalStrengthListener signalListener;

    public Handler handler;
    /**
     * Window size: the number of points kept and drawn.
     */
    public final int maxPoints = 8;
    /**
     * Delay in milliseconds between runs of updateTask.
     */
    public final int refreshIntervalMs = 1000;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ichart_signal_mobile);

        noConnectLayout = findViewById(R.id.re_noconnect);
        wifiOnLayout = findViewById(R.id.ln_wiifion);
        timeLabels = new ArrayList<String>();

        chart = (LineChart) findViewById(R.id.chart1);

        signalHistory = new ArrayList<>();

        // Any exception in this block, such as a null result from getNetworkInfo, lands in the
        // catch and swaps to the no-connection layout. Handler may then stay null, which is why
        // each later removeCallbacks call sits in its own try.
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            noConnectLayout.setVisibility(View.GONE);
            wifiOnLayout.setVisibility(View.VISIBLE);

            String operatorName = manager.getNetworkOperatorName();
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            String networkTypeName = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getSubtypeName();
            String countryCode = manager.getSimCountryIso();

            ((TextView) findViewById(R.id.textView30)).setText("" + operatorName);
            ((TextView) findViewById(R.id.textView37)).setText("Country : " + countryCode);
            ((TextView) findViewById(R.id.textView38)).setText("" + networkTypeName);

            // Prefills both windows with eight blank labels and zero readings, so the chart starts
            // at full width and each tick shifts it by one; after the first tick the lists hold
            // seven zeros and one reading.
            for (int sl = 0; sl < maxPoints; sl++) {
                timeLabels.add("");
                signalHistory.add(0f);
            }

            signalListener = new I_ChartSignalMobile.SignalStrengthListener();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Registers for signal callbacks before the first refresh, but that refresh still
            // plots whatever signalStrength holds at that moment, which is 0 if no callback has
            // come yet.
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

            handler = new Handler();
            // Runs the first tick right away; the runnable then reposts itself every
            // refreshIntervalMs.
            updateTask.run();
        } catch (Exception ex) {
            ex.toString();
            noConnectLayout.setVisibility(View.VISIBLE);
            wifiOnLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the pending tick before leaving, so the loop does not keep posting while
                // another screen is shown.
                try { handler.removeCallbacks(updateTask); } catch (Exception e) {}

                Context context = getApplicationContext();
                startActivity(new Intent(context, MainActivity.class));
            }
        });

        SharedPreferences sh = getSharedPreferences("com.zennora.cellular.speedtest", MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        // Only a Premium value of 0 brings ads into play; any other value skips this block and
        // leaves the ad template as the layout defines it.
        int bookmarked = sh.getInt("Premium",0);
        if (bookmarked==0)
        {
            // If ads are not removed, AdHelper initialises and loads them; otherwise the template
            // view is hidden.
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
    public final void onBackPressed() {
        // Does not call super, so back does not finish this activity; it stops the loop and opens
        // MainActivity.
        try { handler.removeCallbacks(updateTask); } catch (Exception e) {}

        Context context = getApplicationContext();
        startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public final void onRestart() {
        // Removing before running leaves a single pending tick, since running while one is still
        // queued would start a second chain and refresh twice per interval.
        super.onRestart();
        // Back stopped the loop; a screen shown again starts it again.
        try { handler.removeCallbacks(updateTask); updateTask.run(); } catch (Exception e) {}
    }

    @Override
    public final void onDestroy() {
        try {
            // Stops the loop and unregisters the listener, so neither keeps running after the
            // activity is destroyed.
            handler.removeCallbacks(updateTask);
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {}
        super.onDestroy();
    }

    /**
     * One tick: refreshChart, then a repost in finally, so the next tick is scheduled even when
     * refreshChart throws.
     */
    public final Runnable updateTask = new Runnable() {
        public void run() {
            try { refreshChart(); }
            finally { handler.postDelayed(updateTask, refreshIntervalMs); }
        }
    };

    public final void refreshChart() {

        // The label is the current clock time as HH:mm:ss, e.g. 14:05:09; adding and then trimming
        // keeps the list at maxPoints.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String timestamp = sdf.format(cal.getTime());
        timeLabels.add(timestamp);
        if (timeLabels.size() > maxPoints)
            timeLabels.remove(0);

        // Each tick replaces the listener with a fresh one. The reading taken below comes from
        // callbacks that arrived before this call.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        signalListener = new I_ChartSignalMobile.SignalStrengthListener();
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Boxes the int reading as a Float, e.g. -83 becomes -83.0, then drops the oldest reading
        // so the window stays at eight.
        signalHistory.add(Float.parseFloat(String.valueOf(signalStrength)));
        if (signalHistory.size() > maxPoints)
            signalHistory.remove(0);

        LineData data = new LineData();

        data = new LineData();
        ArrayList<Entry> values = new ArrayList<Entry>();

        if (values.size() > 0)
            values.clear();

        // Builds one entry per stored reading with x equal to its index, so with eight readings x
        // runs 0 to 7 and matches the timeLabels indices.
        for (int i = 0; i < signalHistory.size(); i++) {
            float val = signalHistory.get(i).floatValue();
            values.add(new Entry(Float.parseFloat(String.valueOf(i)), val));
        }

        // create a dataset
        LineDataSet set1 = new LineDataSet(values);

        set1.setColor(Color.parseColor("#353535"));

        int circleColor = getResources().getColor(R.color.purple_700);
        set1.setCircleColor( circleColor);

        set1.setLineWidth(3f);

        Color.parseColor("#ababab");
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.RED);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        data.addDataSet(set1);
        // The whole data set is replaced on every tick rather than extended, and invalidate forces
        // a redraw.
        chart.setData(data);
        chart.invalidate();

        chart.getDescription().setText("");

        chart.setBackgroundColor( Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setContentDescription("");

        // Legend config
        Legend l = chart.getLegend();
        // The legend is hidden; the placement settings after this line only take effect if it is
        // enabled again.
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

        // Maps an x value back to its clock label by truncating it to an int index. Values below 0
        // or at or past the list size give an empty string; e.g. 3.0 returns timeLabels.get(3),
        // while 8.0 returns empty.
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

    /**
     * Receives signal callbacks from TelephonyManager and stores the converted value in the
     * enclosing activity's signalStrength field.
     */
    public final class SignalStrengthListener extends PhoneStateListener {
        @Override
        public final void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);

            // Converts the GSM reading to dBm as value * 2 - 113; e.g. 15 becomes -83 and 0
            // becomes -113.
            int gsmStrength = signalStrength.getGsmSignalStrength();
            I_ChartSignalMobile.this.signalStrength = gsmStrength;

            //ÖLÇÜLEN SINYAL DEGERI
            I_ChartSignalMobile.this.signalStrength = I_ChartSignalMobile.this.signalStrength * 2 - 113;
        }
    };
}
