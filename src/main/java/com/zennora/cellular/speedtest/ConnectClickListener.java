/*
 * Confirms a password dialog: closes it, reads the typed password and starts the activity's
 * ConnectTask with the stored target and that password.
 */
package com.zennora.cellular.speedtest;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.ui.QuadTuple;

public final class ConnectClickListener implements View.OnClickListener {
    public final I_WifiScanner activity;
    public final AlertDialog dialog;
    public final EditText input;
    public final QuadTuple target;

    public ConnectClickListener(I_WifiScanner activity, AlertDialog dialog, EditText input, QuadTuple target) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the task starts, so it is gone whatever the connection
        // attempt does.
        dialog.dismiss();
        String password = input.getText().toString();
        activity.new ConnectTask().execute(target, password);
    }
}
