/*
 * Shows a splash screen for 3 seconds, then opens the main screen through AdHelper. When the
 * stored Premium value is 0 and isRemoveAd is false, it first sets up ads and loads an
 * interstitial while the timer runs.
 */
package com.zennora.cellular.speedtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;

import b4.r2_2;

import app.ui.AdHelper;
import app.ui.NoOpCallback;

public class Splash extends Activity {

    public Intent mainIntent ;
    public CountDownTimer timer;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPreferences sharedpreferences = getSharedPreferences("com.zennora.cellular.speedtest", Context.MODE_PRIVATE);
        sharedpreferences.edit();
        if(sharedpreferences.getInt("Premium", 0) == 0){
            if (!sharedpreferences.getBoolean("isRemoveAd",false)) {
                r2_2.c().d(this, new NoOpCallback());


                AdHelper.initAds(this);

                AdHelper.loadInterstitialAd(this);
            }
        }

        // One 3 s countdown, with ticks unused; only onFinish acts. It starts whether or not ads
        // were set up, and onDestroy cancels it.
        timer = new CountDownTimer(3000,3000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Stored in mainIntent before it is handed to AdHelper.
                mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                AdHelper.startWithInterstitial(Splash.this, mainIntent);

            }

        }.start();
    }

    @Override
    public final void onBackPressed() {
        // Back closes this activity and the ones below it in the task, so it leaves the app
        // instead of going to an earlier screen.
        finishAffinity();
    }

    @Override
    public final void onDestroy() {
        // A splash left before its 3 s opens nothing.
        timer.cancel();
        super.onDestroy();
    }
}
