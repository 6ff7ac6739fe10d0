package com.talretix.webbase.action;

import javax.servlet.http.HttpServletRequest;

/**
 * Contract for actions that collect user-facing messages and expose request-level defaults;
 * PageAction implements everything except setDefaultInfo.
 */
public interface IBaseAction {

    /**
     * 获取当前执行的方法名称
     */
    public String getDefaultFuncName();

    /**
     * 添加错误消息
     */
    public void addErrorMessages(String msg);

    /**
     * 添加 警告 消息
     */
    public void addWaringMessages(String msg);

    /**
     * 添加 普通 消息
     */
    public void addInfoMessages(String msg);

    /**
     * 设置 Request 中的基本对象
     */
    public void setDefaultInfo(HttpServletRequest request);
}
