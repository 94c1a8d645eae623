/*
 * Shows an editable configuration screen for one Device passed in through the launching Intent,
 * and sends the edited values to the presenter. initView reads the "device" extra and binds the
 * views, initData fills the fields from that device and adds input filters, and initListener wires
 * the back and save buttons, so initView has to run before the other two because they use the
 * fields it sets. Saving checks that the required fields are filled, then parses the numbers and
 * calls updateDeviceConfig. The presenter answers through upDeviceConfigSuccess or
 * upDeviceConfigFail.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.text.DecimalFormat;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.contract.DeviceItemConfigInfoContract;
import dornera.com.cloudcontrol.presenter.DeviceItemConfigInfoPresenter;
import dornera.com.cloudcontrol.view.EditInputFilter;

/**
 * 设备配置
 */
public class DeviceItemConfigInfoActivity extends BaseActivity<DeviceItemConfigInfoPresenter> implements DeviceItemConfigInfoContract.DeviceItemConfigInfoView {

    private ImageView img_back;
    private EditText edit_term_name_value, tv_device_address, tv_data_time_interval, tv_email_time_interval, tv_sms_time_interval,
            tv_device_location, tv_offline_time_interval, tv_sms_max;
    private Button btn_save;
    /**
     * Comes from the Intent in initView and stays null when there is no "device" extra, in which
     * case initData leaves every field blank.
     */
    private Device mDevice;

    @Override
    protected DeviceItemConfigInfoPresenter loadPresenter() {
        return new DeviceItemConfigInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_config_info;
    }

    @Override
    protected void initData() {

        if (null!=mDevice){
            edit_term_name_value.setText(mDevice.getDevname());
            tv_device_address.setText(mDevice.getDevaddr());
            tv_data_time_interval.setText( String.valueOf(mDevice.getSavedateinterval()));
            tv_email_time_interval.setText( String.valueOf(mDevice.getEmailinterval()));
            tv_sms_time_interval.setText( String.valueOf(mDevice.getSmsinterval()));
            // Both coordinates are rounded to two decimals and joined with a slash, for example
            // longitude 12.3456 and latitude 4.5 show as "12.35/4.50".
            tv_device_location.setText(new DecimalFormat("#0.00").format(mDevice.getLongitude()) + "/" + new DecimalFormat("#0.00").format(mDevice.getLatitude()));
            tv_offline_time_interval.setText( String.valueOf(mDevice.getOfflineinterval()));
            tv_sms_max.setText( String.valueOf(mDevice.getSmsalertmax()));
        }

        // Only the five numeric fields get this filter, while the name, address and location do
        // not. setFilters replaces any filters the field already had, such as a length limit from
        // the layout.
        tv_data_time_interval.setFilters(new InputFilter[]{new EditInputFilter()});
        tv_email_time_interval.setFilters(new InputFilter[]{new EditInputFilter()});
        tv_sms_time_interval.setFilters(new InputFilter[]{new EditInputFilter()});
        tv_offline_time_interval.setFilters(new InputFilter[]{new EditInputFilter()});
        tv_sms_max.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in screen order and only the first empty field gets a warning.
                // Text is trimmed first, so a field holding only spaces counts as empty. Address
                // and location are not checked because they are read-only.
                if (TextUtils.isEmpty(edit_term_name_value.getText().toString().trim())) {
                    toastWithIconWarning(getString(R.string.tip_device_name_not_empty));
                } else if (TextUtils.isEmpty(tv_data_time_interval.getText().toString().trim())) {
                    toastWithIconWarning(getString(R.string.tip_device_data_interval_not_empty));
                } else if (TextUtils.isEmpty(tv_email_time_interval.getText().toString().trim())) {
                    toastWithIconWarning(getString(R.string.tip_device_email_interval_not_empty));
                } else if (TextUtils.isEmpty(tv_sms_time_interval.getText().toString().trim())) {
                    toastWithIconWarning(getString(R.string.tip_device_sms_interval_not_empty));
                } else if (TextUtils.isEmpty(tv_offline_time_interval.getText().toString().trim())) {
                    toastWithIconWarning(getString(R.string.tip_device_offline_interval_not_empty));
                } else if (TextUtils.isEmpty(tv_sms_max.getText().toString().trim())) {
                    toastWithIconWarning(getString(R.string.tip_device_sms_max_not_empty));
                } else {
                    // The sms interval is passed before the email interval, so this order must
                    // stay in step with the presenter's parameter list. Integer.parseInt needs
                    // each trimmed value to be a plain integer such as "30".
                    mPresenter.updateDeviceConfig(mDevice.getId(), edit_term_name_value.getText().toString().trim(),
                            Integer.parseInt(tv_data_time_interval.getText().toString().trim()),
                            Integer.parseInt(tv_sms_time_interval.getText().toString().trim()),
                            Integer.parseInt(tv_email_time_interval.getText().toString().trim()),
                            Integer.parseInt(tv_offline_time_interval.getText().toString().trim()),
                            Integer.parseInt(tv_sms_max.getText().toString().trim()));
                }
            }
        });
    }

    @Override
    protected void initView() {

        if (getIntent()!=null){
            // The key "device" must match the one goActivity writes, and the cast only holds if
            // the extra is a Device.
            mDevice =(Device) getIntent().getSerializableExtra("device");
        }

        img_back = (ImageView) findViewById(R.id.img_back);
        edit_term_name_value = (EditText) findViewById(R.id.edit_term_name_value);
        tv_device_address = (EditText) findViewById(R.id.tv_device_address);
        // A null key listener stops typing into the field, so the address can be seen but not
        // edited.
        tv_device_address.setKeyListener(null);
        tv_data_time_interval = (EditText) findViewById(R.id.tv_data_time_interval);
        tv_email_time_interval = (EditText) findViewById(R.id.tv_email_time_interval);
        tv_sms_time_interval = (EditText) findViewById(R.id.tv_sms_time_interval);
        tv_device_location = (EditText) findViewById(R.id.tv_device_location);
        tv_device_location.setKeyListener(null);
        tv_offline_time_interval = (EditText) findViewById(R.id.tv_offline_time_interval);
        tv_sms_max = (EditText) findViewById(R.id.tv_sms_max);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void otherViewClick(View view) {

    }

    /**
     * The Device is stored as a Serializable extra, which initView reads back with
     * getSerializableExtra under the same key.
     */
    public static void goActivity(Activity activity, Device device) {
        Intent intent = new Intent(activity, DeviceItemConfigInfoActivity.class);
        intent.putExtra("device", device);
        activity.startActivity(intent);
    }

    @Override
    public void upDeviceConfigSuccess(String str) {
        // On success the screen closes and the caller comes back into view.
        toastWithIconSuccess(str);
        finish();
    }

    @Override
    public void upDeviceConfigFail(String str) {
        // On failure the screen stays open with the user's edits, so saving can be tried again.
        toastWithIconWarning(str);
    }
}
