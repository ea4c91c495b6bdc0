package com.Jalrofen.DMM.models;

/**
 * Names of the tables of iDMM.db, one for each stored value class.
 */
public final class DatabaseTableNames {

	public static String[] getNames() {
		// Each name must have a column entry in DatabaseHelper. A new array is built on each call.
		return new String[] {
			"History_table",
			"History_detail_table",
			"Engineer_table",
			"Engineer_record_table",
			"Alarm_record_table"
		};
	}
}
