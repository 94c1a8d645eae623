/*
 * Builds the history chart in a WebView. onCreateView fixes the time span and loads a local chart
 * page, and the page's finished load sends the history query with request code 100008. The
 * presenter answers through initHisDatas, which groups records by node into time and value pairs
 * and hands them to the page's script, or through getDataError. beginTime and endTime feed both
 * the query URL and the chart subtitle, so the caption describes the span that was asked for.
 */
package dornera.com.cloudcontrol.dataManage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.bean.ChartView;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.HisDevData;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.ToJsUpdateBaseBean;
import dornera.com.cloudcontrol.bean.ToJsUpdateBean;
import dornera.com.cloudcontrol.bean.URLManager;
import dornera.com.cloudcontrol.presenterImp.ChartPresenterImp;
import dornera.com.cloudcontrol.util.Utils;

/**
 * The curves of the records the history screen holds: they are asked again for the time span
 * of that list (the last six hours when it is empty) and drawn by the chart page, one curve per
 * node and value its node type has (1 temperature, 2 humidity, 3 both).
 */
public class ChartFragment extends Fragment implements ChartView {

    private String key, nodeId, deviceName;
    private String beginTime, endTime;
    private WebView mWebView;

    /**
     * The arguments carry id, nodeId and deviceName under the keys "ID", "nodeId" and
     * "DEVICENAME", which onCreateView reads back.
     */
    public static Fragment getInstance(String id, String nodeId, String groundId, String deviceName) {
        Bundle args = new Bundle();
        args.putString("ID", id);
        args.putString("nodeId", nodeId);
        args.putString("DEVICENAME", deviceName);
        ChartFragment fragment = new ChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chart, container, false);
        key = getArguments().getString("ID");
        nodeId = getArguments().getString("nodeId");
        deviceName = getArguments().getString("DEVICENAME");
        List<HisDevData> shown = InfoLab.getInstance().getHisDevDatas();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // With no records on screen the span is the six hours up to now: 6*60*60*1000 = 21,600,000
        // ms back from the current time, a product that still fits in an int.
        if (shown.isEmpty()) {
            endTime = sf.format(new Date());
            beginTime = sf.format(new Date(System.currentTimeMillis() - 6 * 60 * 60 * 1000));
        } else {
            // Otherwise the span runs from the record time of the list's first entry to that of
            // its last, taken in list order.
            beginTime = shown.get(0).getRecordTime();
            endTime = shown.get(shown.size() - 1).getRecordTime();
        }
        v.findViewById(R.id.img_back).setOnClickListener(view -> getActivity().finish());
        ((TextView) v.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(deviceName) ? getString(R.string.chart_title) : deviceName);
        mWebView = v.findViewById(R.id.web_chart);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Requesting only in onPageFinished means initHisDatas cannot run before the chart script
        // exists; the loadUrl call below is what starts this.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // the page's test() is there once it has loaded
                new ChartPresenterImp(ChartFragment.this).httpRequestByGet(URLManager.getInstance().getQueryHistoryList()
                        + "?deviceKey=" + key + "&nodeId=" + nodeId + "&isAlarmData=-1&beginTime=" + beginTime + "&endTime=" + endTime, 100008);
            }
        });
        mWebView.loadUrl("file:///android_asset/chartline.html");
        return v;
    }

    @Override
    public void initHisDatas(String requestString, int requestKind) {
        // LinkedHashMaps keep nodes in the order they first appear, and tems and hums always get
        // the same keys together. Example: records for nodes 5, 5, 7 give tems {5: two points, 7:
        // one point}, each point being [record timestamp, temperature].
        Map<Integer, List<Number[]>> tems = new LinkedHashMap<>();
        Map<Integer, List<Number[]>> hums = new LinkedHashMap<>();
        for (HisDevData data : JSON.parseArray(requestString, HisDevData.class)) {
            if (!tems.containsKey(data.getNodeID())) {
                tems.put(data.getNodeID(), new ArrayList<Number[]>());
                hums.put(data.getNodeID(), new ArrayList<Number[]>());
            }
            tems.get(data.getNodeID()).add(new Number[]{data.getRecordTimeStamp(), data.getTem()});
            hums.get(data.getNodeID()).add(new Number[]{data.getRecordTimeStamp(), data.getHum()});
        }
        List<ToJsUpdateBean> curves = new ArrayList<>();
        for (Integer node : tems.keySet()) {
            Device device = InfoLab.getInstance().getDevice(key, String.valueOf(node));
            // A node whose device InfoLab does not know, or whose device has no live data names to
            // label curves with, yields no curve at all.
            if (device == null || device.getRealTimeData() == null) {
                continue;
            }
            List<Device.RealTimeDataBean> names = device.getRealTimeData();
            // Node type 1 adds a temperature curve named by the first data name, type 2 a humidity
            // curve also named by the first, and type 3 both, using the first and second names.
            // Any other type adds nothing.
            if (device.getNodeType() == 1 || device.getNodeType() == 3) {
                curves.add(curve(device.getDeviceName() + " " + names.get(0).getDataName(), tems.get(node)));
            }
            if (device.getNodeType() == 2 || device.getNodeType() == 3) {
                curves.add(curve(device.getDeviceName() + " " + names.get(device.getNodeType() == 3 ? 1 : 0).getDataName(), hums.get(node)));
            }
        }
        ToJsUpdateBaseBean base = new ToJsUpdateBaseBean();
        base.setToJsUpdateBeans(curves);
        // The curve list is encoded to JSON and that text is encoded again, so the page's third
        // argument arrives as a string literal holding the JSON rather than as an object.
        Gson gson = new Gson();
        // each argument as a quoted script string
        mWebView.evaluateJavascript("test(" + gson.toJson(getString(R.string.chart_title)) + ","
                + gson.toJson(beginTime + " ~ " + endTime) + "," + gson.toJson(gson.toJson(base)) + ")", null);
    }

    /**
     * Wraps one node's [timestamp, value] points as a line series under the given name.
     */
    private static ToJsUpdateBean curve(String name, List<Number[]> points) {
        ToJsUpdateBean curve = new ToJsUpdateBean();
        curve.setName(name);
        curve.setType("line");
        curve.setData(points);
        return curve;
    }

    /**
     * Any failed query shows an error dialog, and no script call is made, so the chart stays
     * empty.
     */
    @Override
    public void getDataError(String error, int kind) {
        Utils.errorDialog(getActivity(), error);
    }
}
