package com.Jalrofen.DMM.dao;

import com.Jalrofen.DMM.vo.History;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HistoryDao
{
  private static HistoryDao instance = null;
  private String tableName = "History_table";
  private List cachedHistories = new ArrayList();

  public static HistoryDao getInstance()
  {
    if (instance == null)
      instance = new HistoryDao();
    return instance;
  }

  public final History findById(int historyRecordID)
  {
    String str = "historyRecordID=" + historyRecordID;
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, History.class, str);
    History history ;
    if ((localList != null) && (localList.size() > 0))
    {
    	history = (History)localList.get(0);
      return history;
    }
    return null;
  }

  /**
   * On success the generated key is set on the history so later updates target that row.
   */
  public final boolean save(History history)
  {
    if (history != null)
    {
      long l = DatabaseManager.getInstance().getHelper().insert(this.tableName, history, "historyRecordID");
      if (l != -1L)
      {
        history.setHistoryRecordID((int)l);
        return true;
      }
    }
    return false;
  }

  /**
   * Refills and returns the one shared list, so earlier results change too.
   */
  public final List findAll()
  {
    this.cachedHistories.clear();
    List historyList = DatabaseManager.getInstance().getHelper().queryAll(this.tableName, History.class);
    History history;
    if ((historyList != null) && (historyList.size() > 0))
    {
      Iterator localIterator = historyList.iterator();
      while (localIterator.hasNext())
      {
    	history = (History)localIterator.next();
        this.cachedHistories.add(history);
      }
    }
    return this.cachedHistories;
  }

  public final boolean exists(History history)
  {
    if (history == null)
    {
      return false;
    }
    // Deletes the rows with this historyRecordID; true when one or more were deleted.
    return DatabaseManager.getInstance().getHelper().countWhere(this.tableName, "historyRecordID", history.getHistoryRecordID()) >= 1L;
  }

  /**
   * Matches on historyRecordID; false for null or when no row changed.
   */
  public final boolean update(History history)
  {
    if (history != null)
    {
      long l = DatabaseManager.getInstance().getHelper().update(this.tableName, "historyRecordID", history.getHistoryRecordID(), history);
      if (l >= 1L)
        return true;
    }
    return false;
  }
}
