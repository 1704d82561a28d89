/*
 * Shows the active network's type, subtype, extra info and state, with an icon for Wi-Fi, the
 * mobile generation or no connection, and lists device build details below. onCreate does all of
 * this once: it reads connectivity, picks the icon, fills infoRows through addInfoRow and
 * setAndroidVersionName, then binds the list and applies the ad settings. Nothing refreshes after
 * creation, so the screen shows the state at the moment it opened.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.TemplateView;

import java.util.ArrayList;

import app.ui.AdHelper;
import app.ui.DeviceAdapter;
import app.ui.DeviceInfo;
import app.ui.NetworkUtils;

public class I_Check_GPRS_5G extends Activity{

    /**
     * Suffix appended to the SDK number in the SDK row; it stays empty for SDK levels that
     * setAndroidVersionName does not match.
     */
    public String androidVersionName= "";
    /**
     * Rows for the device list, filled in call order by addInfoRow; the list must be created
     * before the first addInfoRow call.
     */
    public ArrayList<DeviceInfo> infoRows;

    @Override
    public final void onBackPressed()
    {
        // Does not call super, so back opens MainActivity instead of finishing this screen.
        Context context = getApplicationContext();
        startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icheck_gprs5_g);

        TextView textView29 = (TextView) findViewById(R.id.textView29);
        TextView textView32 = (TextView) findViewById(R.id.textView32);
        TextView textView33 = (TextView) findViewById(R.id.textView33);
        TextView textView34 = (TextView) findViewById(R.id.textView34);
        ImageView imageView17 = (ImageView) findViewById(R.id.imageView17);

        boolean isConnect = NetworkUtils.isConnected(getApplicationContext());
        Drawable iconDrawable = null;

        // When connected, the text views show details of the active network; when not, only the
        // no-connection icon is set and the text views keep their layout values.
        if (isConnect) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();

            String name = info.getExtraInfo();
            textView33.setText(name);
            textView32.setText(info.getTypeName());
            textView29.setText(info.getSubtypeName());

            textView34.setText(info.getDetailedState().name());

            int connState = NetworkUtils.getConnectionType(getApplicationContext());

            // Wi-Fi gets its own icon. Any other connected type starts with the 3G icon, which
            // stays if the generation mapping below matches none of its cases.
            if (connState == ConnectivityManager.TYPE_WIFI) // WIFI
            {
                iconDrawable = getResources().getDrawable(R.drawable.i_wifi);
            } else {
                iconDrawable = getResources().getDrawable(R.drawable.i_3g);

                ConnectivityManager k = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = k.getActiveNetworkInfo();
                int subType = activeNetwork.getSubtype();

                // map the mobile network subtype to its generation (2G..5G), 0 if unknown
                int i;
                // For example, subtype 13 gives i = 4 and the 4G icon, subtype 20 gives 5 and the
                // 5G icon, and an unlisted subtype gives 0, leaving the 3G icon set above.
                switch (subType) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        i = 2;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        i = 3;
                        break;
                    case 13:
                        i = 4;
                        break;
                    case 20:
                        i = 5;
                        break;
                    default:
                        i = 0;
                        break;
                }
                // The generation is compared as a string, and the value 0 matches none of the
                // branches.
                String driverObjStr = String.valueOf(i);

                if (driverObjStr.equals("2")) {
                    iconDrawable = getResources().getDrawable(R.drawable.i_2g);
                } else if (driverObjStr.equals("3")) {
                    iconDrawable = getResources().getDrawable(R.drawable.i_3g);
                } else if (driverObjStr.equals("4")) {
                    iconDrawable = getResources().getDrawable(R.drawable.i_4g);
                } else if (driverObjStr.equals("5")) {
                    iconDrawable = getResources().getDrawable(R.drawable.i_5g);
                }
            }
        } else {
            iconDrawable = getResources().getDrawable(R.drawable.i_no_connect);
        }

        imageView17.setImageDrawable( iconDrawable);

        findViewById(R.id.imageView15).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = getApplicationContext();
                        startActivity(new Intent(context, MainActivity.class));
                    }
                }
        );

        this.infoRows = new ArrayList<>();

        // Any exception here stops adding rows, so the list shows only the rows added before it.
        try{
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memInfo);

            int sdkInt = Build.VERSION.SDK_INT;
            // Must run before the SDK row is built, since that row reads androidVersionName.
            setAndroidVersionName(sdkInt);

            addInfoRow("Brand", Build.BRAND);
            addInfoRow("Hardware", Build.HARDWARE);

            addInfoRow("Model", Build.MODEL);
            addInfoRow("Product", Build.PRODUCT);
            addInfoRow("Device", Build.DEVICE);
            addInfoRow("Manufacturer", Build.MANUFACTURER);
            addInfoRow("Build ID", Build.ID);
            // For example, SDK 28 produces 28, a space, then the suffix with its own leading
            // space, so the row reads with two spaces before - Pie.
            addInfoRow("SDK", sdkInt + " " + this.androidVersionName);

            addInfoRow("Kernel", System.getProperty("os.version"));
            addInfoRow("Firmware", Build.VERSION.INCREMENTAL);

        }
        catch (Exception ex){}

        // A plain ArrayAdapter is set first; it stays only when infoRows is empty, otherwise the
        // DeviceAdapter below replaces it.
        ArrayAdapter<DeviceInfo> adapter = new ArrayAdapter<DeviceInfo>(this,android.R.layout.activity_list_item, infoRows);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);

        if(infoRows.size()>0)
        {
            listView.setAdapter(new DeviceAdapter(this, infoRows));
        }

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

    /**
     * Wraps a title and value pair in a DeviceInfo, using name for the title and address for the
     * value, and appends it to infoRows, so list order follows the calls in onCreate.
     */
    public final void addInfoRow(String title, String message)
    {
        DeviceInfo obj = new DeviceInfo();
        obj.name = title;
        obj.address = message;
        this.infoRows.add(obj);
    }

    /**
     * Sets the suffix for each SDK level from 17 to 30; any other level leaves the previous value,
     * which is empty on the first call.
     */
    public final void setAndroidVersionName(int sdkVersion){
        switch (sdkVersion){
            case 24: this.androidVersionName = " - Nougat"; break;
            case 25: this.androidVersionName = " - Nougat++"; break;
            case 26:
            case 27: this.androidVersionName = " - Oreo"; break;
            case 28: this.androidVersionName = " - Pie"; break;
            case 29: this.androidVersionName = " - Android 10"; break;
            case 30: this.androidVersionName = " - Android 11"; break;
            case 23: this.androidVersionName = " - Marshmallow"; break;
            case 19: this.androidVersionName = " - Kitkat"; break;
            case 20: this.androidVersionName = " - Kitkat_Watch"; break;
            case 21:
            case 22: this.androidVersionName = " - Lollipop"; break;
            case 17:
            case 18: this.androidVersionName = " - Jelly Bean"; break;
        }
    }
}
