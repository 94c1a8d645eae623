/*
 * Success and error callbacks, each carrying text and an integer reason ID.
 */
package dornera.com.cloudcontrol.bean;

public interface RequestResult {
    public void  Succ(String result,int reasonid);
    public void  Error(String msg,int reasonid);
}
