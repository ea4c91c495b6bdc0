/*
 * Reads and writes alarm records in Alarm_record_table through the shared DatabaseHelper held by
 * DatabaseManager, so DatabaseManager.init must have run first. Records are matched by their
 * alarmID column, and save writes the generated id back into the record.
 */
package com.Jalrofen.DMM.dao;

import com.Jalrofen.DMM.vo.AlarmRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlarmRecordDao
{
  private static AlarmRecordDao instance = null;
  private String tableName = "Alarm_record_table";
  /**
   * Reused by findAll, which clears and refills it on each call, so a list returned earlier
   * changes too.
   */
  private List cachedRecords = new ArrayList();

  public static AlarmRecordDao getInstance()
  {
    if (instance == null)
      instance = new AlarmRecordDao();
    return instance;
  }

  public final AlarmRecord findByAlarmId(int id)
  {
    String where = "alarmID = " + id;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, AlarmRecord.class, where);
    // Returns only the first match, or null when the query yields nothing.
    if ((rows != null) && (rows.size() > 0))
    { 
      return (AlarmRecord)rows.get(0);
    }
    return null;
  }

  public final boolean save(AlarmRecord alarmRecord)
  {

    if (alarmRecord != null)
    {
      long id = DatabaseManager.getInstance().getHelper().insert(this.tableName, alarmRecord, "alarmID");
      // A -1 from insert is treated as a failed insert: the record's id stays unchanged and false
      // is returned.
      if (id != -1L)
      {
        alarmRecord.setAlarmID((int)id);
        return true;
      }
    }
    return false;
  }

  public final List findAll()
  {
    this.cachedRecords.clear();
    List rows = DatabaseManager.getInstance().getHelper().queryAll(this.tableName, AlarmRecord.class);
    AlarmRecord record;
    if ((rows != null) && (rows.size() > 0))
    {
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
    	record = (AlarmRecord)iterator.next();
        this.cachedRecords.add(record);
      }
    }
    return this.cachedRecords;
  }
  public final boolean delete(AlarmRecord alarmRecord)
  {
	if (alarmRecord == null)
    {
      return false;
    }
    // Deletes the rows with this alarmID; true when at least one was deleted.
    return DatabaseManager.getInstance().getHelper().deleteWhere(this.tableName, "alarmID", alarmRecord.getAlarmID()) >= 1L;
  }
}
