/*
 * Exercises the persistence layer against the real table test_item through TestItemProvider. It
 * covers DAO manager caching and lookup by key, save, find, update and delete, transactional save
 * and delete, the duplicate-key exception, and paged and filtered queries. A plain JDBC helper
 * creates the table, empties it before every test and counts rows without going through the DAO
 * code. The provider is built once and kept in a static field for all tests.
 */
package com.talretix.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibatis.dao.client.DaoManager;
import com.talretix.domain.ResultList;
import com.talretix.persistence.dao.DaoConfig;
import com.talretix.persistence.dao.ISimpleEntityDao;
import com.talretix.persistence.dao.SimpleDaoFactory;
import com.talretix.persistence.dao.ext.MysqlSqlExecutor;
import com.talretix.persistence.exception.DuplicateRecordException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DaoTest {
    public static TestItemProvider provider;

    /** Runs SQL on the test database; gives the first column of the first row for a query. */
    public static int sql(String sql) throws Exception {
        // Opens a new connection on every call and closes it in finally, so no connection outlives
        // its statement.
        Properties props = TestItemProvider.jdbcProperties();
        Connection connection = DriverManager.getConnection(props.getProperty("jdbc.url"), props.getProperty("jdbc.user"), props.getProperty("jdbc.password"));
        try {
            Statement statement = connection.createStatement();
            // execute returns false for updates and DDL, and their update count is returned
            // instead.
            if (!statement.execute(sql)) {
                return statement.getUpdateCount();
            }
            ResultSet rs = statement.getResultSet();
            // The query must return at least one row; only the first column of the first row is
            // read, e.g. the number from "select count(*)".
            rs.next();
            return rs.getInt(1);
        } finally {
            connection.close();
        }
    }

    @BeforeClass
    public static void createTable() throws Exception {
        sql("create table if not exists test_item (id int primary key, name varchar(50), score int)");
        // Built only if the public field is still unset, so one provider serves every test.
        if (provider == null) {
            provider = new TestItemProvider();
        }
    }

    @Before
    public void emptyTable() throws Exception {
        // Runs before each test, so every test starts with an empty table.
        sql("delete from test_item");
    }

    @Test
    public void managersAreBuiltOncePerKeyAndUnknownKeysGiveNothing() {
        DaoManager first = DaoConfig.getDaoManager(TestItemProvider.DAO_XML, TestItemProvider.jdbcProperties(), "config");
        // The same XML, properties and key "config" must return the same cached manager.
        assertSame(first, DaoConfig.getDaoManager(TestItemProvider.DAO_XML, TestItemProvider.jdbcProperties(), "config"));
        assertSame(SimpleDaoFactory.findDaoManager(TestItemProvider.SYSTEM_KEY).getDao(ISimpleEntityDao.class),
                SimpleDaoFactory.getDao(ISimpleEntityDao.class, TestItemProvider.SYSTEM_KEY));
        // An unknown key gives no DAO and starts no transaction, and neither call throws.
        assertNull(SimpleDaoFactory.getDao(ISimpleEntityDao.class, "unknown"));
        assertFalse(SimpleDaoFactory.startTransaction("unknown"));
        try {
            // A missing DAO XML must raise a RuntimeException, here and in DaoConfig below.
            SimpleDaoFactory.addDaoManager("missing", "dao/missing.xml");
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            DaoConfig.getDaoManager("dao/missing.xml", "missing");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void saveFindUpdateAndDeleteThroughTheProvider() throws Exception {
        TestItem item = TestItem.create(1, "alpha", 10);
        provider.save(item);
        // The first save clears the new flag, so the next save of the same object updates the row
        // and the count stays 1.
        assertFalse(item.isNew());
        item.setScore(11);
        provider.save(item);
        TestItem found = (TestItem) provider.find(1);
        assertEquals("alpha", found.getName());
        assertEquals(11, found.getScore());
        assertEquals(1, sql("select count(*) from test_item"));

        // A freshly created item is still marked new; deleting it returns false and leaves the
        // stored row with id 1 in place.
        assertFalse(provider.delete(TestItem.create(1, "alpha", 10)));
        assertEquals(1, sql("select count(*) from test_item"));
        assertTrue(provider.delete(found));
        assertNull(provider.find(1));

        provider.save(TestItem.create(2, "beta", 20));
        // Delete also accepts just the id.
        assertTrue(provider.delete(2));
        assertEquals(0, sql("select count(*) from test_item"));
    }

    @Test
    public void transactionsCommitAndAFailedOneLeavesNothingBehind() throws Exception {
        TestItem item = TestItem.create(1, "alpha", 10);
        provider.transaction_save(item);
        assertEquals(1, sql("select count(*) from test_item"));
        try {
            // The second save reuses id 1 and must fail with DuplicateRecordException.
            provider.transaction_save(TestItem.create(1, "again", 99));
            fail();
        } catch (DuplicateRecordException expected) {
        }
        // The failed transaction leaves the first row as it was, with score 10 and not 99.
        assertEquals(10, sql("select score from test_item where id = 1"));
        assertTrue(provider.transaction_delete(item));
        assertEquals(0, sql("select count(*) from test_item"));
    }

    @Test
    public void duplicateKeyRaisesDuplicateRecordExceptionWithTheUniqueId() throws Exception {
        provider.save(TestItem.create(5, "alpha", 1));
        try {
            provider.save(TestItem.create(5, "beta", 2));
            fail();
        } catch (DuplicateRecordException e) {
            // The message starts with the item's unique id, "5", as TestItem.getUniqueId gives it.
            assertEquals("5 already exists", e.getMessage());
        }
    }

    @Test
    public void pagedQueryRunsThroughMysqlSqlExecutorAndSearchFilters() throws Exception {
        for (int i = 1; i <= 7; i++) {
            // Ids 1 to 7, named odd1, even2, odd3 and so on up to odd7, each with a score equal to
            // its id.
            provider.save(TestItem.create(i, (i % 2 == 0 ? "even" : "odd") + i, i));
        }
        Map<String, String> params = new HashMap<String, String>();
        // Offset 2 and page size 3 skip ids 1 and 2 and return ids 3, 4 and 5; the total still
        // counts all 7 rows.
        ResultList page = provider.findAll(params, 2, 3);
        assertSame(MysqlSqlExecutor.getInstance(), TestItemDao.lastPagedExecutor);
        assertEquals(3, page.size());
        assertEquals(3, ((TestItem) page.get(0)).getId());
        assertEquals(5, ((TestItem) page.get(2)).getId());
        assertEquals(7, page.getTotal());
        assertEquals(2, page.getOffset());
        assertEquals(3, page.getPageSize());
        assertEquals(7, provider.findAll(params).size());

        // "even%" matches even2, even4 and even6, so the total is 3 and the first page of 2 holds
        // ids 2 and 4.
        params.put("name", "even%");
        page = provider.findAll(params, 0, 2);
        assertEquals(3, page.getTotal());
        assertEquals(2, page.size());
        assertEquals(4, ((TestItem) page.get(1)).getId());
        assertEquals(3, provider.findAll(params).size());
    }
}
