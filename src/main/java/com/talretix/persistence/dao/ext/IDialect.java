package com.talretix.persistence.dao.ext;

/**
 * SQL方言
 * 
 * 分页sql
 * 
 */
public interface IDialect {
    /**
     * 是否支持分页
     */
    boolean supportsLimit();

    /**
     * 输出sql分页语句
     * 
     * @param sql
     */
    String getLimitString(String sql, boolean hasOffset);

    /**
     * 输出sql分页语句，带偏移量
     * 
     * @param sql
     */
    String getLimitString(String sql, int offset, int limit);
}
