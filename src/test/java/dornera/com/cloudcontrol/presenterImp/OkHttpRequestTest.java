/*
 * Drives the presenters of the older transport against the server and records what reaches the
 * view. view() builds a dynamic proxy for any view interface. Each call is logged into calls as
 * the method name followed by its arguments, and the proxy notes which Looper the call ran on.
 * Tests can therefore check the arguments, the flag and that the reply came back on the main
 * thread. pointAtServer aims URLManager at the server before each test; each request carries a
 * flag, and the tests match every reply to its flag.
 */
package dornera.com.cloudcontrol.presenterImp;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.bean.AddDataView;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.HttpManager;
import dornera.com.cloudcontrol.bean.IKindDataView;
import dornera.com.cloudcontrol.bean.ILoginView;
import dornera.com.cloudcontrol.bean.URLManager;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The older transport: presenter → HttpManager → OkHttpRequest → app/ API → view, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpRequestTest extends ServerTestSupport {

    /** Calls made on the view: method name, then the arguments. */
    private final List<List<Object>> calls = new ArrayList<>();
    /**
     * Looper of the thread that made the latest view call; null if that thread had none.
     */
    private Looper callLooper;

    @Before
    public void pointAtServer() {
        // Only the address is set; no account or password is given here.
        URLManager.getInstance().getBuilder().setAddress("127.0.0.1:" + server.getPort()).build();
    }

    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        // One handler serves every method of the interface, so a single proxy stands for any view.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            // args is null for a method without parameters, which would otherwise fail in
            // Arrays.asList.
            call.addAll(Arrays.asList(args == null ? new Object[0] : args));
            // Noted for each call, so the main thread check reads the thread of the latest
            // callback.
            callLooper = Looper.myLooper();
            calls.add(call);
            // Methods returning boolean get false, because a null would fail when unboxed to a
            // primitive; other methods get null.
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    @Test
    public void deviceListOfTheUserReachesTheViewOnTheMainThread() throws Exception {
        // The presenter reports through GetDevice, which in turn calls the proxy view.
        DataKindPresenterImp presenter = new DataKindPresenterImp(new GetDevice(view(IKindDataView.class)));
        // Header set to 2 before the request goes out.
        HttpManager.getInstance(presenter).setHeaderV("2");
        presenter.httpRequestByGet(URLManager.getInstance().getDeviceDataUrl(), 100003);
        waitFor(() -> !calls.isEmpty());

        // The first call must be listSucc, with the JSON body at index 1 and the request's flag at
        // index 2.
        assertEquals("listSucc", calls.get(0).get(0));
        assertEquals(100003, calls.get(0).get(2));
        // The reply must reach the view on the main thread, even though the request ran off it.
        assertSame(Looper.getMainLooper(), callLooper);
        List<Device> devices = JSON.parseArray((String) calls.get(0).get(1), Device.class);
        assertEquals(3, devices.size()); // the nodes of user 2's devices 1 and 2
        // The third node: device key "2", node 1 of group "1", whose first live value is the
        // temperature reading.
        Device device = devices.get(2);
        assertEquals("2", device.getDeviceKey());
        assertEquals(1, device.getNodeID());
        assertEquals("1", device.getGroupId());
        assertEquals("温度", device.getRealTimeData().get(0).getDataName());
        assertEquals("16.4", device.getRealTimeData().get(0).getDataValue());
    }

    @Test
    public void eachReplyKeepsTheFlagOfItsOwnRequest() throws Exception {
        DataKindPresenterImp presenter = new DataKindPresenterImp(new GetDevice(view(IKindDataView.class)));
        HttpManager.getInstance(presenter).setHeaderV("2");
        // Two requests with different flags; the reply with id 2 has no nodes and the reply with
        // id 1 has some.
        presenter.httpRequestByGet(URLManager.getInstance().getDeviceDataUrl() + "1", 100003);
        presenter.httpRequestByGet(URLManager.getInstance().getDeviceDataUrl() + "2", 100004);
        // Replies may arrive in either order, so each is checked by its content, not by its
        // position.
        waitFor(() -> calls.size() == 2);

        for (List<Object> call : calls) {
            List<Device> devices = JSON.parseArray((String) call.get(1), Device.class);
            // An empty list must carry flag 100004 and a non-empty one flag 100003, which shows
            // the flags were not swapped.
            assertEquals(devices.isEmpty() ? 100004 : 100003, call.get(2));
        }
    }

    @Test
    public void addedRecordIsKeptByTheServer() throws Exception {
        AddPresenterImp presenter = new AddPresenterImp(view(AddDataView.class));
        // The record to add, with the field names the insert API reads.
        JSONObject body = new JSONObject();
        body.put("DeviceKey", "2");
        body.put("DeviceID", 20010002);
        body.put("NodeID", 1);
        body.put("Tem", 18.5);
        body.put("Hum", 47.0);
        body.put("Lng", 117.12187);
        body.put("Lat", 36.65248);
        body.put("CoordinateType", 0);
        body.put("RecordTime", "2024-05-22 10:00:00");
        body.put("IsAlarmData", 0);
        body.put("DeviceName", "药品阴凉库-货架区");
        // POST with flag 100007, whose success must come back with that flag.
        presenter.httpRequestByPost(URLManager.getInstance().getInsertHistoryData(), body.toJSONString(), 100007);
        waitFor(() -> !calls.isEmpty());

        // The whole call: method, the server's message, then the flag.
        assertEquals(Arrays.asList("addSucc", "添加成功", 100007), calls.get(0));
        // The newest record in the store's history must be the one just posted.
        Store.Record record = server.store().history.get(server.store().history.size() - 1);
        assertEquals("2", record.deviceKey);
        assertEquals(18.5, record.tem, 0);
        assertEquals("2024-05-22 10:00:00", record.recordTime);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        ILoginPresenterImp presenter = new ILoginPresenterImp(view(ILoginView.class));
        // Login body built by hand with a wrong password.
        presenter.httpRequestByPost(URLManager.getInstance().getLoginUrl(),
                "{\"loginName\":\"admin\",\"password\":\"wrong\"}", 100000);
        waitFor(() -> !calls.isEmpty());

        // loginFail carries the server's message and no flag.
        assertEquals(Arrays.asList("loginFail", "用户名或密码错误"), calls.get(0));
    }
}
