/*
 * Holds one History_detail_table row. DatabaseHelper copies each non-static field to or from the
 * column of the same name, so the names and types must match that table.
 */
package com.Jalrofen.DMM.vo;

/**
 * One reading of a history or a project record; a row of History_detail_table.
 */
public class HistoryDetail {
	private int historyDetailRecordID;
	/**
	 * historyRecordID, engineerRecordID and engineerID have setters but no getters. DatabaseHelper
	 * still writes them and fills them from queries, because it works on the fields directly.
	 */
	private int historyRecordID;
	private int recordNumber;
	/**
	 * A float in a REAL column. A query reads it with getFloat, so it comes back with float
	 * precision.
	 */
	private float value;
	private String fun;
	/**
	 * recordTime, fun, valueName and recordUnit are TEXT columns; a NULL column leaves the field
	 * null after a query.
	 */
	private String recordTime;
	private String valueName;
	private int engineerRecordID;
	private String recordUnit;
	private int engineerID;

	public int getHistoryDetailRecordID() {
		return historyDetailRecordID;
	}

	public void setHistoryDetailRecordID(int historyDetailRecordID) {
		this.historyDetailRecordID = historyDetailRecordID;
	}

	public void setHistoryRecordID(int historyRecordID) {
		this.historyRecordID = historyRecordID;
	}

	public int getRecordNumber() {
		return recordNumber;
	}

	public void setRecordNumber(int recordNumber) {
		this.recordNumber = recordNumber;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getFun() {
		return fun;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public void setEngineerRecordID(int engineerRecordID) {
		this.engineerRecordID = engineerRecordID;
	}

	public String getRecordUnit() {
		return recordUnit;
	}

	public void setRecordUnit(String recordUnit) {
		this.recordUnit = recordUnit;
	}

	public void setEngineerID(int engineerID) {
		this.engineerID = engineerID;
	}
}
