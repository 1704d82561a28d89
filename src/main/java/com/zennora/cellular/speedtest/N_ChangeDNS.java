/*
 * Lets the user set a static IP address, gateway and two DNS servers for the Wi-Fi network the
 * device is connected to. onCreate fills four fields from the current DHCP lease. The save button
 * finds the saved configuration whose network id matches the connection and passes it to
 * applyStaticDns. That method uses the reflection helpers to mark the configuration STATIC and
 * build a StaticIpConfiguration with a /24 address, gateway and DNS list, then updates, saves and
 * reconnects the network through WifiManager. Back, the back arrow and cancel all start
 * MainActivity, and a g view is built at the end of onCreate.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.c.b.a.a.c_2;
import c.c.b.a.a.e_2;
import c.c.b.a.a.f;
import c.c.b.a.a.g;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class N_ChangeDNS extends Activity {
    /**
     * These hold the address, the gateway and two DNS entries; all four must have text for save to
     * apply anything.
     */
    public EditText ipAddressField,gatewayField, dns1Field, dns2Field;
public g adView;

    /**
     * Reads a field declared on the object's own runtime class only, so inherited fields throw
     * NoSuchFieldException. With no setAccessible call, an inaccessible field throws
     * IllegalAccessException. The cast throws ClassCastException on a type mismatch and lets null
     * through.
     */
    public static <T> T getFieldValue(Object on, String name, Class<T> typeClazz) throws IllegalAccessException, NoSuchFieldException {
        Field field = on.getClass().getDeclaredField(name);
        Object fieldInstance = field.get(on);

        return typeClazz.cast(fieldInstance);
    }

    /**
     * Loads the class by binary name and calls the public constructor whose parameter types match
     * types exactly; an empty array selects the no-argument constructor.
     */
    public static Object createInstance(String typeName, Class<?>[] types, Object[] params) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(typeName);
        Constructor<?> constructor = clazz.getConstructor(types);

        return constructor.newInstance(params);
    }

    /**
     * Uses the same lookup rules as getFieldValue: the runtime class only, and no setAccessible.
     */
    public static void setFieldValue(Object on, String name, Object value) throws IllegalAccessException, NoSuchFieldException {
        Class<?> clazz = on.getClass();
        Field field = clazz.getDeclaredField(name);

        field.set(on, value);
    }

    /**
     * Each parameter type is resolved with Class.forName, so only class names work here, not
     * primitive names such as int. The method must be declared on the object's runtime class
     * itself, and its return value is discarded.
     */
    public static void invokeMethod(Object on, String name, String[] paramTypeNames, Object[] params) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?>[] paramClazzes = new Class[paramTypeNames.length];

        for (int i = 0; i < paramTypeNames.length; i++) {
            Class<?> paramClazz = Class.forName(paramTypeNames[i]);
            paramClazzes[i] = paramClazz;
        }

        Class<?> clazz = on.getClass();
        Method method = clazz.getDeclaredMethod(name, paramClazzes);

        method.invoke(on, params);
    }

    // Switches the configuration to a static IP setup through hidden framework APIs, then reconnects
    public static void applyStaticDns(WifiManager wifiManager, WifiConfiguration config, InetAddress ip, int prefixLength, InetAddress gateway, InetAddress[] dns) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // The $ names the IpAssignment enum nested in IpConfiguration. valueOf throws
        // IllegalArgumentException if there is no STATIC constant, and every exception here
        // propagates to the caller.
        Class<Enum> ipAssignmentClazz = (Class<Enum>) Class.forName("android.net.IpConfiguration$IpAssignment");
        Enum ipAssignment = Enum.valueOf(ipAssignmentClazz, "STATIC");

        invokeMethod(config, "setIpAssignment", new String[] { "android.net.IpConfiguration$IpAssignment" }, new Object[] { ipAssignment });

        Object staticIpConf = createInstance("android.net.StaticIpConfiguration", new Class[0], new Object[0]);

        Object linkAddr = createInstance("android.net.LinkAddress", new Class[] { InetAddress.class, Integer.TYPE }, new Object[] { ip, prefixLength });

        setFieldValue(staticIpConf, "ipAddress", linkAddr);
        setFieldValue(staticIpConf, "gateway", gateway);

        // The list comes from the new StaticIpConfiguration itself; it is cleared and refilled in
        // array order, so dns[0] becomes the first server.
        ArrayList<InetAddress> dnsServers = getFieldValue(staticIpConf, "dnsServers", ArrayList.class);
        dnsServers.clear();
                for (int i = 0; i < dns.length; i++) {
                    dnsServers.add(dns[i]);
                }

        invokeMethod(config, "setStaticIpConfiguration", new String[] { "android.net.StaticIpConfiguration" }, new Object[] { staticIpConf });

        // From API 23 the configuration is first added and then updated; below 23 it is updated
        // and the saved list is written out.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            wifiManager.addNetwork(config);
            wifiManager.updateNetwork(config);
        } else {
            wifiManager.updateNetwork(config);
            wifiManager.saveConfiguration();
        }

        // updateNetwork returns -1 on failure, and reassociate runs only when the update succeeds
        // and saveConfiguration returns true.
        boolean connected = false;
        if (wifiManager.updateNetwork(config) != -1) {
            connected = true;
        }

        if (connected && wifiManager.saveConfiguration()) {
            wifiManager.reassociate();
        }

        // Re-add the configuration and reconnect so the new settings take effect
        int savedID = wifiManager.addNetwork(config);
        // The returned id is disabled and then enabled with the second argument true, which asks
        // WifiManager to connect to this network before reconnect runs.
        wifiManager.disableNetwork(savedID);
        wifiManager.enableNetwork(savedID, true);
        wifiManager.reconnect();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity without finishing this activity, the same as openMain.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__change_dns);

      ipAddressField = (EditText) findViewById(R.id.editText2);
        gatewayField = (EditText) findViewById(R.id.editText3);
        dns1Field = (EditText) findViewById(R.id.editText4);
        dns2Field = (EditText) findViewById(R.id.editText5);
        TextView textViewNameRouter = (TextView) findViewById(R.id.textView45);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo d = wifiManager.getDhcpInfo();
        // DhcpInfo holds each address as an int with the first octet in the lowest byte, so
        // formatIpAddress turns 0x0101A8C0 into 192.168.1.1.
        ipAddressField.setText("" + Formatter.formatIpAddress(d.ipAddress));
        gatewayField.setText("" + Formatter.formatIpAddress(d.gateway));
        dns1Field.setText("" + Formatter.formatIpAddress(d.dns1));
        dns2Field.setText("" + Formatter.formatIpAddress(d.dns2));
        textViewNameRouter.setText(wifiManager.getConnectionInfo().getSSID());


        ImageView btn_turn = (ImageView) findViewById(R.id.imageView12);
        btn_turn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openMain();
            }
        });

        RelativeLayout btn_cancel = (RelativeLayout) findViewById(R.id.re_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        RelativeLayout btn_save = (RelativeLayout) findViewById(R.id.re_save);
        btn_save.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // cancel ends as 1 only when all four fields have text; otherwise the Data Null
                // toast shows and the screen stays open.
                int cancel = 0;
                if(ipAddressField.getText().length()== 0
                        || gatewayField.getText().length()==0
                        || dns1Field.getText().length()==0
                        || dns2Field.getText().length()==0
                ){
                        cancel = 0;
                    }
                    else cancel = 1;
                if (cancel==1) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                WifiInfo info = wifiManager.getConnectionInfo();

                WifiConfiguration config = null;
                // The saved network is matched by the current connection's network id. If nothing
                // matches, or Wi-Fi is off and there is no list, config stays null and nothing is
                // applied; the toast says so and the return to MainActivity still runs.
                List<WifiConfiguration> savedNetworks = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration existingConfig : savedNetworks != null ? savedNetworks : new ArrayList<WifiConfiguration>())
                {
                    if (existingConfig.networkId == info.getNetworkId()) {
                        config = existingConfig;
                        break;
                    }
                }
                boolean applied = false;
                if (config != null) {
                    try {
                        // The prefix length is fixed at 24. Any exception from parsing a field
                        // with getByName or from the reflection steps lands in the catch and
                        // leaves applied false.
                        applyStaticDns(wifiManager, config, InetAddress.getByName(ipAddressField.getText().toString()), 24, InetAddress.getByName(gatewayField.getText().toString()), new InetAddress[] { InetAddress.getByName(dns1Field.getText().toString()), InetAddress.getByName(dns2Field.getText().toString()) });
                        applied = true;
                        // applied is set only after applyStaticDns returns, so this log line
                        // prints the configuration after the reflection steps changed it.
                        Log.i("DNS", "config:\n" + config);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The toast reports applied, and MainActivity is started whether or not the change
                // went through.
                Toast.makeText(N_ChangeDNS.this, applied ? "Successful change - Reconnect wifi" : "Unable to change DNS",Toast.LENGTH_SHORT).show();

                Intent newIt = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(newIt);

                    } else Toast.makeText(N_ChangeDNS.this, "Data Null",Toast.LENGTH_SHORT).show();


            }
        });
        adView = new g(this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // The width in dp is widthPixels divided by density, truncated: 720 pixels at density 2.0
        // gives 360.
        adView.setAdSize(f.a(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        e_2.a_2 builder = new e_2.a_2();

        // Request for Ads
        e_2 adRequest = new e_2(builder);

        // Attach ad request to adView
        adView.a(adRequest);
        // When the override runs, re_ads is emptied and then adView is added, so the container
        // never holds two copies.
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
    /**
     * Shared by the back arrow and the cancel button; this activity is left in the back stack.
     */
    public final void openMain() {
        Intent newIt = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(newIt);
    }


    @Override
    public void onDestroy() {
        // Each lifecycle method skips the g calls while adView is null.
        if (adView != null) adView.a();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.b();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.c();
    }
}
