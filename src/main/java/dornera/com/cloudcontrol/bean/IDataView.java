/*
 * Callbacks for a data screen: jump to a chosen ID, refresh, and report data errors or tips.
 */
package dornera.com.cloudcontrol.bean;

public interface IDataView {
    public void jumpToChoice(int ID);

    void refresh();

    public void getDataError(String error);

    public void tip(String error);
}
