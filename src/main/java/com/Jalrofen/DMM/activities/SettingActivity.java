/*
 * Lets the user edit auto-record, alarm-range and on/off settings. onCreate loads the "Setting"
 * and "Alarm" shared preferences into fields, replaces empty values with defaults, fills labels
 * and button states, builds the wheel data and attaches one click listener per control. Those
 * listeners change the fields, and only SettingSaveListener writes them back. A popup with up to
 * four WheelViews serves the pickers, and updateMaxMinText builds a signed max or min value from
 * three place-value wheels. handler passes GPS messages to SettingHandler, which reads location,
 * gpsListener, addressTask and address.
 */
package com.Jalrofen.DMM.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Jalrofen.DMM.cache.LocationHelper;
import com.Jalrofen.DMM.cache.ProgressDialogHelper;
import com.norribex.iDMMBLE.R;

import com.umeng.analytics.MobclickAgent;
import kankan.wheel.widget.WheelView;

public class SettingActivity extends BaseActivity {
	LayoutInflater layoutInflater;
	PopupWindow popupWindow;
	View popupView;
	int screenHeight;
	int screenWidth;
	//
	Button okButton;
	WheelView recordWheel0;
	WheelView recordWheel1;
	WheelView recordWheel2;
	WheelView recordWheel3;
	ImageView autoRecordOnButton;
	ImageView autoRecordOffButton;
	ImageView lightingButton;
	ImageView voiceReportButton;
	ImageView gpsButton;
	ImageView tipButton;
	TextView sampleRateText;
	TextView sampleSizeText;
	//
	TextView startRecordText;
	TextView recordingTimerText;
	TextView reportingIntervalText;
	LinearLayout settingLayout;
	LinearLayout noSettingLayout;
	//
	LinearLayout typeLayout;
	LinearLayout maxLayout;
	LinearLayout minLayout;
	TextView typeText;
	TextView maxText;
	TextView minText;
	/**
	 * Sign choices for the max/min wheels. Index 0 ("+") matches maxSign/minSign == 0, which
	 * updateMaxMinText treats as positive.
	 */
	String[] switches=new String[] {"+","-"};
	/**
	 * Each mode indexes the same row of unit, e.g. modes[2] "A-" uses uA, mA or A; the temperature
	 * row has two units, the rest three.
	 */
	String[] modes=new String[] {"V-","V~","A-","A~","\u2126","Cap","temp"};
	String[][] unit=new String[][] {{"mV","V","KV"},{"mV","V","KV"},
			{"uA","mA","A"},{"uA","mA","A"},{"\u2126","K\u2126","M\u2126"},{"nF","uF","mF"},{"\u00b0F","\u00b0C"}};
	/**
	 * The digit wheels hold place values, not digits, so picking "300", "40" and "5" adds up to
	 * 345; magnitudes run from 0 to 999.
	 */
	String[] hundreds=new String[] {"0","100","200","300","400","500","600","700","800","900"};
	String[] tens=new String[] {"0","10","20","30","40","50","60","70","80","90"};
	String[] ones=new String[] {"0","1","2","3","4","5","6","7","8","9"};
	LinearLayout sampleRateLayout;
	LinearLayout sampleSizeLayout;
	LinearLayout startRecordLayout;
	LinearLayout recordingLayout;

