/*
 * Shows the mobile carrier, SIM country and mobile network subtype. It then plots cellular signal
 * strength in dBm once per second as a line of the last eight samples, each labelled with its
 * time. onCreate fills signalValues and timeLabels with eight placeholders and registers a
 * SignalListener, which stores each reading in the shared signalStrength field. onCreate then
 * starts refreshTask, which calls updateChart and reposts itself through handler every
 * refreshInterval milliseconds. updateChart appends the latest stored value and the current time,
 * trims both lists back to maxPoints and rebuilds the chart. Without a SIM, or when setup throws
 * before the refresh starts, only the no-connection layout is shown and no refresh runs.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class NChartCell extends Activity {

    /**
     * Assigned only in the SIM branch of onCreate, so it stays null otherwise; onDestroy checks
     * for that before unregistering the listener.
     */
    public TelephonyManager telephonyManager;
    /**
     * Latest reading in dBm, written by SignalListener and read by updateChart on each tick; it
     * stays 0 until the first callback arrives, so the earliest points plot 0.
     */
    public int signalStrength=0;
    public SignalListener signalListener;
    public LineChart chart;

    /**
     * Created only in the SIM branch; when it is still null, stopRefresh relies on its try block.
     */
    public Handler handler;
    public int refreshInterval = 1000;
    public LinearLayout wifiLayout;
    public RelativeLayout noConnectLayout;

    public g adView;


    public ArrayList<Float> signalValues;
    public ArrayList<String> timeLabels;
    /**
     * Both lists are held at this length: onCreate pre-fills them with this many entries, and each
     * tick adds one and removes the oldest.
     */
    public int maxPoints = 8; // 设置最多保留的点数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nchart_cell);

        noConnectLayout = (RelativeLayout)findViewById(R.id.re_noconnect);
        wifiLayout = (LinearLayout)findViewById(R.id.ln_wiifion);
        timeLabels = new ArrayList<>();
        chart = (LineChart) findViewById(R.id.chart1);
        signalValues = new ArrayList<>();
        try {
            // This local shadows the field of the same name; the field itself is assigned further
            // down, before listen is called.
            TelephonyManager telephonyManager = (TelephonyManager)
                    getSystemService(Context.TELEPHONY_SERVICE);
            // Every state other than SIM_STATE_ABSENT, including locked or not-ready SIMs, takes
            // this branch.
            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                // SIM卡不是缺失状态
                noConnectLayout.setVisibility(View.GONE);
                wifiLayout.setVisibility(View.VISIBLE);
                String carrier = telephonyManager.getNetworkOperatorName();

                String networkType;
                ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null result throws on the next line and is handled by the catch.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 获取移动网络的网络信息对象
                networkType = networkInfo.getSubtypeName(); // 获取网络类型的字符串表示


                String countryCode = telephonyManager.getSimCountryIso(); // 获取国家代码
                ((TextView)findViewById(R.id.textView30)).setText(carrier+"");
                ((TextView)findViewById(R.id.textView37)).setText("Country : "+ countryCode);
                ((TextView)findViewById(R.id.textView38)).setText(""+networkType);

                // Pre-filling with eight empty labels and 0 dBm values makes the chart show a
                // full-width line from the first tick. It also keeps label i paired with value i,
                // because both lists then grow and shrink together.
                for (int i = 0; i < maxPoints; i++) {
                    timeLabels.add("");
                    signalValues.add(0f);
                }

                // 现在 signalValues 里面有 maxPoints 个 0
                signalListener = new SignalListener();
                this.telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
                this.telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);


                // handler must exist before startRefresh, because refreshTask posts its next run
                // through it in a finally block.
                handler = new Handler();
                // The first updateChart runs here synchronously. If it throws, the next run has
                // already been posted, and the exception lands in the catch below, which switches
                // to the no-connection layout.
                startRefresh();



            } else {
                noConnectLayout.setVisibility(View.VISIBLE);
                wifiLayout.setVisibility(View.GONE);
            }

        } catch (Exception e){
            noConnectLayout.setVisibility(View.VISIBLE);
            wifiLayout.setVisibility(View.GONE);
            e.toString();
        }
        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopRefresh comes first so that the one-second loop stops redrawing this screen
                // once MainActivity starts.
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
        c.c.b.a.a.e_2.a_2 adRequestBuilder = new c.c.b.a.a.e_2.a_2();
        c.c.b.a.a.e_2 adRequest = new c.c.b.a.a.e_2(adRequestBuilder);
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
     * Runs on each tick of refreshTask. It appends the current time and the last stored
     * signalStrength, trims both lists to maxPoints, then builds a new LineData from scratch and
     * restyles the chart and axes every time, rather than changing the previous data.
     */
    public void updateChart() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = dateFormat.format(calendar.getTime());
        timeLabels.add(time);

        // 如果时间标签的数量超过maxPoints，删除最早的一个
        if (timeLabels.size() > maxPoints) {
            // With the eight pre-filled entries, the list holds nine labels here, and dropping
            // index 0 brings it back to eight.
            timeLabels.remove(0);
        }

        // The previous tick's listener is dropped before a fresh one is registered.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        signalListener = new SignalListener();
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // After this call, signalStrength still holds whatever earlier listeners stored, and that
        // reading is what gets appended next; e.g. a stored -73 is appended as -73.0f through its
        // string form.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // 将信号强度作为纵坐标
        signalValues.add(Float.parseFloat(String.valueOf(signalStrength)));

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
            // The x value is the list index, so the points sit at x = 0 to 7 with the newest at 7,
            // and the formatter below turns each x back into the label at the same index.
            chartValues.add(new Entry(Float.parseFloat(String.valueOf(i)), signalStrength)); // 添加新的数据点
        }

        LineDataSet chartDataSet = new LineDataSet(chartValues, "DBM"); // 创建数据集对象并传入数据点集合和标签
        // 设置数据集样式
        chartDataSet.setColor(Color.parseColor("#353535")); // 设置数据点颜色为深灰色
        chartDataSet.setCircleColor(getResources().getColor(R.color.colorPrimary)); // 设置数据点圆圈边框颜色为系统主题色
        chartDataSet.setLineWidth(3f); // 设置线条宽度
        Color.parseColor("#ababab");
        chartDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER); // 设置线条平滑样式为水平贝塞尔曲线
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
                // Casting truncates toward zero, so -0.5 would give index 0; the value >= 0 test
                // keeps negative positions blank. E.g. 3.0 returns timeLabels.get(3), while 8.0 is
                // past the eight labels and returns an empty string.
                int index = (int) value;
                if (value >= 0 && index < timeLabels.size()) {
                    return timeLabels.get(index);
                } else {
                    return "";
                }
            }
        });


    }
    /**
     * super is not called, so this activity is not finished; back instead stops the refresh loop
     * and opens MainActivity on top of it.
     */
    @Override
    public void onBackPressed() {

        stopRefresh();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    /**
     * Stops the loop and passes LISTEN_NONE so that the listener receives no callbacks after the
     * screen is gone; both steps tolerate the no-SIM case, where handler and telephonyManager are
     * null.
     */
    @Override
    public void onDestroy() {
        stopRefresh();
        if (telephonyManager != null) {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back stopped the refresh; a screen shown again starts it again. Without a SIM there is
        // no refresh.
        if (handler != null) {
            // Stopping first removes any pending run, so only one chain of posts continues;
            // startRefresh then draws a point at once.
            stopRefresh();
            startRefresh();
        }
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
     * Calls run() directly instead of posting it, so one update happens immediately and later ones
     * follow every refreshInterval ms. A pending run must be removed first, as onRestart does, or
     * two chains would run.
     */
    public void startRefresh() {
        // 启动定时器，每隔1秒执行一次更新操作
        refreshTask.run();
    }

    /**
     * Removes the pending run of refreshTask; the catch covers a null handler on the no-SIM path.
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
                updateChart();

            } finally{
                handler.postDelayed(this, refreshInterval);
            }
        }
    };

    /**
     * Writes into the enclosing activity's signalStrength field rather than returning a value;
     * instances are created on the main thread in onCreate and updateChart.
     */
    public class SignalListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The GSM reading is in ASU, and the line below applies dBm = 2 × ASU − 113; e.g. ASU
            // 20 gives -73 dBm and ASU 31 gives -51 dBm.
            NChartCell.this.signalStrength = signalStrength.getGsmSignalStrength();
            //-->-110dBm 以下表示非常弱的信号，无法连接互联网
            //-110dBm ~ -90dBm 表示弱信号，很难连接互联网
            //-90dBm ~ -70dBm 表示一般信号，可以连接互联网
            //-70dBm ~ -50dBm 表示较强信号，连接互联网速度较快
            //-50dBm 以上表示非常强的信号，连接互联网非常快
            // 将 ASU 值换算为 dBm
            NChartCell.this.signalStrength = (NChartCell.this.signalStrength * 2) - 113;
        }

    }
}
