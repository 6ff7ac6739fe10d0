/*
 * Base iBATIS DAO that, before each paged list query made through its own queryForList overload,
 * replaces the SQL executor inside the SqlMapClient's delegate with the MysqlSqlExecutor
 * singleton. It reaches the executor through ReflectUtil and then runs the query through the
 * inherited template.
 */
package com.talretix.persistence.dao.entitydao;

import com.talretix.persistence.dao.ext.MysqlSqlExecutor;
import com.talretix.utils.ReflectUtil;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.template.SqlMapDaoTemplate;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;

import java.util.List;
import java.util.Map;

/**
 * ibatis Dao
 */
public abstract class DaoImpl extends SqlMapDaoTemplate {
    protected static final String EXP_DUPLICATE_ENTRY = "Duplicate entry";
    //insert
    protected static final String C_INSERT = "insert";
    //select list
    protected static final String C_LIST = "List";
    //select
    protected static final String C_SELECT = "select";
    //select total
    protected static final String C_TOTAL = "Total";
    //update
    protected static final String C_UPDATE = "update";
    //delete
    protected static final String C_DELETE = "delete";
    
    boolean reflect = false;

    public DaoImpl(DaoManager daoManager) {
        super(daoManager);
    }
    
    /**
     * 通过反射将sqlExecutor替换为MysqlSqlExecutor
     */
    public void reflect() {
        // Casts the executor to SqlMapClientImpl to reach its delegate. ReflectUtil tries a
        // setSqlExecutor method first and then a sqlExecutor field, and quietly does nothing if
        // neither matches.
        ReflectUtil.setFieldValue(((SqlMapClientImpl) this.getSqlMapExecutor()).getDelegate(), "sqlExecutor", SqlExecutor.class, MysqlSqlExecutor.getInstance());
    }

    /**
     * 每次分页查询前替换sqlExecutor
     */
    public List queryForList(String id, Map<String, String> searchParams, int offset, int pageSize) {
        // The swap is repeated on every call and changes the delegate itself, so later statements
        // run through the same client also use the replaced executor.
        reflect();
        return super.queryForList(id, searchParams, offset, pageSize) ;
    }
    
}
