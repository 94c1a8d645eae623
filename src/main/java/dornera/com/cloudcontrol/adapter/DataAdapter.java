/*
 * A ListView adapter whose rows follow the device list held by the InfoLab singleton, so the row
 * count and items track that list. Each row is built from the adapter_data_item layout, and only
 * the name text colour is set on each bind.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.util.ViewHolder;

public class DataAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private String TAG = "DataAdapter";

    public DataAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is read fresh on every call, so a change to the shared device list shows up
        // after the list view is refreshed.
        return InfoLab.getInstance().getDevices().size();
    }

    @Override
    public Object getItem(int position) {
        return InfoLab.getInstance().getDevices().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view is only inflated when the list view has none to recycle, and it is
            // inflated without a parent.
            convertView = mLayoutInflater.inflate(R.layout.adapter_data_item, null);
        }
        TextView nameTextView = ViewHolder.get(convertView, R.id.tv_data_name_item);
        TextView hmiTextView = ViewHolder.get(convertView, R.id.tv_data_humidity_item);
        TextView tpTextView = ViewHolder.get(convertView, R.id.tv_data_temperature_item);
        LinearLayout linearLayout = ViewHolder.get(convertView, R.id.ll_data_item);

        // This runs on every bind, so a recycled row always ends up with the grey 0x66,0x66,0x66
        // name colour.
        nameTextView.setTextColor(Color.rgb(0x66, 0x66, 0x66));

        return convertView;
    }
}
