/*
 * Lets the user edit the header and footer text of a printout and pick which data names go on it,
 * either for a whole group (nodeId extra "-1") or for one device. init reads the intent extras and
 * the "JNRS" preferences, gathers data names from InfoLab devices and hands them, with the earlier
 * choices, to a NodeIdAdapter in a ListView. The save button in onClick writes header and tail to
 * preferences and then takes the adapter's getNodeidList selection. In group mode it stores up to
 * four positions on a Realm SetItem; in single-device mode it turns the selection into the
 * isPrintTemp/isPrintHumi flags. The Realm instance opened in init is closed in onDestroy.
 */
package dornera.com.cloudcontrol.dataManage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import dornera.com.cloudcontrol.R;
import dornera.com.cloudcontrol.adapter.NodeIdAdapter;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.InfoLab;
import dornera.com.cloudcontrol.bean.SetItem;
import dornera.com.cloudcontrol.util.DpUtils;
import dornera.com.cloudcontrol.util.Utils;

public class SetPrintActivity extends Activity implements View.OnClickListener {
    /**
     * Index 0 is the header editor and index 1 the tail editor; onClick reads them back by these
     * same indices.
     */
    private EditText[] et;
    private TextView tv;
    private Realm realm;
    private TextView tv_nodeid;
    private NodeIdAdapter mNodeIdAdapter;
    private List<String> list;
    /**
     * "-1" selects group mode and any other value selects single-device mode; init and onClick
     * both branch on it, and equals is called on it directly, so the "nodeId" extra must be
     * present.
     */
    private String nodeid;
    /**
     * Set only in group mode: either the stored row for groupId or a new object holding just
     * groupId, written on save by insertOrUpdate.
     */
    private SetItem setItem;
    private String key;
    private String groupId;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setprint);
        init();
    }

    private void init() {
        // The transaction in onClick runs on this instance, and onDestroy closes it.
        realm = Realm.getDefaultInstance();
        list = new ArrayList<>();
        nodeid = getIntent().getStringExtra("nodeId");
        key = getIntent().getStringExtra("ID");
        groupId = getIntent().getStringExtra("GROUNDID");
        StatusBarUtil.setColor(this, Color.parseColor("#016DAF"), 0);
        SharedPreferences spf = getSharedPreferences("JNRS", MODE_PRIVATE);
        // When the keys are absent, both print flags default to true and header and tail get the
        // default texts below.
        boolean temp = spf.getBoolean("isPrintTemp", true);
        boolean humi = spf.getBoolean("isPrintHumi", true);
        String tail = spf.getString("Tail", "签章:");
        String head = spf.getString("TITLE", "送货方:\n接受方:\n货单号:");

        mListView = findViewById(R.id.gv_nodeids);
        tv = findViewById(R.id.tv_setprint_preview);
        tv_nodeid = findViewById(R.id.tv_title_nodeid);
        if (nodeid.equals("-1")) {
            // If no SetItem is saved for this group, a new one holding only groupId is made, and
            // its position getters supply the adapter's starting values.
            setItem = realm.where(SetItem.class).equalTo("groupId", groupId).findFirst();
            if (setItem == null) {
                setItem = new SetItem();
                setItem.setGroupId(groupId);
            }
            List<Device> mDevices = InfoLab.getInstance().getDevicesByGroupId(groupId);
            // Names from every device in the group are appended in device order, and a device
            // whose real-time data is null adds nothing, so the list size is the total count of
            // data beans.
            for (Device device : mDevices) {
                if (device.getRealTimeData() != null) {
                    for (Device.RealTimeDataBean dataBean : device.getRealTimeData()) {
                        list.add(dataBean.getDataName());
                    }
                }
            }
            tv_nodeid.setVisibility(View.VISIBLE);
            // Group mode passes the four saved positions and true; the single-device branch passes
            // -1 for each and false.
            mNodeIdAdapter = new NodeIdAdapter(this, list, temp, humi, setItem.getPosition1(), setItem.getPosition2(),
                    setItem.getPosition3(), setItem.getPosition4(), true);
            mListView.setAdapter(mNodeIdAdapter);
            tv.setText(Utils.getPrintMulMode());
        } else {


            // The device found by key and nodeid is dereferenced with no null check.
            Device device = InfoLab.getInstance().getDevice(key, nodeid);
            if (device.getRealTimeData() != null) {
                for (Device.RealTimeDataBean dataBeans : device.getRealTimeData()) {
                    list.add(dataBeans.getDataName());
                }
            }

            // No SetItem is read here, so all four positions are -1; the only earlier state passed
            // in is the temp/humi flags from preferences.
            mNodeIdAdapter = new NodeIdAdapter(this, list, temp, humi, -1, -1, -1, -1, false);

            mListView.setAdapter(mNodeIdAdapter);
            tv.setText(Utils.getPrintMode("0", true, true));
        }
        // The cast requires the ListView's parent to be a LinearLayout, and the fixed height shows
        // every row without inner scrolling: 3 names give 3 × the pixel size of 42dp, and an empty
        // list gives 0.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        // one 42dp row per list item
        linearParams.height = list.size() * DpUtils.dipToPx(this, 42);

        mListView.setLayoutParams(linearParams);


        et = new EditText[2];
        et[0] = findViewById(R.id.et_setPrint_head);
        et[1] = findViewById(R.id.et_setPrint_tail);

        et[0].setText(head);
        // This puts the cursor after the first 4 characters, the length of the default "送货方:"
        // prefix, or at the end of a saved header shorter than that.
        et[0].setSelection(Math.min(4, et[0].getText().length()));
        et[1].setText(tail);


        tv = findViewById(R.id.tv_setprint_preview);


        Button back = findViewById(R.id.btn_setPrint_back);
        Button save = findViewById(R.id.btn_setPrint_save);

        back.setOnClickListener(this);
        save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setPrint_back:
                finish();
                break;
            // Header and tail are saved in both modes; what follows depends on the mode.
            case R.id.btn_setPrint_save:
                SharedPreferences sharedPreferences = getSharedPreferences("JNRS", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("TITLE", et[0].getText().toString());
                editor.putString("Tail", et[1].getText().toString());
                if (nodeid.equals("-1")) {
                    // The transaction is opened before the switch, so the setters below run inside
                    // it.
                    realm.beginTransaction();
                    // Selected values fill position1 to position4 in order and unused slots get
                    // -1. For example, the selection [2, 5] stores 2, 5, -1, -1. A size above four
                    // matches no case, so the positions keep their earlier values.
                    switch (mNodeIdAdapter.getNodeidList().size()) {
                        case 0:
                            setItem.setPosition1(-1);
                            setItem.setPosition2(-1);
                            setItem.setPosition3(-1);
                            setItem.setPosition4(-1);
                            break;
                        case 1:
                            setItem.setPosition1(mNodeIdAdapter.getNodeidList().get(0));
                            setItem.setPosition2(-1);
                            setItem.setPosition3(-1);
                            setItem.setPosition4(-1);
                            break;
                        case 2:
                            setItem.setPosition1(mNodeIdAdapter.getNodeidList().get(0));
                            setItem.setPosition2(mNodeIdAdapter.getNodeidList().get(1));
                            setItem.setPosition3(-1);
                            setItem.setPosition4(-1);
                            break;
                        case 3:
                            setItem.setPosition1(mNodeIdAdapter.getNodeidList().get(0));
                            setItem.setPosition2(mNodeIdAdapter.getNodeidList().get(1));
                            setItem.setPosition3(mNodeIdAdapter.getNodeidList().get(2));
                            setItem.setPosition4(-1);
                            break;
                        case 4:
                            setItem.setPosition1(mNodeIdAdapter.getNodeidList().get(0));
                            setItem.setPosition2(mNodeIdAdapter.getNodeidList().get(1));
                            setItem.setPosition3(mNodeIdAdapter.getNodeidList().get(2));
                            setItem.setPosition4(mNodeIdAdapter.getNodeidList().get(3));
                            break;
                    }
                    realm.insertOrUpdate(setItem);
                    realm.commitTransaction();
                } else {
                    Device device = InfoLab.getInstance().getDevice(key, nodeid);
                    // Two or more selections turn both flags on, an empty selection turns both
                    // off, and exactly one selection is resolved by node type below.
                    if (mNodeIdAdapter.getNodeidList().size() > 1) {
                        editor.putBoolean("isPrintTemp", true);
                        editor.putBoolean("isPrintHumi", true);
                    } else if (mNodeIdAdapter.getNodeidList().size() > 0) {
                        // For node type 3 the first selected value picks the channel: 0 means
                        // temperature only and any other value means humidity only; for example
                        // [1] gives isPrintTemp false and isPrintHumi true. Type 2 means humidity
                        // only, and every other type means temperature only.
                        if (device.getNodeType() == 3) {
                            if (mNodeIdAdapter.getNodeidList().get(0) == 0) {
                                editor.putBoolean("isPrintTemp", true);
                                editor.putBoolean("isPrintHumi", false);
                            } else {
                                editor.putBoolean("isPrintTemp", false);
                                editor.putBoolean("isPrintHumi", true);
                            }
                        } else if (device.getNodeType() == 2) {
                            editor.putBoolean("isPrintTemp", false);
                            editor.putBoolean("isPrintHumi", true);
                        } else {
                            editor.putBoolean("isPrintTemp", true);
                            editor.putBoolean("isPrintHumi", false);
                        }
                    } else {
                        editor.putBoolean("isPrintTemp", false);
                        editor.putBoolean("isPrintHumi", false);
                    }
                }
                // commit writes synchronously, so the values are stored before finish closes the
                // screen.
                editor.commit();
                Toast.makeText(SetPrintActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in init.
        realm.close();
    }
}
