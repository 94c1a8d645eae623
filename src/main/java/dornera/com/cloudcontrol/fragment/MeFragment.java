/*
 * Builds the "me" settings screen: feature rows that open other activities, two notification
 * switches, a notification begin/end time pair and a logout button. findViewById creates one
 * TimePickerDialog, finds the views and fills the switches and times from values saved through
 * SpUtils. setClickEvent attaches listeners to the fields that findViewById assigned, so it needs
 * findViewById to have run first. onClick sets currentViewID before the shared dialog is shown,
 * and the dialog's callback reads it to decide whether the picked time becomes the begin or the
 * end time, which is then shown and saved.
 */
package dornera.com.cloudcontrol.fragment;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.activity.AgreementActivity;
import dornera.com.cloudcontrol.activity.AppVersionActivity;
import dornera.com.cloudcontrol.activity.CancelAccountActivity;
import dornera.com.cloudcontrol.activity.FeedbackActivity;
import dornera.com.cloudcontrol.activity.LoginActivity;
import dornera.com.cloudcontrol.activity.PrivacyActivity;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.util.SpUtils;
import dornera.com.cloudcontrol.util.ToastUtils;

public class MeFragment extends BaseFragment implements View.OnClickListener {


    private RelativeLayout layout_user_info;
    private RelativeLayout layout_top_up;
    private RelativeLayout layout_function_introduction;
    private RelativeLayout layout_version;
    private RelativeLayout layout_app_update;
    private RelativeLayout layout_common_problem;
    private RelativeLayout layout_message_feedback;
    private RelativeLayout layoutuser_agreement_and_about;
    private RelativeLayout layout_tip_use_privacy;
    private RelativeLayout layout_cancel_account;


    private Switch switch_alarm_push;
    private Switch switch_app_push;

    private TextView begin_time;
    private TextView end_time;
    private ImageView image_begin_next;
    private ImageView image_end_next;

    private Button btn_logout;

    private Button btn_switch_account;

    /**
     * One dialog serves both times; currentViewID picks which time a confirmed pick updates.
     */
    TimePickerDialog pickerDialog;
    /**
     * 1 means begin time and 2 means end time, set in onClick just before the dialog opens; any
     * other value makes the callback only log.
     */
    private int currentViewID = 1;
    /**
     * Begin and end values are written both by the parse in getBeginHour/getEndHour and by the
     * dialog callback.
     */
    private String beginTimeText;
    private int beginHour;
    private int beginMinute;
    private String endTimeText;
    private int endHour;
    private int endMinute;

    private int hourOfDay3;
    private int minute3;
    private int hourOfDay4;
    private int minute4;
    /**
     * Current clock time when the view is built, used only as the dialog's first time; every show
     * path calls updateTime before show.
     */
    private int mhourOfDay;
    private int mminute;


    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void findViewById(View view) {

        /**
         * 获取当前时间操作
         * */
        Calendar calendar = Calendar.getInstance();
        mhourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        mminute = calendar.get(Calendar.MINUTE);

        // 时间选择器（没有秒数）
        pickerDialog = new TimePickerDialog(mActivity,
                new TimePickerDialog.OnTimeSetListener() {


                    // Runs when the user confirms a time; the branch is taken from currentViewID
                    // as it was when the dialog was opened.
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        switch (currentViewID) {
                            case 1:
                                beginHour = hourOfDay;
                                beginMinute = minute;
                                // Pads each part to two digits, so 7 and 5 give "07:05" and 14 and
                                // 30 give "14:30". getBeginHour later parses this shown text and
                                // needs that two-digit form.
                                if (hourOfDay < 10) {
                                    beginTimeText = "0" + hourOfDay + ":";
                                } else {
                                    beginTimeText = hourOfDay + ":";
                                }
                                if (minute < 10) {
                                    beginTimeText += ("0" + minute);
                                } else {
                                    beginTimeText += minute;
                                }
                                begin_time.setText(beginTimeText);
                                // Saved so the next findViewById shows the picked time instead of
                                // the default.
                                SpUtils.put("NOTIFICATION_BEGIN_TIME", beginTimeText);
                                break;

                            case 2:
                                endHour = hourOfDay;
                                endMinute = minute;
                                if (hourOfDay < 10) {
                                    endTimeText = "0" + hourOfDay + ":";
                                } else {
                                    endTimeText = hourOfDay + ":";
                                }
                                if (minute < 10) {
                                    endTimeText += ("0" + minute);
                                } else {
                                    endTimeText += minute;
                                }
                                end_time.setText(endTimeText);
                                SpUtils.put("NOTIFICATION_END_TIME", endTimeText);
                                break;
                            default:
                                break;
                        }
                        Log.i("tagaa", hourOfDay + "时" + minute + "分:");

                    }
                }, mhourOfDay, mminute, true);


