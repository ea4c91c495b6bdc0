package com.Jalrofen.DMM.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Jalrofen.DMM.cache.ProgressDialogHelper;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerDao;
import com.Jalrofen.DMM.dao.EngineerRecordDao;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.utilities.CsvExporter;
import com.Jalrofen.DMM.vo.Engineer;
import com.Jalrofen.DMM.vo.EngineerRecord;
import com.Jalrofen.DMM.vo.History;
import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MoreActivity extends BaseActivity {

	/**
	 * Replaced with a new instance before each of the two files is written.
	 */
	CsvExporter csvExporter;

	TextView exportText, tipsText, icareText, illoggerText, ildmText,
	toLocalText, copyrightText;

	Button leftButton2, rightButton2, exportEmailButton, tipsButton,
	copyrightButton;

	/**
	 * Directory that both CSV files are written to.
	 */
	public static final String CURRENTFILEPATH = "/sdcard/IMM/";

	/**
	 * Filled from the DAOs during export and held in fields, which onPause clears.
	 */
	List engineers, engineerRecords, historyDetails;

	ProgressDialogHelper progressHelper;

	DatabaseManager databaseManager;

	ExportCsvTask tabHelper;

	/**
	 * Each element is one CSV row: a LinkedHashMap with keys "1" to "7" in insertion order, each
	 * mapped to a cell value, "" for an empty cell.
	 */
	List projectTable = new ArrayList();
	List historyTable = new ArrayList();

	/**
	 * Row under construction; a new map is created for every row added to a table.
	 */
	Map currentProjectRow = new LinkedHashMap();
	Map currentHistoryRow = new LinkedHashMap();
	List histories;

	boolean isExporting = false;

	/**
	 * Set in onCreate to at most four fraction digits with no grouping, so 1234.5 prints as
	 * "1234.5" rather than "1,234.5" and 0.123456 as "0.1235".
	 */
	NumberFormat numberFormat = NumberFormat.getInstance();

	List recordDetails;
	/**
	 * Formatted date and time strings, overwritten for every engineer, record, history and detail
	 * during an export.
	 */
	String engineerDate, engineerTime, recordDate, recordTime, historyDate,
	historyTime, detailTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleResource(R.string.more);
		setCenterLayout(R.layout.more);
		exportText = (TextView) findViewById(R.id.export_text);
		tipsText = (TextView) findViewById(R.id.tips_text);
		icareText = (TextView) findViewById(R.id.icare_text);
		illoggerText = (TextView) findViewById(R.id.ilogger_text);
		ildmText = (TextView) findViewById(R.id.ildm_text);
		copyrightText = (TextView) findViewById(R.id.copyright_text);

		leftButton2 = (Button) findViewById(R.id.bt_left);
		rightButton2 = (Button) findViewById(R.id.bt_right);
		toLocalText = (TextView) findViewById(R.id.more_to_local);
		exportEmailButton = (Button) findViewById(R.id.more_btn_exportToEmail);
		tipsButton = (Button) findViewById(R.id.more_btn_tips);
		copyrightButton = (Button) findViewById(R.id.more_btn_copyright);

		numberFormat.setMaximumFractionDigits(4);
		numberFormat.setGroupingUsed(false);

		progressHelper = new ProgressDialogHelper();
		databaseManager = DatabaseManager.getInstance();
		// init receives this context; exportRecords later opens the database with createDatabase
		// and closes it with closeDatabase.
		databaseManager.init(MoreActivity.this);


		setLeftButtonWithText( R.drawable.meter_btn,0,new MeterButtonClickListener(this)
		,R.string.meter_left);

		rightButton2.setVisibility(View.INVISIBLE);
		tipsButton.setOnClickListener(new TipsClickListener(this));
		toLocalText.setOnClickListener(new ExportCsvShareClickListener(this));
		exportEmailButton.setOnClickListener(new ExportCsvClickListener(this));

		copyrightButton.setOnClickListener(copyrightClickListener);
		setTopBackground( R.drawable.home_tab_up_bg);
	}

	View.OnClickListener copyrightClickListener = new CopyrightClickListener(
			this);

	/**
	 * Expects "HH..." with a two-digit hour, e.g. "14:05:09" -> "2:05:09 PM". Hour 12 is
	 * "12:... PM" and hour 00 is "12:... AM".
	 */
	private static String to12HourTime(String time) {
		// Non-digit first two characters throw NumberFormatException, and a string shorter than
		// two characters throws StringIndexOutOfBoundsException.
		String timeTemp = time.substring(0, 2);
		int timeTemp2 = Integer.parseInt(timeTemp);
		// Hours 12 to 23 are PM; 12 stays 12 while 13 to 23 drop by 12, e.g. "18:30:00" gives
		// "6:30:00 PM" with no leading zero.
		if (timeTemp2 >= 12) {
			timeTemp2 = timeTemp2 > 12 ? timeTemp2 - 12 : 12;
			return timeTemp2 + time.substring(2, time.length()) + " PM";
		} else if (timeTemp2 == 0) {
			return "12" + time.substring(2, time.length()) + " AM";
		} else {
			// Hours 01 to 11 pass through unchanged, keeping the leading zero: "09:05:09" gives
			// "09:05:09 AM".
			return time + " AM";
		}
	}

	/**
	 * Maps 1 to 12 to an abbreviation with a period and trailing space, e.g. 3 gives "Mar. "; any
	 * other number gives "", leaving a date such as "07,2020".
	 */
	private static String monthAbbreviation(int monthint) {
		String month;
		switch (monthint) {
		case 1:
			month = "Jan. ";
			break;
		case 2:
			month = "Feb. ";
			break;
		case 3:
			month = "Mar. ";
			break;
		case 4:
			month = "Apr. ";
			break;
		case 5:
			month = "May. ";
			break;
		case 6:
			month = "Jun. ";
			break;
		case 7:
			month = "Jul. ";
			break;
		case 8:
			month = "Aug. ";
			break;
		case 9:
			month = "Sep. ";
			break;
		case 10:
			month = "Oct. ";
			break;
		case 11:
			month = "Nov. ";
			break;
		case 12:
			month = "Dec. ";
			break;
		default:
			month = "";
			break;
		}
		return month;
	}

	public final void exportRecords() {
		// Only the language code is compared: "zh" keeps the raw stored timestamps in the CSV,
		// while any other language gets the reformatted date and 12-hour time.
		String language = Locale.getDefault().getLanguage();

		// Tables are rebuilt from empty on each export, since onPause may have cleared them or an
		// earlier export filled them.
		projectTable = new ArrayList();
		currentProjectRow = new LinkedHashMap();
		csvExporter = new CsvExporter(this);
		// Opened before the first DAO query; closeDatabase runs only after both files are written.
		databaseManager.createDatabase();
		engineers = EngineerDao.getInstance().findAll();
		EngineerRecordDao engineerDao = EngineerRecordDao.getInstance();
		HistoryDetailDao detailDao = HistoryDetailDao.getInstance();
		// With no engineers the project table stays empty and is still passed to exportCsv.
		if (engineers != null) {
			for (Iterator iterator = engineers.iterator(); iterator.hasNext();) {
				Engineer engineer = (Engineer) iterator.next();
				engineerRecords = engineerDao
						.findByEngineerId(engineer.getEngineerID());
				String engineerTemp = engineer.getEngineerCreateTime();
				// Timestamps are read as "yyyy-MM-dd HH:mm:ss"; e.g. "2020-03-07 14:05:09" gives
				// "Mar. 07,2020" and the time "2:05:09 PM".
				engineerDate =(monthAbbreviation(Integer
						.parseInt(engineerTemp.substring(5, 7)))
						+ engineerTemp.substring(8, 10)
				+ "," + engineerTemp.substring(0, 4));
				// substring(11) takes the time part, e.g. "14:05:09" from "2020-03-07 14:05:09",
				// which becomes "2:05:09 PM".
				engineerTime = to12HourTime(engineerTemp.substring(11,
						engineerTemp.length()));

				// Each engineer adds a header row, its data row and a blank row. Each record then
				// adds its own header and data rows, a "No./Name/Fun/Value/Unit/Date/Time" header,
				// one row per detail and a blank row. One more blank row closes the engineer, and
				// unused cells hold "".
				currentProjectRow = new LinkedHashMap();
				currentProjectRow.put("1", "projectID");
				currentProjectRow.put("2", "projectName");
				currentProjectRow.put("3", "projectCreatTime");
				currentProjectRow.put("4", "projectNote");
				currentProjectRow.put("5", "");
				currentProjectRow.put("6", "");
				currentProjectRow.put("7", "");
				projectTable.add(currentProjectRow);

				currentProjectRow = new LinkedHashMap();
				currentProjectRow.put("1", engineer.getEngineerID());
				currentProjectRow.put("2", engineer.getEngineerName());
				if (language.equals("zh")) {
					currentProjectRow.put("3", engineer.getEngineerCreateTime());
				} else {
					currentProjectRow.put("3", engineerDate + " "
							+ engineerTime);
				}

				currentProjectRow.put("4", engineer.getEngineerIntroduction());
				currentProjectRow.put("5", "");
				currentProjectRow.put("6", "");
				currentProjectRow.put("7", "");
				projectTable.add(currentProjectRow);

				currentProjectRow = new LinkedHashMap();
				currentProjectRow.put("1", "");
				currentProjectRow.put("2", "");
				currentProjectRow.put("3", "");
				currentProjectRow.put("4", "");
				currentProjectRow.put("5", "");
				currentProjectRow.put("6", "");
				currentProjectRow.put("7", "");
				projectTable.add(currentProjectRow);

				// An engineer with no record list gets only its own three rows plus the closing
				// blank row.
				if (engineerRecords != null) {
					for (Iterator recordIterator = engineerRecords.iterator(); recordIterator
							.hasNext();) {
						EngineerRecord engineerRecord = (EngineerRecord) recordIterator
								.next();
						String recordTemp = engineerRecord
								.getEngineerRecordTime();
						recordDate = (monthAbbreviation(Integer
								.parseInt(recordTemp.substring(5, 7)))
								+ recordTemp.substring(8, 10)
								+ ","
								+ recordTemp.substring(0, 4));
						recordTime = to12HourTime(recordTemp.substring(11,
								recordTemp.length()));

						currentProjectRow = new LinkedHashMap();
						currentProjectRow.put("1", "projectRecordID");
						currentProjectRow.put("2", "projectRecordName");
						currentProjectRow.put("3", "projectRecordNote");
						currentProjectRow.put("4", "projectRecordSampleRate");
						currentProjectRow.put("5", "projectRecordSampleSize");
						currentProjectRow.put("6", "projectRecordTime");
						currentProjectRow.put("7", "projectRecordGPS");
						projectTable.add(currentProjectRow);

						currentProjectRow = new LinkedHashMap();
						currentProjectRow.put("1",
								engineerRecord.getEngineerRecordID());
						currentProjectRow.put("2",
								engineerRecord.getEngineerRecordName());
						currentProjectRow.put("3",
								engineerRecord.getEngineerRecordNote());
						currentProjectRow.put("4",
								engineerRecord.getEngineerRecordSampleRate());
						currentProjectRow.put("5",
								engineerRecord.getEngineerRecordSampleSize());
						if (language.equals("zh")) {
							currentProjectRow.put("6",
									engineerRecord.getEngineerRecordTime());
						} else {
							currentProjectRow.put("6", recordDate + " "
									+ recordTime);
						}
						currentProjectRow.put("7",
								engineerRecord.getEngineerRecordGps());
						projectTable.add(currentProjectRow);

						currentProjectRow = new LinkedHashMap();
						currentProjectRow.put("1", "No.");
						currentProjectRow.put("2", "Name");
						currentProjectRow.put("3", "Fun");
						currentProjectRow.put("4", "Value");
						currentProjectRow.put("5", "Unit");
						currentProjectRow.put("6", "Date");
						currentProjectRow.put("7", "Time");
						projectTable.add(currentProjectRow);

						// Details are looked up by both the engineer ID and the record ID.
						recordDetails = detailDao.findByEngineerAndRecord(engineer.getEngineerID(), engineerRecord.getEngineerRecordID());
						for (Iterator detailIterator = recordDetails.iterator(); detailIterator
								.hasNext();) {
							HistoryDetail historyDetail = (HistoryDetail) detailIterator
									.next();
							// The detail's record time must start with a two-digit hour, as
							// to12HourTime requires.
							detailTime = to12HourTime(historyDetail
									.getRecordTime());
							currentProjectRow = new LinkedHashMap();
							currentProjectRow.put("1",
									historyDetail.getRecordNumber());
							currentProjectRow.put("2",
									historyDetail.getValueName());
							currentProjectRow.put("3", historyDetail.getFun());

							// 10000 and -10000 mark an overload reading
							if (historyDetail.getValue() == 10000.0F) {
								currentProjectRow.put("4", "OL");
							} else {
								if (historyDetail.getValue() == -10000.0F) {
									currentProjectRow.put("4", "-OL");
								} else {

									// Any other value is written through numberFormat, with at
									// most four decimals.
									currentProjectRow
									.put("4", numberFormat

											.format(historyDetail
													.getValue()));
								}
							}
							currentProjectRow.put("5",
									historyDetail.getRecordUnit());

							// The date column comes from the record, not the detail: "zh" uses the
							// first ten characters of the record time, e.g. "2020-03-07", and
							// other languages reuse recordDate. The time column is the detail's
							// own time, either raw or in 12-hour form.
							if (language.equals("zh")) {
								currentProjectRow.put("6", engineerRecord
										.getEngineerRecordTime().substring(0, 10));
								currentProjectRow.put("7",
										historyDetail.getRecordTime());
							} else {
								currentProjectRow.put("6", recordDate);
								currentProjectRow.put("7", detailTime);
							}
							projectTable.add(currentProjectRow);
						}
						currentProjectRow = new LinkedHashMap();
						currentProjectRow.put("1", "");
						currentProjectRow.put("2", "");
						currentProjectRow.put("3", "");
						currentProjectRow.put("4", "");
						currentProjectRow.put("5", "");
						currentProjectRow.put("6", "");
						currentProjectRow.put("7", "");
						projectTable.add(currentProjectRow);
					}
				}

				currentProjectRow = new LinkedHashMap();
				currentProjectRow.put("1", "");
				currentProjectRow.put("2", "");
				currentProjectRow.put("3", "");
				currentProjectRow.put("4", "");
				currentProjectRow.put("5", "");
				currentProjectRow.put("6", "");
				currentProjectRow.put("7", "");
				projectTable.add(currentProjectRow);
			}
		}

		// Holds the same seven keys as every row and is passed to exportCsv along with the rows.
		LinkedHashMap projectColumnsMap = new LinkedHashMap();
		projectColumnsMap.put("1", "1");
		projectColumnsMap.put("2", "2");
		projectColumnsMap.put("3", "3");
		projectColumnsMap.put("4", "4");
		projectColumnsMap.put("5", "5");
		projectColumnsMap.put("6", "6");
		projectColumnsMap.put("7", "7");
		csvExporter.exportCsv(projectTable, projectColumnsMap, CURRENTFILEPATH,
		"project");

		csvExporter = new CsvExporter(this);
		historyTable = new ArrayList();
		currentHistoryRow = new LinkedHashMap();
		// History rows follow the record layout: header, data row, detail header, one row per
		// detail, then a blank row.
		histories = HistoryDao.getInstance().findAll();

		if (histories != null) {
			for (Iterator iterator = histories.iterator(); iterator.hasNext();) {
				History historyRecord = (History) iterator.next();
				// Uses the same "yyyy-MM-dd HH:mm:ss" layout as the engineer timestamps.
				String historyRecordDate = historyRecord.getRecordDate();
				historyDate = (monthAbbreviation(Integer
						.parseInt(historyRecordDate.substring(5, 7)))
						+ historyRecordDate.substring(8, 10)
						+ ","
						+ historyRecordDate.substring(0, 4));
				historyTime = to12HourTime(historyRecordDate.substring(11,
						historyRecordDate.length()));

				currentHistoryRow = new LinkedHashMap();
				currentHistoryRow.put("1", "HistoryRecordID");
				currentHistoryRow.put("2", "HistoryRecordName");
				currentHistoryRow.put("3", "HistoryRecordSampleRate");
				currentHistoryRow.put("4", "HistoryRecordSampleSize");
				currentHistoryRow.put("5", "HistoryRecordTime");
				currentHistoryRow.put("6", "HistoryRecordGPS");
				// The history header and data rows fill six columns; the seventh is left "".
				currentHistoryRow.put("7", "");
				historyTable.add(currentHistoryRow);

				currentHistoryRow = new LinkedHashMap();
				currentHistoryRow.put("1", historyRecord.getHistoryRecordID());
				currentHistoryRow.put("2", historyRecord.getRecordName());
				currentHistoryRow.put("3", historyRecord.getSampleRate());
				currentHistoryRow.put("4", historyRecord.getSampleSize());
				if (language.equals("zh")) {
					currentHistoryRow.put("5", historyRecord.getRecordDate());
				} else {
					currentHistoryRow.put("5", historyDate + " " + historyTime);
				}
				currentHistoryRow.put("6", historyRecord.getGps());
				currentHistoryRow.put("7", "");
				historyTable.add(currentHistoryRow);

				currentHistoryRow = new LinkedHashMap();
				currentHistoryRow.put("1", "No.");
				currentHistoryRow.put("2", "Name");
				currentHistoryRow.put("3", "Fun");
				currentHistoryRow.put("4", "Value");
				currentHistoryRow.put("5", "Unit");
				currentHistoryRow.put("6", "Date");
				currentHistoryRow.put("7", "Time");
				historyTable.add(currentHistoryRow);

				historyDetails = detailDao.findAllByHistoryRecordId(historyRecord.getHistoryRecordID());
				for (Iterator detailIterator = historyDetails.iterator(); detailIterator
						.hasNext();) {
					HistoryDetail historyDetail = (HistoryDetail) detailIterator
							.next();
					detailTime = to12HourTime(historyDetail.getRecordTime());
					currentHistoryRow = new LinkedHashMap();
					currentHistoryRow.put("1", historyDetail.getRecordNumber());
					currentHistoryRow.put("2", historyDetail.getValueName());
					currentHistoryRow.put("3", historyDetail.getFun());

					// 10000 and -10000 mark an overload reading
					if (historyDetail.getValue() == 10000.0F) {
						currentHistoryRow.put("4", "OL");
					} else {
						if (historyDetail.getValue() == -10000.0F) {
							currentHistoryRow.put("4", "-OL");
						} else {
							currentHistoryRow.put("4", numberFormat
									.format(historyDetail.getValue()));
						}
					}
					currentHistoryRow.put("5", historyDetail.getRecordUnit());
					if (language.equals("zh")) {
						// As in the project file, the date column comes from the parent history's
						// date rather than from the detail.
						currentHistoryRow.put("6", historyRecord
								.getRecordDate().substring(0, 10));
						currentHistoryRow.put("7", historyDetail.getRecordTime());
					} else {
						currentHistoryRow.put("6", historyDate);
						currentHistoryRow.put("7", detailTime);
					}

					historyTable.add(currentHistoryRow);
				}

				currentHistoryRow = new LinkedHashMap();
				currentHistoryRow.put("1", "");
				currentHistoryRow.put("2", "");
				currentHistoryRow.put("3", "");
				currentHistoryRow.put("4", "");
				currentHistoryRow.put("5", "");
				currentHistoryRow.put("6", "");
				currentHistoryRow.put("7", "");
				historyTable.add(currentHistoryRow);
			}
		}

		LinkedHashMap historyColumnsMap = new LinkedHashMap();
		historyColumnsMap.put("1", "1");
		historyColumnsMap.put("2", "2");
		historyColumnsMap.put("3", "3");
		historyColumnsMap.put("4", "4");
		historyColumnsMap.put("5", "5");
		historyColumnsMap.put("6", "6");
		historyColumnsMap.put("7", "7");

		csvExporter
		.exportCsv(historyTable, historyColumnsMap, CURRENTFILEPATH, "history");

		databaseManager.closeDatabase();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Empties the export tables and every DAO result list held in fields, so no exported data
		// stays referenced while paused; the null checks cover lists never filled because no
		// export ran.
		if (projectTable != null) {
			projectTable.clear();
		}

		if (currentProjectRow != null) {
			currentProjectRow.clear();
		}

		if (historyTable != null) {
			historyTable.clear();
		}
		if (currentHistoryRow != null) {
			currentHistoryRow.clear();
		}
		if (engineers != null) {
			engineers.clear();
		}

		if (engineerRecords != null) {
			engineerRecords.clear();
		}
		if (recordDetails != null) {
			recordDetails.clear();
		}

		if (histories != null) {
			histories.clear();
		}

		if (historyDetails != null) {
			historyDetails.clear();
		}



		// Analytics pause call, paired with the resume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Resets the four action labels to black every time the screen returns.
		copyrightText.setTextColor(Color.BLACK);
		tipsText.setTextColor(Color.BLACK);
		exportText.setTextColor(Color.BLACK);
		toLocalText.setTextColor(Color.BLACK);

		super.onResume();
		MobclickAgent.onResume(this);
	}
}
