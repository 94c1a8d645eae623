/*
 * Popup window listing text actions with optional icons beneath an anchor view. addAction and
 * cleanAction mark the list dirty, and show rebuilds the adapter only when it is dirty before
 * placing the window. A click dismisses the popup, then passes the item's text and position to the
 * registered listener. Icons are matched to actions by position.
 */
package dornera.com.cloudcontrol.bean;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.TitlePopupAdapter;
import dornera.com.cloudcontrol.util.Utils;

public class TitlePopup extends PopupWindow {

    /**
     * Kept free at the right screen edge when show computes the x position.
     */
    protected final int LIST_PADDING = 10;

    /**
     * 定义一个矩形区域，用来存储获取的屏幕坐标
     */
    private Rect mRect = new Rect();

    /**
     * Reused by every show call to receive the anchor's screen coordinates.
     */
    private final int[] mLocation = new int[2];
    /**
     * 屏幕的宽度和高度
     */
    private int mScreenWidth, mScreenHeight;

    /**
     * 判断是否需要添加或更新列表子类项
     */
    private boolean mIsDirty;

    /**
     * Not reassigned anywhere in this class, so show always places the window by plain x and y
     * offsets.
     */
    private int popupGravity = Gravity.NO_GRAVITY;

    /**
     * 条目点击事件监听回调接口
     */
    private OnItemOnClickListener mItemOnClickListener;

    /**
     * 列表条目文本集合
     */
    private ArrayList<String> mActionItems = new ArrayList<String>();

    /**
     * Icon resource IDs, matched to actions by list position when the adapter is rebuilt.
     */
    private List<Integer> resList = new ArrayList<>();

    private int[] resids;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 条目列表
     */
    private ListView mListView;

    /**
     * 条目列表监听回调接口定义
     */
    public interface OnItemOnClickListener {
        public void onItemClick(String action, int position);
    }

    public TitlePopup(Context context) {
        this(context, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Screen width and height are read once here, so a later change in screen size is not
     * reflected in show.
     */
    public TitlePopup(Context context, int width, int height) {
        this.mContext = context;
        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        // 获得屏幕宽高
        mScreenWidth = Utils
                .getScreenWidth(mContext);
        mScreenHeight = Utils
                .getScreenHeight(mContext);

        // 设置弹窗的宽和高
        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());

        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.title_popup, null));

        // Must follow setContentView, because the list view is looked up inside the content view.
        initUI();
    }

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.title_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The popup closes before the listener runs, and the listener receives the text
                // stored at the clicked position.
                dismiss();

                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    /**
     * 显示弹窗列表界面
     */
    public void show(View view) {
        // 获得点击屏幕的位置坐标
        view.getLocationOnScreen(mLocation);
        // 设置矩形的大小
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                mLocation[1] + view.getHeight());
        // 判断是否需要添加或更新列表子项条目
        if (mIsDirty) {
            // Skipping the rebuild when nothing changed keeps the current adapter. The window then
            // opens at x = screen width − 10 − popup width, e.g. 1080 − 10 − 300 = 770, and at the
            // anchor's bottom edge as y.
            populateActions();
        }
        // 显示窗口
        showAtLocation(view, popupGravity, ((mScreenWidth - LIST_PADDING) - (getWidth())), mRect.bottom);
    }

    /**
     * 设置弹窗列表子项
     */
    private void populateActions() {
        // Cleared first, so the next show reuses this adapter unless actions change again.
        mIsDirty = false;
        // Sized by the action count: icons beyond the actions are left out, and actions without an
        // icon keep 0.
        resids = new int[mActionItems.size()];
        // With 3 actions and 2 icons this gives [r0, r1, 0]; with 2 actions and 3 icons the third
        // icon is dropped.
        for (int i = 0; i < resList.size() && i < resids.length; i++) {
            resids[i] = resList.get(i);
        }
        // 设置列表的适配器
        mListView.setAdapter(new TitlePopupAdapter(mContext,
                mActionItems, resids));
    }

    /**
     * 往弹窗列表中添加条目
     */
    public void addAction(String action) {
        // A null action is ignored and does not mark the list dirty.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /**
     * Does not set mIsDirty, so a new icon appears only after an addAction or cleanAction followed
     * by show. cleanAction leaves resList as it is, so icons stay matched to re-added actions by
     * position.
     */
    public void addActionRes(int resId) {
        resList.add(resId);
    }

    /**
     * 清除弹窗列表中的所有条目
     */
    public void cleanAction() {
        // An already empty list is left alone and not marked dirty.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 根据位置得到列表中对应位置的条目项的文本
     */
    public String getAction(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= mActionItems.size())
            return null;
        return mActionItems.get(position);
    }

    /**
     * 设置条目点击监听器
     */
    public void setItemOnClickListener(
            OnItemOnClickListener onItemOnClickListener) {
        // A null listener is allowed; clicks then only dismiss the popup.
        this.mItemOnClickListener = onItemOnClickListener;
    }
}
