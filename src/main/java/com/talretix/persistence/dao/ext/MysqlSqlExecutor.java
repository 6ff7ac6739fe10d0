/*
 * iBATIS SQL executor for MySQL-style paging. When a query asks to skip or cap rows, it appends a
 * LIMIT clause with those numbers, then runs the query through the base executor with paging
 * turned off.
 */
package com.talretix.persistence.dao.ext;

import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.RequestScope;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * MySQL/MariaDB分页执行器：分页查询改用LIMIT子句，不再逐行跳过
 */
public class MysqlSqlExecutor extends SqlExecutor implements IDialect {

    private static final MysqlSqlExecutor instance = new MysqlSqlExecutor();

    public static MysqlSqlExecutor getInstance() {
        return instance;
    }

    public void executeQuery(RequestScope request, Connection conn, String sql, Object[] parameters,
            int skipResults, int maxResults, RowHandlerCallback callback) throws SQLException {
        if (skipResults != NO_SKIPPED_RESULTS || maxResults != NO_MAXIMUM_RESULTS) {
            // Either value may be unset. Skip 20 with no maximum becomes "limit 20, 2147483647"; a
            // maximum of 10 with no skip becomes "limit 0, 10".
            int offset = (skipResults != NO_SKIPPED_RESULTS) ? skipResults : 0;
            int limit = (maxResults != NO_MAXIMUM_RESULTS) ? maxResults : Integer.MAX_VALUE;
            sql = getLimitString(sql, offset, limit);
        }
        // Skip and maximum are passed as unset so the base executor does not skip rows a second
        // time from the already limited result.
        super.executeQuery(request, conn, sql, parameters, NO_SKIPPED_RESULTS, NO_MAXIMUM_RESULTS, callback);
    }

    public boolean supportsLimit() {
        return true;
    }

    public String getLimitString(String sql, boolean hasOffset) {
        // In the placeholder form with an offset, two parameters are added: the offset first, then
        // the row count.
        return sql + (hasOffset ? " limit ?, ?" : " limit ?");
    }

    public String getLimitString(String sql, int offset, int limit) {
        // Both numbers are concatenated into the SQL text, not bound as parameters.
        return sql + " limit " + offset + ", " + limit;
    }
}
