/*
 * Robolectric tests of dbcrud on the application context. Each test opens a connection and takes
 * one table through an empty check, an insert, an update and a read-back. getAllPersonal and
 * getAllHistory return true while their table is empty and false once it has a row. Each add
 * returns the row with its assigned id, and each update returns the number of rows changed.
 */
package com.valsario.sweatanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valsario.sweatanalyzer.db.dbcrud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored rows that both screens rest on: empty checks and round trips of both tables. */
@RunWith(RobolectricTestRunner.class)
public class DbcrudTest {

    @Test
    public void personalRowsRoundTripAndFillTheTable() {
        dbcrud db = new dbcrud(RuntimeEnvironment.getApplication());
        db.open();
        assertTrue(db.getAllPersonal());
        // The id passed in is 0, so the id to update and read back is taken from the returned
        // object.
        long id = db.addPersonal(new Personal(0, 1, "165", "60", "30", "521.50")).getId();
        assertFalse(db.getAllPersonal());
        assertEquals(1, db.updatePersonal(new Personal(id, 0, "175", "70", "25", "577.50")));
        Personal stored = db.getPersonal(id);
        assertEquals(0, stored.getGender());
        assertEquals("175", stored.getHeight());
        assertEquals("70", stored.getWeight());
        assertEquals("25", stored.getAge());
        assertEquals("577.50", stored.getMbr());
    }

    @Test
    public void historyRowsRoundTripAndFillTheTable() {
        dbcrud db = new dbcrud(RuntimeEnvironment.getApplication());
        db.open();
        assertTrue(db.getAllHistory());
        // The date uses the ddMMyyyy-as-long form that MainActivityTest also builds for today.
        History row = db.addHistory(new History(0, 17122026, 10, "1.33", 20, "1.33", "2.66"));
        assertFalse(db.getAllHistory());
        // Only the walk fields change while the total keeps 2.66, so update writes the object's
        // values as given and does not recompute the total.
        row.setWalk_length(21);
        row.setWalk_calorie("1.39");
        assertEquals(1, db.updateHistory(row));
        History stored = db.getHistory(row.getId());
        assertEquals(17122026, stored.getDate());
        assertEquals(10, stored.getRun_length());
        assertEquals("1.33", stored.getRun_calorie());
        assertEquals(21, stored.getWalk_length());
        assertEquals("1.39", stored.getWalk_calorie());
        assertEquals("2.66", stored.getTotal_calorie());
    }
}
