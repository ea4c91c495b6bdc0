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
   * Carries the AC/DC mode and the auto, hold, max, min and relative states; onDmmConfig gives
   * the auto state as text and AC and DC as flags.
   */
  void onDmmSettings(String value, String unit, String modeName, boolean autoStatus, boolean holdStatus, boolean maxStatus, boolean minStatus, boolean relativeStatus);

  void onDmmConfig(String value, String unit, String autoStatus, boolean dcStatus, boolean acStatus, boolean relativeStatus, boolean holdStatus, boolean maxStatus, boolean minStatus);
}
