/*
 * Runs LoginModel, SearchModel and DeviceItemInfoModel against the server. Each model takes a
 * callback, and every test stores the callback's result in an AtomicReference and polls it with
 * waitFor. A successful login stores the user id in SpUtils under "userID", and the following
 * device search returns only that user's devices. A failed login leaves the id at its empty
 * default. The login helper returns the UserData, or null with the server's message placed in
 * fail.
 */
package dornera.com.cloudcontrol.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import dornera.com.cloudcontrol.ServerTestSupport;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.UserData;
import dornera.com.cloudcontrol.util.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The models reach the platform through HttpService and hand its replies back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CoreModelTest extends ServerTestSupport {

    private UserData login(String user, String password, AtomicReference<String> fail) throws Exception {
        // Holds the UserData from a successful login; it stays null on failure.
        AtomicReference<UserData> ok = new AtomicReference<>();
        new LoginModel().login(user, password, new LoginModel.InfoHint() {
            @Override
            public void successInfo(UserData userData) {
                ok.set(userData);
            }

            @Override
            public void failInfo(String error) {
                fail.set(error);
            }
        });
        // The wait ends as soon as either callback has fired.
        waitFor(() -> ok.get() != null || fail.get() != null);
        // Null when the login failed; the message is then in fail.
        return ok.get();
    }

    @Test
    public void loginStoresTheUserIdThatLaterRequestsSend() throws Exception {
        AtomicReference<String> fail = new AtomicReference<>();
        UserData user = login("visitor", "demo", fail);
        assertNull(fail.get());
        // The id stored under "userID" must equal the one the login returned.
        assertEquals(user.getUserId(), SpUtils.get("userID", ""));

        // the visitor owns two of the three seeded devices: the list is the logged-in user's
        AtomicReference<List<Device>> devices = new AtomicReference<>();
        // No user is passed in; the list must follow from the login stored above.
        new SearchModel().getDevices(new SearchModel.DevicesInfoHint() {
            @Override
            public void successInfo(List<Device> resultList) {
                devices.set(resultList);
            }

            @Override
            public void failInfo(String error) {
            }
        });
        waitFor(() -> devices.get() != null);
        // Two devices, those of the visitor among the three seeded.
        assertEquals(2, devices.get().size());
        // The first device returned must be the store's first device.
        assertEquals(server.store().devices.get(0).devname, devices.get().get(0).getDevname());
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() throws Exception {
        AtomicReference<String> fail = new AtomicReference<>();
        // A wrong password gives no UserData.
        assertNull(login("admin", "wrong", fail));
        // The server's error text is passed to failInfo unchanged.
        assertEquals("用户名或密码错误", fail.get());
        // The default "" coming back means no user id was stored.
        assertEquals("", SpUtils.get("userID", ""));
    }

    @Test
    public void liveValuesOfOneDeviceByAddress() throws Exception {
        AtomicReference<List<RealTimeDataBean>> data = new AtomicReference<>();
        // The address of the second stored device picks it out.
        String address = server.store().devices.get(1).devaddr;
        new DeviceItemInfoModel().getDeviceRealTimeDataByDevAddress(address, new DeviceItemInfoModel.DeviceRealTimeDataInfoHint() {
            @Override
            public void successInfo(List<RealTimeDataBean> resultList) {
                data.set(resultList);
            }

            @Override
            public void failInfo(String error) {
            }
        });
        waitFor(() -> data.get() != null);
        // One entry, for that single device.
        assertEquals(1, data.get().size());
        assertEquals(server.store().devices.get(1).devname, data.get().get(0).getDevname());
    }
}
