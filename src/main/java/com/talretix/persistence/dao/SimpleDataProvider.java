/*
 * Base class for data access bound to one system key: a subclass provides the factory setup and
 * the ISimpleEntityDao, and the public methods forward to that DAO with debug logging before and
 * after. Reads and the plain save and delete make no transaction calls. The transaction_ variants
 * wrap the DAO call in SimpleDaoFactory start, commit and end for this key, which takes effect
 * only if a DaoManager is registered under it. Failures are logged at error level and rethrown
 * unchanged.
 */
package com.talretix.persistence.dao;

import com.talretix.domain.DomainData;
import com.talretix.domain.ResultList;

import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * Title:SimpleDataProvider
 * </p>
 * <p>
 * Description: 数据提供者
 * </p>
 */

public abstract class SimpleDataProvider {

	/**
	 * Counts constructions across every subclass; used only to number instance ids for logging.
	 */
	protected static int _idCounter = 0;

	private String systemKey;

	protected ISimpleEntityDao dao;

	protected String _id;

	protected final Logger LOGGER;

	public SimpleDataProvider(String systemKey) {
		_idCounter++;
		this.systemKey = systemKey;
		// initFactory runs before getDao so the subclass can set up its factory first; both run
		// inside this constructor, before the subclass's own field initializers, so overrides
		// cannot rely on subclass instance fields.
		initFactory();

		this.dao = getDao();

		String className = getClass().getName();

		// For a class com.example.UserProvider built as the third instance, _id is UserProvider3;
		// a class in the default package has no dot, lastIndexOf returns -1 and the whole name is
		// kept.
		this._id = (className.substring(className.lastIndexOf(".") + 1)
				+ _idCounter);

		// LOGGER is assigned only after getDao, so initFactory and getDao overrides see it as
		// null.
		this.LOGGER = LogManager.getLogger(getClass());

		this.LOGGER.info("Initialized " + this._id);
	}

	public String getSystemKey() {
		return systemKey;
	}

	protected abstract void initFactory();

	protected abstract ISimpleEntityDao getDao();

	public DomainData find(int id) {
		// The guard skips building the message string when debug is off.
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " searching: id=" + id);
		}
		DomainData object = this.dao.find(id);
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " found " + id + "=" + object);
		}
		return object;
	}

	public ResultList findAll(Map<String, String> searchParams, int offset, int pageSize) {
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " searching: offset=" + offset + ", searchParams=" + searchParams);
		}
		ResultList resultList = this.dao.findAll(searchParams, offset, pageSize);
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " found " + resultList.getTotal() + " records");
			// Only this paged form logs each record, and only at debug level.
			for (Object objData : resultList) {
				this.LOGGER.debug(objData);
			}
		}
		return resultList;
	}

	public ResultList findAll(Map<String, String> searchParams) {
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " searching: searchParams=" + searchParams);
		}
		ResultList resultList = this.dao.findAll(searchParams);
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " found " + resultList.getTotal() + " records");
		}
		return resultList;
	}

	public DomainData save(DomainData domian_object) throws Exception {
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " saving " + domian_object);
		}
		try {
			// The object the DAO returns replaces the argument, and that returned object is what
			// the caller gets back.
			domian_object = this.dao.save(domian_object);
		} catch (Exception exception) {
			this.LOGGER.error(exception);
			throw exception;
		}
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " saved " + domian_object);
		}
		return domian_object;
	}

	public DomainData transaction_save(DomainData domian_object) throws Exception {
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " saving " + domian_object);
		}
		try {
			// The return values of the factory calls are ignored: if no manager is registered for
			// systemKey they return false and the save runs without a transaction.
			SimpleDaoFactory.startTransaction(this.systemKey);
			domian_object = this.dao.save(domian_object);
			SimpleDaoFactory.commintTransaction(this.systemKey);
		} catch (Exception exception) {
			this.LOGGER.error(exception);
			throw exception;
		} finally {
			// end runs on success and failure alike; after a failure, commit has been skipped.
			SimpleDaoFactory.endTransaction(this.systemKey);
		}
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " saved " + domian_object);
		}
		return domian_object;
	}

	public boolean delete(DomainData domian_object) throws Exception {
		boolean success = false;
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " deleting " + domian_object);
		}
		try {
			// Same log-and-rethrow handling as save, with no transaction calls.
			success = this.dao.delete(domian_object);
		} catch (Exception exception) {
			this.LOGGER.error(exception);
			throw exception;
		}
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " deleted " + domian_object);
		}
		return success;
	}

	public boolean transaction_delete(DomainData domian_object) throws Exception {
		boolean success = false;
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " deleting " + domian_object);
		}
		try {
			SimpleDaoFactory.startTransaction(this.systemKey);
			success = this.dao.delete(domian_object);
			SimpleDaoFactory.commintTransaction(this.systemKey);
		} catch (Exception exception) {
			this.LOGGER.error(exception);
			throw exception;
		} finally {
			SimpleDaoFactory.endTransaction(this.systemKey);
		}
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " deleted " + domian_object);
		}
		return success;
	}

	public boolean delete(int id) throws Exception {
		boolean success = false;
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " deleting " + id);
		}
		try {
			success = this.dao.delete(id);
		} catch (RuntimeException runtimeException) {
			this.LOGGER.error(runtimeException);
			throw runtimeException;
		}
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " delete " + id);
		}
		return success;
	}

	public boolean transaction_delete(int id) throws Exception {
		boolean success = false;
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " deleting " + id);
		}
		try {
			SimpleDaoFactory.startTransaction(this.systemKey);
			// Same transaction bracket as transaction_save; as in delete(int), only runtime
			// failures are logged before they are rethrown.
			success = this.dao.delete(id);
			SimpleDaoFactory.commintTransaction(this.systemKey);
		} catch (RuntimeException runtimeException) {
			this.LOGGER.error(runtimeException);
			throw runtimeException;
		} finally {
			SimpleDaoFactory.endTransaction(this.systemKey);
		}
		if (this.LOGGER.isDebugEnabled()) {
			this.LOGGER.debug(this.dao + ":" + this._id + " delete " + id);
		}
		return success;
	}
}
