/*
 * Opens ApiConfig.BASE_URL in a WebView with JavaScript on. The system back key walks back through
 * the pages visited before it leaves the screen, while the top back icon closes the screen at
 * once. There is no presenter.
 */
package dornera.com.cloudcontrol.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.api.ApiConfig;
import dornera.com.cloudcontrol.base.BaseActivity;
import dornera.com.cloudcontrol.base.BasePresenter;

/**
 * 应用论坛: the platform's web pages, at the platform address in use, inside the app.
 */
public class ForumWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_web;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open here rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Depends on webView having been found and set up in initView.
        webView.loadUrl(ApiConfig.BASE_URL);
    }

    @Override
    protected void otherViewClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the hardware back key looks at the page history; the img_back click skips it and
        // finishes directly.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
