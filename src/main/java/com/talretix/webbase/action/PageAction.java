/*
 * Gives Struts2 actions a shared list of error, warning and info messages, and reads details of
 * the running action invocation from the thread-bound ActionContext. The add methods append to
 * infoMsg, actionDefault empties it, and getInfoMsg hands out that same list for pages to show, so
 * messages build up until actionDefault is called.
 */
package com.talretix.webbase.action;

import com.talretix.utils.StrUtils;
import com.talretix.webbase.common.message.Message;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;

public abstract class PageAction extends ActionSupport implements IBaseAction {

    /*
     * 提示信息对象
     * <br>保存警告、提示、以及错误信息
     */
    protected List<Message> infoMsg = new ArrayList<Message>(3);


    /*
     * Action默认方法
     * <br>清空提示信息
     */
    protected void actionDefault() {
        this.infoMsg.clear();
    }

    /*
     * 添加错误消息
     */
    public void addErrorMessages(String msg) {
        this.infoMsg.add(Message.getError(msg));
    }

    /*
     * 添加警告消息
     */
    public void addWaringMessages(String msg) {
        this.infoMsg.add(Message.getWarn(msg));
    }

    /*
     * 添加提示消息
     */
    public void addInfoMessages(String msg) {
        this.infoMsg.add(Message.getInfo(msg));
    }

    public List<Message> getInfoMsg() {
        return this.infoMsg;
    }

    /*
     * 获取当前执行的方法名称
     */
    public String getDefaultFuncName() {
        return ActionContext.getContext().getActionInvocation().getProxy().getMethod();
    }

    public String getNamespace() {
        ActionProxy proxy = ActionContext.getContext().getActionInvocation().getProxy();
        // Joins the proxy's namespace, a slash, and the result of StrUtils.replace applied to the
        // action name with the method name and an empty string.
        return proxy.getNamespace() + "/" + StrUtils.replace(proxy.getActionName(), proxy.getMethod(), "");
    }
}