	ProgressDialogHelper progressHelper;
	/*
	 * need store values
	 */
	String address = "";
	/**
	 * These fields mirror the stored preferences from onCreate until SettingSaveListener writes
	 * them back; sizes and rates are kept as their label strings, e.g. "5" and "1s".
	 */
	String sampleRateValue = "";
	String sampleSizeValue = "";
	String startRecordType = "";
	String recordTimerType = "";
	/**
	 * startTime1/2 are minutes and seconds for a Timer start and hours and minutes for an Alarm
	 * start; recordTime1/2 are minutes and seconds, as the onCreate labels show.
	 */
	String startTime1 = "0";
	String startTime2 = "0";
	String recordTime1 = "0";
	String recordTime2 = "0";
	String acdcValue= "";
	String unitValue= "";
	/**
	 * Signed alarm range, set by updateMaxMinText; saving needs maxValue > minValue.
	 */
	int maxValue;
	int minValue;
	boolean autoRecordEnabled = false;
	boolean lightingEnabled = false;
	boolean gpsEnabled = false;
	boolean voiceReportEnabled = false;
	boolean tipEnabled = false;
	/**
	 * Loaded from the "alarm" key of "Setting" in onCreate and saved back under that same key.
	 */
	boolean alarmFlag = false;
	/**
	 * Wheel rows are built in onCreate and nulled in onDestroy.
	 */
	String[][] recordMinuteData;
	String[][] startRecordData;
	/**
	 * Picker choices; sizes have no "0" entry, though onCreate shows a stored "0" as off.
	 */
	String[] sampleRates = new String[] { "1s", "5s", "10s", "15s", "20s", "25s", "30s", "35s", "40s", "45s", "50s", "55s",
			"60s" };
	String[] sampleSizes = new String[] { "5", "10", "35", "50", "70", "100", "150", "250", "500", "1000", "2000", "2500",
			"5000", "7500", "10000" };
	String[][] recordSecondData;
	String[][] recordTimer;
	int value3;
	// hundreds, tens and ones of the max/min value
	int hundredsValue;
	int tensValue;
	int onesValue;

	/**
	 * SettingSaveListener replaces this with a new editor for each preferences file it writes.
	 */
	SharedPreferences.Editor prefsEditor;
	double latitude;
	double longitude;
	//
	int oldSampleRateValueId;
	int oldSampleSizeValueId;
	int oldStartRecordId;
	int oldRecordingId;
	int oldMaxId;
	int oldMinId;
	int oldTypeId;
	int oldAutoRecordingId;
	/**
	 * Wheel positions for the start-record and recording-timer choices. Index 0 holds the mode: 2
	 * is manual, 1 is timer and 0 is alarm for startItems; 0 is off and 1 is timer for timerItems.
	 */
	int[] startItems = new int[3];
	int[] timerItems = new int[3];
	boolean isFirst = false;
	int recordTimerFlag;
	// signs of the max and min: 0 is positive
	int maxSign = 0;
	int minSign = 0;
	// min max record show
	boolean isMax = false;
	boolean isMin = false;

	/**
	 * Read by SettingHandler, which stops location and gpsListener and starts a new addressTask
	 * only when address is empty and a data connection exists.
	 */
	LocationHelper location;
	GpsLocationListener gpsListener;
	GpsLocateTask addressTask;
	/**
	 * Each message this handler receives goes to SettingHandler.dispatchMessage.
	 */
	Handler handler = new SettingHandler(this);

