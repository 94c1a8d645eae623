package dornera.com.cloudcontrol.base;

/**
 * The base of the camera screens: the same steps as {@link BaseActivity} (layout in view,
 * presenter, initView, initListener, initData, otherViewClick, the toast helpers).
 */
public abstract class VideoBaseActivity<P extends BasePresenter> extends BaseActivity<P> {
}
