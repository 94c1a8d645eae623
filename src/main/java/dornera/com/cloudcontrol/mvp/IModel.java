package dornera.com.cloudcontrol.mvp;

/**
 * Model层，负责数据精准业务
 */
public interface IModel {
}
