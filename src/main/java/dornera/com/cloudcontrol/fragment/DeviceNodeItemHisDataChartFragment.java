/*
 * Shows one node's history as min, average and max figures for temperature and humidity, plus a
 * chart with up to two lines in a WebView. getInstance stores the series names and node type,
 * which findViewById then uses to label and hide the summary panels. Readings come in through
 * setDatas, which keeps its own copy. The figures are computed there when the views exist and
 * again in onResume, and createWebCharts draws the chart from setDatas or once the page finishes
 * loading. onDestroy tears the WebView down and clears a static WebView callback by reflection.
 */
package dornera.com.cloudcontrol.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.bean.ToJsUpdateBaseBean;
import dornera.com.cloudcontrol.bean.ToJsUpdateBean;

public class DeviceNodeItemHisDataChartFragment extends BaseFragment {
    private TextView tv_time_horizon, tv_temp, tv_temp_min_value, tv_temp_average_value, tv_temp_max_value;
    private TextView tv_hum, tv_hum_min_value, tv_hum_average_value, tv_hum_max_value;
    private WebView mWebView;
    /**
     * Own copy of the last readings passed to setDatas, read by onResume and the page-load
     * callback.
     */
    private List<DeviceNodeHisData> datas = new ArrayList<>();
    private List<Double> tempLists = new ArrayList<>();
    private List<Double> humLists = new ArrayList<>();
    private String timeInterval;
    private String tempname = "";
    private String huminame = "";

    /**
     * The values are set straight on the instance, not in an arguments Bundle, and must be in
     * place before findViewById runs.
     */
    public static DeviceNodeItemHisDataChartFragment getInstance(String tempname, String huminame, int nodeType) {
        DeviceNodeItemHisDataChartFragment fragment = new DeviceNodeItemHisDataChartFragment();
        fragment.tempname = tempname;
        fragment.huminame = huminame;
        fragment.nodeType = nodeType;
        return fragment;
    }

    /**
     * Types 5 and 8 hide both summary panels in findViewById.
     */
    private int nodeType = 1;//装置类型

