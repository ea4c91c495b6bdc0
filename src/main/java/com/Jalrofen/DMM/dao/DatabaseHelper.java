package com.Jalrofen.DMM.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stores the value objects in SQLite: one table per class, one column per field under the
 * field's name. Every helper shares one open database, since records are written from the
 * recording thread while the screens read.
 */
public final class DatabaseHelper {
	/**
	 * Every name passed to create must have an entry here. Column names must match the value class
	 * field names, since rows are mapped by field name.
	 */
	private static final HashMap<String, String> COLUMNS = new HashMap<String, String>();
	static {
		COLUMNS.put("History_table", "historyRecordID INTEGER PRIMARY KEY AUTOINCREMENT, recordName TEXT, recordDate TEXT, recordMode TEXT, recordType TEXT, sampleRate TEXT, sampleSize INTEGER, gps TEXT, realySize INTEGER");
		COLUMNS.put("History_detail_table", "historyDetailRecordID INTEGER PRIMARY KEY AUTOINCREMENT, historyRecordID INTEGER, recordNumber INTEGER, value REAL, fun TEXT, recordTime TEXT, valueName TEXT, engineerRecordID INTEGER, recordUnit TEXT, engineerID INTEGER");
		COLUMNS.put("Engineer_table", "engineerID INTEGER PRIMARY KEY AUTOINCREMENT, engineerName TEXT, engineerIntroduction TEXT, engineerPicture TEXT, engineerCreateTime TEXT, engineerLastTime TEXT");
		COLUMNS.put("Engineer_record_table", "engineerRecordID INTEGER PRIMARY KEY AUTOINCREMENT, engineerID INTEGER, engineerRecordName TEXT, engineerRecordNote TEXT, engineerRecordPicture TEXT, engineerRecordType TEXT, engineerRecordGps TEXT, engineerRecordSampleRate TEXT, engineerRecordSampleSize INTEGER, engineerRecordTime TEXT, engineerRecordRealySize INTEGER");
		COLUMNS.put("Alarm_record_table", "alarmID INTEGER PRIMARY KEY AUTOINCREMENT, alarmName TEXT, alarmType TEXT, alarmAcdc TEXT, alarmMax INTEGER, alarmMin INTEGER");
	}

	private static SQLiteDatabase database;
	private Context context;

	public DatabaseHelper(Context context) {
		// The application context is kept so the helper does not hold an activity alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Opens the shared database (again, if it was opened under another path) and creates the
	 * tables that are missing.
	 */
	public void create(String name, String[] tables, String firstTable) {
		// Locked on the class because the database field is static and shared by every helper.
		synchronized (DatabaseHelper.class) {
			String path = context.getDatabasePath(name).getPath();
			// Reopened only when there is none, it was closed, or it points at another file.
			if (database == null || !database.isOpen() || !database.getPath().equals(path)) {
				database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
			}
			for (String table : tables) {
				// IF NOT EXISTS keeps existing tables and their rows. A changed column list is not
				// applied to a table already created.
				database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + COLUMNS.get(table) + ")");
			}
		}
	}

	/**
	 * The database stays open for the other helpers and threads that share it.
	 */
	public void close() {
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public long insert(String table, Object vo, String keyColumn) {
		// The key field is left out so AUTOINCREMENT assigns it. Returns the new row id, or -1 on
		// failure.
		return database.insert(table, null, toValues(vo, keyColumn));
	}

	/**
	 * Rows matching the where clause, as objects of the given class, in insertion order.
	 */
	public List query(String table, Class cls, String where) {
		List list = new ArrayList();
		// The where clause goes into the SQL as given, with no bound arguments; null selects every
		// row.
		Cursor cursor = database.query(table, null, where, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Each class needs a reachable no-argument constructor. A reflective error becomes
				// IllegalArgumentException.
				Object vo = cls.newInstance();
				for (Field field : fields(cls)) {
					int column = cursor.getColumnIndex(field.getName());
					// Fields with no column of that name, or a NULL value, keep the value the
					// constructor gave them.
					if (column < 0 || cursor.isNull(column)) {
						continue;
					}
					Class type = field.getType();
					if (type == int.class) {
						field.setInt(vo, cursor.getInt(column));
					} else if (type == float.class) {
						field.setFloat(vo, cursor.getFloat(column));
					} else if (type == boolean.class) {
						// Booleans are stored as 0 or 1, so any nonzero value reads as true.
						field.setBoolean(vo, cursor.getInt(column) != 0);
					} else {
						// Every other field must be a String; the column is read as text.
						field.set(vo, cursor.getString(column));
					}
				}
				list.add(vo);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public List queryAll(String table, Class cls) {
		return query(table, cls, null);
	}

	/**
	 * Deletes the rows whose column holds the id and returns how many were deleted.
	 */
	public long deleteWhere(String table, String column, int id) {
		// The id is bound as an argument; the column name is placed into the SQL as given.
		return database.delete(table, column + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Writes every field but the key into the row with that key; returns the rows changed.
	 */
	public long update(String table, String keyColumn, int id, Object vo) {
		// Every field but the key is written, nulls included, so a partly filled object clears the
		// other columns.
		return database.update(table, toValues(vo, keyColumn), keyColumn + "=?", new String[] { String.valueOf(id) });
	}

	private static ContentValues toValues(Object vo, String keyColumn) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(vo.getClass())) {
				// The key column is skipped so insert and update never write the row id.
				if (field.getName().equals(keyColumn)) {
					continue;
				}
				Object value = field.get(vo);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					// Field.get boxes primitive fields, so a boolean arrives here as Boolean and
					// is stored as 1 or 0.
					values.put(field.getName(), ((Boolean) value).booleanValue() ? 1 : 0);
				} else if (value instanceof Integer) {
					values.put(field.getName(), (Integer) value);
				} else if (value instanceof Float) {
					values.put(field.getName(), (Float) value);
				} else {
					// Any other type is stored as its toString text.
					values.put(field.getName(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
		return values;
	}

	/**
	 * Order follows getDeclaredFields, which Java does not fix. Nothing here relies on it, since
	 * columns are matched by name.
	 */
	private static List<Field> fields(Class cls) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : cls.getDeclaredFields()) {
			// Static and synthetic fields are skipped; they have no column.
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				// Needed because the value classes keep their fields private.
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}
}
