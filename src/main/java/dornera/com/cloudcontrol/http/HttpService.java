/*
 * Declares the Retrofit endpoints the app calls on the cloud-control server, each method mapping
 * to one relative path resolved against the base URL of whichever Retrofit instance builds this
 * interface. Every method except getDeviceTree returns a BaseHttpResult wrapping the typed
 * payload, which the model classes unwrap through CommonTransformer before passing it on;
 * getDeviceTree returns the raw ResponseBody, so its caller must read and parse the body itself.
 * Reads use GET with query parameters, simple writes use form-encoded POST fields, and login and
 * the history insert and update send a caller-built RequestBody. Each method returns an RxJava 1
 * Observable, so the request is made only when it is subscribed.
 */
package dornera.com.cloudcontrol.http;

import java.util.List;

import dornera.com.cloudcontrol.base.BaseHttpResult;
import dornera.com.cloudcontrol.bean.Device;
import dornera.com.cloudcontrol.bean.DeviceAreaTreeData;
import dornera.com.cloudcontrol.bean.DeviceCameraBean;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.bean.DeviceNodeHisData;
import dornera.com.cloudcontrol.bean.DeviceTotalStatusData;
import dornera.com.cloudcontrol.bean.RealTimeDataBean;
import dornera.com.cloudcontrol.bean.RelayBean;
import dornera.com.cloudcontrol.bean.UserData;
import dornera.com.cloudcontrol.bean.VisitorBean;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HttpService {

        /**
         * 登录
         */
        @POST("appv3/device/Login")
        @Headers({"Content-type:application/json;charset=UTF-8"})
        Observable<BaseHttpResult<UserData>> login(@Body RequestBody body);



        /**
         * 获取带摄像头的设备ID
         */
        @GET("appv3/device/cameradevices")
        Observable<BaseHttpResult<int[]>> getCameraDeviceIds();

        /**
         * 获取实时栏【组态】
         */
        @GET("appv3/device/indexDate")
        Observable<BaseHttpResult<List<RealTimeDataBean>>>  getDeviceRealTimeData();

        /**
         * 根据设备地址获取设备实时信息
         * @param devAddress 设备地址
         */
        @GET("appv3/device/indexDate")
        Observable<BaseHttpResult<List<RealTimeDataBean>>> getDeviceRealTimeDataByDevAddress(@Query("devaddr") String devAddress);

        /**
         * 获取组态中设备总数据
         */
        @GET("appv3/device/deviceTotalStatus")
        Observable<BaseHttpResult<DeviceTotalStatusData>> getDeviceTotalStatusData();

        /**
         * 获取组态设备树
         */
        @GET("appv3/device/devicetree")
        Observable<ResponseBody> getDeviceTree(@Query("id") String id);

        /**
         * 获取组态中设备分组
         */
        @GET("appv3/device/userdevices")
        Observable<BaseHttpResult<List<Device>>> getDevicesGroup();


        /**
         *  根据区域ID获取设备
         * @param areaId 区域ID
         */
        @GET("appv3/device/getDeviceByAreaId")
        Observable<BaseHttpResult<List<Device>>> getDevicesForAreaByAreaId(@Query("areaId") int areaId);


        /**
         * 获取最新设备数量和在线状态数量【树型结构】
         */
        @GET("appv3/device/allUserDevicesArea")
        Observable<BaseHttpResult<List<DeviceAreaTreeData>>> getAllDeviceTree();

        /**
         * 获取设备温湿度传感器信息
         * @param deviceId 设备ID
         */
        @GET("appv3/device/userterms")
        Observable<BaseHttpResult<List<Device>>> getDeviceForNode(@Query("deviceId") int deviceId);

        /**
         * 根据监控点ID获取配置
         */
        @GET("appv3/device/getTremByTermId")
        Observable<BaseHttpResult<DeviceNode>> getTermConfigById(@Query("termId") int termId);

        /**
         * 获取设备继电器信息
         * @param deviceId 设备ID
         */
        @GET("appv3/device/userrelays")
        Observable<BaseHttpResult<List<RelayBean>>> getDeviceForRelay(@Query("deviceId") int deviceId);

        /**
         * 设置继电器状态
         * @param deviceId 设备ID
         * @param opt 操作
         * @param relayId 继电器tid 
         */
        @POST("appv3/device/setrelay")
        @FormUrlEncoded
        Observable<BaseHttpResult<String>> setDeviceForRelay(@Field("deviceId") int deviceId,
                                                             @Field("opt") int opt, @Field("relayId") int relayId);


        /**
         * 根据设备和监控点ID获取该节点数据
         * @param deviceKey 设备ID
         * @param nodeId 监控点ID
         * @param beginTime 起始时间
         * @param endTime 结束时间
         * @param isAlarmData 报警数据
         */
        @GET("appv3/data/QueryHistoryList")
        Observable<BaseHttpResult<List<DeviceNodeHisData>>> getDeviceNodeHistory(@Query("deviceKey") String deviceKey,
                                                                                 @Query("nodeId") Integer nodeId,
                                                                                 @Query("beginTime") String beginTime,
                                                                                 @Query("endTime") String endTime,
                                                                                 @Query("isAlarmData") Integer isAlarmData);

        /**
         * 获取设备摄像头列表
         * @param deviceId 设备ID
         */
        @GET("appv3/device/getcameras")
        Observable<BaseHttpResult<List<DeviceCameraBean>>> getDeviceCameras(@Query("deviceId") int deviceId);

        /**
         * 修改设备配置参数
         * @param id 设备ID
         * @param name 设备描述
         * @param savedateinterval 数据保存间隔
         * @param smsinterval 短信告警间隔
         * @param emailinterval 邮件告警静默时间
         * @param offlineinterval 离线告警间隔
         * @param smsalertmax 告警短信接收个数
         */
        @POST("appv3/device/savedeviceinfo")
        @FormUrlEncoded
        Observable<BaseHttpResult<String>> updateDeviceConfig(@Field("id") int id, @Field("devname") String name,
                                                              @Field("savedateinterval") int savedateinterval,
                                                              @Field("smsinterval") int smsinterval,
                                                              @Field("emailinterval") int emailinterval,
                                                              @Field("offlineinterval") int offlineinterval,
                                                              @Field("smsalertmax") int smsalertmax);

        /**
         * 修改监控点配置参数
         */
        @POST("appv3/device/saveterminfo")
        @FormUrlEncoded
        Observable<BaseHttpResult<String>> updateDeviceNodeConfig(@Field("id") int id,
                                                                  @Field("nodeType") int nodeType,
                                                                  @Field("termname") String termname,
                                                                  @Field("digits") int digits,
                                                                  @Field("tempName") String tempName,
                                                                  @Field("tag1") String tag1,
                                                                  @Field("tempMax") float tempMax,
                                                                  @Field("tempMin") float tempMin,
                                                                  @Field("humName") String humName,
                                                                  @Field("tag2") String tag2,
                                                                  @Field("humMax") float humMax,
                                                                  @Field("humMin") float humMin);

        /**
         * 删除历史数据
         * @param ids 数据ID
         */
        @POST("appv3/data/deletehistory")
        @FormUrlEncoded
        Observable<BaseHttpResult<String>> delHisDataById(@Field("ids") String ids);


        /**
         * 添加历史数据
         */
        @POST("appv3/data/InsertHistoryData")
        @Headers({"Content-type:application/json;charset=UTF-8"})
        Observable<BaseHttpResult<String>> addHisData(@Body RequestBody body);




        /**
         * 修改历史数据
         */
        @POST("appv3/data/UpdateHistoryData")
        @Headers({"Content-type:application/json;charset=UTF-8"})
        Observable<BaseHttpResult<String>> changeHisData(@Body RequestBody body);

        /**
         * 获取体验账号
         */
        @GET("appv3/device/getDemoUser")
        Observable<BaseHttpResult<VisitorBean>> getVisitorUser();
}
