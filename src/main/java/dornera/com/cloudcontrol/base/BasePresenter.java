package dornera.com.cloudcontrol.base;

import java.util.HashMap;

import dornera.com.cloudcontrol.mvp.IModel;
import dornera.com.cloudcontrol.mvp.IPresenter;
import dornera.com.cloudcontrol.mvp.IView;

public abstract class BasePresenter<V extends IView> implements IPresenter<V> {

    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    /** The screen keeps its presenter's view after it closes, so that a late reply lands on it and not on null. */
    @Override
    public V getIView() {
        return mView;
    }

    @Override
    public void detachView() {
    }

    public abstract HashMap<String, IModel> getModelMap();

    public abstract HashMap<String, IModel> loadModelMap(IModel... models);
}
