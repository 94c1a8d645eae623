package dornera.com.cloudcontrol.bean;

import java.util.List;

/** One chart series for the WebView page; data holds [timestamp, value] pairs. */
public class ToJsUpdateBean {

    private String name;
    private String type;
    private List<Number[]> data;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(List<Number[]> data) {
        this.data = data;
    }
}
