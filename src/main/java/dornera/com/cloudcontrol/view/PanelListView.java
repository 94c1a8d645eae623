package dornera.com.cloudcontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;

/**
 * A table: a header row (the record time, then the column titles) over a list whose rows the
 * adapter makes. Callers clear it with removeAllViews, set the titles, then the adapter.
 */
public class PanelListView extends LinearLayout {

    private String[] headers = new String[0];

    public PanelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHeaderListData(String[] headers) {
        this.headers = headers;
    }

    public void setAdapter(ListAdapter adapter) {
        removeAllViews();
        LinearLayout header = new LinearLayout(getContext());
        header.setBackgroundResource(R.color.print_header);
        header.addView(cell(getContext().getString(R.string.recordtime)));
        for (String title : headers) {
            header.addView(cell(title));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** One cell of a table row, all cells equally wide. */
    public static TextView cell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private TextView cell(String text) {
        return cell(getContext(), text);
    }
}
