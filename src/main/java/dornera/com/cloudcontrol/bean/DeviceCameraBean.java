/*
 * One camera entry filled only through deserialization, as it has getters and no setters or
 * constructor; each stream address is null when the reply leaves it out.
 */
package dornera.com.cloudcontrol.bean;

/** One camera of a device, with its stream addresses. */
public class DeviceCameraBean {

    private String cameraPostion;
    private String httpUrl;
    private String rtmpUrl;
    private boolean enabled;

    public String getCameraPostion() {
        return cameraPostion;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
