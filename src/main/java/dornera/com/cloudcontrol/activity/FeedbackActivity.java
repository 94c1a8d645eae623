/*
 * Checks that the feedback text is not blank, then passes it to the system share chooser with a
 * fixed subject; the app itself stores and sends nothing. There is no presenter, so loadPresenter
 * returns null.
 */
package dornera.com.cloudcontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BasePresenter;

/**
 * 消息反馈界面: the platform has no feedback endpoint, so the written text is handed to an app of
 * the user's choice (mail, messages) to send.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText et_feedback;

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        et_feedback = findViewById(R.id.et_feedback);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void otherViewClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view.getId() == R.id.btn_submit) {
            // Trimmed first, so text made only of spaces counts as empty and is refused with a
            // warning.
            String text = et_feedback.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                toastWithIconWarning(getString(R.string.feedback_not_empty));
            } else {
                // ACTION_SEND with text/plain lets any app that takes plain text receive the
                // subject and body, and createChooser asks every time instead of using a
                // remembered default.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(intent, getString(R.string.feedback_title)));
            }
        }
    }
}
