/*
 * Holds the app's parsed server data in one lazily created instance. Device, relay, group and
 * history lists are filled from JSON text by fastjson in the init and set methods, and read back
 * through getters that hand out the live lists. Most init methods swap in a new list, so
 * references taken earlier keep the old data, while clearData empties the current lists in place.
 * Multi-node history runs in order: initMulHisDevDatas splits records into per-node lists under
 * 0-based indexes kept in recordLists, then initHisDevDatas(int, ...) optionally thins one of
 * those lists.
 */
package dornera.com.cloudcontrol.bean;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dornera.com.cloudcontrol.util.TimeUtil;

public class InfoLab {
    /**
     * The single instance, created on first getInstance call; the private constructor leaves no
     * other way to build one.
     */
    private static InfoLab mInfoLab;
    //通过获取正常数据和login分类提取出的设备
    private List<Device> devices = new ArrayList<>();
    //提取出的继电器
    private List<Relays> relayses = new ArrayList<>();
    //设备的历史信息存放地
    private List<HisData> temphisDatas = new ArrayList<>();
    // 分组信息
    private List<GroupDevice> groupDevices = new ArrayList<>();
    //  单个 Device 历史数据
    private List<HisDevData> hisDevDatas = new ArrayList<>();

    // 多个 Device 历史数据，注意该数据已处理
    private HashMap<Integer, List<HisDevData>> mulHisDataLists = new HashMap<>();

    /**
     * 作用是记录 各节点对应的key 的值，用户设备多个节点的历史数据，进行区分
     * Integer 1-1 表示节点 Node 位置  Integer 2 表示 key 位置
     *
     **/
    private HashMap<Integer, Integer> recordLists = new HashMap<>();

    private InfoLab() {

    }

    /**
     * Lists are emptied in place, so callers holding references see them empty. recordLists is not
     * touched here and is only reset by initMulHisDevDatas.
     */
    public void clearData() {
        devices.clear();
        relayses.clear();
        temphisDatas.clear();
        groupDevices.clear();
        hisDevDatas.clear();
        mulHisDataLists.clear();
    }

    /**
     * Synchronized only so two first calls cannot create two instances; no other method here is
     * synchronized.
     */
    public static synchronized InfoLab getInstance() {
        if (mInfoLab == null) {
            mInfoLab = new InfoLab();
        }
        return mInfoLab;
    }

    public List<HisData> getTemphisDatas() {
        return temphisDatas;
    }

