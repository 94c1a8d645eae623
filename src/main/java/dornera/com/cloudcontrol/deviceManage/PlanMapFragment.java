/*
 * Hosts a WebView that loads a fixed web page and keeps link navigation inside the view; onDestroy
 * clears and destroys it.
 */
package dornera.com.cloudcontrol.deviceManage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dornera.com.cloudcontrol.R;

public class PlanMapFragment extends Fragment {
    private View v;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_plan_map, null);
        init(v);
        return v;
    }

    private void init(View view) {
        webView = view.findViewById(R.id.web_view);
        webView.loadUrl("https://www.baidu.com");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps the navigation in this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                //return true做处理
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is cleared, emptied and destroyed, then set to null so the null check skips any
        // later teardown.
        if (webView != null) {
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }
}
