/*
 * DatabaseHelper fills and saves this holder by reflection, so each field name is a column of
 * Engineer_record_table, and the int and String types match that table's INTEGER and TEXT columns.
 * Renaming a field or changing its type breaks the mapping.
 */
package com.Jalrofen.DMM.vo;

/**
 * A recording session of a project; a row of Engineer_record_table.
 */
public class EngineerRecord {
	/**
	 * When "engineerRecordID" is the key column, insert and update leave it out, so SQLite assigns
	 * it as the autoincrement key.
	 */
	private int engineerRecordID;
	/**
	 * Has the same name as the key column of Engineer_table.
	 */
	private int engineerID;
	private String engineerRecordName;
	private String engineerRecordNote;
	private String engineerRecordPicture;
	private String engineerRecordType;
	private String engineerRecordGps;
	/**
	 * Stored as TEXT, so the rate is kept as a string and is never parsed here.
	 */
	private String engineerRecordSampleRate;
	/**
	 * There is no setter. A query sets this field by reflection, and insert writes whatever value
	 * it holds, which is 0 unless a query set it.
	 */
	private int engineerRecordSampleSize;
	private String engineerRecordTime;
	/**
	 * An INTEGER column, kept apart from engineerRecordSampleSize.
	 */
	private int engineerRecordRealySize;

	public int getEngineerRecordID() {
		return engineerRecordID;
	}

	public void setEngineerRecordID(int engineerRecordID) {
		this.engineerRecordID = engineerRecordID;
	}

	public int getEngineerID() {
		return engineerID;
	}

	public void setEngineerID(int engineerID) {
		this.engineerID = engineerID;
	}

	public String getEngineerRecordName() {
		return engineerRecordName;
	}

	public void setEngineerRecordName(String engineerRecordName) {
		this.engineerRecordName = engineerRecordName;
	}

	public String getEngineerRecordNote() {
		return engineerRecordNote;
	}

	public void setEngineerRecordNote(String engineerRecordNote) {
		this.engineerRecordNote = engineerRecordNote;
	}

	public String getEngineerRecordPicture() {
		return engineerRecordPicture;
	}

	public void setEngineerRecordPicture(String engineerRecordPicture) {
		this.engineerRecordPicture = engineerRecordPicture;
	}

	public String getEngineerRecordType() {
		return engineerRecordType;
	}

	public void setEngineerRecordType(String engineerRecordType) {
		this.engineerRecordType = engineerRecordType;
	}

	public String getEngineerRecordGps() {
		return engineerRecordGps;
	}

	public void setEngineerRecordGps(String engineerRecordGps) {
		this.engineerRecordGps = engineerRecordGps;
	}

	public String getEngineerRecordSampleRate() {
		return engineerRecordSampleRate;
	}

	public void setEngineerRecordSampleRate(String engineerRecordSampleRate) {
		this.engineerRecordSampleRate = engineerRecordSampleRate;
	}

	public int getEngineerRecordSampleSize() {
		return engineerRecordSampleSize;
	}

	public String getEngineerRecordTime() {
		return engineerRecordTime;
	}

	public void setEngineerRecordTime(String engineerRecordTime) {
		this.engineerRecordTime = engineerRecordTime;
	}

	public int getEngineerRecordRealySize() {
		return engineerRecordRealySize;
	}

	public void setEngineerRecordRealySize(int engineerRecordRealySize) {
		this.engineerRecordRealySize = engineerRecordRealySize;
	}
}
