/*
 * A ListView adapter over InfoLab's history records. Each record becomes a text block with its
 * record time and, if enabled, a temperature and a humidity line. The labels for those lines come
 * from the constructor. Whether to print each line comes from the "JNRS" shared preferences, which
 * are read on every getView and default to true. A selection icon is shown only when AuthManager
 * reports data-edit rights, and tapping it flips the record's select flag and redraws the list.
 */
package dornera.com.cloudcontrol.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.AuthManager;
import dornera.com.cloudcontrol.bean.HisDevData;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.util.ViewHolder;

public class HisDataAdapter extends BaseAdapter {


    private LayoutInflater mLayoutInflater;
    /**
     * These are the labels put before the values. An empty or null label leaves its line out
     * whatever the preference says.
     */
    private String tempValue, humiValue;
    private ImageView iv;
    private Context context;

    public HisDataAdapter(Context context, String tempValue, String humiValue) {

        mLayoutInflater = LayoutInflater.from(context);
        this.tempValue = tempValue;
        this.humiValue = humiValue;
        this.context = context;
    }


    @Override
    public int getCount() {
        // Any exception thrown while reaching the history list is printed, and the list then shows
        // zero rows instead of failing.
        try {
            return InfoLab.getInstance().getHisDevDatas().size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return InfoLab.getInstance().getHisDevDatas().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_print, null);
        }


        // The preferences are read per row, so a changed print setting applies the next time rows
        // are drawn.
        SharedPreferences sharedPreferences = context.getSharedPreferences("JNRS",
                Context.MODE_PRIVATE);

        Boolean isPrintHumi = sharedPreferences.getBoolean("isPrintHumi", true);
        Boolean isPrintTemp = sharedPreferences.getBoolean("isPrintTemp", true);

        TextView content = ViewHolder.get(convertView, R.id.tv_print_content);
        iv = ViewHolder.get(convertView, R.id.iv_print);
        String Content = "";

        // Without edit rights the icon is made invisible, not removed, so the row's layout stays
        // the same.
        if (AuthManager.isHasDataEdit()) {
            iv.setVisibility(View.VISIBLE);
            // The icon reflects the record's own select flag, so a recycled row always shows the
            // right state for its new position.
            if (InfoLab.getInstance().getHisDevDatas().get(position).isSelect()) {//选中
                iv.setBackgroundResource(R.mipmap.choose_remem);
            } else {
                iv.setBackgroundResource(R.mipmap.no_choose);
            }
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
        setListener(position);

        //时间
        Content = "日期:" + InfoLab.getInstance().getHisDevDatas().get(position).getRecordTime() + "\n";

        //温度
        if (isPrintTemp && !TextUtils.isEmpty(tempValue)) {
            // Multiplying by 10, casting to int and dividing by 10.0 truncates to one decimal, for
            // example 23.47 becomes 234 and then 23.4, and -5.67 becomes -56 and then -5.6,
            // because the cast truncates toward zero.
            Content += tempValue + ":"
                    + (((int) (InfoLab.getInstance().getHisDevDatas().get(position).getTem() * 10))) / 10.0
                    + "\n";
        }
        //湿度
        if (isPrintHumi && !TextUtils.isEmpty(humiValue)) {
            // Humidity is the last line, so no newline follows it.
            Content += humiValue + ":" +
                    (((int) (InfoLab.getInstance().getHisDevDatas().get(position).getHum() * 10))) / 10.0;
        }

        content.setText(Content);

        return convertView;
    }

    private void setListener(final int num) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped on the record in the shared list, so the selection lives
                // with the data rather than with the row view.
                if (InfoLab.getInstance().getHisDevDatas().get(num).isSelect()) {//选中
                    InfoLab.getInstance().getHisDevDatas().get(num).setSelect(false);
                    iv.setBackgroundResource(R.mipmap.no_choose);
                } else {
                    InfoLab.getInstance().getHisDevDatas().get(num).setSelect(true);
                    iv.setBackgroundResource(R.mipmap.choose_remem);
                }
                // The refresh makes the list view call getView again, which redraws every icon
                // from the records' select flags.
                HisDataAdapter.this.notifyDataSetChanged();
            }
        });

    }

}
