/*
 * Stores, reads, updates and deletes history records, project records and alarm presets through
 * each DAO singleton against a database that is created before every test. The count assertions
 * rely on each test starting with empty tables. Deleting a project takes three separate calls, one
 * each for the project, its records and their details, and the test checks that rows belonging to
 * another project survive.
 */
package com.Jalrofen.DMM.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Jalrofen.DMM.vo.AlarmRecord;
import com.Jalrofen.DMM.vo.Engineer;
import com.Jalrofen.DMM.vo.EngineerRecord;
import com.Jalrofen.DMM.vo.History;
import com.Jalrofen.DMM.vo.HistoryDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Before
	public void open() {
		// Both init and createDatabase run before every test, so the DAOs always have a context
		// and tables to work against.
		DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication());
		DatabaseManager.getInstance().createDatabase();
	}

	/**
	 * Saves one history detail that links a history, a project and a record, with fixed function,
	 * unit, time and name fields. Passing 0 for an id leaves that link unset for the test's
	 * purposes.
	 */
	private static HistoryDetail detail(int historyId, int engineerId, int recordId, float value) {
		HistoryDetail detail = new HistoryDetail();
		detail.setHistoryRecordID(historyId);
		detail.setEngineerID(engineerId);
		detail.setEngineerRecordID(recordId);
		detail.setValue(value);
		detail.setFun("DCV");
		detail.setRecordUnit("V");
		detail.setRecordTime("12:00:01");
		detail.setValueName("a");
		HistoryDetailDao.getInstance().save(detail);
		return detail;
	}

	@Test
	public void historyIsSavedFoundUpdatedAndDeleted() {
		History history = new History();
		history.setRecordName("bench");
		history.setRecordDate("2026-12-13 10:00:00");
		history.setSampleSize(2);
		assertTrue(HistoryDao.getInstance().save(history));
		// The second detail stores -10000, which must read back unchanged as the second row in
		// insertion order.
		detail(history.getHistoryRecordID(), 0, 0, 1.5f);
		detail(history.getHistoryRecordID(), 0, 0, -10000f);

		History found = HistoryDao.getInstance().findById(history.getHistoryRecordID());
		assertEquals("bench", found.getRecordName());
		assertEquals(2, found.getSampleSize());
		// Exactly one history is expected, which only holds because the table starts empty.
		assertEquals(1, HistoryDao.getInstance().findAll().size());
		java.util.List details = HistoryDetailDao.queryByHistoryRecordId(history.getHistoryRecordID());
		assertEquals(2, details.size());
		assertEquals(-10000f, ((HistoryDetail) details.get(1)).getValue(), 0f);

		found.setRealySize(2);
		assertTrue(HistoryDao.getInstance().update(found));
		assertEquals(2, HistoryDao.getInstance().findById(found.getHistoryRecordID()).getRealySize());

		// The first delete returns true. After that, a second delete and an update of the same
		// record both return false, because no row matches any more.
		assertTrue(HistoryDao.getInstance().delete(found));
		assertNull(HistoryDao.getInstance().findById(found.getHistoryRecordID()));
		assertFalse(HistoryDao.getInstance().delete(found));
		assertFalse(HistoryDao.getInstance().update(found));
	}

	@Test
	public void deletingAProjectDeletesItsRecordsAndTheirDetails() {
		Engineer engineer = new Engineer();
		engineer.setEngineerName("plant");
		// save returns a positive number and fills in the engineer id, which the lines below use.
		assertTrue(EngineerDao.getInstance().save(engineer) > 0);
		// The picture was never set, yet it reads back as an empty string rather than null.
		assertEquals("", EngineerDao.getInstance().findById(engineer.getEngineerID()).getEngineerPicture());
		EngineerRecord record = new EngineerRecord();
		record.setEngineerID(engineer.getEngineerID());
		record.setEngineerRecordName("r1");
		EngineerRecordDao.getInstance().save(record);
		detail(0, engineer.getEngineerID(), record.getEngineerRecordID(), 2f);
		EngineerRecord other = new EngineerRecord();
		// This second record belongs to the next engineer id, so it checks that deleting one
		// project leaves another project's rows alone.
		other.setEngineerID(engineer.getEngineerID() + 1);
		EngineerRecordDao.getInstance().save(other);
		detail(0, engineer.getEngineerID() + 1, other.getEngineerRecordID(), 3f);

		assertEquals(1, HistoryDetailDao.getInstance().findByEngineerAndRecord(engineer.getEngineerID(), record.getEngineerRecordID()).size());
		// No call cascades here: the project, its records and its details are each removed by
		// their own DAO.
		EngineerDao.getInstance().delete(engineer);
		EngineerRecordDao.getInstance().deleteByEngineerId(engineer.getEngineerID());
		HistoryDetailDao.getInstance().deleteByEngineerId(engineer.getEngineerID());

		assertNull(EngineerDao.getInstance().findById(engineer.getEngineerID()));
		// When no rows are left, these finders return null rather than an empty list.
		assertNull(EngineerRecordDao.getInstance().findByEngineerId(engineer.getEngineerID()));
		assertNull(HistoryDetailDao.getInstance().findByEngineerRecordId(record.getEngineerRecordID()));
		assertNotNull(EngineerRecordDao.getInstance().findById(other.getEngineerRecordID()));
		assertNotNull(HistoryDetailDao.getInstance().findByEngineerRecordId(other.getEngineerRecordID()));

		// Deleting by record id removes only that record's details.
		HistoryDetailDao.getInstance().deleteByEngineerRecordId(other.getEngineerRecordID());
		assertNull(HistoryDetailDao.getInstance().findByEngineerRecordId(other.getEngineerRecordID()));
	}

	@Test
	public void alarmPresetsAreStoredAndDeleted() {
		AlarmRecord alarm = new AlarmRecord();
		alarm.setAlarmName("mains");
		alarm.setAlarmType("V");
		alarm.setAlarmAcdc("AC");
		alarm.setAlarmMax(250);
		// A negative minimum must survive storage, and the following asserts read it back as -5.
		alarm.setAlarmMin(-5);
		assertTrue(AlarmRecordDao.getInstance().save(alarm));
		AlarmRecord found = AlarmRecordDao.getInstance().findByAlarmId(alarm.getAlarmID());
		assertEquals(250, found.getAlarmMax());
		assertEquals(-5, found.getAlarmMin());
		assertEquals("AC", found.getAlarmAcdc());
		assertTrue(AlarmRecordDao.getInstance().delete(found));
		assertEquals(0, AlarmRecordDao.getInstance().findAll().size());
	}
}
