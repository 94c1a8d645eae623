/*
 * Backs the title popup's list with two parallel sources indexed by position, the item texts and
 * the icon ids. getView inflates item_title_popup only when no convertView is given, then looks up
 * the icon and text views through the utility ViewHolder.get and fills them.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.util.ViewHolder;

/** Rows of the title popup menu: an icon (0 for none) and a text each. */
public class TitlePopupAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;
    /**
     * Resource ids parallel to items; the array needs an entry for every item or getView throws.
     */
    private int[] icons;

    public TitlePopupAdapter(Context context, ArrayList<String> items, int[] icons) {
        this.context = context;
        this.items = items;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_title_popup, parent, false);
        }
        ImageView icon = ViewHolder.get(convertView, R.id.iv_title_popup);
        TextView text = ViewHolder.get(convertView, R.id.tv_title_popup);
        // Both branches set visibility, so a recycled row that showed an icon hides it for an item
        // whose id is 0, and the reverse.
        if (icons[position] != 0) {
            icon.setImageResource(icons[position]);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        text.setText(items.get(position));
        return convertView;
    }
}