        layout_user_info = view.findViewById(R.id.layout_user_info);  // 个人中心
        layout_top_up = view.findViewById(R.id.layout_top_up); //充值
        layout_function_introduction = view.findViewById(R.id.layout_function_introduction);  //功能介绍
        layout_version = view.findViewById(R.id.layout_version); //版本
        layout_app_update = view.findViewById(R.id.layout_app_update); //软件更新
        layout_common_problem = view.findViewById(R.id.layout_common_problem); //常见问题
        layout_message_feedback = view.findViewById(R.id.layout_message_feedback); //消息反馈
        layoutuser_agreement_and_about = view.findViewById(R.id.layoutuser_agreement_and_about); //关于和用户协议
        layout_tip_use_privacy = view.findViewById(R.id.layout_tip_use_privacy); //用户使用和隐私政策
        layout_cancel_account = view.findViewById(R.id.layout_cancel_account); //注销账户

        //开关
        switch_alarm_push = view.findViewById(R.id.switch_alarm_push);  //   默认打开
        // A missing key falls back to true, so both switches start checked until the user turns
        // one off.
        switch_alarm_push.setChecked((Boolean) SpUtils.get("IS_OPEN_ALARM_NOTIFICATION", true));
        switch_app_push = view.findViewById(R.id.switch_app_push);
        switch_app_push.setChecked((Boolean) SpUtils.get("IS_OPEN_APP_NOTIFICATION", true));

        begin_time = view.findViewById(R.id.begin_time);
        // The defaults "08:00" and "16:00" are parsed on the next click, so any new default must
        // stay in two-digit "HH:mm" form.
        begin_time.setText(SpUtils.getString(mActivity, "NOTIFICATION_BEGIN_TIME", "08:00"));

        end_time = view.findViewById(R.id.end_time);
        end_time.setText(SpUtils.getString(mActivity, "NOTIFICATION_END_TIME", "16:00"));

        image_begin_next = view.findViewById(R.id.image_begin_next);
        image_end_next = view.findViewById(R.id.image_end_next);


