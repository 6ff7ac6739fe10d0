/*
 * Adds result names for download, identity, search-page and edit-page outcomes to the standard
 * names inherited from XWork's Action interface.
 */
package com.talretix.webbase.common;

import com.opensymphony.xwork2.Action;

public interface ExtAction extends Action {

    /*
     * 特别的结果串,下载
     */
    public static final String DOWNLOAD = "download";
    /*
     * 特别的结果串,显示身份
     */
    public static final String IDENTITY = "identity";

    /*
     * 特别的结果串,显示列表页面
     */
    public static final String SEARCH_PAGE = "search";

    /*
     * 特别的结果串,显示编辑页面
     */
    public static final String EDIT_PAGE = "edit";

}
