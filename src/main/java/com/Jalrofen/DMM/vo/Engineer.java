/*
 * DatabaseHelper reads and writes this holder by reflection, so every field name must match a
 * column of Engineer_table. A new field would make insert and update name a column the table
 * lacks.
 */
package com.Jalrofen.DMM.vo;

/**
 * A project; a row of Engineer_table.
 */
public class Engineer {
	private int engineerID;
	private String engineerName;
	private String engineerIntroduction;
	/**
	 * Starts as "", so a project saved without a picture stores an empty string instead of NULL. A
	 * query also keeps "" when the column is NULL, because null columns are skipped.
	 */
	private String engineerPicture = "";
	private String engineerCreateTime;
	/**
	 * There is no getter, but DatabaseHelper still writes this field because it stores every
	 * non-static field.
	 */
	private String engineerLastTime;

	public int getEngineerID() {
		return engineerID;
	}

	public void setEngineerID(int engineerID) {
		this.engineerID = engineerID;
	}

	public String getEngineerName() {
		return engineerName;
	}

	public void setEngineerName(String engineerName) {
		this.engineerName = engineerName;
	}

	public String getEngineerIntroduction() {
		return engineerIntroduction;
	}

	public void setEngineerIntroduction(String engineerIntroduction) {
		this.engineerIntroduction = engineerIntroduction;
	}

	public String getEngineerPicture() {
		return engineerPicture;
	}

	public void setEngineerPicture(String engineerPicture) {
		this.engineerPicture = engineerPicture;
	}

	public String getEngineerCreateTime() {
		return engineerCreateTime;
	}

	public void setEngineerCreateTime(String engineerCreateTime) {
		this.engineerCreateTime = engineerCreateTime;
	}

	public void setEngineerLastTime(String engineerLastTime) {
		this.engineerLastTime = engineerLastTime;
	}
}
