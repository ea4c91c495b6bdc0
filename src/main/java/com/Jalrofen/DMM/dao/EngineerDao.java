package com.Jalrofen.DMM.dao;

import com.Jalrofen.DMM.vo.Engineer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EngineerDao
{
  private static EngineerDao instance = null;
  private String tableName = "Engineer_table";
  private List cachedEngineers = new ArrayList();

  public static EngineerDao getInstance()
  {
    if (instance == null)
      instance = new EngineerDao();
    return instance;
  }

  /**
   * Returns the new key, -1 if the insert failed, or 0 for a null engineer.
   */
  public final long save(Engineer engineer)
  {
    long i = 0L;
    if (engineer != null)
    {
      i = DatabaseManager.getInstance().getHelper().insert(this.tableName, engineer, "engineerID");
      // The id is only written back on success, so a failed insert leaves the engineer's id
      // unchanged.
      if (i != -1L)
        engineer.setEngineerID((int)i);
    }
    return i;
  }

  public final Engineer findById(int engineerId)
  {
    // The id is joined into the where clause as text; it is an int, so no quoting is needed.
    String str = "engineerID=" + engineerId;
    List localList = DatabaseManager.getInstance().getHelper().query(this.tableName, Engineer.class, str);
    Engineer localEngineer ;
    if ((localList != null) && (localList.size() > 0))
    {
    	localEngineer = (Engineer)localList.get(0);
      return localEngineer;
    }
    return null;
  }

  /**
   * The returned list is the shared cache and is cleared again by the next call.
   */
  public final List findAll()
  {
    this.cachedEngineers.clear();
    List localList = DatabaseManager.getInstance().getHelper().queryAll(this.tableName, Engineer.class);
    Engineer localEngineer;
    if ((localList != null) && (localList.size() > 0))
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
    	 localEngineer = (Engineer)localIterator.next();
        this.cachedEngineers.add(localEngineer);
      }
    }
    return this.cachedEngineers;
  }

  public final boolean exists(Engineer engineer)
  {
    if (engineer != null)
    {
      long l = DatabaseManager.getInstance().getHelper().countWhere(this.tableName, "engineerID", engineer.getEngineerID());
      if (l >= 1L)
        return true;
    }
    return false;
  }

  /**
   * True only when the helper reports at least one row changed for this engineerID.
   */
  public final boolean update(Engineer engineer)
  {
    if (engineer != null)
    {
      long l = DatabaseManager.getInstance().getHelper().update(this.tableName, "engineerID", engineer.getEngineerID(), engineer);
      if (l >= 1L)
        return true;
    }
    return false;
  }
}
