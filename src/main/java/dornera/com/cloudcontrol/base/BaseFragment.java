/*
 * Gives each page a presenter and builds its view in fixed steps. onAttach keeps the host as an
 * Activity. onCreateView attaches the presenter from loadPresenter, then calls setLayoutView,
 * findViewById, setViewData and setClickEvent with the new view, and onDestroy detaches the
 * presenter.
 */
package dornera.com.cloudcontrol.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dornera.com.cloudcontrol.mvp.IView;

/** A page of a screen: its presenter, then setLayoutView, findViewById, setViewData, setClickEvent. */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IView {

    protected P mPresenter;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host context to be an Activity; any other Context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made each time the view is created, so a page whose view is rebuilt
        // gets a new presenter.
        mPresenter = loadPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        View view = setLayoutView(inflater, container, savedInstanceState);
        findViewById(view);
        setViewData(view);
        setClickEvent(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching happens in onDestroy, not when the fragment's view is destroyed.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract P loadPresenter();

    public abstract View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void findViewById(View view);

    public abstract void setViewData(View view);

    public abstract void setClickEvent(View view);
}
