/*
 * Keeps engineer records in Engineer_record_table, each identified by engineerRecordID and linked
 * to an engineer through engineerID. Single-row operations go through the DatabaseManager helper,
 * and deleteByEngineerId builds on findByEngineerId and delete to remove one engineer's records
 * row by row.
 */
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

  public final int save(EngineerRecord engineerRecord)
  {
    // Returns 0 for null and -1 for a failed insert; a new id is narrowed to int both here and in
    // the record.
    long id = 0L;
    if (engineerRecord != null)
    {
      id = DatabaseManager.getInstance().getHelper().insert(this.tableName, engineerRecord, "engineerRecordID");
      if (id != -1L)
          engineerRecord.setEngineerRecordID((int)id);
    }
    return (int)id;
  }

  public final EngineerRecord findById(int engineerRecordId)
  {
    String where = "engineerRecordID = " + engineerRecordId;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, EngineerRecord.class, where);
    if ((rows != null) && (rows.size() > 0))
    {
      return (EngineerRecord)rows.get(0);
    }
    return null;
  }

  public final List findByEngineerId(int engineerID)
  {
    // A fresh list on each call, unlike the shared lists the other DAOs return from findAll.
    List records = new ArrayList();
    String where = "engineerID = " + engineerID;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, EngineerRecord.class, where);
    EngineerRecord record;
    if ((rows != null) && (rows.size() > 0))
    {
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
    	record = (EngineerRecord)iterator.next();
        records.add(record);
      }
      return records;
    }
    // No matching rows gives null rather than an empty list, so callers must check for it, as
    // deleteByEngineerId does.
    return null;
  }

  /**
   * Deletes the rows with this engineerRecordID; true when one was deleted. Logs whether the argument
   * was null.
   */
  public final boolean delete(EngineerRecord engineerRecord)
  {
    if (engineerRecord != null)
    {
      Log.w("EngineerRecord", "NotNull");
      long deleted = DatabaseManager.getInstance().getHelper().deleteWhere(this.tableName, "engineerRecordID", engineerRecord.getEngineerRecordID());
      if (deleted >= 1L)
        return true;
    }
    else
    {
	  Log.w("EngineerRecord", "Null");
    }
    return false;
   }

  /**
   * Looks up each matching record and deletes it.
   */
  public final void deleteByEngineerId(int engineerID)
  {
    List rows = findByEngineerId(engineerID);
    EngineerRecord record;
    // Skips the loop when findByEngineerId found nothing and returned null.
    if (rows != null)
    {
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
    	record = (EngineerRecord)iterator.next();
        // Each delete is its own helper call; a false result is ignored and the loop goes on.
        delete(record);
      }
    }
  }

  public final boolean update(EngineerRecord engineerRecord)
  {
    if (engineerRecord != null)
    {
      // Finds the row by engineerRecordID and reports true when at least one row changed.
      long changed = DatabaseManager.getInstance().getHelper().update(this.tableName, "engineerRecordID", engineerRecord.getEngineerRecordID(), engineerRecord);
      if (changed >= 1L)
        return true;
    }
    return false;
  }
}
