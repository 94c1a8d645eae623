/*
 * Groups the cells of one row in column order together with a selection flag; the list is null
 * until setValues is called.
 */
package dornera.com.cloudcontrol.bean;

import java.io.Serializable;
import java.util.List;

/** One row of a print table; values[0] is the time. */
public class CellsBean implements Serializable {

    private List<CellChildBean> values;
    /**
     * Defaults to false for a new row.
     */
    private boolean selected;

    public List<CellChildBean> getValues() {
        return values;
    }

    public void setValues(List<CellChildBean> values) {
        this.values = values;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
