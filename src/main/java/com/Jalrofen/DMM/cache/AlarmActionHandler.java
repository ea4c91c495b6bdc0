package com.Jalrofen.DMM.cache;

import com.Jalrofen.DMM.vo.AlarmRecord;

/**
 * Told of what happens to an alarm preset: -1 a tap on its cell, -2 its deletion, and 0 or more
 * the row of the selected list whose delete icon was tapped.
 */
public interface AlarmActionHandler {
	/**
	 * Implementers tell the cases apart by sign first, then by -1 or -2.
	 */
	void handleAlarmAction(AlarmRecord record, int action);
}
