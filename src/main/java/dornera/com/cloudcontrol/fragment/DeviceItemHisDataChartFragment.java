/*
 * Turns a device's history readings into chart series and hands them to the page in a WebView.
 * setDatas builds one series per node analog, keeps the JSON in chartJson and tries to draw. The
 * page-load callback tries again, so whichever of the two comes last does the drawing.
 */
package dornera.com.cloudcontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.base.BaseFragment;
import dornera.com.cloudcontrol.base.BasePresenter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.bean.ToJsUpdateBaseBean;
import dornera.com.cloudcontrol.bean.ToJsUpdateBean;

/**
 * Has no presenter. Draws a device's history on the chart page (chartline.html): a line per
 * analog of each node, as the history table has a column per analog.
 */
public class DeviceItemHisDataChartFragment extends BaseFragment {
    private WebView mWebView;
    /**
     * The last series JSON built by setDatas. It is null until the first call, which keeps
     * drawChart from running before there is data.
     */
    private String chartJson;

    @Override
    protected BasePresenter loadPresenter() {
        return null;
    }

    @Override
    public View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_historychart_line, container, false);
    }

    @Override
    public void findViewById(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // loadUrl returns before the page finishes loading, which is why drawing is tried again in
        // onPageFinished.
        mWebView.loadUrl("file:///android_asset/chartline.html");
    }

    @Override
    public void setViewData(View view) {
        // data that came before the page was loaded is drawn once it is
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                drawChart();
            }
        });
    }

    @Override
    public void setClickEvent(View view) {

    }

    /**
     * Every node of the device is scanned, not only those with readings. A node with no matching
     * readings still yields a series with an empty points list.
     */
    public void setDatas(List<DeviceNodeHisData> datas, Device mDevice) {
        List<ToJsUpdateBean> beans = new ArrayList<>();
        for (DeviceNode node : mDevice.getTerms()) {
            // temperature for types 1, 2 and 4-8, humidity for 1 and 3, as the table's columns
            int type = node.getNodeType();
            if (type == 1 || type == 2 || (type >= 4 && type <= 8)) {
                beans.add(line(node.getTermname() + " " + node.getTempName() + "(" + node.getTag1() + ")", datas, node.getPos(), true));
            }
            if (type == 1 || type == 3) {
                beans.add(line(node.getTermname() + " " + node.getHumName() + "(" + node.getTag2() + ")", datas, node.getPos(), false));
            }
        }
        ToJsUpdateBaseBean toJsUpdateBaseBean = new ToJsUpdateBaseBean();
        toJsUpdateBaseBean.setToJsUpdateBeans(beans);
        // Replaces any earlier JSON, so the next draw uses only this call's series.
        chartJson = new Gson().toJson(toJsUpdateBaseBean, ToJsUpdateBaseBean.class);
        drawChart();
    }

    /** The readings of the node at pos (the readings' node ID), as [recordTimeStamp, value] points. */
    private static ToJsUpdateBean line(String name, List<DeviceNodeHisData> datas, int pos, boolean tem) {
        List<Number[]> points = new ArrayList<>();
        for (DeviceNodeHisData data : datas) {
            if (data.getNodeID() == pos) {
                // Points keep the order of datas; nothing here sorts them by time.
                points.add(new Number[]{data.getRecordTimeStamp(), tem ? data.getTem() : data.getHum()});
            }
        }
        ToJsUpdateBean bean = new ToJsUpdateBean();
        bean.setName(name);
        bean.setType("line");
        bean.setData(points);
        return bean;
    }

    private void drawChart() {
        if (mWebView != null && chartJson != null) {
            // chartJson is encoded again by Gson into a quoted JS string literal, so its quotes
            // are escaped. For example {"a":1} becomes "{\"a\":1}" and reaches test as a string,
            // with an empty second argument.
            mWebView.evaluateJavascript("javascript:test('历史曲线',''," + new Gson().toJson(chartJson) + ")", null);
        }
    }
}
