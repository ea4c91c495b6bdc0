package com.Jalrofen.DMM.dao;

import com.Jalrofen.DMM.vo.AlarmRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlarmRecordDao
{
  private static AlarmRecordDao instance = null;
  private String tableName = "Alarm_record_table";
  private List cachedRecords = new ArrayList();

  /**
   * Lazy singleton with no locking, so a first call from two threads at once can build two
   * instances.
   */
  public static AlarmRecordDao getInstance()
  {
    if (instance == null)
      instance = new AlarmRecordDao();
    return instance;
  }

  public final AlarmRecord findByAlarmId(int id)
  {
    String str = "alarmID = " + id;
    // The helper may return null or an empty list; both give a null result.
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, AlarmRecord.class, str);
    AlarmRecord ar ;
    if ((localList != null) && (localList.size() > 0))
    { 
    	ar = (AlarmRecord)localList.get(0);
    	return ar;
    }
    return null;
  }

  public final boolean save(AlarmRecord paramAlarmRecord)
  {

    if (paramAlarmRecord != null)
    {
      // The helper returns -1 on failure; on success the new key is written back to the record.
      long l = DatabaseManager.getInstance().getHelper().insert(this.tableName, paramAlarmRecord, "alarmID");
      if (l != -1L)
      {
        // Narrowing the long key to int keeps the record's id field type.
        paramAlarmRecord.setAlarmID((int)l);
        return true;
      }
    }
    return false;
  }

  /**
   * Reuses one cached list, so a later call clears the list an earlier caller still holds.
   */
  public final List findAll()
  {
    this.cachedRecords.clear();
    List localList = DatabaseManager.getInstance().getHelper().queryAll(this.tableName, AlarmRecord.class);
    AlarmRecord ar;
    if ((localList != null) && (localList.size() > 0))
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
    	ar = (AlarmRecord)localIterator.next();
        this.cachedRecords.add(ar);
      }
    }
    return this.cachedRecords;
  }
  public final boolean exists(AlarmRecord paramAlarmRecord)
  {
	if (paramAlarmRecord == null)
    {
      return false;
    }
    // Deletes the rows with this alarmID; true when at least one was deleted.
    return DatabaseManager.getInstance().getHelper().countWhere(this.tableName, "alarmID", paramAlarmRecord.getAlarmID()) >= 1L;
  }
}
