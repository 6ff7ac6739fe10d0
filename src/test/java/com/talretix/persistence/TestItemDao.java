/*
 * Entity DAO for TestItem. After each paged findAll it stores, in a static field, the SqlExecutor
 * held by its SqlMapClient, so that DaoTest can check which executor ran the query.
 */
package com.talretix.persistence;

import com.ibatis.dao.client.DaoManager;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.talretix.domain.ResultList;
import com.talretix.persistence.dao.entitydao.EntityDaoImpl;

import java.util.Map;

/** DAO of TestItem; keeps the executor its SqlMapClient had after the last paged query. */
public class TestItemDao extends EntityDaoImpl {
    /**
     * Static and overwritten by every paged findAll; DaoTest expects the MysqlSqlExecutor
     * singleton here.
     */
    public static SqlExecutor lastPagedExecutor;

    public TestItemDao(DaoManager daoManager) {
        super(daoManager);
    }

    protected void init() {
        dataName = "TestItem";
    }

    public ResultList findAll(Map<String, String> searchParams, int offset, int pageSize) {
        ResultList result = super.findAll(searchParams, offset, pageSize);
        // Relies on the map executor being a SqlMapClientImpl; any other implementation makes the
        // cast throw.
        lastPagedExecutor = ((SqlMapClientImpl) getSqlMapExecutor()).getDelegate().getSqlExecutor();
        return result;
    }
}
