/*
 * Runs every screen's setup in a fixed order. It registers the screen with ActivityCollector,
 * inflates and shows the layout, attaches the presenter, then calls initView, initListener and
 * initData. onDestroy detaches the presenter and removes the registration, and onClick forwards
 * each click to the subclass's otherViewClick.
 */
package dornera.com.cloudcontrol.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import dornera.com.cloudcontrol.mvp.IView;
import dornera.com.cloudcontrol.util.ActivityCollector;

/** A screen of the app: its layout in {@link #view}, its presenter, and the steps initView, initListener, initData. */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IView, View.OnClickListener {

    protected P mPresenter;
    protected View view;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // Inflating with a null parent means layout_ attributes on the layout's root are not
        // applied.
        view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(view);
        mPresenter = loadPresenter();
        // loadPresenter may return null for a screen without a presenter; the null checks here and
        // in onDestroy allow for that.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // These steps run after the presenter is attached, so initData can already start presenter
        // calls that report back to this screen.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        otherViewClick(v);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastWithIconWarning(String msg) {
        // Both icon variants show the same plain short toast.
        toast(msg);
    }

    public void toastWithIconSuccess(String msg) {
        toast(msg);
    }

    protected abstract P loadPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void otherViewClick(View view);
}
