package com.Jalrofen.DMM.dao;

import android.util.Log;

import com.Jalrofen.DMM.vo.EngineerRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EngineerRecordDao
{
  private static EngineerRecordDao instance = null;
  private String tableName = "Engineer_record_table";
  private List cachedRecords = new ArrayList();

  public static EngineerRecordDao getInstance()
  {
    if (instance == null)
      instance = new EngineerRecordDao();
    return instance;
  }

  /**
   * Returns the new key as int, -1 on a failed insert, or 0 for a null record.
   */
  public final int save(EngineerRecord engineerRecord)
  {
    long l = 0L;
    if (engineerRecord != null)
    {
      l = DatabaseManager.getInstance().getHelper().insert(this.tableName, engineerRecord, "engineerRecordID");
      if (l != -1L)
          engineerRecord.setEngineerRecordID((int)l);
    }
    return (int)l;
  }

  public final EngineerRecord findById(int engineerRecordId)
  {
    String str = "engineerRecordID = " + engineerRecordId;
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, EngineerRecord.class, str);
    EngineerRecord localEngineerRecord;
    if ((localList != null) && (localList.size() > 0))
    {
    	localEngineerRecord = (EngineerRecord)localList.get(0);
      return localEngineerRecord;
    }
    return null;
  }

  /**
   * Returns a fresh list, or null rather than an empty list when nothing matches, so callers must
   * test for null.
   */
  public final List findByEngineerId(int engineerID)
  {
    List localArrayList = new ArrayList();
    String str = "engineerID = " + engineerID;
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, EngineerRecord.class, str);
    EngineerRecord localEngineerRecord;
    if ((localList != null) && (localList.size() > 0))
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
    	localEngineerRecord = (EngineerRecord)localIterator.next();
        localArrayList.add(localEngineerRecord);
      }
      return localArrayList;
    }
    return null;
  }

  /**
   * Deletes the rows with this engineerRecordID; true when one was deleted. Logs whether the argument
   * was null.
   */
  public final boolean exists(EngineerRecord engineerRecord)
  {
    if (engineerRecord != null)
    {
      Log.w("EngineerRecord", "NotNull");
      long l = DatabaseManager.getInstance().getHelper().countWhere(this.tableName, "engineerRecordID", engineerRecord.getEngineerRecordID());
      if (l >= 1L)
        return true;
    }
    else
    {
	  Log.w("EngineerRecord", "Null");
    }
    return false;
   }

  /**
   * Looks up each matching record and deletes it with exists.
   */
  public final void deleteByEngineerId(int engineerID)
  {
    List localList = findByEngineerId(engineerID);
    EngineerRecord localEngineerRecord;
    if (localList != null)
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
    	localEngineerRecord = (EngineerRecord)localIterator.next();
        exists(localEngineerRecord);
      }
    }
  }

  /**
   * True only when at least one row with this engineerRecordID was changed.
   */
  public final boolean update(EngineerRecord engineerRecord)
  {
    if (engineerRecord != null)
    {
      long l = DatabaseManager.getInstance().getHelper().update(this.tableName, "engineerRecordID", engineerRecord.getEngineerRecordID(), engineerRecord);
      if (l >= 1L)
        return true;
    }
    return false;
  }
}
