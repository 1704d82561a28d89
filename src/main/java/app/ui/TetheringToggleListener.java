/*
 * Switch handler for the tethering screen. Turning it on starts tethering, tints the icon with
 * cl12, stores 1 under "std_a" in the "ConnectInfo_clone" preferences and shows the panel. Turning
 * it off reverses each step, using cl1, 0 and GONE.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennora.cellular.speedtest.I_Hotspot;
import com.zennora.cellular.speedtest.R;

public final class TetheringToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final I_Hotspot hotspot;
    public final ImageView icon;
    public final RelativeLayout panel;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The icon, the stored value and the panel change right after this call whether or not
            // tethering started, since TetheringHelper reports no failure.
            TetheringHelper.startTethering(hotspot);
            icon.setColorFilter(hotspot.getResources().getColor(R.color.cl12));

            // "std_a" holds 1 when on and 0 when off.
            SharedPreferences.Editor editor = hotspot.getSharedPreferences("ConnectInfo_clone", Context.MODE_PRIVATE).edit();
            editor.putInt("std_a", 1);
            // commit writes synchronously, so the stored value is in place before the panel is
            // shown.
            editor.commit();
            panel.setVisibility(View.VISIBLE);
        } else {
            TetheringHelper.stopTethering(hotspot);
            icon.setColorFilter(hotspot.getResources().getColor(R.color.cl1));
            SharedPreferences.Editor editor = hotspot.getSharedPreferences("ConnectInfo_clone", Context.MODE_PRIVATE).edit();
            editor.putInt("std_a", 0);
            editor.commit();

            // GONE also releases the panel's layout space, unlike INVISIBLE.
            panel.setVisibility(View.GONE);
        }
    }

    public TetheringToggleListener(I_Hotspot hotspot, ImageView icon, RelativeLayout panel) {
        this.hotspot = hotspot;
        this.icon = icon;
        this.panel = panel;
    }
}
