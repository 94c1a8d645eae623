/*
 * Edits one device node's configuration: its name, digit count, and the name, unit and range of
 * two analog channels. initData asks the presenter for the config of mTermId, and
 * deviceNodeConfigSuccess fills the form, keeps the node and shows the analog sections that fit
 * its type. The save button checks every field, then sends the edited values with the loaded node
 * type through the presenter. A successful update closes the screen.
 */
package dornera.com.cloudcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.contract.DeviceNodeItemConfigInfoContract;
import dornera.com.cloudcontrol.presenter.DeviceNodeItemConfigInfoPresenter;

public class DeviceNodeItemConfigInfoActivity extends BaseActivity<DeviceNodeItemConfigInfoPresenter>
        implements DeviceNodeItemConfigInfoContract.DeviceNodeItemConfigInfoView{
    /**
     * Node id taken from the intent, 0 if absent; used for both the load and the save.
     */
    private int mTermId;
    private ImageView img_back;
    private EditText edit_term_name_value;
    private EditText tv_digits;
    private EditText tv_analog1_name,tv_analog1_unit,tv_analog1_max,tv_analog1_min,tv_analog2_name,tv_analog2_unit,tv_analog2_max,tv_analog2_min;
    /**
     * Config from the last successful load; null until then, and the save takes its node type from
     * it.
     */
    private DeviceNode mDeviceNode;
    private LinearLayout layout_analog1,layout_analog2;
    private Button btn_save;

    @Override
    protected DeviceNodeItemConfigInfoPresenter loadPresenter() {
        return new DeviceNodeItemConfigInfoPresenter();
    }

    @Override
    protected void initData() {
        // Relies on mTermId having been read from the intent in initView.
        mPresenter.getDeviceNodeConfig(mTermId);
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(view->{
            finish();
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Checks run in a fixed order and only the first failure is shown. Both analog
                    // sections are required even when one is hidden; a hidden section's fields
                    // still hold the loaded values.
                    if(TextUtils.isEmpty(edit_term_name_value.getText().toString().trim())){
                        toastWithIconWarning(getString(R.string.device_node_name_not_empty));
                    } else if(TextUtils.isEmpty(tv_digits.getText().toString().trim())){
                        toastWithIconWarning(getString(R.string.node_ditigs_not_empty));
                    } else if(TextUtils.isEmpty(tv_analog1_name.getText().toString().trim())){
                        toastWithIconWarning(getString(R.string.analog1_name_not_empty));
                    } else if(TextUtils.isEmpty(tv_analog1_max.getText().toString().trim())){
                        toastWithIconWarning(getString(R.string.analog1_max_not_empty));
                    } else if(TextUtils.isEmpty(tv_analog1_min.getText().toString().trim())){
                        toastWithIconWarning(getString(R.string.analog1_min_not_empty));
                    } else if(TextUtils.isEmpty(tv_analog2_name.getText().toString().trim())){
                        toastWithIconWarning(getString(R.string.analog2_name_not_empty));
                    } else if(TextUtils.isEmpty(tv_analog2_max.getText().toString().trim())){
                        toastWithIconWarning(getString(R.string.analog2_max_not_empty));
                    } else if(TextUtils.isEmpty(tv_analog2_min.getText().toString().trim())){
                        toastWithIconWarning(getString(R.string.analog2_min_not_empty));
                    } else if
                            (Float.parseFloat(tv_analog1_min.getText().toString().trim())>=Float.parseFloat(tv_analog1_max.getText().toString().trim())){
                        // Min must be strictly below max: min 10 with max 10 is refused.
                        toastWithIconWarning(getString(R.string.analog1_min_less_then_analog1_max));
                    } else if (Float.parseFloat(tv_analog2_min.getText().toString().trim())>=Float.parseFloat(tv_analog2_max.getText().toString().trim())){
                        toastWithIconWarning(getString(R.string.analog2_min_less_then_analog2_max));
                    } else if (mDeviceNode == null) {
                        // Saving sends the node type of the loaded config, so it waits for the load.
                        toastWithIconWarning(getString(R.string.node_config_not_loaded));
                    } else{
                        // Digits must parse as a whole number, so 2.5 throws NumberFormatException
                        // and ends in the catch below. A blank first unit is sent as an empty
                        // string. The second unit is picked by its name, which has already passed
                        // the non-empty check, so the typed unit is always sent.
                        mPresenter.updateDeviceNodeConfig(mTermId,mDeviceNode.getNodeType(),edit_term_name_value.getText().toString().trim(),
                                Integer.parseInt(tv_digits.getText().toString().trim()),
                                tv_analog1_name.getText().toString().trim(),
                                TextUtils.isEmpty(tv_analog1_unit.getText().toString().trim())?"":tv_analog1_unit.getText().toString().trim(),
                                Float.parseFloat(tv_analog1_max.getText().toString().trim()),
                                Float.parseFloat(tv_analog1_min.getText().toString().trim()),
                                tv_analog2_name.getText().toString().trim(),
                                !TextUtils.isEmpty(tv_analog2_name.getText().toString().trim())?tv_analog2_unit.getText().toString().trim():"",
                                Float.parseFloat(tv_analog2_max.getText().toString().trim()),
                                Float.parseFloat(tv_analog2_min.getText().toString().trim()));
                    }
                } catch (NumberFormatException e) {
                    // A lone sign or point, or other text, in a range or digits field.
                    toastWithIconWarning(getString(R.string.node_config_number_error));
                }
            }
        });
    }

    @Override
    protected void initView() {
        if(getIntent()!=null){
            // A missing id falls back to 0, which is then used for the load.
            mTermId=getIntent().getIntExtra("termId",0);
        }
        img_back=findViewById(R.id.img_back);
        edit_term_name_value=findViewById(R.id.edit_term_name_value);
        tv_digits=findViewById(R.id.tv_digits);
        layout_analog1=findViewById(R.id.layout_analog1);
        layout_analog2=findViewById(R.id.layout_analog2);
        tv_analog1_name=findViewById(R.id.tv_analog1_name);
        tv_analog1_unit=findViewById(R.id.tv_analog1_unit);
        tv_analog1_max=findViewById(R.id.tv_analog1_max);
        tv_analog1_min=findViewById(R.id.tv_analog1_min);
        tv_analog2_name=findViewById(R.id.tv_analog2_name);
        tv_analog2_unit=findViewById(R.id.tv_analog2_unit);
        tv_analog2_max=findViewById(R.id.tv_analog2_max);
        tv_analog2_min=findViewById(R.id.tv_analog2_min);
        btn_save=findViewById(R.id.btn_save);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_node_config_info;
    }

    @Override
    protected void otherViewClick(View view) {

    }


    /**
     * Opens the editor for one node, passing its id as the termId extra.
     */
    public static void goActivity(Activity activity,int termId){
        Intent intent=new Intent(activity,DeviceNodeItemConfigInfoActivity.class);
        intent.putExtra("termId",termId);
        activity.startActivity(intent);
    }


    @Override
    public void deviceNodeConfigSuccess(DeviceNode deviceNode) {
        this.mDeviceNode=deviceNode;
        // Numbers are shown with String.valueOf, so a float range of 5 appears as 5.0 and is
        // parsed back on save.
        edit_term_name_value.setText(deviceNode.getTermname());
        tv_digits.setText(String.valueOf(deviceNode.getDigits()));
        tv_analog1_name.setText(deviceNode.getTempName());
        tv_analog1_unit.setText(deviceNode.getTag1());
        tv_analog1_max.setText(String.valueOf(deviceNode.getTempMax()));
        tv_analog1_min.setText(String.valueOf(deviceNode.getTempMin()));
        tv_analog2_name.setText(deviceNode.getHumName());
        tv_analog2_unit.setText(deviceNode.getTag2());
        tv_analog2_max.setText(String.valueOf(deviceNode.getHumMax()));
        tv_analog2_min.setText(String.valueOf(deviceNode.getHumMin()));
        // Types 2 and 4 to 8 use only the first analog channel, type 3 only the second, and type 1
        // both; any other type leaves both sections as the layout sets them.
        if(mDeviceNode.getNodeType()==2||mDeviceNode.getNodeType()==4||mDeviceNode.getNodeType()==5||mDeviceNode.getNodeType()==6||
        mDeviceNode.getNodeType()==7||mDeviceNode.getNodeType()==8){
            layout_analog1.setVisibility(View.VISIBLE);
            layout_analog2.setVisibility(View.GONE);
        }else if(mDeviceNode.getNodeType()==3){
            layout_analog1.setVisibility(View.GONE);
            layout_analog2.setVisibility(View.VISIBLE);
        }else if(mDeviceNode.getNodeType()==1){
            layout_analog1.setVisibility(View.VISIBLE);
            layout_analog2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deviceNodeConfigFail(String msg) {
        toastWithIconWarning(msg);
    }

    @Override
    public void upDeviceNodeConfigSuccess(String msg) {
        toastWithIconSuccess(msg);
        // Closes the editor only after the server accepts the update.
        finish();
    }

    @Override
    public void upDeviceNodeConfigFail(String msg) {
        // Leaves the form as typed so the user can correct it and save again.
        toastWithIconWarning(msg);
    }
}
