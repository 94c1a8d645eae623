/*
 * Shows the privacy policy through AgreementActivity, supplying only its title and content string
 * resources.
 */
package dornera.com.cloudcontrol.activity;

import dornera.com.cloudcontrol.R;

/**
 * 隐私政策界面
 */
public class PrivacyActivity extends AgreementActivity {

    @Override
    protected int getTitleId() {
        return R.string.privacy_title;
    }

    @Override
    protected int getContentId() {
        return R.string.privacy_content;
    }
}
