/*
 * Wrapper for a single list of ToJsUpdateBean items. The setter stores the given reference without
 * copying or checking for null.
 */
package dornera.com.cloudcontrol.bean;

import java.util.List;

public class ToJsUpdateBaseBean {
    private List<ToJsUpdateBean> toJsUpdateBeans;

    public List<ToJsUpdateBean> getToJsUpdateBeans() {
        return toJsUpdateBeans;
    }

    public void setToJsUpdateBeans(List<ToJsUpdateBean> toJsUpdateBeans) {
        this.toJsUpdateBeans = toJsUpdateBeans;
    }
}
