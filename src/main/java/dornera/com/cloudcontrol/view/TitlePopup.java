package dornera.com.cloudcontrol.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.Device;

/**
 * Text list shown in a popup just below an anchor view; each entry is a device and its position
 * on the map. It takes no focus, so typing goes on in the search box it drops down from.
 */
public class TitlePopup extends PopupWindow {

    /**
     * 条目列表监听回调接口定义
     */
    public interface OnItemOnClickListener {
        void onItemClick(String text, Device device, int position, double lat, double lon);
    }

    private ArrayList<String> mActionItems = new ArrayList<>();
    private List<Device> mDevices = new ArrayList<>();
    private List<double[]> mLatLons = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_map_search, null), width, height, false);
        setOutsideTouchable(true);
        // A background lets a touch outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        ListView listView = getContentView().findViewById(R.id.title_list);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mActionItems);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissing first lets the listener reopen or rebuild the popup.
            dismiss();
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onItemClick(mActionItems.get(position), mDevices.get(position), position,
                        mLatLons.get(position)[0], mLatLons.get(position)[1]);
            }
        });
    }

    /**
     * 往弹窗列表中添加条目
     */
    public void addActionASMap(String text, Device device, double lat, double lon) {
        mActionItems.add(text);
        mDevices.add(device);
        mLatLons.add(new double[]{lat, lon});
    }

    /**
     * 清除弹窗列表中的所有条目
     */
    public void cleanAction() {
        mActionItems.clear();
        mDevices.clear();
        mLatLons.clear();
    }

    /**
     * 在view下方显示弹窗列表; an open list only shows its new entries.
     */
    public void showDownForView(View anchor) {
        mAdapter.notifyDataSetChanged();
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }
}
