package dornera.com.cloudcontrol.mvp;

/**
 * View层，负责业务数据展示
 */
public interface IView {
}
