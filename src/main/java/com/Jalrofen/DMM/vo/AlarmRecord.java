/*
 * DatabaseHelper reads and writes this holder by reflection, so each field name is also a column
 * name in Alarm_record_table; renaming a field breaks that mapping.
 */
package com.Jalrofen.DMM.vo;

/**
 * An alarm preset (name, type, AC/DC, max, min); a row of Alarm_record_table.
 */
public class AlarmRecord {
	/**
	 * When "alarmID" is given as the key column, insert and update leave it out, so SQLite assigns
	 * it on insert.
	 */
	private int alarmID;
	private String alarmName;
	private String alarmType;
	private String alarmAcdc;
	/**
	 * alarmMax and alarmMin are int fields in INTEGER columns, so alarm limits hold only whole
	 * numbers.
	 */
	private int alarmMax;
	private int alarmMin;

	public int getAlarmID() {
		return alarmID;
	}

	public void setAlarmID(int alarmID) {
		this.alarmID = alarmID;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getAlarmAcdc() {
		return alarmAcdc;
	}

	public void setAlarmAcdc(String alarmAcdc) {
		this.alarmAcdc = alarmAcdc;
	}

	public int getAlarmMax() {
		return alarmMax;
	}

	public void setAlarmMax(int alarmMax) {
		this.alarmMax = alarmMax;
	}

	public int getAlarmMin() {
		return alarmMin;
	}

	public void setAlarmMin(int alarmMin) {
		this.alarmMin = alarmMin;
	}
}
