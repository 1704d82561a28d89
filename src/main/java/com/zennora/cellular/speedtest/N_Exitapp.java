/*
 * Shows the exit screen. One button opens the app's store listing through an ACTION_VIEW intent.
 * The other button and the back key both call finishAffinity, which closes this activity and those
 * below it in the task that share its affinity. onCreate ends by sizing a g view to the screen
 * width and moving it into re_ads through its listener.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import c.c.b.a.a.c_2;
import c.c.b.a.a.e_2;
import c.c.b.a.a.f;
import c.c.b.a.a.g;

public class N_Exitapp extends Activity {
    public g adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_n__exitapp);
        Button next = (Button) findViewById(R.id.button2);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app can handle this address, startActivity throws
                // ActivityNotFoundException.
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.zennora.cellular.speedtest");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(goToMarket);
            }
        });

        Button next1 = (Button) findViewById(R.id.button3);
        next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

        adView = new g(this);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // The width in dp is truncated: 1440 pixels at density 3.5 gives 411.43, which becomes
        // 411.
        adView.setAdSize(f.a(this, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        e_2.a_2 builder = new e_2.a_2();

        // Request for Ads
        e_2 adRequest = new e_2(builder);

        // Attach ad request to adView
        adView.a(adRequest);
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

    @Override
    public void onBackPressed() {
        // Back closes the activities in this task that share its affinity, rather than returning
        // to the previous screen.
        finishAffinity();
    }
    @Override
    public void onDestroy() {
        // The null checks skip the g calls while adView is unassigned.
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
