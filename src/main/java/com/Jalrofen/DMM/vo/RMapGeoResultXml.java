/*
 * Holds the formatted address and status text of one reverse geocoding result; DatabaseHelper's
 * column map has no table for it.
 */
package com.Jalrofen.DMM.vo;

/**
 * The result of a reverse geocoding request.
 */
public class RMapGeoResultXml {
	private String formatted_address;
	private String statues;

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public void setStatues(String statues) {
		this.statues = statues;
	}
}
