/*
 * Builds rows from a list of scanned networks in the item_device layout. Each QuadTuple's third
 * value becomes the title and its fourth gets a dBm suffix. The row at connectedIndex is tinted
 * green.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennora.cellular.speedtest.R;

import java.util.ArrayList;

/**
 * Rows of scanned networks: SSID and signal level, the connected network's row marked.
 */
public final class NetworkListAdapter extends ArrayAdapter<QuadTuple> {

    /**
     * This is a list position, not an id. It is compared with each row's position, so it marks the
     * right row only while the list keeps its order.
     */
    public final int connectedIndex;

    public NetworkListAdapter(Context context, ArrayList<QuadTuple> networks, int connectedIndex) {
        super(context, R.layout.item_device, networks);
        this.connectedIndex = connectedIndex;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they come. The background is set on every call, so a reused
        // row loses any tint from the row it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device, parent, false);
        }
        QuadTuple network = getItem(position);
        ((TextView) convertView.findViewById(R.id.textView11)).setText(network.third);
        ((TextView) convertView.findViewById(R.id.textView12)).setText(network.fourth + " dBm");
        // -1 marks no row: nothing is connected among the scanned networks.
        convertView.setBackgroundColor(position == connectedIndex ? Color.parseColor("#c8e6c9") : Color.TRANSPARENT);
        return convertView;
    }
}
