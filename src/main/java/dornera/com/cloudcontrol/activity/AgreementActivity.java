/*
 * A static text page: a title and a body, each taken from a string resource, with a back arrow
 * that closes it. Subclasses keep the layout and the click handling and change only the two
 * resource ids that getTitleId and getContentId return.
 */
package dornera.com.cloudcontrol.activity;

import android.view.View;
import android.widget.TextView;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BasePresenter;

/**
 * 用户协议界面; the privacy and cancel-account pages are the same text page with their own texts.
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
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleId());
        ((TextView) findViewById(R.id.tv_content)).setText(getContentId());
    }

    protected int getTitleId() {
        return R.string.agreement_title;
    }

    protected int getContentId() {
        return R.string.agreement_content;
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
