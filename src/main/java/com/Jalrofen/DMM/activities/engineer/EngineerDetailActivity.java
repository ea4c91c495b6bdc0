/*
 * Shows one engineer chosen by the "engineerId" intent extra: its name, create time, introduction,
 * picture and list of records. It can also export all of these as CSV rows. The constructor builds
 * the handler and click listeners with this activity, and onCreate loads the data and attaches
 * them. When the language is "en", onCreate keeps a 12-hour English create time in dateText and
 * timeText for exportRecords. onActivityResult, onCreate and onDestroy manage the picked, camera
 * and picture bitmaps.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.activities.BaseActivityGroup;
import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.Jalrofen.DMM.adapter.EngineerRecordAdapter;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerDao;
import com.Jalrofen.DMM.dao.EngineerRecordDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.cache.ProgressDialogHelper;
import com.Jalrofen.DMM.manager.MeterRecorder;
import com.Jalrofen.DMM.utilities.CsvExporter;
import com.Jalrofen.DMM.vo.Engineer;
import com.Jalrofen.DMM.vo.EngineerRecord;
import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.bluetooth.BleManager;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EngineerDetailActivity extends BaseActivity {
	Button newRecordButton;
	Button exportEmailButton;
	Button exportCancelButton;
	ImageView pictureView;
	/**
	 * Read from the intent in onCreate, and set to 1 when the extra is missing. exportRecords
	 * loads the engineer again by this id.
	 */
	int engineerId;
	DialogHelper dialogHelper;
	Button exportButton;
	Button shareButton;
	ImageView pickedImage;
	EditText searchEdit;
	EditText noteEdit;
	AlertDialog pickerDialog;
	Bitmap pictureBitmap;
	Bitmap galleryBitmap;
	Bitmap cameraBitmap;
	Bitmap cachedBitmap;
	private BleManager bluetoothManager;
	boolean isExporting;
	Button exportLocalButton;
	/**
	 * timeText and dateText are filled only when onCreate runs with the language "en". Otherwise
	 * they stay null.
	 */
	String timeText;
	String dateText;
	ProgressDialogHelper progressHelper;
	MeterRecorder meterRecorder;
	PopupWindow exportPopup;
	LayoutInflater inflater;
	View exportView;
	EngineerExportTask exportTask;
	BaseActivityGroup parentGroup;
	CsvExporter exporter;
	int screenWidth;
	int screenHeight;
	EngineerDao engineerManager;
	EngineerRecordDao engineerRecordDao;
	List records;
	EngineerRecordAdapter recordAdapter;
	Engineer engineer;
	DatabaseManager databaseManager;
	TextView nameView;
	TextView createTimeView;
	TextView recordCountView;
	TextView introView;
	ListView recordListView;
	File cameraFile;
	boolean hasCamera;
	String selectedPath;
	List pendingRecords;
	String imagePath;
	/**
	 * Formats measured values for export. onCreate limits it to four fraction digits without
	 * grouping.
	 */
	NumberFormat numberFormat;
	Handler addRecordHandler;
	/**
	 * Holds what the record adapter shows. If the DAO returns null it stays null, and no adapter
	 * or item listener is set.
	 */
	List recordsList;
	AdapterView.OnItemClickListener itemClickListener;
	android.view.View.OnClickListener pictureClickListener;
	android.view.View.OnClickListener backClickListener;
	android.view.View.OnClickListener newRecordClickListener;
	android.view.View.OnClickListener exportClickListener;

	public EngineerDetailActivity() {
		cameraFile = null;
		hasCamera = false;
		selectedPath = null;
		pendingRecords = null;
		imagePath = "";
		numberFormat = NumberFormat.getInstance();
		// The handler and listeners are created here with this activity, so they exist before
		// onCreate attaches them.
		addRecordHandler = new AddRecordHandler(this);
		recordsList = null;
		itemClickListener = new RecordItemClickListener(this);
		pictureClickListener = new ShowDialogListener(this);
		backClickListener = new BackClickListener(this);
		newRecordClickListener = new NewRecordClickListener(this);
		exportClickListener = new EngineerDetailPanel(this);
	}

	// True if the text contains a backslash, a single quote or a double quote.
	static boolean containsSpecialChars(String text) {
		// An empty text gives false, and a null text throws at toCharArray.
		boolean found = false;
		char[] chars = text.toCharArray();
		ArrayList<Character> list = new ArrayList<Character>();
		for (int i = 0; i < chars.length; i++) {
			list.add(Character.valueOf(chars[i]));
		}
		if (list.contains('\\')) {
			found = true;
		} else if (list.contains('\'')) {
			found = true;
		} else if (list.contains('"')) {
			found = true;
		}
		return found;
	}

	/**
	 * Expects text starting with a two-digit hour, such as "14:05:09", which becomes "2:05:09 PM".
	 * "12:30" becomes "12:30 PM" and "09:15" stays "09:15 AM". Hour 00 is shown as 12 AM.
	 */
	private static String formatTime12h(String timeText) {
		// Only the first two characters are parsed as the hour, and the rest is copied unchanged.
		// Afternoon hours lose their leading zero, so "13:00:00" gives "1:00:00 PM". A shorter
		// text or a non-digit hour throws.
		int hourPart = Integer.parseInt(timeText.substring(0, 2));
		if (hourPart >= 12) {
			// noon keeps its hour, later hours move to the 12-hour clock
			if (hourPart >= 13) {
				hourPart -= 12;
			}
			return String.valueOf(hourPart) + timeText.substring(2,
					timeText.length()) + " PM";
		} else if (hourPart == 0) {
			return "12" + timeText.substring(2, timeText.length()) + " AM";
		} else {
			return timeText + " AM";
		}
	}

	/**
	 * Maps 1 to 12 to an English month abbreviation followed by a space, so 3 gives "Mar ". Any
	 * other number gives an empty string, and the formatted date then starts with the day.
	 */
	private static String monthAbbreviation(int monthNumber) {
		String month;
		switch (monthNumber) {
		case 1:
			month = "Jan ";
			break;
		case 2:
			month = "Feb ";
			break;
		case 3:
			month = "Mar ";
			break;
		case 4:
			month = "Apr ";
			break;
		case 5:
			month = "May ";
			break;
		case 6:
			month = "Jun ";
			break;
		case 7:
			month = "Jul ";
			break;
		case 8:
			month = "Aug ";
			break;
		case 9:
			month = "Sep ";
			break;
		case 10:
			month = "Oct ";
			break;
		case 11:
			month = "Nov ";
			break;
		case 12:
			month = "Dec ";
			break;
		default:
			month = "";
			break;
		}
		return month;
	}

	/**
	 * Builds the rows as LinkedHashMaps whose keys "1" to "7" are the seven columns in insertion
	 * order. The order is a project header row, the project values and a blank row. Then, for each
	 * record, come a record header row, the record values, a detail header row, one row per
	 * measurement and a blank row.
	 */
	public void exportRecords() {
		exporter = new CsvExporter(this);
		String languane = Locale.getDefault().getLanguage();
		ArrayList data = new ArrayList();
		Map addMap = new LinkedHashMap();
		// The database stays open for the whole export and is closed after the exporter call.
		databaseManager.createDatabase();
		EngineerDao engineerManager = EngineerDao.getInstance();
		Engineer engineer = engineerManager.findById(engineerId);
		EngineerRecordDao engineerRecordManager = EngineerRecordDao.getInstance();
		HistoryDetailDao historyDetailManager = HistoryDetailDao.getInstance();
		List records = engineerRecordManager.findByEngineerId(engineerId);
		addMap.put("1", "pojectID");
		addMap.put("2", "pojectName");
		addMap.put("3", "pojectCreatTime");
		addMap.put("4", "pojectNote");
		addMap.put("5", "");
		addMap.put("6", "");
		addMap.put("7", "");
		data.add(addMap);
		Map dataMap = new LinkedHashMap();
		dataMap.put("1", engineer.getEngineerID());
		dataMap.put("2", engineer.getEngineerName());
		// Unless English, the stored create time is written as it is, as onCreate shows it. For
		// English the date and time formatted in onCreate are used.
		if (!languane.equals("en")) {
			dataMap.put("3", engineer.getEngineerCreateTime());
		} else {
			// onCreate sets dateText and timeText under the same "en" condition, so they are
			// filled whenever this branch reads them.
			dataMap.put("3", dateText + " " + timeText);
		}
		dataMap.put("4", engineer.getEngineerIntroduction());
		dataMap.put("5", "");
		dataMap.put("6", "");
		dataMap.put("7", "");
		data.add(dataMap);
		LinkedHashMap map = new LinkedHashMap();
		map.put("1", "");
		map.put("2", "");
		map.put("3", "");
		map.put("4", "");
		map.put("5", "");
		map.put("6", "");
		map.put("7", "");
		data.add(map);
		// When the DAO returns null, only the project rows and the blank row are exported.
		if (records != null) {
			for (EngineerRecord record : (List<EngineerRecord>) records) {
				// The record time is cut by position: characters 0 to 3 are the year, 5 and 6 the
				// month, and 8 and 9 the day. Month "03" and day "07" give "Mar 07," followed by
				// the four year digits.
				String month = monthAbbreviation(Integer.parseInt(record.getEngineerRecordTime()
						.substring(5, 7)));
				String time = month + record.getEngineerRecordTime().substring(8, 10) + "," + record.getEngineerRecordTime().substring(0, 4);
				// The time is read from index 11 to the end.
				String recordTime = formatTime12h(record.getEngineerRecordTime().substring(11,
						record.getEngineerRecordTime().length()));
				Map recordDataMap = new LinkedHashMap();
				recordDataMap.put("1", "projectRecordID");
				recordDataMap.put("2", "projectRecordName");
				recordDataMap.put("3", "projectRecordNote");
				recordDataMap.put("4", "projectRecordSampleRate");
				recordDataMap.put("5", "projectRecordSampleSize");
				recordDataMap.put("6", "projectRecordTime");
				recordDataMap.put("7", "projectRecordGPS");
				data.add(recordDataMap);
				Map recordCountMap = new LinkedHashMap();
				recordCountMap.put("1", record.getEngineerRecordID());
				recordCountMap.put("2", record.getEngineerRecordName());
				recordCountMap.put("3", record.getEngineerRecordNote());
				recordCountMap.put("4", record.getEngineerRecordSampleRate());
				recordCountMap.put("5", record.getEngineerRecordSampleSize());
				// Chinese keeps the stored time text, and every other language gets the English
				// month and 12-hour form. The project create time above, by contrast, is formatted
				// only for "en".
				if (languane.equals("zh")) {
					recordCountMap.put("6", record.getEngineerRecordTime());
				} else {
					recordCountMap.put("6", time + " " + recordTime);
				}
				recordCountMap.put("7", record.getEngineerRecordGps());
				data.add(recordCountMap);
				map = new LinkedHashMap();
				map.put("1", "No.");
				map.put("2", "Name");
				map.put("3", "Fun");
				map.put("4", "Value");
				map.put("5", "Unit");
				map.put("6", "Date");
				map.put("7", "Time");
				data.add(map);
				// The DAO result is iterated directly, so it has to be a list, which may be empty.
				for (HistoryDetail detail : (List<HistoryDetail>) historyDetailManager
						.findByEngineerAndRecord(engineerId, record.getEngineerRecordID())) {
					map = new LinkedHashMap();
					map.put("1", detail.getRecordNumber());
					map.put("2", detail.getValueName());
					map.put("3", detail.getFun());
					// Exactly 10000 and -10000 become "OL" and "-OL". Other values go through
					// numberFormat in the default locale, so 3.14159 is written as "3.1416".
					if (detail.getValue() == 10000F) {
						map.put("4", "OL");
					} else if (detail.getValue() == -10000F) {
						map.put("4", "-OL");
					} else {
						map.put("4", numberFormat.format(detail.getValue()));
					}
					map.put("5", detail.getRecordUnit());
					// In Chinese the date is the first ten characters of the record time, and the
					// clock time comes from the measurement. In other languages every row repeats
					// the record's formatted date and time.
					if (languane.equals("zh")) {
						map.put("6", record.getEngineerRecordTime().substring(0, 10));
						map.put("7", detail.getRecordTime());
					} else {
						map.put("6", time);
						map.put("7", recordTime);
					}
					data.add(map);
				}

				map = new LinkedHashMap();
				map.put("1", "");
				map.put("2", "");
				map.put("3", "");
				map.put("4", "");
				map.put("5", "");
				map.put("6", "");
				map.put("7", "");
				data.add(map);
			}
		}

		// This map sends keys "1" to "7" to the same digits. It goes to the exporter along with
		// the rows, the folder "/sdcard/IMM/" and the engineer's name.
		map = new LinkedHashMap();
		map.put("1", "1");
		map.put("2", "2");
		map.put("3", "3");
		map.put("4", "4");
		map.put("5", "5");
		map.put("6", "6");
		map.put("7", "7");
		exporter.exportCsv(data, map, "/sdcard/IMM/", engineer.getEngineerName());
		databaseManager.closeDatabase();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showExportPopup(boolean show, View v) {
		// Showing makes the popup focusable and outside-touchable with an empty bitmap background.
		// Hiding dismisses it and clears focusable.
		if (show) {
			exportPopup.setFocusable(true);
			exportPopup.setOutsideTouchable(true);
			exportPopup.setBackgroundDrawable(new BitmapDrawable());
			exportPopup.showAtLocation(v, 80, 0, 0);
		} else {
			exportPopup.dismiss();
			exportPopup.setFocusable(false);
		}
	}

	public void hideKeyboard() {
		View fr = getWindow().peekDecorView();
		if (fr != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fr.getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Follows the same flow as in EngineerAddActivity, but the previous bitmap is recycled
		// before a new one replaces it, and results show in pickedImage. Only result code -1 is
		// handled.
		if (resultCode == -1) {
			if (requestCode == 0) {
				Uri selectedImageUri = data.getData();
				String selectedImagePath = null;
				Cursor cursor = getContentResolver().query(selectedImageUri, null, null, null,
						null);
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex("_data");
				selectedImagePath = cursor.getString(idx);
				if (galleryBitmap != null && !galleryBitmap.isRecycled())
					galleryBitmap.recycle();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 10;
				galleryBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
				imagePath = selectedImagePath;
				pickedImage.setImageBitmap(galleryBitmap);
				cursor.close();
			}
			if (requestCode == 1) {
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				// Sample size 10 acts as 8 and RGB_565 uses two bytes a pixel, so a 4000x3000
				// photo becomes 500x375, about 375 KB.
				options1.inSampleSize = 10;
				options1.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
				if (cameraBitmap != null)
					cameraBitmap.recycle();
				cameraBitmap = BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), options1);
				pickedImage.setBackgroundDrawable(new BitmapDrawable(cameraBitmap));
				imagePath = cameraFile.getAbsolutePath();
				pickerDialog.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the parent, which must be an IDMMGroupActivity,
		// switches its tab to EngineerMainActivity.
		super.onBackPressed();
		IDMMGroupActivity activity = (IDMMGroupActivity) getParent();
		activity.switchTabTo(-1, EngineerMainActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes whatever session MeterMainActivity's static field holds at this moment.
		meterRecorder = MeterMainActivity.meterSession;
		setTitleResource(R.string.project);
		setCenterLayout(R.layout.engineer_detail);
		setRightButtonWithText(R.drawable.export_btn, 1, exportClickListener, R.string.meter_left);
		// The parent must be a BaseActivityGroup, and its toolbar is hidden for this screen.
		parentGroup = (BaseActivityGroup) getParent();
		parentGroup.hideToolbar();
		setLeftButtonWithText(R.drawable.back_btn, 1, backClickListener, R.string.meter_left);
		// The screen size in pixels is read so the export popup can be created at full screen
		// size.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		nameView = (TextView) findViewById(R.id.engineerName);
		createTimeView = (TextView) findViewById(R.id.engineerCreateTime);
		recordCountView = (TextView) findViewById(R.id.engineerRecordAcount);
		introView = (TextView) findViewById(R.id.engineerIntroduction);
		recordListView = (ListView) findViewById(R.id.engineerRecordList);
		newRecordButton = (Button) findViewById(R.id.newRecord);
		pictureView = (ImageView) findViewById(R.id.engineerPicture);
		records = new ArrayList();
		progressHelper = new ProgressDialogHelper();
		inflater = LayoutInflater.from(this);
		exportView = inflater.inflate(R.layout.engineer_export_choose, null);
		exportPopup = new PopupWindow(exportView, screenWidth, screenHeight);
		exportPopup.setAnimationStyle(R.style.PopupAnimation);
		exportEmailButton = (Button) exportView.findViewById(R.id.export_emils);
		exportCancelButton = (Button) exportView.findViewById(R.id.export_cancel);
		exportLocalButton = (Button) exportView.findViewById(R.id.export_local);
		// These formatter settings are applied before any export can run.
		numberFormat.setMaximumFractionDigits(4);
		numberFormat.setGroupingUsed(false);
		databaseManager = DatabaseManager.getInstance();
		databaseManager.init(this);
		// The database is opened for the loading below and closed near the end of onCreate.
		databaseManager.createDatabase();
		Intent intent = getIntent();
		// A missing extra falls back to id 1.
		engineerId = intent.getIntExtra("engineerId", 1);
		engineerManager = EngineerDao.getInstance();
		engineer = engineerManager.findById(engineerId);
		nameView.setText(engineer.getEngineerName());
		String createDate = engineer.getEngineerCreateTime();
		Log.w("date", "\u65E5\u671F" + createDate);
		String languane = Locale.getDefault().getLanguage();
		// For "en", the create time is cut by position: year, month and day first, then the time
		// from index 11. This is the same layout exportRecords uses for record times.
		if (languane.equals("en")) {
			String day = createDate.substring(0, 10);
			String time = createDate.substring(11, createDate.length());
			String month = monthAbbreviation(Integer.parseInt(day.substring(5, 7)));
			day = month + day.substring(8, 10) + "," + day.substring(0, 4);
			// dateText and timeText are stored so that exportRecords can use them later for
			// non-Chinese export.
			dateText = day;
			timeText = formatTime12h(time);
			createTimeView.setText(day + " " + timeText);
		} else {
			createTimeView.setText(createDate);
		}
		introView.setText(engineer.getEngineerIntroduction());
		recordCountView.setText("0");
		// The stored picture is decoded at about one eighth of its width and height, since sample
		// size 10 acts as 8.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 10;
		if (pictureBitmap != null)
			pictureBitmap.recycle();
		if (!engineer.getEngineerPicture().equals("")) {
			pictureBitmap = BitmapFactory
					.decodeFile(engineer.getEngineerPicture(), options);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(pictureBitmap);
			pictureView.setBackgroundDrawable(bitmapDrawable);
		}
		engineerRecordDao = EngineerRecordDao.getInstance();
		engineerManager = EngineerDao.getInstance();
		recordsList = engineerRecordDao.findByEngineerId(engineerId);
		// When records exist, the count label shows their number. Otherwise it keeps "0" and the
		// list gets no adapter.
		if (recordsList != null) {
			recordAdapter = new EngineerRecordAdapter(this, recordsList);
			recordListView.setAdapter(recordAdapter);
			recordListView.setOnItemClickListener(itemClickListener);
			recordCountView.setText(String.valueOf(recordsList.size()));
		}
		newRecordButton.setOnClickListener(newRecordClickListener);
		// A tap on the picture is handled only when a picture path is stored.
		if (engineer.getEngineerPicture() != null
				&& !engineer.getEngineerPicture().equals(""))
			pictureView.setOnClickListener(pictureClickListener);
		databaseManager.closeDatabase();
		// Only the manager instance is fetched here. Its listener is set in onResume.
		bluetoothManager = BleManager.getInstance();
	}

	@Override
	protected void onDestroy() {
		// All four bitmaps are recycled before super.onDestroy, and the checks skip any that are
		// null or already recycled.
		if (galleryBitmap != null && !galleryBitmap.isRecycled())
			galleryBitmap.recycle();
		if (cameraBitmap != null && !cameraBitmap.isRecycled())
			cameraBitmap.recycle();
		if (cachedBitmap != null && !cachedBitmap.isRecycled())
			cachedBitmap.recycle();
		if (pictureBitmap != null && !pictureBitmap.isRecycled())
			pictureBitmap.recycle();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The export popup is dismissed whenever the screen pauses.
		exportPopup.dismiss();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new listener bound to this activity is set on every resume. The list adapter is
		// refreshed so the list redraws from its data.
		bluetoothManager.setListener(new EngineerBluetoothStateListener(this));
		if (recordAdapter != null)
			recordAdapter.notifyDataSetChanged();
		MobclickAgent.onResume(this);
	}
}
