/*
 * Presenter contract that binds one view of type V: attach it, read it back, detach it.
 */
package dornera.com.cloudcontrol.mvp;

public interface IPresenter<V extends IView> {

    void attachView(V view);

    IView getIView();

    void detachView();

}
