// Stand-in for the platform server, for tests and local runs only: the current API under appv3/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Store.GSON;

/** The appv3/... routes. Replies are {"code":1000,"message":"ok","data":...} or a failure code. */
final class AppV3Api {

    static final int OK = 1000;
    static final int FAIL = 1001;

    /** Returns the data of a successful reply, or throws ApiError. */
    interface Action {
        Object run(Request request);
    }

    private final Store store;

    AppV3Api(Store store) {
        this.store = store;
    }

    static void register(PlatformServer server, Store store) {
        AppV3Api api = new AppV3Api(store);
        server.route("POST", "appv3/device/Login", envelope(api::login));
        server.route("GET", "appv3/device/getDemoUser", envelope(api::demoUser));
        server.route("GET", "appv3/device/cameradevices", envelope(api::cameraDevices));
        server.route("GET", "appv3/device/indexDate", envelope(api::liveData));
        server.route("GET", "appv3/device/deviceTotalStatus", envelope(api::totalStatus));
        server.route("GET", "appv3/device/devicetree", request -> GSON.toJson(api.deviceTree(request)));
        server.route("GET", "appv3/device/userdevices", envelope(api::userDevices));
        server.route("GET", "appv3/device/getDeviceByAreaId", envelope(api::areaDevices));
        server.route("GET", "appv3/device/allUserDevicesArea", envelope(api::devicesAndAreas));
        server.route("GET", "appv3/device/userterms", envelope(api::deviceWithTerms));
        server.route("GET", "appv3/device/getTremByTermId", envelope(api::term));
        server.route("GET", "appv3/device/userrelays", envelope(api::relays));
        server.route("POST", "appv3/device/setrelay", envelope(api::setRelay));
        server.route("GET", "appv3/device/getcameras", envelope(api::cameras));
        server.route("POST", "appv3/device/savedeviceinfo", envelope(api::saveDevice));
        server.route("POST", "appv3/device/saveterminfo", envelope(api::saveTerm));
        server.route("GET", "appv3/data/QueryHistoryList", envelope(api::history));
        server.route("POST", "appv3/data/deletehistory", envelope(api::deleteHistory));
        server.route("POST", "appv3/data/InsertHistoryData", envelope(api::insertHistory));
        server.route("POST", "appv3/data/UpdateHistoryData", envelope(api::updateHistory));
    }

