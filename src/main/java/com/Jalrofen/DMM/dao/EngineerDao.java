/*
 * Stores engineers in Engineer_table, keyed by engineerID, using the helper from DatabaseManager.
 * Inserts copy the generated id back into the engineer, and update and delete find the row by that
 * id, so an engineer must be saved or loaded before it can be changed or removed.
 */
package com.Jalrofen.DMM.dao;

import com.Jalrofen.DMM.vo.Engineer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EngineerDao
{
  private static EngineerDao instance = null;
  private String tableName = "Engineer_table";
  /**
   * The shared result list of findAll, cleared on every call.
   */
  private List cachedEngineers = new ArrayList();

  public static EngineerDao getInstance()
  {
    if (instance == null)
      instance = new EngineerDao();
    return instance;
  }

  public final long save(Engineer engineer)
  {
    // Result cases: 0 for a null engineer, -1 for a failed insert, otherwise the new row id, which
    // is also stored in the engineer.
    long id = 0L;
    if (engineer != null)
    {
      id = DatabaseManager.getInstance().getHelper().insert(this.tableName, engineer, "engineerID");
      if (id != -1L)
        engineer.setEngineerID((int)id);
    }
    return id;
  }

  public final Engineer findById(int engineerId)
  {
    String where = "engineerID=" + engineerId;
    List rows = DatabaseManager.getInstance().getHelper().query(this.tableName, Engineer.class, where);
    if ((rows != null) && (rows.size() > 0))
    {
      return (Engineer)rows.get(0);
    }
    return null;
  }

  public final List findAll()
  {
    this.cachedEngineers.clear();
    List rows = DatabaseManager.getInstance().getHelper().queryAll(this.tableName, Engineer.class);
    Engineer found;
    if ((rows != null) && (rows.size() > 0))
    {
      Iterator iterator = rows.iterator();
      while (iterator.hasNext())
      {
    	 found = (Engineer)iterator.next();
        this.cachedEngineers.add(found);
      }
    }
    return this.cachedEngineers;
  }

  public final boolean delete(Engineer engineer)
  {
    if (engineer != null)
    {
      long deleted = DatabaseManager.getInstance().getHelper().deleteWhere(this.tableName, "engineerID", engineer.getEngineerID());
      if (deleted >= 1L)
        return true;
    }
    return false;
  }

  public final boolean update(Engineer engineer)
  {
    if (engineer != null)
    {
      // True when at least one row with this engineerID was rewritten.
      long changed = DatabaseManager.getInstance().getHelper().update(this.tableName, "engineerID", engineer.getEngineerID(), engineer);
      if (changed >= 1L)
        return true;
    }
    return false;
  }
}
