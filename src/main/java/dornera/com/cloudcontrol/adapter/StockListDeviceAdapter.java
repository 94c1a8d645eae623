package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.CellChildBean;
import dornera.com.cloudcontrol.bean.CellsBean;
import dornera.com.cloudcontrol.view.PanelListView;

/**
 * Rows of a device's print table for PanelListView: the time, then one cell per chosen column.
 * A tap toggles the row's selection, then tells the listener.
 */
public class StockListDeviceAdapter extends BaseAdapter {

    public interface OnSelectListener {
        void select(int position, CellsBean item);
    }

    private final Context context;
    private final List<CellsBean> cells;
    private final int layoutRes;
    private boolean numberShow;
    private OnSelectListener onSelectListener;

    /** columnCount counts the row number and the time too; each row shows the cells it holds. */
    public StockListDeviceAdapter(Context context, List<CellsBean> cells, int layoutRes, int columnCount) {
        this.context = context;
        this.cells = cells;
        this.layoutRes = layoutRes;
    }

    /** With numbers on, the time cell starts with the row's number from 1. */
    public void setNumberShow(boolean numberShow) {
        this.numberShow = numberShow;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public CellsBean getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutRes, parent, false));
        row.removeAllViews();
        final CellsBean item = cells.get(position);
        List<CellChildBean> values = item.getValues();
        for (int i = 0; i < values.size(); i++) {
            String text = values.get(i).getStringValue();
            row.addView(PanelListView.cell(context, i == 0 && numberShow ? (position + 1) + ". " + text : text));
        }
        row.setBackgroundResource(item.isSelected() ? R.color.print_row_selected : R.color.print_row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
                if (onSelectListener != null) {
                    onSelectListener.select(position, item);
                }
            }
        });
        return row;
    }
}
