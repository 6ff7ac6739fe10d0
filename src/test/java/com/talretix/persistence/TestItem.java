/*
 * Entity of the test_item table used by DaoTest: an id, a name and a score. The id serves as its
 * unique id, and the factory marks each new instance new so that its first save inserts it.
 */
package com.talretix.persistence;

import com.talretix.domain.DomainData;

/** Test entity stored in table test_item. */
public class TestItem extends DomainData {
    private int id;
    private String name;
    private int score;

    public static TestItem create(int id, String name, int score) {
        TestItem item = new TestItem();
        item.id = id;
        item.name = name;
        item.score = score;
        // Marked new so that the provider inserts it; DaoTest expects save to clear the flag.
        item.setNew(true);
        return item;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUniqueId() {
        // The id as text; DaoTest expects it at the start of the duplicate-key message, e.g. "5
        // already exists".
        return String.valueOf(id);
    }

    public void fixNewData() {
        setNew(true);
    }

    public void copy(DomainData other) {
        // The argument must be a TestItem, or the cast throws ClassCastException; all three fields
        // are copied.
        TestItem item = (TestItem) other;
        id = item.id;
        name = item.name;
        score = item.score;
    }
}
