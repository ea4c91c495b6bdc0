/*
 * Saves, finds, updates and deletes history headers in History_table, keyed by historyRecordID,
 * through the DatabaseManager helper. The id generated on insert is written back into the History
 * so that later update and delete calls reach the same row, and findAll refills one shared list.
 */
package com.Jalrofen.DMM.dao;

import com.Jalrofen.DMM.vo.History;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HistoryDao
{
  private static HistoryDao instance = null;
  private String tableName = "History_table";
  /**
   * Returned by findAll itself, so a caller holding that list sees it emptied and refilled on the
   * next call.
   */
  private List cachedHistories = new ArrayList();

  public static HistoryDao getInstance()
  {
    if (instance == null)
      instance = new HistoryDao();
    return instance;
  }

  public final History findById(int historyRecordID)
  {
    String where = "historyRecordID=" + historyRecordID;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, History.class, where);
    if ((rows != null) && (rows.size() > 0))
    {
      // Only the first matching row is returned, and null when none match.
      return (History)rows.get(0);
    }
    return null;
  }

  public final boolean save(History history)
  {
    if (history != null)
    {
      long id = DatabaseManager.getInstance().getHelper().insert(this.tableName, history, "historyRecordID");
      // A -1 id counts as failure: false is returned and the record keeps its old id.
      if (id != -1L)
      {
        history.setHistoryRecordID((int)id);
        return true;
      }
    }
    return false;
  }

  public final List findAll()
  {
    this.cachedHistories.clear();
    List historyList = DatabaseManager.getInstance().getHelper().queryAll(this.tableName, History.class);
    History history;
    if ((historyList != null) && (historyList.size() > 0))
    {
      Iterator iterator = historyList.iterator();
      while (iterator.hasNext())
      {
    	history = (History)iterator.next();
        this.cachedHistories.add(history);
      }
    }
    return this.cachedHistories;
  }

  public final boolean delete(History history)
  {
    if (history == null)
    {
      return false;
    }
    // Deletes the rows with this historyRecordID; true when one or more were deleted.
    return DatabaseManager.getInstance().getHelper().deleteWhere(this.tableName, "historyRecordID", history.getHistoryRecordID()) >= 1L;
  }

  public final boolean update(History history)
  {
    if (history != null)
    {
      long changed = DatabaseManager.getInstance().getHelper().update(this.tableName, "historyRecordID", history.getHistoryRecordID(), history);
      // True once one or more rows with this historyRecordID were updated; false for null.
      if (changed >= 1L)
        return true;
    }
    return false;
  }
}
