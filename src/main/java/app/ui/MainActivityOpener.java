/*
 * Click handler that starts MainActivity from the I_SpeedTest activity it holds. The start goes
 * through an activity context, so the intent needs no new-task flag.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zennora.cellular.speedtest.I_SpeedTest;
import com.zennora.cellular.speedtest.MainActivity;

public final class MainActivityOpener implements View.OnClickListener {

    public final I_SpeedTest speedTest;

    @Override
    public final void onClick(View v) {
        Context context = this.speedTest;
        context.startActivity(new Intent(context.getApplicationContext(), MainActivity.class));
    }

    public MainActivityOpener(I_SpeedTest speedTest) {
        this.speedTest = speedTest;
    }
}
