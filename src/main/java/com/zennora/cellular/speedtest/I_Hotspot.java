/*
 * Shows the device's Wi-Fi hotspot screen. It fills the name and password fields from the current
 * access-point configuration, wires the start, stop and password-visibility controls to listener
 * classes, and picks a layout by Android version. On O and later the older controls are hidden,
 * and one of two Oreo buttons is shown, chosen from the std_a flag in the Connect_info
 * preferences. That flag is read before the live hotspot check near the end of onCreate rewrites
 * it, so the Oreo buttons follow the state saved on the previous visit. A g view is built last and
 * placed into the re_ads container by its listener.
 */
package com.zennora.cellular.speedtest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.c.b.a.a.c_2;
import c.c.b.a.a.e_2;
import c.c.b.a.a.f;
import c.c.b.a.a.g;
import c.c.b.a.e.a.bm2;
import com.hotspot.wifiap.tools.OreoHotspotDisableListener;
import com.hotspot.wifiap.tools.OreoHotspotEnableListener;

import java.lang.reflect.Method;

import app.ui.HotspotManager;
import app.ui.HotspotStartListener;
import app.ui.HotspotStopListener;
import app.ui.PasswordVisibilityListener;

public class I_Hotspot extends Activity {
    /**
     * Container for the pre-O hotspot controls; it is hidden on O and later.
     */
    public LinearLayout ln_low;
    public  EditText ssidField;
    public EditText passwordField;
    public Button toggleButton;
    public CheckBox showPasswordBox;
    /**
     * Starts false and is set only in onRequestPermissionsResult.
     */
    public boolean permissionGranted = false;
    public Button oreoEnableButton, oreoDisableButton;
    public g adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__hotspot);
        // From API 23 the app cannot change system settings until the user allows it, so the
        // settings page for this package is opened on top; onCreate carries on without waiting for
        // the result.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        }

        View btn_turn = findViewById(R.id.imageView17);
        btn_turn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent newIt = new Intent(I_Hotspot.this, MainActivity.class);
                startActivity(newIt);
            }
        });

        ln_low = (LinearLayout) findViewById(R.id.ln_low);

        // On O and later the warning panel is shown and titled with a version name; below O it is
        // hidden and the older controls stay visible.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            ln_low.setVisibility(LinearLayout.GONE);

            RelativeLayout re_waining = (RelativeLayout) findViewById(R.id.re_waining);
            re_waining.setVisibility(RelativeLayout.VISIBLE);
            TextView tv_title = (TextView) findViewById(R.id.textView15);
            String os ="";
            // Only the levels O, O_MR1, P and Q get a name; any other level sets the title to the
            // initial os value.
            switch (Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.O:
                    os = "Android 8.0 Oreo";
                    break;
                case Build.VERSION_CODES.O_MR1:
                    os = "Android 8.1 Oreo";
                    break;
                case Build.VERSION_CODES.Q:
                    os = "Android Q";
                    break;
                case Build.VERSION_CODES.P:
                    os = "Android 9.0 Pie";
                    break;
            }
            tv_title.setText(os);
        }else {
            ln_low.setVisibility(LinearLayout.VISIBLE);

            RelativeLayout re_waining = (RelativeLayout) findViewById(R.id.re_waining);
            re_waining.setVisibility(RelativeLayout.GONE);
            ((LinearLayout) findViewById(R.id.ln_low)).setVisibility(LinearLayout.VISIBLE);
            RelativeLayout re_lag26 = (RelativeLayout) findViewById(R.id.re_lag26);
            re_lag26.setVisibility(RelativeLayout.GONE);
        }

        if((Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)) {
            LinearLayout ln_low2 = (LinearLayout) findViewById(R.id.ln_low);
            ln_low2.setVisibility(LinearLayout.GONE);
            RelativeLayout re_lag26 = (RelativeLayout) findViewById(R.id.re_lag26);
            re_lag26.setVisibility(RelativeLayout.VISIBLE);

            ImageView hotspotIcon = (ImageView) findViewById(R.id.imageView18);
            oreoEnableButton = (Button) findViewById(R.id.button_26_1);
            oreoDisableButton = (Button) findViewById(R.id.button_26_2);
            // Both Oreo buttons start hidden, and the std_a branch below makes exactly one of them
            // visible.
            oreoDisableButton.setVisibility(Button.GONE);
            oreoEnableButton.setVisibility(Button.GONE);

            oreoEnableButton.setOnClickListener(new OreoHotspotEnableListener(this, hotspotIcon));
            oreoDisableButton.setOnClickListener(new OreoHotspotDisableListener(this, hotspotIcon));
            SharedPreferences connectInfo = getSharedPreferences("Connect_info", MODE_PRIVATE);
            // Defaults to 0 when the key was never written, as on a first launch, which selects
            // the enable button and a grey icon; a stored 1 selects the disable button and a green
            // icon.
            int std_a = connectInfo.getInt("std_a", 0);
            if (std_a == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bm2.b(I_Hotspot.this);
                    oreoDisableButton.setVisibility(Button.GONE);
                    oreoEnableButton.setVisibility(Button.VISIBLE);
                }
                hotspotIcon.setColorFilter(Color.parseColor("#ababab"));
            } else {
                bm2.a(I_Hotspot.this);
                hotspotIcon.setColorFilter(Color.parseColor("#00ff00"));
                oreoDisableButton.setVisibility(Button.VISIBLE);
                oreoEnableButton.setVisibility(Button.GONE);
            }
        }

        ssidField = (EditText)findViewById(R.id.editText);
        passwordField = (EditText)findViewById(R.id.editText2);
        showPasswordBox = (CheckBox) findViewById(R.id.checkBox);
        showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        toggleButton = (Button) findViewById(R.id.button);
        final HotspotManager wifiApManager = new HotspotManager(getApplicationContext());
        //EDIT WIFI AP INFO
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // If the hidden getWifiApConfiguration call cannot be found or throws, the empty catch
        // leaves this fresh configuration in place, and the fields are filled from it instead.
        WifiConfiguration wifiConfig = new WifiConfiguration();

        // if possible retrieve from current configuration
        try {
            // getMethod finds only public methods, including inherited ones.
            final Method method = manager.getClass().getMethod("getWifiApConfiguration");
            wifiConfig =  (WifiConfiguration) method.invoke(manager);
        }   catch (final Exception e) {
        }
        ssidField.setText(wifiConfig.SSID);
        passwordField.setText(wifiConfig.preSharedKey);
        // The start and stop buttons share one HotspotManager, built on the application context.
        toggleButton.setOnClickListener(new HotspotStartListener(this, wifiApManager));
        Button button1 = (Button) findViewById(R.id.button1);
        findViewById(R.id.button1).setOnClickListener(new HotspotStopListener(this, wifiApManager));


        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        boolean apEnabled = false;
        try {
            // If the lookup or call fails, apEnabled stays false and the screen treats the
            // hotspot as off.
            Method method = wm.getClass().getDeclaredMethod("isWifiApEnabled");
            // setAccessible lets the call go through even if the declared method is not public,
            // and the cast unboxes the returned Boolean.
            method.setAccessible(true);
            apEnabled = (boolean)method.invoke(wm);
    }
        catch(Exception e) {
        e.printStackTrace();
    }
        // Only one of the start and stop buttons stays visible, and the matching flag is saved: 1
        // when the hotspot is on and 0 when it is off. commit writes synchronously, so the next
        // onCreate reads this value.
        if (apEnabled) {
            toggleButton.setVisibility(Button.GONE);
            SharedPreferences.Editor editor = getSharedPreferences("Connect_info", MODE_PRIVATE).edit();
            editor.putInt("std_a", 1);
            editor.commit(); // commit changes
        }else{
            button1.setVisibility(Button.GONE);
            SharedPreferences.Editor editor = getSharedPreferences("Connect_info", MODE_PRIVATE).edit();
            editor.putInt("std_a", 0);
            editor.commit(); // commit changes
        }

        adView = new g(this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // The width passed on is in density-independent pixels: for example, 1080 pixels at
        // density 2.625 gives 411.43, which is truncated to 411.
        adView.setAdSize(f.a(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        e_2.a_2 builder = new e_2.a_2();
        // Request for Ads
        e_2 adRequest = new e_2(builder);
        // Attach ad request to adView
        adView.a(adRequest);
        // The override moves adView into re_ads, clearing any earlier children so only one copy is
        // attached; the null check covers a layout without re_ads.
        adView.setAdListener(new c_2() {
            @Override
            public void f() {
                RelativeLayout container = (RelativeLayout) findViewById(R.id.re_ads);
                if (container != null) {
                    container.removeAllViews();
                    container.addView(adView);
                }
            }
        });
    }

    public I_Hotspot() {
        String[] PERMISSIONS = {

                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started without finishing this activity, so this screen stays in the
        // back stack.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant counts only for request code 200 and only from the first result. For any other
        // code the flag keeps its earlier value, so while it is still false the activity finishes.
        if (requestCode == 200) {
            permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        if (!permissionGranted) {

            finish();
        }
    }

    @Override
    public void onDestroy() {
        // These null checks, like those in onPause and onResume, cover the case where adView was
        // never assigned.
        if (adView != null) adView.a();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The g call comes before super.onPause here, and after super.onResume in onResume.
        if (adView != null) adView.b();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.c();
    }
}
