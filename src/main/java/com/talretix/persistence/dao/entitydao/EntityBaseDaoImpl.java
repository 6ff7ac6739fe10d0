/*
 * Generic CRUD DAO that builds its iBATIS statement ids from a prefix plus a dataName that each
 * subclass supplies in init(). find, findAll, save and delete map one-to-one onto those ids. Both
 * findAll overloads go through DaoImpl.queryForList, so the executor swap happens before every
 * list query. Database errors whose message contains "Duplicate entry" are rethrown as
 * DuplicateRecordException carrying the record's id; other DaoExceptions pass through unchanged.
 */
package com.talretix.persistence.dao.entitydao;

import com.talretix.domain.DomainData;
import com.talretix.domain.ResultList;
import com.talretix.persistence.dao.ISimpleEntityDao;
import com.talretix.persistence.exception.DuplicateRecordException;
import com.ibatis.dao.client.DaoException;
import com.ibatis.dao.client.DaoManager;

import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 实体Dao基类
 * 
 */
public abstract class EntityBaseDaoImpl extends DaoImpl implements ISimpleEntityDao {
    /**
     * Row cap for the unpaged findAll. Rows past the 65535th are silently left out.
     */
    protected static final int MAX_RECORDS = 65535;
    protected final String SQL_INSERT;
    protected final String SQL_SELECT;
    protected final String SQL_SELECT_LIST;
    protected final String SQL_SELECT_TOTAL;
    protected final String SQL_UPDATE;
    protected final String SQL_DELETE;
    /**
     * Must be set by init(). If it is left null, each statement id ends in the text "null".
     */
    protected String dataName;
    protected final Logger LOGGER;

    public EntityBaseDaoImpl(DaoManager daoManager) {
        super(daoManager);
        // init() runs from this constructor before any subclass field initializer, so it must
        // assign dataName directly and must not read subclass fields that get their values from
        // initializers.
        init();
        // Example: dataName "User" gives insertUser, selectUser, selectUserList, selectUserTotal,
        // updateUser and deleteUser.
        SQL_INSERT = C_INSERT + dataName;
        SQL_SELECT = C_SELECT + dataName;
        SQL_SELECT_LIST = C_SELECT + dataName + C_LIST;
        SQL_SELECT_TOTAL = C_SELECT + dataName + C_TOTAL;
        SQL_UPDATE = C_UPDATE + dataName;
        SQL_DELETE = C_DELETE + dataName;
        // The logger is named after the runtime subclass, not this base class.
        LOGGER = LogManager.getLogger(this.getClass());

    }

