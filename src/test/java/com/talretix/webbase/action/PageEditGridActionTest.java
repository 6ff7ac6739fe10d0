/*
 * Exercises PageEditGridAction against the test_item table: paging seven rows at three rows per
 * page, and the save and delete path with its messages and log hooks. TestItemGridAction connects
 * the grid to the shared DaoTest provider and records each insert, update and delete log call as
 * text, so the order of those calls can be checked. The @Before method refills the table with ids
 * 1 to 7 before every test, so tests share no rows. firstId reads the first row of the current
 * page, and assertLastMessage checks the newest message.
 */
package com.talretix.webbase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talretix.domain.DomainData;
import com.talretix.persistence.DaoTest;
import com.talretix.persistence.TestItem;
import com.talretix.persistence.TestItemProvider;
import com.talretix.persistence.dao.SimpleDataProvider;
import com.talretix.webbase.common.message.Message;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Test;

public class PageEditGridActionTest {
    /** Grid over TestItem; records the log calls. */
    static class TestItemGridAction extends PageEditGridAction {
        private static final long serialVersionUID = 1L;
        /**
         * The record that getScalar hands to save and delete; tests assign it directly before each
         * call.
         */
        TestItem item;
        /**
         * Holds one entry per log hook call, in call order, with the unique id for insert and
         * update.
         */
        List<String> logs = new ArrayList<String>();

        protected SimpleDataProvider getDataProvider() {
            return DaoTest.provider;
        }

        protected String getDataSystem() {
            return TestItemProvider.SYSTEM_KEY;
        }

        protected DomainData getScalar() {
            return item;
        }

        protected void addInserLog(DomainData scalar) {
            logs.add("insert " + scalar.getUniqueId());
        }

        protected void addUpdateLog(DomainData oldScalar, DomainData newScalar) {
            logs.add("update " + newScalar.getUniqueId());
        }

        protected void addDeleteLog(DomainData scalar) {
            logs.add("delete");
        }

        /**
         * Overridden with an empty body, so the action runs without a servlet request.
         */
        public void setDefaultInfo(HttpServletRequest request) {
        }
    }

    TestItemGridAction action = new TestItemGridAction();

    @Before
    public void sevenRowsThreePerPage() throws Exception {
        DaoTest.createTable();
        DaoTest.sql("delete from test_item");
        for (int i = 1; i <= 7; i++) {
            DaoTest.provider.save(TestItem.create(i, "item" + i, i));
        }
        // Seven rows at three per page give pages 1 to 3, whose first ids are 1, 4 and 7.
        action.setGridRowMax(3);
    }

    static int firstId(PageGridAction action) {
        // Throws IndexOutOfBoundsException if the current page is empty.
        return ((TestItem) action.getGridList().get(0)).getId();
    }

    static void assertLastMessage(PageAction action, String type, String text) {
        Message message = action.getInfoMsg().get(action.getInfoMsg().size() - 1);
        assertEquals(type, message.getMessageType());
        // The check passes whenever the message begins with the text, so a reason may follow; the
        // full message is shown when it fails.
        assertTrue(message.getMessage(), message.getMessage().startsWith(text));
    }

    @Test
    public void searchAndMoveThroughThePages() {
        action.search();
        assertEquals(1, firstId(action));
        assertEquals(1, action.getGridPageFirst());
        assertEquals(3, action.getGridPageLast());
        assertEquals(1, action.getGridPageCurrent());
        assertTrue(action.isGridForwardable());
        assertFalse(action.isGridBackwardable());

        // From page 1, next moves to rows 4 to 6, so the first id is 4.
        action.gridNext();
        assertEquals(4, firstId(action));
        assertEquals(2, action.getGridPageCurrent());
        assertTrue(action.isGridBackwardable());

        action.gridLast();
        assertEquals(7, firstId(action));
        assertEquals(3, action.getGridPageCurrent());
        assertFalse(action.isGridForwardable());

        // Moving past the last page keeps page 3 and only adds a warning.
        action.gridNext();
        assertLastMessage(action, Message.TYPE_WARN, "当前页已经是末页");
        assertEquals(3, action.getGridPageCurrent());

        action.gridPrev();
        assertEquals(4, firstId(action));
        // The warning from the failed move is expected to be cleared once a move succeeds.
        assertTrue(action.getInfoMsg().isEmpty());

        action.gridFirst();
        assertEquals(1, firstId(action));
        action.gridPrev();
        assertLastMessage(action, Message.TYPE_WARN, "当前页已经是首页");
        assertEquals(1, action.getGridPageCurrent());

        // Page 0 is below the first page, and search is expected to start again from page 1.
        action.setGridPageCurrent(0);
        action.search();
        assertEquals(1, firstId(action));
    }

    @Test
    public void saveInsertsOrUpdatesAndReportsFailuresThenDeleteRemoves() throws Exception {
        action.item = TestItem.create(8, "new", 8);
        // Id 8 is not in the table, so this save inserts it; the next save of the same id is
        // expected to update it.
        action.save();
        assertLastMessage(action, Message.TYPE_INFO, "数据保存成功,请返回");
        action.item.setScore(80);
        action.save();
        assertEquals(80, DaoTest.sql("select score from test_item where id = 8"));

        // Id 1 already exists from setup, so saving it fails and the reason is appended to the
        // error prefix.
        action.item = TestItem.create(1, "duplicate", 0);
        action.save();
        assertLastMessage(action, Message.TYPE_ERROR, "数据保存失败,原因1 already exists");

        action.item = (TestItem) DaoTest.provider.find(8);
        action.delete();
        assertLastMessage(action, Message.TYPE_INFO, "数据删除成功");
        assertEquals(0, DaoTest.sql("select count(*) from test_item where id = 8"));
        // The failed save of id 1 adds no log entry, so only three entries appear, in order.
        assertEquals("[insert 8, update 8, delete]", action.logs.toString());
    }
}
