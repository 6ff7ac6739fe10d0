/*
 * Loads grid pages from the SimpleDataProvider that the subclass supplies, using searchParams with
 * an offset and row count, and implements the parent's four navigation hooks. Every load fetches
 * the provider again, replaces gridList and calls refreshGrid, so page numbers and flags match the
 * new list. The sort, stream, content type and file name fields are only stored and exposed here.
 */
package com.talretix.webbase.action;

import com.talretix.domain.DomainData;
import com.talretix.persistence.dao.SimpleDataProvider;

import java.io.InputStream;

import org.apache.log4j.Logger;

/*
 * grid的列表查询显示Action
 */
public abstract class PageSearchGridAction extends PageGridAction {
    private static final long serialVersionUID = 5510500925447774001L;
    protected static final Logger log = Logger.getLogger(PageSearchGridAction.class);
    protected SimpleDataProvider provider;
    protected String sortColumnName = "";
    protected boolean ascending = true;
    protected String oldSort = sortColumnName;
    protected boolean oldAscending = !ascending;
    protected InputStream stream;
    protected String contentType;
    protected String fileName;

    /**
     * 通过主键ID获取实体
     */
    public DomainData findObject(int id) {
        provider = this.getDataProvider();
        return provider.find(id);
    }


    /**
     * 列表查询显示
     * <br>可以继承此类后重载
     */
    public String search() {
        provider = this.getDataProvider();
        // gridPageCurrent is 1-based: page 3 with 30 rows per page starts at offset (3-1)*30 = 60.
        // Zero or a negative value falls back to the first page.
        if (gridPageCurrent > 0)
            gridList = provider.findAll(searchParams, (gridPageCurrent - 1) * gridRowMax, gridRowMax);
        else
            gridList = provider.findAll(searchParams, 0, gridRowMax);
        // The sort hook runs after the load and before refreshGrid. By default it does nothing.
        sort();
        this.refreshGrid();
        return "success";
    }

    public void sort() {
        // 可以在子类中重定义实现
    }

    /*
     * 获取当前dataProvider
     */
    protected abstract SimpleDataProvider getDataProvider();

    protected abstract String getDataSystem();

    public InputStream getStream() {
        return stream;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    /*
     * 列表中<首页>动作
     */
    @Override
    public String actionFirst() {
        provider = this.getDataProvider();
        gridList = provider.findAll(searchParams, 0, gridRowMax);
        this.refreshGrid();
        return "success";
    }

    /*
     * 列表中<末页>动作
     */
    @Override
    public String actionLast() {
        provider = this.getDataProvider();
        // Start of the last page: total 95 and page size 30 give 94/30*30 = 90, which loads rows
        // 90 to 94.
        gridList = provider.findAll(searchParams, (gridList.getTotal() - 1) / gridList.getPageSize() *
                gridList.getPageSize(), gridRowMax);
        this.refreshGrid();
        return "success";
    }

    /*
     * 列表中<下一页>动作
     */
    @Override
    public String actionNext() {
        provider = this.getDataProvider();
        // Moves one page past the current offset; gridNext calls this only when gridForwardable is
        // set.
        gridList = provider.findAll(searchParams, gridList.getOffset() + gridList.getPageSize(), gridRowMax);
        this.refreshGrid();
        return "success";
    }

    /*
     * 列表中<上一页>动作
     */
    @Override
    public String actionPrev() {
        provider = this.getDataProvider();
        // Moves back one page; gridPrev calls this only when gridBackwardable is set, which means
        // the offset is at least one page size.
        gridList = provider.findAll(searchParams, gridList.getOffset() -
                gridList.getPageSize(), gridRowMax);
        this.refreshGrid();
        return "success";
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSortColumnName() {
        return sortColumnName;
    }

    public void setSortColumnName(String sortColumnName) {
        this.sortColumnName = sortColumnName;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public String getOldSort() {
        return oldSort;
    }

    public void setOldSort(String oldSort) {
        this.oldSort = oldSort;
    }

    public boolean isOldAscending() {
        return oldAscending;
    }

    public void setOldAscending(boolean oldAscending) {
        this.oldAscending = oldAscending;
    }
}
