/*
 * Caches iBATIS DaoManager instances in a static map keyed by system key, building each one the
 * first time its key is requested from the named configuration resource, optionally with
 * Properties. Both lookups are synchronized on the class, so concurrent first requests for the
 * same key build it only once. A build failure is rethrown as a RuntimeException and caches
 * nothing, so the next call tries again.
 */
package com.talretix.persistence.dao;

import com.ibatis.common.resources.Resources;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.DaoManagerBuilder;

import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;

/**
 * Keeps one DaoManager per system key, each built on first request from a
 * DAO configuration resource.
 */

public abstract class DaoConfig {

	private static HashMap<String, DaoManager> daoMap = new HashMap<String, DaoManager>();


	protected DaoConfig() {
		// No instantiation allowed...
	}

	// Prohibit cloning
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Get the DaoMananger instance
	 * 
	 * @return - the DaoMananger instance
	 */
	public static synchronized DaoManager getDaoManager(String daoConfigFile, String systemKey) {
		if (daoMap == null) {
			daoMap = new HashMap<String, DaoManager>();
		}

		// A key mapped to null counts as missing and is rebuilt; once a key is cached,
		// daoConfigFile is ignored, so a different file named for the same key is never read.
		if (!daoMap.containsKey(systemKey) || (daoMap.get(systemKey) == null)) {
			try {
				DaoManager temp;
				try (Reader reader = Resources.getResourceAsReader(daoConfigFile)) {
					temp = DaoManagerBuilder.buildDaoManager(reader);
				}

				daoMap.put(systemKey, temp);
				return temp;
			} catch (Exception e) {
				throw new RuntimeException("Failed to initialize DaoConfig: " + e);
			}
		}

		return daoMap.get(systemKey);
	}
	
	/**
	 * Get the DaoMananger instance
	 * 
	 * @return - the DaoMananger instance
	 */
	public static synchronized DaoManager getDaoManager(String daoConfigFile, Properties prop, String systemKey) {
		if (daoMap == null) {
			daoMap = new HashMap<String, DaoManager>();
		}

		if (!daoMap.containsKey(systemKey) || (daoMap.get(systemKey) == null)) {
			try {
				DaoManager temp;
				try (Reader reader = Resources.getResourceAsReader(daoConfigFile)) {
					temp = DaoManagerBuilder.buildDaoManager(reader, prop);
				}

				daoMap.put(systemKey, temp);
			} catch (Exception e) {
				throw new RuntimeException("Failed to initialize DaoConfig: " + e);
			}
		}

		return daoMap.get(systemKey);
	}

}
