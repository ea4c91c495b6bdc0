/*
 * Holds the one DatabaseHelper that the DAOs share; init must run before getHelper or
 * createDatabase, which otherwise meet a null helper.
 */
package com.Jalrofen.DMM.dao;

import android.content.Context;

import com.Jalrofen.DMM.models.DatabaseTableNames;

public final class DatabaseManager
{
  private static DatabaseManager instance = null;
  private DatabaseHelper helper;
  private String[] tableNames;

  public static DatabaseManager getInstance()
  {
    if (instance == null)
      instance = new DatabaseManager();
    return instance;
  }

  public final void init(Context context)
  {
    this.helper = new DatabaseHelper(context);
    this.tableNames = DatabaseTableNames.getNames();
  }

  public final void createDatabase()
  {
    // Creates iDMM.db with every name from DatabaseTableNames and passes History_table separately.
    this.helper.create("iDMM.db", DatabaseTableNames.getNames(), "History_table");
  }

  public final void closeDatabase()
  {
    this.helper.close();
  }

  public final DatabaseHelper getHelper()
  {
    return this.helper;
  }
}
