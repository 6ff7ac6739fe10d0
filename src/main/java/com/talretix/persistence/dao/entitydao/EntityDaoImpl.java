/*
 * Adds a tableIdName field and its own LOGGER for subclasses; that LOGGER hides the inherited one,
 * and both are named after the runtime class.
 */
package com.talretix.persistence.dao.entitydao;

import com.ibatis.dao.client.DaoManager;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 指定表
 */
public abstract class EntityDaoImpl extends EntityBaseDaoImpl {
    protected String tableIdName;
    protected final Logger LOGGER;

    public EntityDaoImpl(DaoManager daoManager) {
        super(daoManager);
        LOGGER = LogManager.getLogger(this.getClass());

    }

}
