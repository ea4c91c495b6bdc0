/*
 * Manages the detail rows of History_detail_table, each tied to a history header by
 * historyRecordID and to an engineer and an engineer record by engineerID and engineerRecordID.
 * Most lookups filter through the DatabaseManager helper's query, while queryByHistoryRecordId
 * reads a raw cursor and maps its columns by position. Bulk deletes first collect the matching
 * rows, then remove each one through the private delete by its historyDetailRecordID. Lookups
 * differ when nothing matches: some return an empty list, others null.
 */
package com.Jalrofen.DMM.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.Jalrofen.DMM.vo.HistoryDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HistoryDetailDao
{
  private static HistoryDetailDao instance = null;
  private String tableName = "History_detail_table";
  private List cachedDetails = new ArrayList();

  public static HistoryDetailDao getInstance()
  {
    if (instance == null)
      instance = new HistoryDetailDao();
    return instance;
  }

  /**
   * Deletes the detail row with this id; true when it was deleted, false for null.
   */
  private boolean delete(HistoryDetail detail)
  {
    if (detail == null)
    {
      return false;
    }
    return DatabaseManager.getInstance().getHelper().deleteWhere(this.tableName, "historyDetailRecordID", detail.getHistoryDetailRecordID()) >= 1L;
  }

  /**
   * Static, so it needs no instance, but DatabaseManager.init must still have run for getDatabase
   * to have a helper.
   */
  public static List queryByHistoryRecordId(int historyRecordID)
  {
    List details = new ArrayList();
    String sql = 
      "select historyDetailRecordID, historyRecordID, recordNumber, value, fun, recordTime, valueName, engineerRecordID, recordUnit, engineerID from History_detail_table where historyRecordID=?";

    SQLiteDatabase database = DatabaseManager.getInstance().getHelper().getDatabase();
    // historyRecordID is bound to the ? placeholder as a string rather than joined into the SQL.
    Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(historyRecordID) });
    HistoryDetail detail;
    if ((cursor != null) && (cursor.getCount() >= 0))
    {
      while (cursor.moveToNext())
      {
    	detail = new HistoryDetail();
        // Cursor indexes 0 to 9 follow the order of the select list, so any column added to or
        // moved in the query must be matched here.
        detail.setHistoryDetailRecordID(cursor.getInt(0));
        detail.setHistoryRecordID(cursor.getInt(1));
        detail.setRecordNumber(cursor.getInt(2));
        detail.setValue(cursor.getFloat(3));
        detail.setFun(cursor.getString(4));
        detail.setRecordTime(cursor.getString(5));
        detail.setValueName(cursor.getString(6));
        detail.setEngineerRecordID(cursor.getInt(7));
        detail.setRecordUnit(cursor.getString(8));
        detail.setEngineerID(cursor.getInt(9));
        details.add(detail);
      }
      // The cursor is closed only after all rows are read; the list is empty when none matched.
      cursor.close();
    }
    return details;
  }

  public final int save(HistoryDetail historyDetail)
  {
    // 0 for null, -1 for a failed insert, otherwise the new id, copied into historyDetail as an
    // int.
    long id = 0L;
    if (historyDetail != null)
    {
      id = DatabaseManager.getInstance().getHelper().insert(this.tableName, historyDetail, "historyDetailRecordID");
      if (id != -1L)
          historyDetail.setHistoryDetailRecordID((int)id);
    }
    return (int)id;
  }

  public final List findByEngineerAndRecord(int engineerID, int engineerRecordID)
  {
    Log.w("add", "addfind");
    List details = new ArrayList();
    // Both ids are compared as quoted values, for example engineerID = '3' and engineerRecordID =
    // '7'.
    String where = "engineerID = '" + engineerID + "' and engineerRecordID = '" + engineerRecordID + "'";
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, where);
    if ((rows != null) && (rows.size() > 0))
    {
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
    	Log.w("add", "add");
        HistoryDetail detail = (HistoryDetail)iterator.next();
        details.add(detail);
      }
      return details;
    }
    // Empty rather than null when nothing matches.
    return details;
  }

  /**
   * Gathers the engineer's details and deletes each one.
   */
  public final void deleteByEngineerId(int engineerID)
  {
    List details = new ArrayList();
    String where = "engineerID = " + engineerID;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, where);
    HistoryDetail detail;
    if ((rows != null) && (rows.size() > 0))
    {
      Log.v("tag", String.valueOf(rows.size()));
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
    	detail = (HistoryDetail)iterator.next();
        details.add(detail);
      }
    }
    else
    {
      // Null here makes the delete loop below do nothing.
      details = null;
    }
    if (details != null)
    {
      Iterator iterator = details.iterator();
      while (iterator.hasNext())
      {
    	detail = (HistoryDetail)iterator.next();
        delete(detail);
      }
    }
  }

  public final List findByEngineerRecordId(int engineerRecordID)
  {
    List details = new ArrayList();
    String where = "engineerRecordID = " + engineerRecordID;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, where);
    if ((rows != null) && (rows.size() > 0))
    {
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
    	HistoryDetail detail = (HistoryDetail)iterator.next();
        details.add(detail);
      }
      return details;
    }
    // Null, not an empty list, when no detail matches; deleteByEngineerRecordId relies on this in
    // its null check.
    return null;
  }

  public final boolean update(HistoryDetail historyDetail)
  {
    if (historyDetail != null)
    {
      long changed = DatabaseManager.getInstance().getHelper().update(this.tableName, "historyDetailRecordID", historyDetail.getHistoryDetailRecordID(), historyDetail);
      // True when at least one row with this historyDetailRecordID changed.
      if (changed >= 1L)
        return true;
    }
    return false;
  }

  public final void deleteByEngineerRecordId(int engineerRecordID)
  {
    // Each row found is removed by its own historyDetailRecordID; only a log line marks the case
    // with no rows.
    List rows = findByEngineerRecordId(engineerRecordID);
    HistoryDetail detail;
    if (rows != null)
    {
      Log.w("DetailList", "NotNull");
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
        detail = (HistoryDetail)iterator.next();
        delete(detail);
      }
    }
    else
    {
      Log.w("DetailList", "Null");
    }
  }

  public final List findAllByHistoryRecordId(int historyRecordID)
  {
	List details = new ArrayList();
    // Uses the same filter as findOrNullByHistoryRecordId but never returns null: no match gives
    // an empty list.
    String where = "historyRecordID=" + historyRecordID;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, where);
    HistoryDetail  detail;
    if ((rows != null) && (rows.size() > 0))
    {
      Log.v("tag", String.valueOf(rows.size()));
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
    	detail = (HistoryDetail)iterator.next();
        details.add(detail);
      }
      return details;
    }
    return details;
  }

  public final HistoryDetail findById(int historyDetailRecordID)
  {
    String where = "historyDetailRecordID=" + historyDetailRecordID;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, where);
    if ((rows != null) && (rows.size() > 0))
    {
      // First match only; null when the id has no row.
      return (HistoryDetail)rows.get(0);
    }
    return null;
  }

  public final List findOrNullByHistoryRecordId(int historyRecordID)
  {
    List details = new ArrayList();
    String where = "historyRecordID=" + historyRecordID;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, where);
    HistoryDetail detail;
    if ((rows != null) && (rows.size() > 0))
    {
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
    	detail = (HistoryDetail)iterator.next();
        details.add(detail);
      }
      return details;
    }
    // Returns null when no detail has this historyRecordID, unlike findAllByHistoryRecordId.
    return null;
  }
}
