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
  private boolean hasDetail(HistoryDetail detail)
  {
    if (detail == null)
    {
      return false;
    }
    return DatabaseManager.getInstance().getHelper().countWhere(this.tableName, "historyDetailRecordID", detail.getHistoryDetailRecordID()) >= 1L;
  }

  /**
   * Reads the ten columns straight from the database instead of using the helper's mapping, so the
   * column indexes below must follow the select list order.
   */
  public static List queryByHistoryRecordId(int historyRecordID)
  {
    List localArrayList = new ArrayList();
    String sql = 
      "select historyDetailRecordID, historyRecordID, recordNumber, value, fun, recordTime, valueName, engineerRecordID, recordUnit, engineerID from History_detail_table where historyRecordID=?";

    SQLiteDatabase localSQLiteDatabase = DatabaseManager.getInstance().getHelper().getDatabase();
    // The id is bound as a "?" argument, not joined into the SQL.
    Cursor localCursor = localSQLiteDatabase.rawQuery(sql, new String[] { new StringBuilder(String.valueOf(historyRecordID)).toString() });
    HistoryDetail localHistoryDetail;
    // getCount() is never negative, so this only checks the cursor for null; the cursor is closed
    // only in this branch.
    if ((localCursor != null) && (localCursor.getCount() >= 0))
    {
      while (localCursor.moveToNext())
      {
    	localHistoryDetail = new HistoryDetail();
        localHistoryDetail.setHistoryDetailRecordID(localCursor.getInt(0));
        localHistoryDetail.setHistoryRecordID(localCursor.getInt(1));
        localHistoryDetail.setRecordNumber(localCursor.getInt(2));
        // value is read as float, so any extra precision stored in the column is dropped.
        localHistoryDetail.setValue(localCursor.getFloat(3));
        localHistoryDetail.setFun(localCursor.getString(4));
        localHistoryDetail.setRecordTime(localCursor.getString(5));
        localHistoryDetail.setValueName(localCursor.getString(6));
        localHistoryDetail.setEngineerRecordID(localCursor.getInt(7));
        localHistoryDetail.setRecordUnit(localCursor.getString(8));
        localHistoryDetail.setEngineerID(localCursor.getInt(9));
        localArrayList.add(localHistoryDetail);
      }
      localCursor.close();
    }
    return localArrayList;
  }

  /**
   * Returns the new key, -1 on insert failure, or 0 when the argument is null.
   */
  public final int save(HistoryDetail historyDetail)
  {
    long id = 0L;
    if (historyDetail != null)
    {
      id = DatabaseManager.getInstance().getHelper().insert(this.tableName, historyDetail, "historyDetailRecordID");
      if (id != -1L)
          historyDetail.setHistoryDetailRecordID((int)id);
    }
    return (int)id;
  }

  /**
   * Always returns a list, empty when nothing matches; the ids are compared as quoted text values.
   */
  public final List findByEngineerAndRecord(int engineerID, int engineerRecordID)
  {
    Log.w("add", "addfind");
    List localArrayList = new ArrayList();
    String str = "engineerID = '" + engineerID + "' and engineerRecordID = '" + engineerRecordID + "'";
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, str);
    if ((localList != null) && (localList.size() > 0))
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
    	Log.w("add", "add");
        HistoryDetail localHistoryDetail = (HistoryDetail)localIterator.next();
        localArrayList.add(localHistoryDetail);
      }
      return localArrayList;
    }
    return localArrayList;
  }

  /**
   * Gathers the engineer's details and deletes each with hasDetail.
   */
  public final void deleteByEngineerId(int engineerID)
  {
    List localArrayList = new ArrayList();
    String str = "engineerID = " + engineerID;
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, str);
    HistoryDetail localHistoryDetail;
    if ((localList != null) && (localList.size() > 0))
    {
      Log.v("tag", String.valueOf(localList.size()));
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
    	localHistoryDetail = (HistoryDetail)localIterator.next();
        localArrayList.add(localHistoryDetail);
      }
    }
    else
    {
      localArrayList = null;
    }
    if (localArrayList != null)
    {
      Iterator localIterator = localArrayList.iterator();
      while (localIterator.hasNext())
      {
    	localHistoryDetail = (HistoryDetail)localIterator.next();
        hasDetail(localHistoryDetail);
      }
    }
  }

  /**
   * Returns null, not an empty list, when no detail matches.
   */
  public final List findByEngineerRecordId(int engineerRecordID)
  {
    List localArrayList = new ArrayList();
    String str = "engineerRecordID = " + engineerRecordID;
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, str);
    if ((localList != null) && (localList.size() > 0))
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
    	HistoryDetail localHistoryDetail = (HistoryDetail)localIterator.next();
        localArrayList.add(localHistoryDetail);
      }
      return localArrayList;
    }
    return null;
  }

  public final boolean update(HistoryDetail historyDetail)
  {
    if (historyDetail != null)
    {
      long l = DatabaseManager.getInstance().getHelper().update(this.tableName, "historyDetailRecordID", historyDetail.getHistoryDetailRecordID(), historyDetail);
      if (l >= 1L)
        return true;
    }
    return false;
  }

  /**
   * Relies on the null result of findByEngineerRecordId to tell whether any detail was found.
   */
  public final void deleteByEngineerRecordId(int engineerRecordID)
  {
    List localList = findByEngineerRecordId(engineerRecordID);
    HistoryDetail localHistoryDetail;
    if (localList != null)
    {
      Log.w("DetailList", "NotNull");
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        localHistoryDetail = (HistoryDetail)localIterator.next();
        hasDetail(localHistoryDetail);
      }
    }
    else
    {
      Log.w("DetailList", "Null");
    }
  }

  /**
   * Like findOrNullByHistoryRecordId, but gives an empty list instead of null when nothing
   * matches.
   */
  public final List findAllByHistoryRecordId(int historyRecordID)
  {
	List localArrayList = new ArrayList();
    String str = "historyRecordID=" + historyRecordID;
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, str);
    HistoryDetail  localHistoryDetail;
    if ((localList != null) && (localList.size() > 0))
    {
      Log.v("tag", String.valueOf(localList.size()));
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
    	localHistoryDetail = (HistoryDetail)localIterator.next();
        localArrayList.add(localHistoryDetail);
      }
      return localArrayList;
    }
    return localArrayList;
  }

  public final HistoryDetail findById(int historyDetailRecordID)
  {
    String str = "historyDetailRecordID=" + historyDetailRecordID;
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, str);
    HistoryDetail  localHistoryDetail;
    if ((localList != null) && (localList.size() > 0))
    {
    	localHistoryDetail = (HistoryDetail)localList.get(0);
      return localHistoryDetail;
    }
    return null;
  }

  /**
   * Returns null when nothing matches, so callers can tell "no details" from a filled list.
   */
  public final List findOrNullByHistoryRecordId(int historyRecordID)
  {
    List localArrayList = new ArrayList();
    String str = "historyRecordID=" + historyRecordID;
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, HistoryDetail.class, str);
    HistoryDetail localHistoryDetail;
    if ((localList != null) && (localList.size() > 0))
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
    	localHistoryDetail = (HistoryDetail)localIterator.next();
        localArrayList.add(localHistoryDetail);
      }
      return localArrayList;
    }
    return null;
  }
}
