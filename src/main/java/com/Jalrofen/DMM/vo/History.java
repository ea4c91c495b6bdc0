/*
 * Holds one History_table row. DatabaseHelper copies each non-static field to or from the column
 * of the same name, so the field names and types must stay in step with that table.
 */
package com.Jalrofen.DMM.vo;

/**
 * One recorded history; a row of History_table.
 */
public class History {
	/**
	 * When "historyRecordID" is the key column, insert and update skip it, so SQLite assigns the
	 * autoincrement key.
	 */
	private int historyRecordID;
	private String recordName;
	private String recordDate;
	private String recordMode;
	private String recordType;
	private String sampleRate;
	/**
	 * sampleSize and realySize are int fields in INTEGER columns.
	 */
	private int sampleSize;
	/**
	 * Stored as TEXT, so the location is kept as one string.
	 */
	private String gps;
	private int realySize;

	public int getHistoryRecordID() {
		return historyRecordID;
	}

	public void setHistoryRecordID(int historyRecordID) {
		this.historyRecordID = historyRecordID;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getRecordMode() {
		return recordMode;
	}

	public void setRecordMode(String recordMode) {
		this.recordMode = recordMode;
	}

	public String getRecordType() {
		return recordType;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public String getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(String sampleRate) {
		this.sampleRate = sampleRate;
	}

	public int getSampleSize() {
		return sampleSize;
	}

	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public int getRealySize() {
		return realySize;
	}

	public void setRealySize(int realySize) {
		this.realySize = realySize;
	}
}
