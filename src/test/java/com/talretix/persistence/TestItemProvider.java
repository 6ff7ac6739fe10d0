/*
 * Data provider for TestItem registered under the key "test". It creates the DAO manager from
 * dao/test-dao.xml with JDBC settings when none is registered, and fetches the entity DAO by that
 * key. Each JDBC setting comes from a system property, else from an environment variable, else
 * from a built-in default.
 */
package com.talretix.persistence;

import com.talretix.persistence.dao.ISimpleEntityDao;
import com.talretix.persistence.dao.SimpleDaoFactory;
import com.talretix.persistence.dao.SimpleDataProvider;

import java.util.Properties;

/** Provider of TestItem over the test MariaDB; JDBC settings come from properties or environment. */
public class TestItemProvider extends SimpleDataProvider {
    public static final String SYSTEM_KEY = "test";
    public static final String DAO_XML = "dao/test-dao.xml";

    public TestItemProvider() {
        super(SYSTEM_KEY);
    }

    static String setting(String property, String env, String defaultValue) {
        // The environment value is the default passed to getProperty, so a set system property
        // wins; if neither is set, value is null and defaultValue is returned.
        String value = System.getProperty(property, System.getenv(env));
        return value != null ? value : defaultValue;
    }

    public static Properties jdbcProperties() {
        // A new Properties object is built on each call, so a caller can change it without
        // affecting others.
        Properties props = new Properties();
        props.setProperty("jdbc.url", setting("talretix.jdbc.url", "TALRETIX_JDBC_URL", "jdbc:mariadb://127.0.0.1:3306/talretix_test"));
        props.setProperty("jdbc.user", setting("talretix.jdbc.user", "TALRETIX_DB_USER", "talretix"));
        props.setProperty("jdbc.password", setting("talretix.jdbc.password", "TALRETIX_DB_PASSWORD", "talretix"));
        return props;
    }

    protected void initFactory() {
        // Registers the manager only once, so every provider shares the one manager under
        // SYSTEM_KEY.
        if (!SimpleDaoFactory.isExistDaoManager(SYSTEM_KEY)) {
            SimpleDaoFactory.addDaoManager(SYSTEM_KEY, DAO_XML, jdbcProperties());
        }
    }

    protected ISimpleEntityDao getDao() {
        return SimpleDaoFactory.getDao(ISimpleEntityDao.class, SYSTEM_KEY);
    }
}
