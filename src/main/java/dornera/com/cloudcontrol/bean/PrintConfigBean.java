package dornera.com.cloudcontrol.bean;

/** Extra header and footer text of print-outs, stored as JSON under "printConfig". */
public class PrintConfigBean {

    private String headOther;
    private String tailOther;

    public PrintConfigBean() {
    }

    public PrintConfigBean(String headOther, String tailOther) {
        this.headOther = headOther;
        this.tailOther = tailOther;
    }

    public String getHeadOther() {
        return headOther;
    }

    public String getTailOther() {
        return tailOther;
    }
}
