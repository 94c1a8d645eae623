// Stand-in for the platform server, for tests and local runs only: the in-memory store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Everything the server knows, loaded from the JSON seed. The field names are the JSON keys of
 * both the seed and the replies. Handlers run one at a time while holding this object's lock.
 */
public class Store {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public List<User> users = new ArrayList<>();
    public List<Area> areas = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();
    public List<Relay> relays = new ArrayList<>();
    public List<Camera> cameras = new ArrayList<>();
    public List<Record> history = new ArrayList<>();

    public static class User {
        public int id;
        public String userName;
        public String password;
        public boolean demo;
        public List<Integer> deviceIds = new ArrayList<>();
    }

    public static class Area {
        public String id;
        public String parent;
        public String text;
    }

    public static class Device {
        public int id;
        public String devname;
        public String devaddr;
        public int deviceStatus;
        public double latitude;
        public double longitude;
        public int savedateinterval;
        public int smsinterval;
        public int emailinterval;
        public int offlineinterval;
        public int smsalertmax;
        public int areaId;
        public List<Node> terms = new ArrayList<>();
    }

    /** One monitoring point (term) of a device, with its live values. */
    public static class Node {
        public int id;
        public String termname;
        public int pos;
        public int nodeType;
        public boolean enabled;
        public boolean online;
        public int digits;
        public String tempName;
        public String tag1;
        public float tempMax;
        public float tempMin;
        public String humName;
        public String tag2;
        public float humMax;
        public float humMin;
        public int devId;
        public List<Value> values = new ArrayList<>();
    }

    public static class Value {
        public String value;
        public boolean alarm;
        public String alarmMsg;
    }

    public static class Relay {
        public int id;
        public String relayName;
        public int status;
        public int deviceId;
    }

    public static class Camera {
        public int id;
        public int deviceId;
        public String cameraPostion;
        public String httpUrl;
        public String rtmpUrl;
        public boolean enabled;
    }

    /** One history record; NodeID is the node's pos within its device. */
    public static class Record {
        @SerializedName("ID") public int id;
        @SerializedName("DeviceKey") public String deviceKey;
        @SerializedName("DeviceID") public String deviceId;
        @SerializedName("DeviceName") public String deviceName;
        @SerializedName("NodeID") public int nodeId;
        @SerializedName("RecordTime") public String recordTime;
        @SerializedName("RecordTimeStamp") public long recordTimeStamp;
        @SerializedName("Tem") public double tem;
        @SerializedName("Hum") public double hum;
        @SerializedName("Lng") public double lng;
        @SerializedName("Lat") public double lat;
        @SerializedName("CoordinateType") public int coordinateType;
        @SerializedName("IsAlarmData") public int isAlarmData;
        @SerializedName("NodeType") public int nodeType;
        @SerializedName("Text") public String text;
    }

    public static Store load(String seedPath) throws IOException {
        Store store;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)),
                StandardCharsets.UTF_8)) {
            store = GSON.fromJson(reader, Store.class);
        }
        for (Device device : store.devices) {
            for (Node node : device.terms) {
                node.devId = device.id;
            }
        }
        for (Record record : store.history) {
            if (record.recordTimeStamp == 0) {
                record.recordTimeStamp = parseTime(record.recordTime, false);
            }
        }
        return store;
    }

    /** The user named by the userId header, or null when it names no known user. */
    public User user(String userId) {
        for (User user : users) {
            if (String.valueOf(user.id).equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public User userByName(String userName) {
        for (User user : users) {
            if (user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    public User demoUser() {
        for (User user : users) {
            if (user.demo) {
                return user;
            }
        }
        return null;
    }

    /** The devices of the user named by userId; all devices when it names no known user. */
    public List<Device> devicesOf(String userId) {
        User user = user(userId);
        if (user == null) {
            return new ArrayList<>(devices);
        }
        List<Device> list = new ArrayList<>();
        for (Device device : devices) {
            if (user.deviceIds.contains(device.id)) {
                list.add(device);
            }
        }
        return list;
    }

    public Device device(int id) {
        for (Device device : devices) {
            if (device.id == id) {
                return device;
            }
        }
        return null;
    }

    public Node node(int id) {
        for (Device device : devices) {
            for (Node node : device.terms) {
                if (node.id == id) {
                    return node;
                }
            }
        }
        return null;
    }

    public Node nodeAt(Device device, int pos) {
        for (Node node : device.terms) {
            if (node.pos == pos) {
                return node;
            }
        }
        return null;
    }

    public Relay relay(int deviceId, int id) {
        for (Relay relay : relays) {
            if (relay.deviceId == deviceId && relay.id == id) {
                return relay;
            }
        }
        return null;
    }

    public Record record(int id) {
        for (Record record : history) {
            if (record.id == id) {
                return record;
            }
        }
        return null;
    }

    public int nextRecordId() {
        int max = 0;
        for (Record record : history) {
            max = Math.max(max, record.id);
        }
        return max + 1;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" to epoch ms in the local zone. With
     * endOfMinute, a time without seconds means the last millisecond of that minute.
     */
    public static long parseTime(String text, boolean endOfMinute) {
        if (text == null) {
            throw new ApiError("时间格式错误");
        }
        String t = text.trim();
        try {
            if (t.length() == 16) {
                return newFormat("yyyy-MM-dd HH:mm").parse(t).getTime() + (endOfMinute ? 59999 : 0);
            }
            return newFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
        } catch (ParseException e) {
            throw new ApiError("时间格式错误: " + text);
        }
    }

    private static SimpleDateFormat newFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        return format;
    }
}
