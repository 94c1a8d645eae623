/*
 * A ListView adapter that lists the given strings as numbered rows, each with a checkbox, and
 * allows at most four checked rows. The selected row positions are collected in nodeidList, which
 * callers read through getNodeidList. Which rows start checked depends on isMul: in multi mode the
 * four focus positions are pre-checked, and otherwise positions 0 and 1 are pre-checked by the
 * temperature and humidity flags.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.util.ViewHolder;

public class NodeIdAdapter extends BaseAdapter {

    private Context context;
    private List<String> stringList;
    /**
     * Used only when isMul is false, to pre-check position 0 for temperature and position 1 for
     * humidity.
     */
    private boolean isTemp, isHumi;
    /**
     * The positions pre-checked in multi mode. A value outside 0 to count minus 1 matches no row.
     */
    private int focus1, focus2, focus3, focus4;
    private List<Integer> nodeidList;
    /**
     * Counts the checked boxes for the limit of four, rising on each check and falling on each
     * uncheck.
     */
    private int num = 0;
    private boolean isMul;

    public NodeIdAdapter(Context context, List<String> stringList, boolean isTemp, boolean isHumi,
                         int focus1, int focus2, int focus3, int focus4,boolean isMul) {
        this.context = context;
        this.focus1 = focus1;
        this.focus2 = focus2;
        this.focus3 = focus3;
        this.focus4 = focus4;
        this.isMul=isMul;
        this.isHumi = isHumi;
        this.isTemp = isTemp;
        this.stringList = stringList;
        nodeidList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_nodeid, parent, false);

        }
        final TextView textView=ViewHolder.get(convertView,R.id.tv_nodeid_name);
        final CheckBox cb = ViewHolder.get(convertView, R.id.cb_nodeid);
        // The addition is done as integers before the string is joined, so position 0 with "A"
        // gives "1.A".
        textView.setText(position+1+"."+stringList.get(position));


        // A new or recycled box first shows this row's state, without firing a listener. The
        // listener is attached before the pre-checks below, so a pre-checked row not yet in
        // nodeidList is counted in num and added to it.
        cb.setOnCheckedChangeListener(null);
        // The box is checked only if its position is already in the selected list.
        cb.setChecked(nodeidList.contains(position));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // at most four entries can be selected
                    if (num == 4) {
                        buttonView.setChecked(false);
                    } else {
                        num++;
                        nodeidList.add(position);
                    }
                } else {
                    num--;
                    // The list holds Integers, so each entry is unboxed and compared with the row
                    // position before being removed by its index.
                    for (int i = 0; i < nodeidList.size(); i++) {
                        if (position == nodeidList.get(i)) {
                            nodeidList.remove(i);
                        }
                    }
                }
            }
        });



        // These pre-checks run on every getView, and they go through the listener attached above.
        if (isMul){
            if (position == focus1 || position == focus2
                    || position==focus3||position==focus4) {
                cb.setChecked(true);
            }
        }else{
            if ((isTemp &&  position == 0)) {
                cb.setChecked(true);
            }
            if ((isHumi && position == 1)) {
                cb.setChecked(true);
            }
        }


        return convertView;
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller sees the checks and unchecks made
     * after this call.
     */
    public List<Integer> getNodeidList() {
        return nodeidList;
    }
}