    /**
     * Stores the caller's list itself, so later changes made by either side are shared.
     */
    public void setTemphisDatas(List<HisData> temphisDatas) {
        this.temphisDatas = temphisDatas;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public List<Relays> getRelayses() {
        return relayses;
    }

    /**
     * id is a position in relayses, not a relay ID. A status above 0 becomes 0 and anything else
     * becomes 1, so 2 turns into 0 and -1 turns into 1. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public void setRelayChange(int id) {
        relayses.get(id).setStatus(relayses.get(id).getStatus() > 0 ? 0 : 1);
    }

    /**
     * An id of "-1" matches any node and returns the first device with this key. Any other id must
     * also equal the node ID as text, so key "A" with id "3" needs getNodeID() == 3. Returns null
     * when nothing matches, and id must not be null.
     */
    public Device getDevice(String key, String id) {
        if (id.equals("-1")) {
            for (Device device : devices) {
                if (device.getDeviceKey().equals(key)) {
                    return device;
                }
            }
        } else {
            for (Device device : devices) {
                if (device.getDeviceKey().equals(key)) {
                    if (id.equals(String.valueOf(device.getNodeID()))) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only groups whose ID equals groupId are searched, in list order, and the first device whose
     * node ID text equals nodeId wins. Returns null if no group or device matches.
     */
    public Device getDeviceFromGroup(String groupId, String nodeId) {

        for (GroupDevice groupDevice : groupDevices) {
            if (groupDevice.getGroupId().equals(groupId)) {
                for (Device device : groupDevice.getDevices()) {
                    if (nodeId.equals(String.valueOf(device.getNodeID()))) {
                        return device;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 获取对应 Group 下 的所有 Nodes
     */
    public String[] getDeviceNodes(String GroupId) {
        // Returns the node IDs as text, in device order, for the first group with this ID. A group
        // without devices gives an empty array, and no matching group gives null.
        String[] nodes;

        for (GroupDevice groupDevice : groupDevices) {
            if (groupDevice.getGroupId().equals(GroupId)) {
                nodes = new String[groupDevice.getDevices().size()];

                for (int i = 0; i < groupDevice.getDevices().size(); i++) {
                    nodes[i] = String.valueOf(groupDevice.getDevices().get(i).getNodeID());
                }
                return nodes;
            }
        }
        return null;
    }


    /**
     * Searches hisDevDatas, which both initHisDevDatas(String, ...) and initMulHisDevDatas
     * replace. After either call it finds only records from that latest parse.
     */
    public HisDevData getHisDevData(String key) {
        for (HisDevData data : hisDevDatas) {
            if (data.getID().equals(key)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Replaces the list reference, so lists obtained earlier from getDevices keep the old devices.
     */
    public void initDevices(String requestString) {
        devices = JSON.parseArray(requestString, Device.class);
    }

    public void initHisDevDatas(String deviceString, int interval, long time) {
        // An interval above 0 thins the parsed list through TimeUtil; 0 or less keeps every record.
        hisDevDatas = JSON.parseArray(deviceString, HisDevData.class);
        if (interval > 0)
            hisDevDatas = TimeUtil.AlgorithmOfSelectTime(hisDevDatas, interval, time);
    }


    /**
     * listIndex is a key of mulHisDataLists: one of the 0-based indexes assigned in
     * initMulHisDevDatas, not a node ID. The result is stored back under the same key.
     */
    public void initHisDevDatas(int listIndex, int interval, long time) {
        // An index with no stored list yields null from the map. With interval 0 or less the same
        // list, or that null, is put back unchanged.
        List<HisDevData> list;
        if (interval > 0) {
            Log.d("TAG", "AlgorithmOfSelectTime2: " + listIndex);
            // getInstance() here returns this same object, since only one instance can exist.
            list = TimeUtil.AlgorithmOfSelectTime(getInstance().getMulHisDataLists().get(listIndex), interval, time);
        } else {
            list = getInstance().getMulHisDataLists().get(listIndex);
        }
        getInstance().getMulHisDataLists().put(listIndex, list);
    }


    public void initMulHisDevDatas(String deviceString) {


        // Both maps are reset first so indexes restart at 0 and no node keeps an index from an
        // earlier parse.
        mulHisDataLists.clear();
        recordLists.clear();

        // Next free index, which always equals the number of distinct node IDs seen so far.
        int key = 0;

        List<HisDevData> list;
        hisDevDatas = JSON.parseArray(deviceString, HisDevData.class);


        // For node IDs 5, 5, 3, 5 in that order, recordLists becomes {5→0, 3→1} and
        // mulHisDataLists becomes {0→[r1,r2,r4], 1→[r3]}. Records keep their input order within
        // each list.
        for (HisDevData data : hisDevDatas) {

            if (recordLists.get(data.getNodeID()) != null) {

                int listIndex = recordLists.get(data.getNodeID());
                list = mulHisDataLists.get(listIndex);
                list.add(data);
                mulHisDataLists.put(listIndex, list);
            } else {
                // 这里 Node 是属于一个Key
                list = new ArrayList<>();
                list.add(data);
                mulHisDataLists.put(key, list);

                recordLists.put(data.getNodeID(), key);
                key++;
            }


        }
    }


    public HashMap<Integer, List<HisDevData>> getMulHisDataLists() {
        return mulHisDataLists;
    }

    public List<HisDevData> getHisDevDatas() {
        return hisDevDatas;
    }

    /**
     * Replaces the list reference, so earlier references from getRelayses and the positions used
     * by setRelayChange refer to the old data.
     */
    public void initRelays(String requestString) {
        relayses = JSON.parseArray(requestString, Relays.class);
    }

    public List<GroupDevice> getGroupDevices(){
        return groupDevices;
    }

    /**
     * New GroupDevice objects replace the old ones, so device lists attached earlier by
     * initGroupDeviceItem do not carry over. Call this before initGroupDeviceItem.
     */
    public void setGroupDevices(String requestString) {
        groupDevices = JSON.parseArray(requestString, GroupDevice.class);
    }

    /**
     * The target group comes from the first parsed device's group ID, so every device in the text
     * is treated as one group. Only the first matching group gets the list. An empty list or no
     * matching group changes nothing.
     */
    public void initGroupDeviceItem(String requestString) {
        List<Device> devices = JSON.parseArray(requestString, Device.class);
        if (devices.size() > 0) {
            for (int i = 0; i < groupDevices.size(); i++) {
                if (groupDevices.get(i).getGroupId().equals(devices.get(0).getGroupId())) {
                    groupDevices.get(i).setDevices(devices);
                    return;
                }
            }
        }
    }

    /**
     * Returns the group's own device list, not a copy of it, or null when no group has this ID.
     */
    public List<Device> getDevicesByGroupId(String groupId){

        for (GroupDevice device:groupDevices){
            if (device.getGroupId().equals(groupId)){
                return device.getDevices();
            }
        }
        return null;
    }
}