        btn_logout = view.findViewById(R.id.btn_logout);
        btn_switch_account = view.findViewById(R.id.btn_switch_account);

    }

    @Override
    public void setViewData(View view) {


    }

    @Override
    public void setClickEvent(View view) {

        // Attached after findViewById has already called setChecked, so loading the saved state
        // does not write it back; each later toggle stores the new state.
        switch_alarm_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtils.put("IS_OPEN_ALARM_NOTIFICATION", true);
                } else {
                    SpUtils.put("IS_OPEN_ALARM_NOTIFICATION", false);
                }
            }
        });

        switch_app_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtils.put("IS_OPEN_APP_NOTIFICATION", true);
                } else {
                    SpUtils.put("IS_OPEN_APP_NOTIFICATION", false);
                }
            }
        });


        // All rows share onClick, but only the rows with a case there open a screen; user info,
        // top up, function introduction, app update and common problem reach the default branch
        // and do nothing.
        layout_user_info.setOnClickListener(this::onClick);
        layout_top_up.setOnClickListener(this::onClick);
        layout_function_introduction.setOnClickListener(this::onClick);
        layout_version.setOnClickListener(this::onClick);
        layout_app_update.setOnClickListener(this::onClick);
        layout_common_problem.setOnClickListener(this::onClick);
        layout_message_feedback.setOnClickListener(this::onClick);
        layoutuser_agreement_and_about.setOnClickListener(this::onClick);
        layout_tip_use_privacy.setOnClickListener(this::onClick);
        layout_cancel_account.setOnClickListener(this::onClick);

        // The time text and its arrow icon lead to the same case, so tapping either one opens the
        // picker.
        begin_time.setOnClickListener(this::onClick);
        end_time.setOnClickListener(this::onClick);
        image_begin_next.setOnClickListener(this::onClick);
        image_end_next.setOnClickListener(this::onClick);


        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current activity is finished and LoginActivity is started; the toast is
                // shown through mActivity.
                mActivity.finish();
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                ToastUtils.showToastSuccessWithIcon(mActivity, mActivity.getString(R.string.logout_success));
            }
        });

        btn_switch_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换账号功能暂时没做
            }
        });


    }

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // 通知时，免打扰
            case R.id.begin_time:
            case R.id.image_begin_next:
                // Set before the dialog opens so the callback writes the begin fields; the time
                // now shown becomes the dialog's starting time.
                currentViewID = 1;
                String oldTime1 = begin_time.getText().toString();
                getBeginHour(oldTime1);
                break;

            case R.id.end_time:
            case R.id.image_end_next:
                currentViewID = 2;
                String oldTime2 = end_time.getText().toString();
                getEndHour(oldTime2);
                break;


            //版本
            case R.id.layout_version:
                mActivity.startActivity(new Intent(mActivity, AppVersionActivity.class));
                break;
            // 消息反馈
            case R.id.layout_message_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;


            //用户使用和隐私政策
            case R.id.layout_tip_use_privacy:
                startActivity(new Intent(getActivity(), PrivacyActivity.class));
                break;

            // 关于和用户协议
            case R.id.layoutuser_agreement_and_about:
                startActivity(new Intent(getActivity(), AgreementActivity.class));
                break;
            // 注销账户
            case R.id.layout_cancel_account:
                startActivity(new Intent(getActivity(), CancelAccountActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Parses "HH:mm" into beginHour and beginMinute and opens the picker at that time, so "08:05"
     * gives 8 and 5. When a part starts with '0', only its second character is read, so that part
     * needs two digits.
     */
    private void getBeginHour(String oldTime) {

        String[] sp = oldTime.split(":");
        if (sp[0].charAt(0) == '0') {
            beginHour = Integer.parseInt(String.valueOf(sp[0].charAt(1)));
        } else {
            beginHour = Integer.parseInt(sp[0]);
        }
        if (sp[1].charAt(0) == '0') {
            beginMinute = Integer.parseInt(String.valueOf(sp[1].charAt(1)));
        } else {
            beginMinute = Integer.parseInt(sp[1]);
        }
        // Moves the shared dialog to the parsed time, replacing whatever time it was created with
        // or last picked.
        pickerDialog.updateTime(beginHour, beginMinute);
        pickerDialog.show();
    }


    /**
     * Same parsing as getBeginHour, but into endHour and endMinute. For example, "16:00" gives 16
     * from "16", and from "00", which starts with '0', it reads only the second character, giving
     * 0.
     */
    private void getEndHour(String oldTime) {

        String[] sp = oldTime.split(":");
        if (sp[0].charAt(0) == '0') {
            endHour = Integer.parseInt(String.valueOf(sp[0].charAt(1)));
        } else {
            endHour = Integer.parseInt(sp[0]);
        }
        if (sp[1].charAt(0) == '0') {
            endMinute = Integer.parseInt(String.valueOf(sp[1].charAt(1)));
        } else {
            endMinute = Integer.parseInt(sp[1]);
        }
        pickerDialog.updateTime(endHour, endMinute);
        pickerDialog.show();
    }

}
