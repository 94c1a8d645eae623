/*
 * Lets the user edit head and tail text for printing and stores both in SpUtils under
 * "printConfig" as JSON of a PrintConfigBean. initView creates the Gson instance and the views,
 * which initData needs before it reads the stored JSON and fills the two fields. The save button
 * trims both texts, writes them back, calls SpUtils.putPrintSet and closes the screen.
 */
package dornera.com.cloudcontrol.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.PrintConfigBean;
import dornera.com.cloudcontrol.util.SpUtils;

/**
 * 设置打印头信息界面
 */
public class SetPrintHeadActivity extends BaseActivity {

    private ImageView img_back;//返回
    private EditText et_setPrint_head_other, et_setPrint_tail_other;//打印头,打印尾
    private Button btn_sure;
    private Gson gson;
    private PrintConfigBean printConfigBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_print_head;
    }

    @Override
    protected BasePresenter loadPresenter() {
        // No presenter: this screen only reads and writes local storage through SpUtils.
        return null;
    }

    @Override
    protected void initData() {
        // A missing entry falls back to "{ }", which Gson turns into a PrintConfigBean with no
        // fields set. The getters below may then return null, which TextUtils.isEmpty treats as
        // empty.
        printConfigBean = gson.fromJson((String) SpUtils.get("printConfig", "{ }"), PrintConfigBean.class);//获取打印配置信息
        if (!SpUtils.isFirstPrintSet()) {
            //获取已保存好的打印头信息
            et_setPrint_head_other.setText(!TextUtils.isEmpty(printConfigBean.getHeadOther()) ? printConfigBean.getHeadOther() : "");
            //获取已保存好的打印尾部信息
            et_setPrint_tail_other.setText(!TextUtils.isEmpty(printConfigBean.getTailOther()) ? printConfigBean.getTailOther() : "");
        } else {
            // Default template: four resource strings joined with newlines for the head, and two
            // for the tail below.
            String content = getString(R.string.print_head_send) + "\n" + getString(R.string.print_head_receive) + "\n" + getString(R.string.print_odd_number) + "\n" + getString(R.string.print_other);
            et_setPrint_head_other.setText(content);
            String footContent = getString(R.string.print_signature) + "\n" + getString(R.string.print_other);
            et_setPrint_tail_other.setText(footContent);
        }
    }

    @Override
    protected void initListener() {
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetPrintHeadActivity.this.finish();
            }
        });
        //保存，打印头信息
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only fields are saved as empty strings; other text is saved
                // trimmed.
                String headOther = "", footOther = "";
                if (!TextUtils.isEmpty(et_setPrint_head_other.getText().toString().trim())) {
                    headOther = et_setPrint_head_other.getText().toString().trim();
                }

                if (!TextUtils.isEmpty(et_setPrint_tail_other.getText().toString().trim())) {
                    footOther = et_setPrint_tail_other.getText().toString().trim();
                }

                printConfigBean = new PrintConfigBean(headOther, footOther);
                SpUtils.put("printConfig", gson.toJson(printConfigBean));
                // Called on every save; initData checks SpUtils.isFirstPrintSet to choose between
                // saved text and the default template.
                SpUtils.putPrintSet();
                toastWithIconSuccess(getString(R.string.saveSuccess));
                SetPrintHeadActivity.this.finish();
            }
        });

    }

    @Override
    protected void initView() {
        gson = new Gson();
        img_back = (ImageView) findViewById(R.id.img_back);
        et_setPrint_head_other = (EditText) findViewById(R.id.et_setPrint_head_other);
        et_setPrint_tail_other = (EditText) findViewById(R.id.et_setPrint_tail_other);
        btn_sure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    protected void otherViewClick(View view) {

    }
}
