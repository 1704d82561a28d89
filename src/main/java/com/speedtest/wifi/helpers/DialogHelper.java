package com.speedtest.wifi.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.zennora.cellular.speedtest.R;

/**
 * The wait dialog shown while a network connects; only the task that shows it dismisses it.
 */
public final class DialogHelper {

    public static AlertDialog showProgressDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(activity.getLayoutInflater().inflate(R.layout.popup_wait_connect, null))
                .show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }
}
