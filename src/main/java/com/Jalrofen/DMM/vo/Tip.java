package com.Jalrofen.DMM.vo;

/**
 * A row of the tips list: a group header (isType) or a tip with its detail.
 */
public class Tip {
	/**
	 * True marks a group header row. False marks a tip, which carries a detail.
	 */
	private boolean isType;
	private String title;
	private int type;
	private String detail;

	public boolean getIsType() {
		return isType;
	}

	public void setIsType(boolean isType) {
		this.isType = isType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
