/*
 * Keeps the paging state for a list page and turns first, previous, next and last requests into
 * calls on the subclass's navigation hooks. Each grid handler clears the messages and calls its
 * hook only when the flags from the last refresh allow the move; otherwise it adds a warning. It
 * then recomputes page numbers and flags from gridList in refreshGrid. Both flags start false, so
 * a subclass must load gridList and call refreshGrid before any move is allowed.
 */
package com.talretix.webbase.action;

import com.talretix.domain.ResultList;

import java.util.HashMap;
import java.util.Map;

/*
 * 对列表进行翻页处理
 * <br>本类为抽象类,不需要直接调用
 * <br>需要初始化:gridList
 * <br>需要调用: refreshGrid()
 */
public abstract class PageGridAction extends PageAction {
    private static final long serialVersionUID = 9210757353016861415L;
    /*
     * 列表行对象索引
     */
    public static final String ROW_INDEX = "rowIndex";

    /*
     * 列表数据
     */
    protected ResultList gridList = new ResultList(0);

    protected int gridPageFirst = 1;
    protected int gridPageLast = 1;
    protected int gridPageCurrent = 1;
    protected boolean gridForwardable = false;
    protected boolean gridBackwardable = false;
    /**
     * Row count used when pages are loaded; refreshGrid itself works from gridList.getPageSize().
     */
    protected int gridRowMax = 30;

    /**
     * Search criteria passed unchanged to the data provider on every page load.
     */
    protected Map<String, String> searchParams = new HashMap<String, String>();

    /*
     * 列表中<上一页>动作
     */
    protected abstract String actionPrev();

    /*
     * 列表中<下一页>动作
     */
    protected abstract String actionNext();

    /*
     * 列表中<首页>动作
     */
    protected abstract String actionFirst();

    /*
     * 列表中<末页>动作
     */
    protected abstract String actionLast();

    /**
     * @return the gridList
     */
    public ResultList getGridList() {
        return gridList;
    }

    public int getGridPageCurrent() {
        return gridPageCurrent;
    }

    public void setGridPageCurrent(int gridPageCurrent) {
        this.gridPageCurrent = gridPageCurrent;
    }

    /*
     * 取得列表第一页页数
     */
    public int getGridPageFirst() {
        return gridPageFirst;
    }

    /*
     * 取得列表最后一页页数
     */
    public int getGridPageLast() {
        return gridPageLast;
    }

    /*
     * 取得列表每页记录计数
     */
    public int getGridRowMax() {
        return gridRowMax;
    }

    /*
     * 列表中<首页>
     */
    public String gridFirst() {
        this.actionDefault();
        if (gridBackwardable) {
            actionFirst();
        } else
            this.addWaringMessages("当前页已经是首页");
        // Runs even when the move is refused, so the page numbers still match gridList.
        refreshGrid();
        return "success";
    }

    /*
     * 列表中<末页>
     */
    public String gridLast() {
        this.actionDefault();
        if (gridForwardable) {
            actionLast();
        } else
            this.addWaringMessages("当前页已经是末页");
        refreshGrid();
        return "success";
    }

    /*
     * 列表中<下一页>
     */
    public String gridNext() {
        this.actionDefault();
        if (gridForwardable) {
            actionNext();
        } else
            this.addWaringMessages("当前页已经是末页");
        refreshGrid();
        return "success";
    }

    /*
     * 列表中<上一页>
     */
    public String gridPrev() {
        this.actionDefault();
        if (gridBackwardable) {
            actionPrev();
        } else
            this.addWaringMessages("当前页已经是首页");
        refreshGrid();
        return "success";
    }

    public boolean isGridBackwardable() {
        return gridBackwardable;
    }

    public boolean isGridForwardable() {
        return gridForwardable;
    }

    /*
     * 刷新列表
     * <br>根据gridList重新计算页码与翻页状态
     */
    protected void refreshGrid() {
        gridPageFirst = 1;
        // Pages are 1-based: offset 60, page size 30 and total 95 give current 60/30+1 = 3 and
        // last 94/30+1 = 4.
        gridPageCurrent = gridList.getOffset() / gridList.getPageSize() + 1;
        // With total 0, (0-1)/30 truncates to 0 in Java, so the last page is still 1.
        gridPageLast = (gridList.getTotal() - 1) / gridList.getPageSize() + 1;
        // Going back needs at least one full page before the offset: offset 60 against page size
        // 30 allows it, while offset 0 does not.
        if (gridList.getOffset() < gridList.getPageSize()) {
            gridBackwardable = false;
        } else {
            gridBackwardable = true;
        }
        // Going forward stops once this page reaches the total: 60+30 = 90 is below 95, so forward
        // is allowed, but from offset 90 it is not.
        if (gridList.getOffset() + gridList.getPageSize() >= gridList.getTotal()) {
            gridForwardable = false;
        } else {
            gridForwardable = true;
        }
    }

    public void setGridRowMax(int rowMax) {
        this.gridRowMax = rowMax;
    }

    public Map<String, String> getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(Map<String, String> searchParams) {
        this.searchParams = searchParams;
    }

    public void setGridBackwardable(boolean gridBackwardable) {
        this.gridBackwardable = gridBackwardable;
    }

    public void setGridForwardable(boolean gridForwardable) {
        this.gridForwardable = gridForwardable;
    }

    public void setGridList(ResultList gridList) {
        this.gridList = gridList;
    }

    public void setGridPageFirst(int gridPageFirst) {
        this.gridPageFirst = gridPageFirst;
    }

    public void setGridPageLast(int gridPageLast) {
        this.gridPageLast = gridPageLast;
    }
}
