/*
 * Callbacks that deliver history response text for a chart, or an error, each with its request
 * kind.
 */
package dornera.com.cloudcontrol.bean;

public interface ChartView {
    public void initHisDatas(String requestString, int requestKind);
    public void getDataError(String error,int kind);
}
