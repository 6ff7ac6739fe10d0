/*
 * Holds shared constants: the list page size, download parameter names with their defaults, the
 * data-source parameter name, role codes, record and download limits, and operation labels for
 * insert, update and delete logs.
 */
package com.talretix.webbase.common;

public class Const {

    /** 列表每页显示行数 */
    public static final int PAGESIZE = 20;

    /** 下载数据的内容类型参数 */
    public static final String DL_PARAM_CONTENT_TYPE = "_content_type";
    /**
     * Default paired with the content-type parameter above.
     */
    public static final String DL_DEFAULT_CONTENT_TYPE = "application/csv";

    /** 下载数据的文件名称参数 */
    public static final String DL_PARAM_FILE_NAME = "_file_name";
    public static final String DL_DEFAULT_FILE_NAME = "downloadfile.csv";

    /** 所操作的数据源参数 */
    public static final String PARMA_DATASYSTEM = "_data_system";

    /** 一般用户 */
    public static final int ROLE_NOTMAL = 0;
    /** 超级管理员 */
    public static final int ROLE_SUPERADMIN = 9;

    /** 最大记录数 */
    public static final int MAX_RECORDS = 65535;

    /** 提供下载的最大次数 */
    public static final int MAX_CSV_TIMES = 100;

    /** log的操作标志：新加，更新，删除 */
    public static final String OPT_INSERT = "INSERT";
    public static final String OPT_UPDATE = "UPDATE";
    public static final String OPT_DELETE = "DELETE";
}
