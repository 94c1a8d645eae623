/*
 * The agreement text page with the cancel-account title and body; the layout and the back arrow
 * come from AgreementActivity.
 */
package dornera.com.cloudcontrol.activity;

import dornera.com.cloudcontrol.R;

/**
 * 注销账户说明界面
 */
public class CancelAccountActivity extends AgreementActivity {

    @Override
    protected int getTitleId() {
        return R.string.cancel_account_title;
    }

    @Override
    protected int getContentId() {
        return R.string.cancel_account_content;
    }
}