	/**
	 * Replaces the popup from onCreate with one a third of the screen high, binds all four wheels,
	 * calls prepare on each, and attaches PopupOkClickListener to OK. The onCreate popup binds
	 * neither recordWheel0 nor an OK listener; those exist only after this runs.
	 */
	public final void setupPopup(){
		layoutInflater=LayoutInflater.from(this);
		popupView = layoutInflater.inflate(R.layout.autorecord_popup, null);
		popupWindow=new PopupWindow(popupView, screenWidth, screenHeight/3);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		//
		okButton = (Button) popupView.findViewById(R.id.SettingOK);
		recordWheel0 = (WheelView) popupView.findViewById(R.id.autoRecord_0);
		recordWheel1 = (WheelView) popupView.findViewById(R.id.autoRecord_1);
		recordWheel2 = (WheelView) popupView.findViewById(R.id.autoRecord_2);
		recordWheel3 = (WheelView) popupView.findViewById(R.id.autoRecord_3);
		recordWheel0.prepare();
		recordWheel1.prepare();
		recordWheel2.prepare();
		recordWheel3.prepare();
		//
		okButton.setOnClickListener(new PopupOkClickListener(this));
	}
	/**
	 * Short toast that SettingSaveListener uses for failed checks.
	 */
	public final void showToast(String content){
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Exactly one of the two layouts is shown: the settings when auto-record is on, the
	 * placeholder otherwise.
	 */
	public final void setSettingVisible(boolean isVisible){
		if(isVisible){
			settingLayout.setVisibility(View.VISIBLE);
			noSettingLayout.setVisibility(View.GONE);
		}else{
			noSettingLayout.setVisibility(View.VISIBLE);
			settingLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Sums the three place values and applies the sign to whichever of isMax and isMin is set; if
	 * both are set, both get the same value. E.g. 300+40+5 with maxSign 1 gives maxValue -345 and,
	 * with acdcValue "DC" and unitValue "mV", the label "DC-345mV".
	 */
	public final void updateMaxMinText(){
		int result = this.hundredsValue+this.tensValue+this.onesValue;
		if (this.isMax) {
			if (this.maxSign == 0) {
				maxValue = result;
			} else {
				maxValue=-result;
			}
			maxText.setText(acdcValue+maxValue +unitValue);
		}

		if (this.isMin) {
			if (this.minSign == 0) {
				minValue=result;
			} else {
				minValue=-result;
			}
			minText.setText(acdcValue+minValue +unitValue);
		}
	}
	/**
	 * Dismisses only when passed false; true leaves the popup as it is.
	 */
	public final void dismissPopup(boolean isShow){
		if(!isShow){
			popupWindow.dismiss();
		}
	}
	/**
	 * These setters only swap the background drawable; the matching enabled field is set
	 * separately.
	 */
	public final void setGpsButtonState(boolean isOn){
		if(isOn){
			gpsButton.setBackgroundResource(R.drawable.setting_button_on);
		}else{
			gpsButton.setBackgroundResource(R.drawable.setting_button_off);
		}
	}
	public final void setLightingButtonState(boolean isOn){
		if(isOn){
			lightingButton.setBackgroundResource(R.drawable.setting_button_on);
		}else{
			lightingButton.setBackgroundResource(R.drawable.setting_button_off);
		}
	}
	public final void setTipButtonState(boolean isOn){
		if(isOn){
			tipButton.setBackgroundResource(R.drawable.setting_button_on);
		}else{
			tipButton.setBackgroundResource(R.drawable.setting_button_off);
		}
	}
	/**
	 * Localised labels built in onCreate, where getString can use the activity's context; their
	 * indexes match the mode codes in startItems[0] and timerItems[0].
	 */
	String[] startModes;
	String[] recordModes;
	/**
	 * Inflates the layout and then reads preferences; each stored value goes to both its label and
	 * its field, with empty strings replaced by defaults, before the listeners are attached at the
	 * end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResource(R.string.setting);
		setCenterLayout(R.layout.setting);
		//
		progressHelper = new ProgressDialogHelper();
		//
		startModes = new String[]{getString(R.string.setting_alarm),getString(R.string.setting_Timer),getString(R.string.setting_manual)};
		recordModes = new String[]{getString(R.string.setting_off),getString(R.string.setting_Timer)};
		//
		DisplayMetrics displayMetrics=new DisplayMetrics();
		// The screen size sets the popup size: full width, half height here and a third of the
		// height in setupPopup.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		layoutInflater=LayoutInflater.from(this);
		popupView = layoutInflater.inflate(R.layout.autorecord_popup, null);
		popupWindow=new PopupWindow(popupView, screenWidth, screenHeight/2);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Only wheels 1 to 3 are bound here; recordWheel0 stays null until setupPopup runs.
		recordWheel1 = (WheelView) popupView.findViewById(R.id.autoRecord_1);
		recordWheel2 = (WheelView) popupView.findViewById(R.id.autoRecord_2);
		recordWheel3 = (WheelView) popupView.findViewById(R.id.autoRecord_3);

		autoRecordOnButton = (ImageView) findViewById(R.id.autoRecord_on);
		autoRecordOffButton = (ImageView) findViewById(R.id.autoRecord_off);
		
		noSettingLayout = (LinearLayout) findViewById(R.id.nosettingLayout);
		lightingButton = (ImageView) findViewById(R.id.lighting);
		voiceReportButton = (ImageView) findViewById(R.id.VoiceReport);
		gpsButton = (ImageView) findViewById(R.id.GPS);
		tipButton = (ImageView) findViewById(R.id.fun_tips);
		okButton = (Button) popupView.findViewById(R.id.SettingOK);
		sampleRateText = (TextView) findViewById(R.id.SampleRate);
		sampleSizeText = (TextView) findViewById(R.id.SampleSize);
		startRecordText = (TextView) findViewById(R.id.StartRecord);
		recordingTimerText = (TextView) findViewById(R.id.RecordingTimer);
		settingLayout = (LinearLayout) findViewById(R.id.settinglayout);
		
		typeLayout = (LinearLayout) findViewById(R.id.setting_type);
		maxLayout = (LinearLayout) findViewById(R.id.setting_max);
		minLayout = (LinearLayout) findViewById(R.id.setting_min);
		typeText = (TextView) findViewById(R.id.setting_type_text);
		maxText = (TextView) findViewById(R.id.setting_max_text);
		minText = (TextView) findViewById(R.id.setting_min_text);
		//
		sampleRateLayout = (LinearLayout) findViewById(R.id.sampleRateLayout);
		sampleSizeLayout = (LinearLayout) findViewById(R.id.sampleSizeLayout);
		startRecordLayout = (LinearLayout) findViewById(R.id.startRecordLayout);
		recordingLayout = (LinearLayout) findViewById(R.id.recordingLayout);
		/*
		 * get auto record data
		 */
		SharedPreferences preferences = getSharedPreferences("Setting", MODE_PRIVATE);
		// Missing time keys read as "0"; missing type and size strings read as "", which the steps
		// below turn into defaults.
		String driverRecordStopByMinute = preferences.getString("recordTime1", "0");
		String driverRecordStopBySecond = preferences.getString("recordTime2", "0");
		String sampleSize = preferences.getString("sampleSize", "");
		String startRecordTimerfirst = preferences.getString("startRecordTime1", "0");
		String startRecordTimerSecond = preferences.getString("startRecordTime2", "0");
		String recordRate = preferences.getString("sampleRate", "");
		String recordTimerOpen = preferences.getString("recordTimerType", "");
		String startRecord = preferences.getString("startRecordType", "");
		boolean isOpen = preferences.getBoolean("isAuto", false);
		boolean isGPS = preferences.getBoolean("GPS", false);
		boolean isVioce =  preferences.getBoolean("vioce", false);
		boolean isTip = preferences.getBoolean("tip", false);
		boolean isLighting = preferences.getBoolean("light", false);
		address = preferences.getString("address", "");
		/*
		 * get alarm data
		 */
		SharedPreferences settings = getSharedPreferences("Alarm", Context.MODE_PRIVATE);
		alarmFlag = settings.getBoolean("alarmFlag", false);
		maxValue = settings.getInt("Max", 0);
		minValue = settings.getInt("Min", 0);
		acdcValue = settings.getString("ACDC", "");// AC DC
		unitValue = settings.getString("Unit", "");
		//
		settings = getSharedPreferences("Setting", Context.MODE_PRIVATE);
		alarmFlag = settings.getBoolean("alarm", false);
		
		if (isOpen) {
			setSettingVisible(true);
		} else {
			setSettingVisible(false);
		}
		autoRecordEnabled=isOpen;
		//
		sampleRateText.setText(recordRate);
		sampleRateValue = recordRate;
		//
		if(sampleSize.equals("0")){
			sampleSizeText.setText(getString(R.string.setting_off));
		}else{
			sampleSizeText.setText(sampleSize);
		}
		sampleSizeValue = sampleSize;
		//
		if (sampleSize.equals("")) {
			sampleSizeText.setText("5");
			sampleSizeValue = "5";
		}
		if (recordRate.equals("")) {
			sampleRateText.setText("1s");
			sampleRateValue = "1s";
		}
		// Empty means never saved and counts as Manual; a stored string other than the three names
		// leaves startRecordType "" and the label unchanged. E.g. Timer with times "3" and "20"
		// shows the timer label followed by ":3mins 20s".
		if (startRecord.equals("Manual") || startRecord.equals("")) {
			startRecordText.setText(getString(R.string.setting_manual));
			startItems [0] = 2;
			startRecordType = "Manual";
		}
		if (startRecord.equals("Timer")) {
			startItems [0] = 1;
			startRecordType = "Timer";
			startRecordText.setText(getString(R.string.setting_Timer)+":"+startRecordTimerfirst+"mins "+startRecordTimerSecond+"s");
		}
		if (startRecord.equals("Alarm")) {
			startItems [0] = 0;
			startRecordType = "Alarm";
			startRecordText.setText(getString(R.string.setting_alarm)+":"+startRecordTimerfirst+"h "+startRecordTimerSecond+"min");
		}
		startTime1 = startRecordTimerfirst;
		startTime2 = startRecordTimerSecond;
		//
		if (recordTimerOpen.equals("OFF") || recordTimerOpen.equals("")) {
			recordingTimerText.setText(getString(R.string.setting_off));
			timerItems[0] = 0;
			recordTimerType = "OFF";
		} else {
			recordingTimerText.setText(recordModes[1] +":"+ driverRecordStopByMinute + "min "
					+ driverRecordStopBySecond+"s");
			recordTimerFlag = 0;
			timerItems[0] = 1;
			recordTimerType = "Timer";
		}
		recordTime1 = driverRecordStopByMinute;
		recordTime2 = driverRecordStopBySecond;
		//
		setLightingButtonState(isLighting);
		lightingEnabled = isLighting;
		setGpsButtonState(isGPS);
		gpsEnabled = isGPS;
		//
		if (isVioce) {
			voiceReportButton.setBackgroundResource(R.drawable.setting_button_on);
		} else {
			voiceReportButton.setBackgroundResource(R.drawable.setting_button_off);
		}
		voiceReportEnabled = isVioce;
		//
		setTipButtonState(isTip);
		tipEnabled = isTip;
		//
		if (unitValue.equals("")) {
			typeText.setText("V-");
		} else {
			typeText.setText(unitValue);
		}
		// A max and min that are both zero are taken as never saved: the range becomes DC 0 to 1
		// mV, with labels "DC1mV" and "DC0mV", which passes the max > min check on save.
		if(maxValue==0 && minValue==0){
			maxValue = 1;
			minValue = 0;
			acdcValue = "DC";
			unitValue = "mV";
		}
		maxText.setText(acdcValue+maxValue +unitValue);
		minText.setText(acdcValue+minValue +unitValue);
		
		reportingIntervalText = (TextView) findViewById(R.id.ReportingInterval);

		// Hours run 0-23 and minutes 0-59, but seconds only 0-15, sixteen entries.
		String[] hours = new String[24];
		for (int i = 0; i <= 23; i++) {
			hours[i] = String.valueOf(i);
		}

		String[] minutes = new String[60];
		for (int i = 0; i <= 59; i++) {
			minutes[i] = String.valueOf(i);
		}

		String[] seconds = new String[16];
		for (int i = 0; i <= 15; i++) {
			seconds[i] = String.valueOf(i);
		}

		startRecordData = new String[][] { hours, seconds, new String[] {} };
		recordMinuteData = new String[][] { minutes, minutes, new String[] {} };
		recordTimer = new String[][] { new String[] {}, minutes };
		recordSecondData = new String[][] { new String[] {}, minutes };
		SettingSaveListener settingSaveListener = new SettingSaveListener(this);
		SettingCancelListener cancelListener = new SettingCancelListener(this);
		// Done saves through SettingSaveListener; Cancel uses SettingCancelListener.
		this.setRightButtonWithText(R.drawable.button_bg, 1, settingSaveListener, R.string.tools_edit_Done);
		this.setLeftButtonWithText(R.drawable.button_bg, 1, cancelListener, R.string.tools_edit_cancel);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//
		voiceReportButton.setOnClickListener(new VoiceReportClickListener(this));
		lightingButton.setOnClickListener(new LightingClickListener(this));
		gpsButton.setOnClickListener(new GpsToggleClickListener(this));
		tipButton.setOnClickListener(new TipToggleClickListener(this));
		sampleRateLayout.setOnClickListener(new SampleRateClickListener(this));
		sampleSizeLayout.setOnClickListener(new TimerOffClickListener(this));
		startRecordLayout.setOnClickListener(new StartRecordClickListener(this));
		recordingLayout.setOnClickListener(new SettingHolder(this));
		//
		autoRecordOnButton.setOnClickListener(new AutoRecordOnClickListener(this));
		autoRecordOffButton.setOnClickListener(new AutoRecordOffClickListener(this));
		//
		typeLayout.setOnClickListener(new TypeLayoutClickListener(this));
		minLayout.setOnClickListener(new MinLayoutClickListener(this));
		maxLayout.setOnClickListener(new MaxLayoutClickListener(this));
	}
	/**
	 * Drops the label and wheel arrays; listeners must not use them after this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recordModes = null;
		recordTimer = null;
		recordSecondData = null;
		startModes = null;
		startRecordData = null;
		recordMinuteData = null;
		sampleRates = null;
		sampleSizes = null;
	}
	/**
	 * Back dismisses the popup and then still passes the key to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissPopup(false);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reports page pauses and resumes to the Umeng analytics agent.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
