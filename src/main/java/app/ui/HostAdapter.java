package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennora.cellular.speedtest.R;

import java.util.ArrayList;

/**
 * Rows of found hosts, name above address, over a list it does not copy; hosts added to that list
 * show once notifyDataSetChanged is called.
 */
public final class HostAdapter extends ArrayAdapter<KeyValue> {

    public HostAdapter(Context context, ArrayList<KeyValue> hosts) {
        super(context, R.layout.item_device, hosts);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_device, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView11)).setText(getItem(position).key);
        ((TextView) convertView.findViewById(R.id.textView12)).setText(getItem(position).value);
        return convertView;
    }
}
