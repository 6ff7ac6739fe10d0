/*
 * Adds save and delete handlers to the searchable grid action, with the subclass supplying the
 * entity through getScalar and the log hooks. Each handler fetches the provider, does the work,
 * calls the matching log hook, and records a success or error message. It returns "success" in
 * every case, so the same page is shown.
 */
package com.talretix.webbase.action;

import com.talretix.domain.DomainData;

import org.apache.log4j.Logger;

/*
 * 具有编辑、保存、删除功能的Grid列表Action
 */
public abstract class PageEditGridAction extends PageSearchGridAction {
    private static final long serialVersionUID = 7768983295539232906L;
    protected static final Logger log = Logger.getLogger(PageEditGridAction.class);
    /*
     * 当前主键对象值
     */
    protected int currentId = 0;
    /*
     * 当前编辑对象
     */
    protected DomainData obj;

    /*
     * 编辑指定对象
     */
    public String edit() {
        return "success";
    }

    public String save() {
        provider = getDataProvider();
        try {
            // Read before provider.save, so the choice between the insert log and the update log
            // follows the state the entity had on arrival.
            boolean isNew = getScalar().isNew();
            provider.save(getScalar());
            if (isNew)
                addInserLog(getScalar());
            else
                addUpdateLog(obj, getScalar());
            this.addInfoMessages("数据保存成功,请返回");
        } catch (Exception e) {
            // An exception from the save or from a log hook ends up here, and its message is
            // appended to the text shown to the user.
            this.addErrorMessages("数据保存失败,原因" + e.getMessage());
        }
        return "success";
    }

    public String delete() {
        provider = getDataProvider();
        try {
            provider.delete(getScalar());
            addDeleteLog(obj);
            this.addInfoMessages("数据删除成功");
        } catch (Exception e) {
            this.addErrorMessages("数据删除失败,原因" + e.getMessage());
        }
        return "success";
    }

    protected abstract DomainData getScalar();

    /*
     * 记录新增日志
     */
    protected abstract void addInserLog(DomainData scalar);

    /*
     * 记录更新日志
     */
    protected abstract void addUpdateLog(DomainData oldScalar, DomainData newScalar);

    /*
     * 记录删除日志
     */
    protected abstract void addDeleteLog(DomainData scalar);

    /*
     * 获取当前主键对象值
     */
    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public DomainData getObj() {
        return obj;
    }

    public void setObj(DomainData obj) {
        this.obj = obj;
    }
}
