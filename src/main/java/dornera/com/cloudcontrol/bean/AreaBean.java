/*
 * Carries an area's id, parent and display text; with getters only, its fields are filled from
 * outside.
 */
package dornera.com.cloudcontrol.bean;

/** One area of the area tree. */
public class AreaBean {

    private String id;
    private String parent;
    private String text;

    public String getId() {
        return id;
    }

    public String getParent() {
        return parent;
    }

    public String getText() {
        return text;
    }
}
