/*
 * Supplies list rows built from a list of DeviceInfo, each row an item_device layout showing a
 * name and an address. getView recycles rows through a DeviceViewHolder stored as the view's tag,
 * so the two findViewById lookups run only when a row is first inflated. The adapter stores the
 * caller's list itself rather than a copy, so later edits to that list are what it reads.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennora.cellular.speedtest.R;

import java.util.ArrayList;

public final class DeviceAdapter extends BaseAdapter {

    /**
     * Caches the two TextViews of one row so a recycled row skips the view lookups.
     */
    public static final class DeviceViewHolder {
        public TextView addressView;
        public TextView nameView;
    }

    public final ArrayList<DeviceInfo> devices;
    public final LayoutInflater inflater;

    @Override
    public final int getCount() {
        return devices.size();
    }

    @Override
    public final Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout parameters declared on the row's root in XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_device, null);
            holder = new DeviceViewHolder();
            holder.nameView = convertView.findViewById(R.id.textView11);
            holder.addressView = convertView.findViewById(R.id.textView12);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        String name = devices.get(position).name;
        String address = devices.get(position).address;
        holder.nameView.setText(name);
        holder.addressView.setText(address);
        // A name without an address is highlighted in red and larger
        if (address != null && name != null && address.length() == 0 && name.length() > 0) {
            holder.nameView.setTextColor(Color.RED);
            holder.nameView.setTextSize(18);
        } else {
            // Both branches set color and size because a recycled row may still carry the red
            // highlight. For example, name "Printer" with address "" is red at 18, while a null or
            // non-empty address gets this fixed color at 14.
            holder.nameView.setTextColor(Color.parseColor("#0199ab"));
            holder.nameView.setTextSize(14);
        }
        return convertView;
    }

    public DeviceAdapter(Context context, ArrayList<DeviceInfo> devices) {
        this.devices = devices;
        this.inflater = LayoutInflater.from(context);
    }
}