    static PlatformServer.Handler envelope(Action action) {
        return request -> {
            JsonObject reply = new JsonObject();
            try {
                Object data = action.run(request);
                reply.addProperty("code", OK);
                reply.addProperty("message", "ok");
                reply.add("data", GSON.toJsonTree(data));
            } catch (ApiError e) {
                reply.addProperty("code", FAIL);
                reply.addProperty("message", e.getMessage());
                reply.add("data", JsonNull.INSTANCE);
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
        return userData(user);
    }

    private Object demoUser(Request request) {
        Store.User user = store.demoUser();
        if (user == null) {
            throw new ApiError("没有体验账号");
        }
        return userData(user);
    }

    private static JsonObject userData(Store.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.id);
        data.addProperty("userName", user.userName);
        return data;
    }

    private Object cameraDevices(Request request) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Store.Device device : store.devicesOf(request.userId)) {
            for (Store.Camera camera : store.cameras) {
                if (camera.deviceId == device.id) {
                    ids.add(device.id);
                }
            }
        }
        int[] result = new int[ids.size()];
        int i = 0;
        for (int id : ids) {
            result[i++] = id;
        }
        return result;
    }

    private Object liveData(Request request) {
        String devaddr = request.param("devaddr");
        JsonArray list = new JsonArray();
        for (Store.Device device : store.devicesOf(request.userId)) {
            if (devaddr != null && !devaddr.isEmpty() && !devaddr.equals(device.devaddr)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("deviceId", device.id);
            item.addProperty("devname", device.devname);
            item.addProperty("devaddr", device.devaddr);
            item.addProperty("status", device.deviceStatus);
            item.addProperty("lat", device.latitude);
            item.addProperty("lng", device.longitude);
            JsonArray terms = new JsonArray();
            for (Store.Node node : device.terms) {
                JsonObject term = new JsonObject();
                term.addProperty("id", node.id);
                term.addProperty("termName", node.termname);
                term.addProperty("pos", node.pos);
                term.addProperty("online", node.online);
                term.addProperty("nodeType", node.nodeType);
                term.addProperty("enable", node.enabled);
                term.add("nodedata", GSON.toJsonTree(node.values));
                terms.add(term);
            }
            item.add("terms", terms);
            list.add(item);
        }
        return list;
    }

    private Object totalStatus(Request request) {
        int alarmming = 0;
        int offline = 0;
        int online = 0;
        for (Store.Device device : store.devicesOf(request.userId)) {
            if (device.deviceStatus == 2) {
                alarmming++;
            } else if (device.deviceStatus == 1) {
                online++;
            } else {
                offline++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("alarmming", alarmming);
        data.addProperty("offline", offline);
        data.addProperty("online", online);
        return data;
    }

    /** Raw array (no envelope) of every area; `id` is accepted but the whole tree is sent. */
    private List<Store.Area> deviceTree(Request request) {
        return store.areas;
    }

    private Object userDevices(Request request) {
        return store.devicesOf(request.userId);
    }

    private Object areaDevices(Request request) {
        int areaId = request.intParam("areaId");
        List<Store.Device> list = new ArrayList<>();
        for (Store.Device device : store.devicesOf(request.userId)) {
            if (device.areaId == areaId) {
                list.add(device);
            }
        }
        return list;
    }

    /** Areas (dtype 1, the entries the app's area tree keeps) and the user's devices (dtype 2) under them. */
    private Object devicesAndAreas(Request request) {
        JsonArray list = new JsonArray();
        for (Store.Area area : store.areas) {
            list.add(treeItem(Integer.parseInt(area.id), parseIntOrZero(area.parent), area.text, 1));
        }
        for (Store.Device device : store.devicesOf(request.userId)) {
            list.add(treeItem(device.id, device.areaId, device.devname, 2));
        }
        return list;
    }

    private static JsonObject treeItem(int id, int pid, String name, int dtype) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("pid", pid);
        item.addProperty("devname", name);
        item.addProperty("dtype", dtype);
        return item;
    }

    private static int parseIntOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Store.Device requiredDevice(int id) {
        Store.Device device = store.device(id);
        if (device == null) {
            throw new ApiError("设备不存在");
        }
        return device;
    }

    private Object deviceWithTerms(Request request) {
        List<Store.Device> list = new ArrayList<>();
        list.add(requiredDevice(request.intParam("deviceId")));
        return list;
    }

    private Object term(Request request) {
        Store.Node node = store.node(request.intParam("termId"));
        if (node == null) {
            throw new ApiError("监控点不存在");
        }
        return node;
    }

    private Object relays(Request request) {
        int deviceId = requiredDevice(request.intParam("deviceId")).id;
        List<Store.Relay> list = new ArrayList<>();
        for (Store.Relay relay : store.relays) {
            if (relay.deviceId == deviceId) {
                list.add(relay);
            }
        }
        return list;
    }

    private Object setRelay(Request request) {
        Store.Relay relay = store.relay(request.intParam("deviceId"), request.intParam("relayId"));
        if (relay == null) {
            throw new ApiError("继电器不存在");
        }
        relay.status = request.intParam("opt");
        return "操作成功";
    }

    private Object cameras(Request request) {
        int deviceId = requiredDevice(request.intParam("deviceId")).id;
        List<Store.Camera> list = new ArrayList<>();
        for (Store.Camera camera : store.cameras) {
            if (camera.deviceId == deviceId) {
                list.add(camera);
            }
        }
        return list;
    }

    private Object saveDevice(Request request) {
        Store.Device device = requiredDevice(request.intParam("id"));
        String devname = request.requiredParam("devname");
        int savedateinterval = request.intParam("savedateinterval");
        int smsinterval = request.intParam("smsinterval");
        int emailinterval = request.intParam("emailinterval");
        int offlineinterval = request.intParam("offlineinterval");
        int smsalertmax = request.intParam("smsalertmax");
        device.devname = devname;
        device.savedateinterval = savedateinterval;
        device.smsinterval = smsinterval;
        device.emailinterval = emailinterval;
        device.offlineinterval = offlineinterval;
        device.smsalertmax = smsalertmax;
        return "保存成功";
    }

    private Object saveTerm(Request request) {
        Store.Node node = store.node(request.intParam("id"));
        if (node == null) {
            throw new ApiError("监控点不存在");
        }
        Store.Node changed = new Store.Node();
        changed.nodeType = request.intParam("nodeType");
        changed.termname = request.requiredParam("termname");
        changed.digits = request.intParam("digits");
        changed.tempName = request.requiredParam("tempName");
        changed.tag1 = request.requiredParam("tag1");
        changed.tempMax = request.floatParam("tempMax");
        changed.tempMin = request.floatParam("tempMin");
        changed.humName = request.requiredParam("humName");
        changed.tag2 = request.requiredParam("tag2");
        changed.humMax = request.floatParam("humMax");
        changed.humMin = request.floatParam("humMin");
        node.nodeType = changed.nodeType;
        node.termname = changed.termname;
        node.digits = changed.digits;
        node.tempName = changed.tempName;
        node.tag1 = changed.tag1;
        node.tempMax = changed.tempMax;
        node.tempMin = changed.tempMin;
        node.humName = changed.humName;
        node.tag2 = changed.tag2;
        node.humMax = changed.humMax;
        node.humMin = changed.humMin;
        return "保存成功";
    }

    Object history(Request request) {
        String deviceKey = request.requiredParam("deviceKey");
        int nodeId = request.param("nodeId") == null ? -1 : request.intParam("nodeId");
        int isAlarmData = request.param("isAlarmData") == null ? -1 : request.intParam("isAlarmData");
        String beginTime = request.param("beginTime");
        String endTime = request.param("endTime");
        long begin = beginTime == null || beginTime.isEmpty() ? Long.MIN_VALUE : Store.parseTime(beginTime, false);
        long end = endTime == null || endTime.isEmpty() ? Long.MAX_VALUE : Store.parseTime(endTime, true);
        List<Store.Record> list = new ArrayList<>();
        for (Store.Record record : store.history) {
            if (deviceKey.equals(record.deviceKey)
                    && (nodeId == -1 || record.nodeId == nodeId)
                    && (isAlarmData < 0 || record.isAlarmData == isAlarmData)
                    && record.recordTimeStamp >= begin && record.recordTimeStamp <= end) {
                list.add(record);
            }
        }
        list.sort((a, b) -> Long.compare(a.recordTimeStamp, b.recordTimeStamp));
        return list;
    }

    private Object deleteHistory(Request request) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : request.requiredParam("ids").split(",")) {
            if (!id.trim().isEmpty()) {
                try {
                    ids.add(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiError("参数错误: ids");
                }
            }
        }
        int removed = 0;
        for (Iterator<Store.Record> it = store.history.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().id)) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            throw new ApiError("记录不存在");
        }
        return "删除成功";
    }

    Object insertHistory(Request request) {
        JsonObject body = request.json();
        String deviceKey = Request.requiredText(body, "DeviceKey");
        Store.Device device = requiredDevice(parseIntOrZero(deviceKey));
        Store.Node node = store.nodeAt(device, Request.intOf(body, "NodeID"));
        if (node == null) {
            throw new ApiError("监控点不存在");
        }
        Store.Record record = new Store.Record();
        record.deviceKey = deviceKey;
        record.deviceId = body.has("DeviceID") ? Request.text(body, "DeviceID") : deviceKey;
        record.deviceName = body.has("DeviceName") ? Request.text(body, "DeviceName") : device.devname;
        record.nodeId = node.pos;
        record.nodeType = node.nodeType;
        record.recordTime = Request.requiredText(body, "RecordTime");
        record.recordTimeStamp = Store.parseTime(record.recordTime, false);
        record.tem = Request.doubleOf(body, "Tem");
        record.hum = Request.doubleOf(body, "Hum");
        record.lng = body.has("Lng") ? Request.doubleOf(body, "Lng") : device.longitude;
        record.lat = body.has("Lat") ? Request.doubleOf(body, "Lat") : device.latitude;
        record.coordinateType = body.has("CoordinateType") ? Request.intOf(body, "CoordinateType") : 0;
        record.isAlarmData = body.has("IsAlarmData") ? Request.intOf(body, "IsAlarmData") : 0;
        record.text = "";
        record.id = store.nextRecordId();
        store.history.add(record);
        return "添加成功";
    }

    Object updateHistory(Request request) {
        JsonObject body = request.json();
        Store.Record record = store.record(Request.intOf(body, "ID"));
        String deviceKey = Request.text(body, "DeviceKey");
        if (record == null || (deviceKey != null && !deviceKey.equals(record.deviceKey))) {
            throw new ApiError("记录不存在");
        }
        // Parse everything before changing anything, so a bad field changes nothing.
        String recordTime = body.has("RecordTime") ? Request.requiredText(body, "RecordTime") : record.recordTime;
        long stamp = Store.parseTime(recordTime, false);
        double tem = body.has("Tem") ? Request.doubleOf(body, "Tem") : record.tem;
        double hum = body.has("Hum") ? Request.doubleOf(body, "Hum") : record.hum;
        double lng = body.has("Lng") ? Request.doubleOf(body, "Lng") : record.lng;
        double lat = body.has("Lat") ? Request.doubleOf(body, "Lat") : record.lat;
        int coordinateType = body.has("CoordinateType")
                ? Request.intOf(body, "CoordinateType") : record.coordinateType;
        record.recordTime = recordTime;
        record.recordTimeStamp = stamp;
        record.tem = tem;
        record.hum = hum;
        record.lng = lng;
        record.lat = lat;
        record.coordinateType = coordinateType;
        return "修改成功";
    }
}
