/*
 * Registry of iBATIS DaoManagers keyed by system key, held in one lazily created shared instance.
 * Each static method fetches that instance and forwards to the matching synchronized instance
 * method, so all access to the map is serialized on the instance. Callers first register a
 * manager, either built from a config resource or passed in, and then fetch DAOs and run start,
 * commit and end of transactions with the same key. Any of these calls on an unknown key returns
 * null or false instead of throwing.
 */
package com.talretix.persistence.dao;

import com.ibatis.common.resources.Resources;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.DaoManagerBuilder;

import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;

/**
 * 
 * <p>
 * Title:SimpleDaoFactory
 * </p>
 * <p>
 * Description:dao工厂与管理
 * </p>
 *
 */
public class SimpleDaoFactory {
	/**
	 * The static methods reach this map through the instance from getInstance.
	 */
	private HashMap<String, DaoManager> daoMap = new HashMap<String, DaoManager>();

	private static SimpleDaoFactory instance = null;

	protected SimpleDaoFactory() {

	}

	public synchronized DaoManager add_daoManager(String systemKey,
			String daoConfigFile) {
		try {
			// An existing key is kept as it is and null is returned; the config file is not read
			// in that case.
			if (this.daoMap.containsKey(systemKey)) {
				return null;
			}
			DaoManager temp;
			try (Reader reader = Resources.getResourceAsReader(daoConfigFile)) {
				temp = DaoManagerBuilder.buildDaoManager(reader);
			}
			this.daoMap.put(systemKey, temp);

			return temp;
		} catch (Exception e) {
			throw new RuntimeException("Failed to initialize DaoConfig: " + e);
		}
	}

	public synchronized DaoManager add_daoManager(String systemKey,
			String daoConfigFile, Properties systemName) {
		try {
			// Same duplicate rule as above; the Properties argument is passed to the builder along
			// with the config.
			if (this.daoMap.containsKey(systemKey)) {
				return null;
			}
			DaoManager temp;
			try (Reader reader = Resources.getResourceAsReader(daoConfigFile)) {
				temp = DaoManagerBuilder.buildDaoManager(reader,
						systemName);
			}
			this.daoMap.put(systemKey, temp);
			return temp;
		} catch (Exception e) {
			throw new RuntimeException("Failed to initialize DaoConfig: " + e);
		}
	}

	public synchronized DaoManager reg_daoManager(String systemKey,
			DaoManager daoManager) {
		// Unlike add_daoManager, this replaces any manager already under the key; a null manager
		// is rejected and leaves the map unchanged.
		if (daoManager != null) {
			this.daoMap.put(systemKey, daoManager);
			return daoManager;
		}

		return null;
	}

	public synchronized DaoManager find_daoManager(String systemKey) {
		return this.daoMap.get(systemKey);
	}

	public synchronized ISimpleEntityDao get_dao(Class daoInterface,
			String systemKey) {
		DaoManager manager = this.daoMap.get(systemKey);
		if (manager != null) {
			// The cast expects the DAO bound to daoInterface to implement ISimpleEntityDao; any
			// other type raises ClassCastException here.
			return (ISimpleEntityDao) manager.getDao(daoInterface);
		} else {
			return null;
		}
	}

	public synchronized boolean start_transaction(String systemKey) {
		DaoManager manager = this.daoMap.get(systemKey);
		if (manager != null) {
			// The transaction lives in the DaoManager, so start, commit and end must name the same
			// key; SimpleDataProvider calls end in a finally block after start and commit.
			manager.startTransaction();
			return true;
		} else {
			return false;
		}
	}

	public synchronized boolean commit_transaction(String systemKey) {
		DaoManager manager = this.daoMap.get(systemKey);
		if (manager != null) {
			manager.commitTransaction();
			return true;
		} else {
			return false;
		}
	}

	public synchronized boolean end_transaction(String systemKey) {
		DaoManager manager = this.daoMap.get(systemKey);
		if (manager != null) {
			manager.endTransaction();
			return true;
		} else {
			return false;
		}
	}

	public synchronized boolean is_existDaoManager(String systemKey) {
		return this.daoMap.containsKey(systemKey);
	}

	/**
	 * Lazy creation under the class lock, so concurrent first calls share one instance.
	 */
	private synchronized static SimpleDaoFactory getInstance() {
		if (instance == null) {
			instance = new SimpleDaoFactory();
		}
		return instance;
	}

	public static DaoManager findDaoManager(String systemKey) {
		SimpleDaoFactory tmpCache = getInstance();
		// getInstance always returns an instance, so in this and the following static methods the
		// else branch is not reached.
		if (tmpCache != null) {
			return tmpCache.find_daoManager(systemKey);
		} else {
			return null;
		}
	}

	public static DaoManager regDaoManager(String systemKey,
			DaoManager daoManager) {
		SimpleDaoFactory tmpCache = getInstance();
		if (tmpCache != null) {
			return tmpCache.reg_daoManager(systemKey, daoManager);
		} else {
			return null;
		}
	}

	public static ISimpleEntityDao getDao(Class daoInterface, String systemKey) {
		SimpleDaoFactory tmpCache = getInstance();
		if (tmpCache != null) {
			return tmpCache.get_dao(daoInterface, systemKey);
		} else {
			return null;
		}
	}

	public static boolean startTransaction(String systemKey) {
		SimpleDaoFactory tmpCache = getInstance();
		if (tmpCache != null) {
			return tmpCache.start_transaction(systemKey);
		} else {
			return false;
		}
	}

	/**
	 * Commits through the manager registered under systemKey; returns false only when no manager
	 * is registered.
	 */
	public static boolean commintTransaction(String systemKey) {
		SimpleDaoFactory tmpCache = getInstance();
		if (tmpCache != null) {
			return tmpCache.commit_transaction(systemKey);
		} else {
			return false;
		}
	}

	public static boolean endTransaction(String systemKey) {
		SimpleDaoFactory tmpCache = getInstance();
		if (tmpCache != null) {
			return tmpCache.end_transaction(systemKey);
		} else {
			return false;
		}
	}

	public static boolean isExistDaoManager(String systemKey) {
		SimpleDaoFactory tmpCache = getInstance();
		if (tmpCache != null) {
			return tmpCache.is_existDaoManager(systemKey);
		} else {
			return false;
		}
	}

	public static DaoManager addDaoManager(String systemKey,
			String daoConfigFile) {
		SimpleDaoFactory tmpCache = getInstance();
		if (tmpCache != null) {
			return tmpCache.add_daoManager(systemKey, daoConfigFile);
		} else {
			return null;
		}
	}

	public static DaoManager addDaoManager(String systemKey,
			String daoConfigFile, Properties systemName) {
		SimpleDaoFactory tmpCache = getInstance();
		if (tmpCache != null) {
			return tmpCache.add_daoManager(systemKey, daoConfigFile, systemName);
		} else {
			return null;
		}
	}

}
