/*
 * Feeds a ListView from a list of string lists, one list per row. getView inflates the row layout
 * only for a new row and then adds columnCount weighted TextViews to it. A recycled convertView
 * already has them, so each call only rewrites their texts from that row's list.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a history table: each cell list (record time first, then one value per column) is shown
 * as columnCount equal-width texts in the row layout, a horizontal LinearLayout.
 */
public class StockListAdapter extends BaseAdapter {

    private Context context;
    private List<List<String>> cells;
    private int layoutRes;
    private int columnCount;

    public StockListAdapter(Context context, List<List<String>> cells, int layoutRes, int columnCount) {
        this.context = context;
        this.cells = cells;
        this.layoutRes = layoutRes;
        this.columnCount = columnCount;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup row = (ViewGroup) convertView;
        if (row == null) {
            row = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, parent, false);
            for (int i = 0; i < columnCount; i++) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                // Width 0 with weight 1 makes the columns share the row's width equally, whatever
                // the length of their text.
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        List<String> cell = cells.get(position);
        // Columns beyond the row's list are blanked and extra strings are dropped: with
        // columnCount 3 and cells ["10:00", "21.5"] the third text is empty. Blanking also clears
        // text left from a recycled row.
        for (int i = 0; i < columnCount; i++) {
            ((TextView) row.getChildAt(i)).setText(i < cell.size() ? cell.get(i) : "");
        }
        return row;
    }
}