    /**
     * isShowTempLine is not reassigned in this class, so the temperature line is always sent.
     * isShowHumLine is set from huminame in findViewById.
     */
    private boolean isShowTempLine = true;
    private boolean isShowHumLine = true;

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_node_historychart_line, container, false);
    }

    @Override
    public void findViewById(View view) {
        tv_time_horizon = (TextView) view.findViewById(R.id.tv_time_horizon);
        tv_temp = (TextView) view.findViewById(R.id.tv_temp);
        tv_temp.setText(tempname);
        tv_temp_min_value = (TextView) view.findViewById(R.id.tv_temp_min_value);
        tv_temp_average_value = (TextView) view.findViewById(R.id.tv_temp_average_value);
        tv_temp_max_value = (TextView) view.findViewById(R.id.tv_temp_max_value);
        tv_hum = (TextView) view.findViewById(R.id.tv_hum);
        tv_hum.setText(huminame);
        tv_hum_min_value = (TextView) view.findViewById(R.id.tv_hum_min_value);
        tv_hum_average_value = (TextView) view.findViewById(R.id.tv_hum_average_value);
        tv_hum_max_value = (TextView) view.findViewById(R.id.tv_hum_max_value);

        view.findViewById(R.id.layout_temp).setVisibility(TextUtils.isEmpty(tempname) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.layout_hum).setVisibility(TextUtils.isEmpty(huminame) ? View.GONE : View.VISIBLE);

        // An empty humidity name drops the humidity line from the chart as well as hiding its
        // panel.
        isShowHumLine = !TextUtils.isEmpty(huminame) ? true : false;

        // This check runs after the name-based visibility, so for these types it overrides it.
        if (nodeType == 5 || nodeType == 8) {
            view.findViewById(R.id.layout_temp).setVisibility(View.GONE);
            view.findViewById(R.id.layout_hum).setVisibility(View.GONE);
        }

        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null); //加速Html显示
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when expired, going to the network
        // only when none is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(16);
        settings.setAllowFileAccess(true);
        // Page scripts can call the JSInterface methods through a global object named
        // pdfLineChart.
        mWebView.addJavascriptInterface(new JSInterface(), "pdfLineChart");
        mWebView.loadUrl("file:///android_asset/chartline.html");
    }


    @Override
    public void setViewData(View view) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Draws from the stored copy, so readings that came in before the page loaded
                // still appear.
                createWebCharts(datas);
            }
        });
    }

    @Override
    public void setClickEvent(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes from the stored copy because setDatas skips the figures when it runs before
        // the views are bound.
        tv_time_horizon.setText(timeInterval);
        tempLists.clear();
        humLists.clear();
        double sum_tem = 0;
        double sum_hum = 0;
        for (DeviceNodeHisData data : datas) {
            tempLists.add(data.getTem());
            sum_tem += data.getTem();
            humLists.add(data.getHum());
            sum_hum += data.getHum();
        }
        // Example: temperatures 20, 22 and 27 give min 20.00, max 27.00 and average 69 / 3 =
        // 23.00. With no readings all three show 0.00.
        if (tempLists.size() > 0) {
            tv_temp_min_value.setText(new DecimalFormat("#0.00").format(Collections.min(tempLists)));
            tv_temp_max_value.setText(new DecimalFormat("#0.00").format(Collections.max(tempLists)));
            sum_tem /= tempLists.size();
            tv_temp_average_value.setText(new DecimalFormat("#0.00").format(sum_tem));
        } else {
            tv_temp_min_value.setText("0.00");
            tv_temp_average_value.setText("0.00");
            tv_temp_max_value.setText("0.00");
        }
        if (humLists.size() > 0) {
            tv_hum_min_value.setText(new DecimalFormat("#0.00").format(Collections.min(humLists)));
            tv_hum_max_value.setText(new DecimalFormat("#0.00").format(Collections.max(humLists)));
            sum_hum /= humLists.size();
            tv_hum_average_value.setText(new DecimalFormat("#0.00").format(sum_hum));
        } else {
            tv_hum_min_value.setText("0.00");
            tv_hum_average_value.setText("0.00");
            tv_hum_max_value.setText("0.00");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.destroy();
        // Runs after destroy and touches only a static field, not the destroyed instance.
        releaseAllWebViewCallback();
    }

    public void releaseAllWebViewCallback() {
        // Below API 16 the field is reached by walking the declared types WebView.mWebViewCore,
        // then mBrowserFrame, then sConfigCallback. From API 16 on, the BrowserFrame class is
        // looked up by name. Setting the static field with a null target clears it, and the empty
        // catch blocks ignore any missing field or class.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    public void setDatas(List<DeviceNodeHisData> datas, final String timeInterval) {
        this.timeInterval = timeInterval;
        // The list is copied, so later changes to the caller's list do not reach this fragment;
        // the readings themselves are shared.
        this.datas.clear();
        this.datas.addAll(datas);
        tempLists.clear();
        humLists.clear();
        // tv_temp_min_value is bound in findViewById. Before that only the data and interval are
        // stored, and onResume and onPageFinished show them later.
        if (tv_temp_min_value != null) {
            tv_time_horizon.setText(timeInterval);
            tem_average = 0.0;
            hum_average = 0.0;
            for (DeviceNodeHisData data : datas) {
                tempLists.add(data.getTem());
                tem_average += data.getTem();
                humLists.add(data.getHum());
                hum_average += data.getHum();
            }
            if (tempLists.size() > 0) {
                tv_temp_min_value.setText(new DecimalFormat("#0.00").format(Collections.min(tempLists)));
                tv_temp_max_value.setText(new DecimalFormat("#0.00").format(Collections.max(tempLists)));
                tem_average /= tempLists.size();
                tv_temp_average_value.setText(new DecimalFormat("#0.00").format(tem_average));
            } else {
                tv_temp_min_value.setText("0.00");
                tv_temp_average_value.setText("0.00");
                tv_temp_max_value.setText("0.00");
            }
            if (humLists.size() > 0) {
                tv_hum_min_value.setText(new DecimalFormat("#0.00").format(Collections.min(humLists)));
                tv_hum_max_value.setText(new DecimalFormat("#0.00").format(Collections.max(humLists)));
                hum_average /= tempLists.size();
                tv_hum_average_value.setText(new DecimalFormat("#0.00").format(hum_average));
            } else {
                tv_hum_min_value.setText("0.00");
                tv_hum_average_value.setText("0.00");
                tv_hum_max_value.setText("0.00");
            }
            createWebCharts(this.datas);
        }
    }

    /**
     * These hold the sums and then the averages from the last setDatas that ran with the views
     * bound; onResume uses locals instead.
     */
    double tem_average = 0.0;   //温度平均值
    double hum_average = 0.0;   //湿度平均值

    /**
     * Both series take the same x values, each reading's record timestamp, in the order of datas.
     */
    public void createWebCharts(List<DeviceNodeHisData> datas) {
        ToJsUpdateBaseBean toJsUpdateBaseBean = new ToJsUpdateBaseBean();
        List<ToJsUpdateBean> beans = new ArrayList<>();
        beans.clear();

        ToJsUpdateBean toJsUpdateBean_tem = new ToJsUpdateBean();
        toJsUpdateBean_tem.setName(tempname);
        toJsUpdateBean_tem.setType("line");
        List<Number[]> params_tem = new ArrayList<>();
        params_tem.clear();

        ToJsUpdateBean toJsUpdateBean_hum = new ToJsUpdateBean();
        toJsUpdateBean_hum.setName(huminame);
        toJsUpdateBean_hum.setType("line");
        List<Number[]> params_hum = new ArrayList<>();
        params_hum.clear();

        for (DeviceNodeHisData data : datas) {
            params_tem.add(new Number[]{data.getRecordTimeStamp(), data.getTem()});
            params_hum.add(new Number[]{data.getRecordTimeStamp(), data.getHum()});
        }
        toJsUpdateBean_tem.setData(params_tem);
        // The series are sent temperature first, then humidity.
        if (isShowTempLine) {
            beans.add(toJsUpdateBean_tem);
        }
        toJsUpdateBean_hum.setData(params_hum);
        if (isShowHumLine) {
            beans.add(toJsUpdateBean_hum);
        }
        toJsUpdateBaseBean.setToJsUpdateBeans(beans);

        Gson gson = new Gson();
        String strJson = gson.toJson(toJsUpdateBaseBean, ToJsUpdateBaseBean.class);
        Log.i("toJsUpdateBaseBean", "javascript:test(历史曲线," + timeInterval + ",'" + strJson + "')");
        // Each argument is Gson-encoded into a quoted JS string, so quotes in the JSON are
        // escaped. String.valueOf turns a null timeInterval into the text null, which is then sent
        // as the string "null".
        mWebView.evaluateJavascript("javascript:test('历史曲线'," + gson.toJson(String.valueOf(timeInterval)) + "," + gson.toJson(strJson) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    public class JSInterface {
        @JavascriptInterface
        public void getJSPDFPngBase64(String base64) {
        }
    }
}
