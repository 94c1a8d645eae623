// Stand-in for the platform server, for tests and local runs only: the older API under app/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import static stubserver.Store.GSON;

/**
 * The app/... routes of the older app, over the same store as appv3/. Replies are
 * {"Code":1000,"Message":"ok","Data":...} or a failure code. Its "devices" are the nodes of the
 * store's devices (DeviceKey = device id, NodeID = node pos), its groups the store's areas.
 */
final class AppApi {

    private final Store store;
    private final AppV3Api current;

    private AppApi(Store store) {
        this.store = store;
        this.current = new AppV3Api(store);
    }

    static void register(PlatformServer server, Store store) {
        AppApi api = new AppApi(store);
        server.route("POST", "app/Login", envelope(api::login));
        server.route("GET", "app/GetUserDeviceGroups", envelope(api::groups));
        server.route("GET", "app/GetDeviceData", envelope(api::devices));
        server.route("GET", "app/GetRelays", envelope(api::relays));
        server.route("POST", "app/SetRelays", envelope(api::setRelay));
        server.route("GET", "app/QueryHistoryList", envelope(api.current::history));
        server.route("POST", "app/InsertHistoryData", envelope(api.current::insertHistory));
        server.route("POST", "app/UpdateHistoryData", envelope(api.current::updateHistory));
        server.route("POST", "app/DeleteHistoryData", envelope(api::deleteHistory));
        server.route("GET", "app/GetNotice", envelope(api::notices));
    }

    static PlatformServer.Handler envelope(AppV3Api.Action action) {
        return request -> {
            JsonObject reply = new JsonObject();
            try {
                Object data = action.run(request);
                reply.addProperty("Code", AppV3Api.OK);
                reply.addProperty("Message", "ok");
                reply.add("Data", GSON.toJsonTree(data));
            } catch (ApiError e) {
                reply.addProperty("Code", AppV3Api.FAIL);
                reply.addProperty("Message", e.getMessage());
                reply.add("Data", JsonNull.INSTANCE);
            }
            return GSON.toJson(reply);
        };
    }

