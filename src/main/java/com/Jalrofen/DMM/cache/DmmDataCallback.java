package com.Jalrofen.DMM.cache;

/**
 * Receives parsed meter readings; every value arrives already as display text, with state flags as
 * booleans where given.
 */
public interface DmmDataCallback
{
  void onDmmData(String value, String unit, String firstLine, String secondLine, String modeName, String status, String currentTime, String flag, String powerStatus);

  /**
   * Like onDmmData, but the last argument reports whether the reading is stable instead of the
   * power status.
   */
  void onDmmDataWithFlag(String value, String unit, String firstLine, String secondLine, String modeName, String status, String currentTime, String flag, boolean isStable);

  void onDmmStatus(String value, String unit, String firstLine, String secondLine, String modeName, String status, boolean holdStatus, boolean relativeStatus, String alarmStatus, String powerStatus);

  /**
   * Carries mode and hold, relative, max, min and auto states; onDmmConfig adds the beep state.
   */
  void onDmmSettings(String value, String unit, String modeName, boolean holdStatus, boolean relativeStatus, boolean maxStatus, boolean minStatus, boolean autoStatus);

  void onDmmConfig(String value, String unit, String modeName, boolean holdStatus, boolean relativeStatus, boolean beepStatus, boolean maxStatus, boolean minStatus, boolean autoStatus);
}
