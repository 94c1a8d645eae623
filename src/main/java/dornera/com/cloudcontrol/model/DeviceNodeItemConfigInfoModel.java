/*
 * Reads and writes the configuration of a single monitoring point. getDeviceNodeConfig fetches it
 * as a DeviceNode by term ID, and updateDeviceNodeConfig posts edited values as form fields. Both
 * pass their request through CommonTransformer to a CommonSubscriber and report back through their
 * own listener: the payload on success, the ApiException message on failure. No state is kept
 * between the two calls, so the caller must order any read-modify-write sequence.
 */
package dornera.com.cloudcontrol.model;

import dornera.com.cloudcontrol.app.SampleApplication;
import dornera.com.cloudcontrol.base.BaseModel;
import dornera.com.cloudcontrol.bean.DeviceNode;
import dornera.com.cloudcontrol.exception.ApiException;
import dornera.com.cloudcontrol.subscriber.CommonSubscriber;
import dornera.com.cloudcontrol.transformer.CommonTransformer;

public class DeviceNodeItemConfigInfoModel extends BaseModel {


    /**
     * successInfo is given a single DeviceNode, not a list, despite the parameter name.
     */
    public interface DeviceNodeConfigInfoHint{
        void successInfo(DeviceNode resultList);
        void failInfo(String error);
    }
    /**
     * 获取监控点配置信息
     * @param termId 监控点ID
     */
    
    public void getDeviceNodeConfig(int termId, DeviceNodeConfigInfoHint deviceNodeConfigInfoHint){
        // termId becomes the termId query of the getTremByTermId path.
        httpService.getTermConfigById(termId)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<DeviceNode>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(DeviceNode resultList) {
                        deviceNodeConfigInfoHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        deviceNodeConfigInfoHint.failInfo(ex.message);
                    }
                });

    }


    public interface UpdateDeviceNodeConfigInfoHint{
        void successInfo(String resultList);
        void failInfo(String error);
    }

    /**
     * 修改监控点配置参数
     */

    public void updateDeviceNodeConfig(int id, int nodeType,
                                       String termname,
                                       int digits,
                                       String tempName,
                                       String tag1,
                                       float tempMax,
                                       float tempMin,
                                       String humName,
                                       String tag2, float humiMax, float humiMin,
                                       UpdateDeviceNodeConfigInfoHint updateDeviceNodeConfigInfoHint) {
        // All twelve values are passed by position. Because several share the String or float
        // type, swapping tempMax and tempMin, or tag1 and tag2, would still compile and save
        // values under the wrong fields. humiMax and humiMin are sent as the humMax and humMin
        // fields.
        httpService.updateDeviceNodeConfig(id,
                nodeType,
                termname,
                digits,
                tempName,
                tag1,
                tempMax,
                tempMin,
                humName,
                tag2,
                humiMax,
                humiMin)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<String>(SampleApplication.getmContext()) {
                    @Override
                    public void onNext(String resultList) {
                       updateDeviceNodeConfigInfoHint.successInfo(resultList);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        updateDeviceNodeConfigInfoHint.failInfo(ex.message);
                    }
                });
    }
}
