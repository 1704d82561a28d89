package com.zennora.cellular.speedtest;

import android.view.View;

import app.ui.NetworkUtils;

public final class StartTestClickListener implements View.OnClickListener
{
    public final I_SpeedTest activity;

    public StartTestClickListener(I_SpeedTest activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Disabled first so a second tap cannot start another run. The upload completion and
        // error handlers enable it again, and so does updateNetworkInfo when there is no network.
        activity.startButton.setEnabled(false);
        activity.resetViews();
        // With no network, no task is started: the screen shows that and the button comes back.
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
        {
            I_SpeedTest.PingRetryTask pingTask = activity.new PingRetryTask();
            pingTask.execute();
            return;
        }
        activity.updateNetworkInfo();
    }
}
