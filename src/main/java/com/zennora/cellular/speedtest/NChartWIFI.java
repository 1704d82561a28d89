/*
 * Shows details of the current Wi-Fi connection and plots its RSSI once per second as a line of up
 * to eight samples, each labelled with its time. onCreate creates handler and starts refreshTask,
 * which reposts itself every refreshInterval milliseconds. On each tick it calls updateChart when
 * NetworkUtils.isConnected returns true, and showNoConnection otherwise. updateChart samples only
 * when NetworkUtils.getConnectionType returns 1. It then fills the SSID, BSSID, IP, MAC, gateway,
 * lease time and link speed views, appends the time and RSSI to timeLabels and signalValues, and
 * rebuilds the chart. showNoConnection hides the detail views but leaves the chart with its last
 * data.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.c.b.a.a.e_2;
import c.c.b.a.a.f;
import c.c.b.a.a.g;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.ui.NetworkUtils;

public class NChartWIFI extends Activity {

    public LineChart chart;



    /**
     * Created in onCreate before startRefresh, because refreshTask posts every run after the first
     * through it.
     */
    public Handler handler;
    public int refreshInterval = 1000;

    public g adView;


    /**
     * signalValues and timeLabels start empty and grow by one per sampled tick up to maxPoints.
     * After that, each tick drops the oldest entry, so the chart shows one to eight points.
     */
    public ArrayList<Float> signalValues;
    public ArrayList<String> timeLabels;
    public int maxPoints = 8; // 设置最多保留的点数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nchart_wifi);

        timeLabels = new ArrayList<>();
        chart = (LineChart) findViewById(R.id.chart1);
        signalValues = new ArrayList<>();

        // handler must be set before startRefresh, because refreshTask's finally block posts the
        // next run through it.
        handler = new Handler();
        // The loop starts here unconditionally, and each tick chooses between updateChart and
        // showNoConnection.
        startRefresh();

        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopRefresh comes first so that this screen stops sampling once MainActivity
                // starts.
                stopRefresh();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });


        adView = new g(this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // The width is converted from pixels to density-independent pixels before it is passed to
        // f.a; e.g. 1080 px at density 2.625 gives 411.
        adView.setAdSize(f.a(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        e_2.a_2 adRequestBuilder = new e_2.a_2();
        e_2 adRequest = new e_2(adRequestBuilder);
        adView.a(adRequest);

        adView.setAdListener(new c.c.b.a.a.c_2() {
            @Override
            public void f() {
                // Find the AdView layout
                RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.re_ads);
                if (adLayout != null) {
                    // re_ads is emptied before adView is added, so a repeated f() call does not
                    // leave adView in the layout twice.
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                }
            }
        } );



    }

    /**
     * Called from refreshTask once isConnected passes. Any connection type other than 1 goes to
     * showNoConnection without adding a sample, so the chart keeps its previous points.
     */
    public void updateChart() {

        if(NetworkUtils.getConnectionType(getApplicationContext()) == 1){
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            String time = dateFormat.format(calendar.getTime());
            // A label is added only in this branch, with its sample, so label i matches sample i.
            timeLabels.add(time);

            // 如果时间标签的数量超过maxPoints，删除最早的一个
            if (timeLabels.size() > maxPoints) {
                // At nine labels, index 0 is dropped; e.g. the ninth sampled tick removes the
                // first time recorded, and the matching value is removed from signalValues further
                // down.
                timeLabels.remove(0);
            }

            WifiManager mWifiManager;
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();
            String macAddress = wifiInfo.getMacAddress();
            // 获取 IP 地址
            int ipAddress = wifiInfo.getIpAddress();
            // formatIpAddress turns the int address into dotted-quad text; the gateway below uses
            // the same conversion.
            String ipAddressString = Formatter.formatIpAddress(ipAddress);
            DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
            // 获取网关地址
            String gateway = Formatter.formatIpAddress(dhcpInfo.gateway);
            // Shown as the raw integer; no unit is added to the text.
            int leaseDuration = dhcpInfo.leaseDuration; // 获取 lease 时间
            // getLinkSpeed reports megabits per second, which matches the "Mbps" suffix added to
            // the text below.
            String linkSpeed = wifiInfo.getLinkSpeed()+""; // 获取连接速度

            ((TextView)findViewById(R.id.textView30)).setText(""+ssid);
            TextView textViewbssid = ((TextView)findViewById(R.id.textView37));
            textViewbssid.setText("BSSID : " + bssid);
            // Setting VISIBLE undoes the GONE set by showNoConnection on an earlier tick, so the
            // detail views reappear when Wi-Fi comes back.
            textViewbssid.setVisibility(View.VISIBLE);
            TextView textViewip = ((TextView)findViewById(R.id.textView38));
            textViewip.setText("IP : " + ipAddressString);
            textViewip.setVisibility(View.VISIBLE);
            TextView textViewmac = ((TextView)findViewById(R.id.textView39));
            textViewmac.setText("MAC : " + macAddress);
            textViewmac.setVisibility(View.VISIBLE);
            TextView textViewgateway = ((TextView)findViewById(R.id.textView41));
            textViewgateway.setText("Gateway : " + gateway);
            textViewgateway.setVisibility(View.VISIBLE);
            TextView textViewleasetime = ((TextView)findViewById(R.id.textView45));
            textViewleasetime.setText("Lease Time : " + leaseDuration);
            textViewleasetime.setVisibility(View.VISIBLE);
            TextView textViewlinkspeed = ((TextView)findViewById(R.id.textView47));
            textViewlinkspeed.setText("Speed : " + linkSpeed+ "Mbps" );
            textViewlinkspeed.setVisibility(View.VISIBLE);


            // -120 is plotted only if getRssi throws; otherwise the reading in dBm replaces it.
            // The int then goes through its string form to a float of the same value, e.g. -55
            // becomes -55.0f.
            int ress = -120;
            try {
                ress = wifiInfo.getRssi();
            } catch (Exception e) {

            }

            // 将信号强度作为纵坐标
            signalValues.add(Float.parseFloat(String.valueOf(ress)));

            // 如果信号强度的数量超过maxPoints，删除最早的一个
            if (signalValues.size() > maxPoints) {
                signalValues.remove(0);
            }


            // 使用新的信号强度和时间标签绘制图表
            LineData chartData = new LineData(); // 创建图表数据对象
            ArrayList<Entry> chartValues = new ArrayList<>(); // 创建图表数据点集合

            // 检查图表数据点集合是否已有数据点，如果有则清空
            if (chartValues.size() > 0) {
                chartValues.clear();
            }

            // 遍歷保留的信號強度
            for (int i = 0; i < signalValues.size(); i++) {
                float signalStrength = signalValues.get(i); // 获取第i个信号强度
                // The x value is the list index, so with five samples the points sit at x = 0 to
                // 4, and the formatter below maps each x back to the label at the same index.
                chartValues.add(new Entry(Float.parseFloat(String.valueOf(i)), signalStrength)); // 添加新的数据点
            }

            LineDataSet chartDataSet = new LineDataSet(chartValues, "DBM"); // 创建数据集对象并传入数据点集合和标签
            // 设置数据集样式
            chartDataSet.setColor(Color.parseColor("#353535")); // 设置数据点颜色为深灰色
            chartDataSet.setCircleColor(getResources().getColor(R.color.colorPrimary)); // 设置数据点圆圈边框颜色为系统主题色
            chartDataSet.setLineWidth(3f); // 设置线条宽度
            Color.parseColor("#ababab");
            // LINEAR draws straight segments between samples, unlike the HORIZONTAL_BEZIER mode
            // used in NChartCell.
            chartDataSet.setMode(LineDataSet.Mode.LINEAR); // 设置线条平滑样式为直线
            chartDataSet.setDrawValues(true);
            chartDataSet.setValueTextColor(Color.RED);
            chartDataSet.setAxisDependency(YAxis.AxisDependency.LEFT); // 将坐标轴绑定到左侧

            chartData.addDataSet(chartDataSet); // 将数据集添加到图表数据中
            chartData.getDataSets().add(chartDataSet); // 将数据集添加到图表数据集中
            chart.setData(chartData); // 将图表数据添加到图表中
            chart.invalidate(); // 刷新图表


            chart.getDescription().setText(""); // 设置说明文字为空
            chart.setBackgroundColor(Color.WHITE); // 设置背景色为白色
            chart.setDrawGridBackground(false); // 设置无网格背景
            chart.setContentDescription(""); // 设置内容描述为空

            Legend legend = chart.getLegend(); // 获取图例对象
            // With the legend off, the "DBM" label and the placement settings below do not show.
            legend.setEnabled(false);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM); // 设置图例显示在底部
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER); // 设置图例水平居中
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL); // 设置图例水平排列
            legend.setDrawInside(false);

            chart.getAxisRight().setEnabled(true);

            YAxis yAxis = chart.getAxisLeft(); // 获取左边Y轴对象
            yAxis.setEnabled(true);
            yAxis.setDrawGridLines(true);
            XAxis xAxis = chart.getXAxis(); // 获取X轴对象
            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED); // 设置X轴标记绘制在两边
            xAxis.setLabelRotationAngle(45f);

            // 设置X轴标签按照时间顺序显示
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // With fewer than eight samples, positions past the last label read blank;
                    // e.g. with three labels, 4.0 returns an empty string, and the value >= 0 test
                    // blanks negative positions that would truncate to index 0.
                    int index = (int) value;
                    if (value >= 0 && index < timeLabels.size()) {
                        return timeLabels.get(index);
                    } else {
                        return "";
                    }
                }
            });





        }else{
            showNoConnection();
        }
    }
    @Override
    public void onBackPressed() {

        stopRefresh();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * Stops the loop so that no run posted through handler fires after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        stopRefresh();
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back stopped the refresh; a screen shown again starts it again.
        stopRefresh();
        startRefresh();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.c();
        }
    }
    /**
     * Calls run() directly instead of posting it, so one tick happens immediately and later ones
     * follow every refreshInterval ms. A pending run must be removed first, as onRestart does, or
     * two chains would run.
     */
    public void startRefresh() {
        // 启动定时器，每隔1秒执行一次更新操作
        refreshTask.run();
    }

    /**
     * Removes the pending run of refreshTask, so nothing further is sampled until startRefresh is
     * called again.
     */
    public void stopRefresh() {
        // 停止定时器
        try {
            handler.removeCallbacks(refreshTask);
        } catch (Exception e){}
    }
    /**
     * Posting in finally keeps the loop going even when updateChart throws; the exception still
     * reaches whoever called run().
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                // 更新你的信息
                if(NetworkUtils.isConnected(getApplicationContext()) ){
                    updateChart();
                }else{
                    showNoConnection();
                }

            } finally{
                handler.postDelayed(this, refreshInterval);
            }
        }
    };

    /**
     * Clears and hides the six detail views and replaces the SSID text. signalValues, timeLabels
     * and the chart are left untouched, so sampling continues from the retained points when Wi-Fi
     * returns.
     */
    public void showNoConnection(){
        ((TextView)findViewById(R.id.textView30)).setText("No Connection wifi");
        TextView textViewbssid = ((TextView)findViewById(R.id.textView37));
        textViewbssid.setText("");
        textViewbssid.setVisibility(View.GONE);
        TextView textViewip = ((TextView)findViewById(R.id.textView38));
        textViewip.setText("");
        textViewip.setVisibility(View.GONE);
        TextView textViewmac = ((TextView)findViewById(R.id.textView39));
        textViewmac.setText("");
        textViewmac.setVisibility(View.GONE);
        TextView textViewgateway = ((TextView)findViewById(R.id.textView41));
        textViewgateway.setText( "");
        textViewgateway.setVisibility(View.GONE);
        TextView textViewleasetime = ((TextView)findViewById(R.id.textView45));
        textViewleasetime.setText("");
        textViewleasetime.setVisibility(View.GONE);
        TextView textViewlinkspeed = ((TextView)findViewById(R.id.textView47));
        textViewlinkspeed.setText("");
        textViewlinkspeed.setVisibility(View.GONE);
    }

}
