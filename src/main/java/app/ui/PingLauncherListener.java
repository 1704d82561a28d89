/*
 * Click handler that opens the I_Pingcmd screen from MainActivity. Because it starts from the
 * activity, the new screen opens in the same task with no extra intent flags.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zennora.cellular.speedtest.I_Pingcmd;
import com.zennora.cellular.speedtest.MainActivity;

public final class PingLauncherListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        Context context = this.activity;
        context.startActivity(new Intent(context.getApplicationContext(), I_Pingcmd.class));
    }

    public PingLauncherListener(MainActivity activity) {
        this.activity = activity;
    }
}
