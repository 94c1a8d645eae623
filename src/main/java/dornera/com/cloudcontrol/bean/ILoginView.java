/*
 * Contract a login screen fulfils: jump to main with response text, report failure, restore saved
 * text, the remember flag and settings, and validate input.
 */
package dornera.com.cloudcontrol.bean;

public interface ILoginView {
    public void jumpToMain(String requestString, int kind);
    public void loginFail(String errorInfo);
    public void initLoginText();
    public void setRemember(boolean isRemember);
    public void initBlueSet();
    public boolean checkCorrect();
}