    /**
     * 查找指定id的对象
     * 
     * @param uid
     *            主键
     * @return 找到的实体对象
     */
    public DomainData find(int uid) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("execute find:" + SQL_SELECT);
        }

        // The selectX statement must map to a DomainData subclass, or this cast throws
        // ClassCastException.
        return (DomainData) queryForObject(SQL_SELECT, uid);

    }

    /**
     * 查找所有对象
     * 
     * @param searchParams
     *            检索条件MAP
     * @return 所有对象
     */
    public ResultList findAll(Map<String, String> searchParams) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("execute findAll:" + SQL_SELECT_LIST);
        }
        
        // Uses offset 0 and no total, so the returned ResultList has none of the paging fields
        // that the paged overload sets.
        ResultList resultList = new ResultList(queryForList(SQL_SELECT_LIST, searchParams, 0, MAX_RECORDS));

        return resultList;

    }

    /**
     * 指定行范围查询
     * 
     * @param searchParams
     *            检索条件MAP
     * @param offset
     *            查询起始行
     * @param pageSize
     *            查询行数
     * @return 所有对象
     * @see com.talretix.persistence.dao.ISimpleEntityDao#findAll(java.util.Map,
     *      int, int)
     */
    public ResultList findAll(Map<String, String> searchParams, int offset, int pageSize) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("execute findAll for page:" + SQL_SELECT_LIST);
        }

        // Two separate statements run with the same search map: the page rows first, then
        // selectXTotal, whose result must be an Integer. Example: offset 20 and pageSize 10 return
        // rows 21 to 30 together with the full match count.
        ResultList resultList = new ResultList(queryForList(SQL_SELECT_LIST, searchParams, offset, pageSize));
        resultList.setTotal((Integer) queryForObject(SQL_SELECT_TOTAL, searchParams));
        resultList.setOffset(offset);
        resultList.setPageSize(pageSize);

        return resultList;

    }

    /**
     * 子类初始化表名
     */
    protected abstract void init();

    /**
     * 添加或更新实体对象
     * 
     * @param domainObject
     *            实体对象
     * @return 刷新后的实体对象
     * @see com.talretix.persistence.dao.ISimpleEntityDao#save(com.talretix.domain.DomainData)
     */
    public DomainData save(DomainData domainObject) throws Exception {
        // isNew decides between insert and update.
        if (domainObject.isNew()) {
            try {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("execute insert:" + SQL_INSERT);
                }
                insert(SQL_INSERT, domainObject);
                // Cleared only after a successful insert, so a second save of the same object runs
                // an update instead.
                domainObject.setNew(false);
            }
            catch (DaoException e) {
                // A duplicate key is recognised only by this text in the driver message; any other
                // failure is rethrown as it came.
                if (e.getMessage().indexOf(EXP_DUPLICATE_ENTRY) >= 0) {
                    throw new DuplicateRecordException(String.valueOf(domainObject.getUniqueId()));
                }
                else {
                    throw e;
                }
            }
        }
        else {
            try {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("execute save-update:" + SQL_UPDATE);
                }
                update(SQL_UPDATE, domainObject);
            }
            catch (DaoException e) {
                if (e.getMessage().indexOf(EXP_DUPLICATE_ENTRY) >= 0) {
                    throw new DuplicateRecordException(String.valueOf(domainObject.getUniqueId()));
                }
                else {
                    throw e;
                }
            }

        }
        // Returns the same instance that was passed in, now marked as not new if it was inserted.
        return domainObject;
    }

    /**
     * 删除指定的实体对象
     * 
     * @param domainObject
     *            实体对象
     * @return 是否删除成功
     * @see com.talretix.persistence.dao.ISimpleEntityDao#delete(com.talretix.domain.DomainData)
     */
    public boolean delete(DomainData domainObject) throws Exception {
        // A new object has no stored row, so the method returns false without touching the
        // database.
        if (!domainObject.isNew()) {
            try {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("execute delete domainObject:" + SQL_DELETE);
                }

                delete(SQL_DELETE, domainObject);
                // Returns true whenever the statement completes without an exception, whatever
                // number of rows it affected.
                return true;
            }
            catch (DaoException e) {
                if (e.getMessage().indexOf(EXP_DUPLICATE_ENTRY) >= 0) {
                    throw new DuplicateRecordException(String.valueOf(domainObject.getUniqueId()));
                }
                else {
                    throw e;
                }
            }

        }

        return false;
    }

    /**
     * 删除指定id的实体对象
     * 
     * @param id
     *            实体标识
     * @return 是否删除成功
     * @see com.talretix.persistence.dao.ISimpleEntityDao#delete(int)
     */
    public boolean delete(int id) throws Exception {
        try {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("execute delete id:" + SQL_DELETE);
            }
            // Uses the same deleteX statement as the object overload, but passes a bare int, so
            // the mapped statement has to accept either parameter form.
            delete(SQL_DELETE, id);
            return true;
        }
        catch (DaoException e) {
            if (e.getMessage().indexOf(EXP_DUPLICATE_ENTRY) >= 0) {
                throw new DuplicateRecordException(String.valueOf(id));
            }
            else {
                throw e;
            }
        }

    }

}