    private Object login(Request request) {
        JsonObject body = request.json();
        String loginName = Request.text(body, "loginName");
        Store.User user = loginName == null ? null : store.userByName(loginName);
        if (user == null || !user.password.equals(Request.text(body, "password"))) {
            throw new ApiError("用户名或密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("UserId", String.valueOf(user.id));
        data.addProperty("UserName", user.userName);
        JsonArray auth = new JsonArray();
        if (!user.demo) {
            auth.add("DataEdit");
        }
        data.add("AuthList", auth);
        return data;
    }

    /** The areas that hold devices of the user. */
    private Object groups(Request request) {
        Set<Integer> areaIds = new HashSet<>();
        for (Store.Device device : store.devicesOf(request.userId)) {
            areaIds.add(device.areaId);
        }
        JsonArray list = new JsonArray();
        for (Store.Area area : store.areas) {
            if (areaIds.contains(Integer.parseInt(area.id))) {
                JsonObject group = new JsonObject();
                group.addProperty("GroupId", area.id);
                group.addProperty("GroupName", area.text);
                list.add(group);
            }
        }
        return list;
    }

    /** One entry per node of the user's devices, of one group or (groupId empty) of all. */
    private Object devices(Request request) {
        String groupId = request.param("groupId");
        JsonArray list = new JsonArray();
        for (Store.Device device : store.devicesOf(request.userId)) {
            if (groupId != null && !groupId.isEmpty() && !groupId.equals(String.valueOf(device.areaId))) {
                continue;
            }
            for (Store.Node node : device.terms) {
                JsonObject item = new JsonObject();
                item.addProperty("DeviceKey", String.valueOf(device.id));
                item.addProperty("NodeID", node.pos);
                item.addProperty("GroupId", String.valueOf(device.areaId));
                item.addProperty("DeviceName", device.devname + "-" + node.termname);
                // the older app numbers node types 1 temperature, 2 humidity, 3 both; the store keeps
                // the current numbering (1 both, 3 humidity, the others temperature)
                item.addProperty("NodeType", node.nodeType == 1 ? 3 : node.nodeType == 3 ? 2 : 1);
                // 2 running, 1 offline, 0 not running
                item.addProperty("DeviceStatus", !node.enabled ? 0 : device.deviceStatus != 0 && node.online ? 2 : 1);
                JsonArray values = new JsonArray();
                for (int i = 0; i < node.values.size(); i++) {
                    Store.Value value = node.values.get(i);
                    JsonObject data = new JsonObject();
                    data.addProperty("DataName", i == 0 ? node.tempName : node.humName);
                    data.addProperty("DataValue", value.value);
                    data.addProperty("IsAlarm", value.alarm);
                    data.addProperty("AlarmMsg", value.alarmMsg);
                    values.add(data);
                }
                item.add("RealTimeData", values);
                item.addProperty("DeviceAddr", device.devaddr);
                item.addProperty("Lng", device.longitude);
                item.addProperty("Lat", device.latitude);
                list.add(item);
            }
        }
        return list;
    }

    /** The relays of the user's devices, of one device or (deviceKey empty) of all. */
    private Object relays(Request request) {
        String deviceKey = request.param("deviceKey");
        JsonArray list = new JsonArray();
        for (Store.Device device : store.devicesOf(request.userId)) {
            if (deviceKey != null && !deviceKey.isEmpty() && !deviceKey.equals(String.valueOf(device.id))) {
                continue;
            }
            for (Store.Relay relay : store.relays) {
                if (relay.deviceId == device.id) {
                    JsonObject item = new JsonObject();
                    item.addProperty("DeviceKey", String.valueOf(device.id));
                    item.addProperty("RelayID", relay.id);
                    item.addProperty("Status", relay.status);
                    item.addProperty("RealyName", relay.relayName);
                    item.addProperty("DeviceStatus", device.deviceStatus != 0 ? 2 : 1);
                    list.add(item);
                }
            }
        }
        return list;
    }

    private Object setRelay(Request request) {
        JsonObject body = request.json();
        int deviceId;
        try {
            deviceId = Integer.parseInt(Request.requiredText(body, "deviceKey"));
        } catch (NumberFormatException e) {
            throw new ApiError("继电器不存在");
        }
        Store.Relay relay = store.relay(deviceId, Request.intOf(body, "relayId"));
        if (relay == null) {
            throw new ApiError("继电器不存在");
        }
        relay.status = Request.intOf(body, "opt");
        return "操作成功";
    }

    /** The notices of the user: one line per alarming value of its devices, "" when there is none. */
    private Object notices(Request request) {
        StringBuilder text = new StringBuilder();
        for (Store.Device device : store.devicesOf(request.userId)) {
            for (Store.Node node : device.terms) {
                for (int i = 0; i < node.values.size(); i++) {
                    Store.Value value = node.values.get(i);
                    if (value.alarm) {
                        text.append(text.length() > 0 ? "\n" : "").append(device.devname).append('-').append(node.termname)
                                .append(' ').append(i == 0 ? node.tempName : node.humName).append(':').append(value.value)
                                .append(' ').append(value.alarmMsg);
                    }
                }
            }
        }
        return text.toString();
    }

    /** Body {"ID":"id1,id2","DeviceKey":...}: removes those records of that device. */
    private Object deleteHistory(Request request) {
        JsonObject body = request.json();
        Set<String> ids = new HashSet<>(Arrays.asList(Request.requiredText(body, "ID").split(",")));
        String deviceKey = Request.requiredText(body, "DeviceKey");
        int removed = 0;
        for (Iterator<Store.Record> it = store.history.iterator(); it.hasNext(); ) {
            Store.Record record = it.next();
            if (deviceKey.equals(record.deviceKey) && ids.contains(String.valueOf(record.id))) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            throw new ApiError("记录不存在");
        }
        return "删除成功";
    }
}
