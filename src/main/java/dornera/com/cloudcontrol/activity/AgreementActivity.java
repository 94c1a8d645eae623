package dornera.com.cloudcontrol.activity;

import android.view.View;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BasePresenter;

/**
 * 用户协议界面
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.agreement_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.agreement_content);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void otherViewClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
