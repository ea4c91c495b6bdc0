/*
 * Runs the live multimeter screen. One portrait layout and one landscape popup show the same
 * reading, and each meter key in both is wired to a listener object created once and shared. When
 * the unit changes it shows a per-range tip, and it checks unit-converted readings against integer
 * alarm limits, answering with vibration and sound. The static meterSession recorder holds
 * recording state; onCreate, onResume in engineer mode, resetToLiveMode and onSaveSuccess each
 * replace it. onResume starts three worker threads when a serial connection exists, and
 * onDisconnected drops them. onPause saves the chart and alarm flags, and onResume reads them
 * back.
 */
package com.Jalrofen.DMM.activities.meter;

import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.activities.BaseActivityGroup;
import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.cache.ProgressDialogHelper;
import com.Jalrofen.DMM.manager.DeviceCommands;
import com.Jalrofen.DMM.manager.MeterDataParser;
import com.Jalrofen.DMM.manager.MeterRecorder;
import com.Jalrofen.DMM.manager.SerialConnection;
import com.Jalrofen.DMM.models.DeviceModels;
import com.Jalrofen.DMM.utilities.HexCodec;
import com.Jalrofen.DMM.vo.AlarmRecord;
import com.norribex.bluetooth.BleManager;
import com.norribex.bluetooth.MeterParser;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;
import com.zenbevia.chart.ChartPoint;
import com.zenbevia.chart.ChartSeries;
import com.zenbevia.chart.ChartView;
import com.renmebex.test.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;

public class MeterMainActivity extends BaseActivity implements
		TextToSpeech.OnInitListener {
	TextView meterValue;
	TextView landValue;
	TextView meterUnit;
	TextView landUnit;
	EditText shortNameEdit;
	TextView landRecordName;
	Button peakButton;
	Button rangeButton;
	Button maxMinButton;
	Button relButton;
	Button modeButton;
	Button holdButton;
	Button recordButton;
	Button landRecordButton;
	Button landHoldButton;
	Button landMaxMinButton;
	Button landRangeButton;
	Button blueButton;
	Button voiceButton;
	Button landModeButton;
	private Button settingButton;
	private Button alarmButton;
	private Button landTipOkButton;
	private Button portraitOkButton;
	Button historySaveButton;
	Button historyCancelButton;
	EditText recordNameInput;
	TextView gpsShow;
	Button shareCancelButton;
	Button shareWeiboButton;
	Button shareEmailButton;
	Button shareFacebookButton;
	Button shareTweetButton;
	private Button shareLocalButton;
	private PopupWindow viewPopup;
	ImageButton landHintButton;

	View shareDialogView;
	View shareChooseView;

	private TextView landTipType;
	private TextView landTipMaxMin;
	private TextView landTipText;
	private ImageView landTipImage;
	private TextView portraitTipType;
	private TextView portraitMaxMin;
	private TextView portraitTipText;
	private ImageView portraitTipImage;
	private PopupWindow landTipPopup;
	private View landTipView;
	private View portraitTipView;
	private LayoutInflater portraitInflater;
	LinearLayout child_layout;
	ImageButton child_button;
	LinearLayout child_ly;
	LinearLayout record_linearLayout;
	TextView recordCount;
	ImageView recordNameEdit;
	ImageView meterLightning;
	ImageView landLightningImage;
	TextView singleValue;
	TextView singleRecord;
	private ImageView digitalIcon;
	LinearLayout portraitDigitalLayout;
	private LinearLayout digitalLayout;

	private ImageView buzzerImage;
	private ImageView landBuzzerImage;
	private ImageView diodeImage;
	private ImageView landDiodeImage;

	// chartView
	private GraphicalView achartView;
	/**
	 * chartHigh and chartLow are seeded by initPortraitChart, and landChartValue and landChartBase
	 * by initLandscapeChart; resetChartState zeroes only the portrait pair.
	 */
	ChartView portraitChart;
	ChartSeries portraitChartData;
	ChartView landChart;
	ChartSeries landChartData;
	float chartHigh;
	float chartLow;
	float landChartValue;
	float landChartBase;
	private ImageView landDigitalIcon;
	private LinearLayout landCurveLayout;
	private LinearLayout landChartLayout;

	private TextView maxView;
	private TextView minView;
	TextView autoView;
	TextView acView;
	TextView dcView;
	private TextView landMaxImage;
	private TextView landMinImage;
	private TextView landAutoImage;
	private TextView landAc;
	private TextView landDc;

	TextView peakView;
	TextView landPeakView;
	TextView holdImage;
	TextView landHoldImage;

	private LayoutInflater landInflater;
	private LayoutInflater shareInflater;
	Dialog shareDialog;
	Dialog tipDialog; // 提示对话框
	Dialog nameDialog;
	LinearLayout landTopBar;
	ImageButton landSaveButton;

	PopupWindow landscapePopup;
	Thread pollThread;
	Thread speechThread;
	Thread keepAliveThread;

	/**
	 * Created in onActivityResult only after the voice-data check passes, and shut down in
	 * onDestroy, so it stays null until that check has run.
	 */
	TextToSpeech tts;
	/**
	 * Must hold a request token before postToTwitter runs, because that method exchanges it
	 * together with the verifier for an access token.
	 */
	twitter4j.auth.RequestToken twitterRequestToken;
	twitter4j.Twitter twitterClient;
	private AlarmSoundPlayer alertController;
	private Vibrator vibrator;
	private PopupWindow backPopup;
	private int screenWidth;
	private int screenHeight;
	BaseActivityGroup parentGroup;
	/**
	 * Acquired in onResume when the session asks for the light to stay on, then released and
	 * nulled in onPause so the next resume can acquire a fresh one.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Static, so it outlives any one activity instance and every holder of the class sees the same
	 * recorder; reassigning it anywhere switches the whole screen between live and record mode.
	 */
	public static MeterRecorder meterSession;

	DeviceCommands deviceCommands;
	private BleManager bleManager;

	/**
	 * These buffers and pendingRecords are only emptied here in onPause, so nothing they hold
	 * survives a pause.
	 */
	ArrayList firstBuffer = new ArrayList();
	ArrayList secondBuffer = new ArrayList();
	ArrayList thirdBuffer = new ArrayList();
	ArrayList fourthBuffer = new ArrayList();
	ArrayList chartPoints = new ArrayList();

	/**
	 * resetChartState and onDisconnected both set these back to their initial true values.
	 */
	boolean needsRefresh = true;
	boolean chartMode = false;
	/**
	 * Compared as ints against float readings in alertIfOutOfRange, so a reading of 10.5 with an
	 * upper limit of 10 already counts as out of range.
	 */
	int upperLimit;
	int lowerLimit;
	private List pendingRecords = new ArrayList();
	boolean pendingReset = true;
	boolean forceConnect;
	/**
	 * Set true in onDisconnected and cleared in onResume only when new worker threads are started.
	 */
	boolean disconnected = false;
	AlarmRecord alarmRecord;
	boolean stopSync = false;
	boolean voiceOn = false;
	boolean pendingStart = false;
	MeterDataParser dataParser;
	boolean paused = false;
	boolean alarmEnabled = false;
	private boolean tipShowing = false;
	boolean tipDismissed = false;
	boolean engineerDone = false;
	/**
	 * Never reset in this class, so the disconnect toast appears at most once per activity
	 * instance.
	 */
	private boolean disconnectNotified = false;
	boolean engineerMode = false;
	boolean inactiveFlag = false;
	boolean resumedFlag = false;
	boolean sampling = true;
	String currentUnit = "";
	String lastUnit = "";
	String currentValue = "";
	String rangeLabel = "";
	String extraLabel = "";
	int sampleDelay = 4;
	int sampleCount = 1;
	float lastValue;

	List sessionValues = new ArrayList();
	/**
	 * Updated only in onConfigurationChanged while connected; showRangeTip reads it to choose
	 * between the landscape popup and the portrait dialog.
	 */
	private boolean landscapeFlag = false;
	private ProgressDialogHelper saveProgress = new ProgressDialogHelper();

	/**
	 * saveHandler receives message 787 from showSavingDialog, 100 ms after the progress dialog is
	 * shown.
	 */
	Handler saveHandler = new SaveHandler(this);
	Handler stabilityHandler = new MeterStabilityHandler(this);

	Handler updateHandler = new MeterUpdateHandler(this);
	
	/**
	 * Each listener is built once with this activity and is attached to both the portrait and
	 * landscape keys, so a press on either orientation runs the same handler.
	 */
	OnClickListener childLayoutListener = new PanelToggleClickListener(this);

	OnClickListener recordNameListener = new ShowNameDialogClickListener(this);

	OnClickListener peakClickListener = new PeakClickListener(this);

	OnLongClickListener peakLongListener = new PeakLongClickListener(this);

	OnClickListener rangeClickListener = new RangeClickListener(this);

	OnLongClickListener rangeLongListener = new RangeLongClickListener(
			this);

	OnClickListener maxMinClickListener = new MaxMinClickListener(this);

	OnLongClickListener maxMinLongListener = new MaxMinLongClickListener(
			this);

	OnClickListener relClickListener = new RelClickListener(this);

	OnLongClickListener relLongListener = new RelLongClickListener(
			this);

	OnClickListener modeClickListener = new ModeClickListener(this);

	OnLongClickListener modeLongListener = new ModeLongClickListener(this);

	OnClickListener holdClickListener = new HoldClickListener(this);

	OnLongClickListener holdLongListener = new HoldLongClickListener(this);

	OnClickListener landSaveClickListener = new LandSaveClickListener(this);

	OnClickListener saveClickListener = new MeterSaveClickListener(this);

	OnClickListener stopRecordListener = new StopRecordClickListener(this);

	OnClickListener startRecordListener = new StartRecordClickListener(this);

	OnClickListener cancelRecordListener = new CancelRecordClickListener(this);

	OnClickListener recordingStopListener = new RecordingStopClickListener(this);

	OnClickListener shareClickListener = new MeterShareMenuClickListener(this);

	OnClickListener saveRecordListener = new SaveRecordClickListener(this);

	Handler refreshHandler = new RefreshHandler(this);

	// **********************UI界面************************
	private void setMeterTip(String type, int types, int value, int drawable) {
		// Fills the portrait and landscape tip views together so either can be shown afterwards.
		// type is literal text, while types, value and drawable are resource ids; a value of 0
		// stands for no extra tip text and blanks both text views instead of looking up resource
		// 0.
		portraitTipType.setText(type);
		portraitMaxMin.setText(types);
		if (value == 0) {
			portraitTipText.setText("");
			landTipText.setText("");
		} else {
			portraitTipText.setText(value);
			landTipText.setText(value);
		}
		portraitTipImage.setBackgroundResource(drawable);
		landTipType.setText(type);
		landTipMaxMin.setText(types);
		landTipImage.setBackgroundResource(drawable);

	}

	/**
	 * 根据最小/最大值判断是否发出警告
	 * 
	 * @param value
	 *            当前实时值
	 */
	private void alertIfOutOfRange(float value) {
		// Raises the alert when the value is above the alarm's maximum or below its minimum, and
		// stops vibration and sound otherwise.
		boolean needAlert = (value > upperLimit | value < lowerLimit);
		// With lowerLimit 0 and upperLimit 10, a value of 12 vibrates with the pattern 10 ms off,
		// 200 ms on, 10 ms off, 200 ms on, played once because the repeat index is -1, and also
		// starts the alarm sound. A value of 5 cancels both, so every checked reading either
		// starts or stops the alert.
		if (needAlert) {
			vibrator.vibrate(new long[] { 10, 200, 10, 200 }, -1); // 震动
			alertController.play(AlarmSoundPlayer.ALARM);
		} else {
			vibrator.cancel();// 停止震动
			alertController.stop();
		}
	}

	static void showRightButton(MeterMainActivity activity, int drawable,
			View.OnClickListener listener, int text) {
		// Passes 1 as the second argument, which the rest of this class also uses when it sets the
		// right title button.
		activity.setRightButtonWithText(drawable, 1, listener, text);
	}

	/**
	 * Converts a voltage or current reading into the target unit and checks
	 * it against the alarm limits. 10000 / -10000 mark an overload reading.
	 */
	static void checkVoltageCurrentAlarm(MeterMainActivity activity,
			String targetUnit, String valueUnit, float value) {
		// converted stays 0 when the unit pair is not one of those listed below, and that 0 is
		// what gets checked against the limits.
		float converted = 0.0F;
		// Identical units are checked unscaled, but only while the activity's currentUnit still
		// matches the session unit, so a stale reading from another range is ignored.
		if (targetUnit.equals(valueUnit)) {
			if (activity.currentUnit.equals(meterSession.getUnit())) {
				activity.alertIfOutOfRange(value);
			}
		} else if (!(targetUnit.equals("") | valueUnit.equals(""))
				&& targetUnit.charAt(targetUnit.length() - 1) == valueUnit
						.charAt(valueUnit.length() - 1)
				&& activity.currentUnit.equals(meterSession.getUnit())) {
			// The empty-string test comes first and the && stops evaluation, so charAt never runs
			// on an empty unit. Matching last characters pairs, for example, "mV" with "V" or "uA"
			// with "mA". Example: target "mV" with 1.5 in "V" gives 1.5 × 1000 = 1500 before the
			// limit check.
			if (targetUnit.equals("mV")) {
				if (valueUnit.equals("V")) {
					converted = value * 1000.0F;
				}
				if (valueUnit.equals("KV")) {
					converted = value * 1E06F;
				}
			} else if (targetUnit.equals("V")) {
				if (valueUnit.equals("mV")) {
					converted = value / 1000.0F;
				}
				if (valueUnit.equals("KV")) {
					converted = value * 1000.0F;
				}
			} else if (targetUnit.equals("KV")) {
				if (valueUnit.equals("V")) {
					converted = value / 1000.0F;
				}
				if (valueUnit.equals("mV")) {
					converted = value / 1E06F;
				}
			} else if (targetUnit.equals("uA")) {
				if (valueUnit.equals("A")) {
					converted = value * 1E06F;
				}
				if (valueUnit.equals("mA")) {
					converted = value * 1000.0F;
				}
			} else if (targetUnit.equals("A")) {
				if (valueUnit.equals("uA")) {
					converted = value / 1E06F;
				}
				if (valueUnit.equals("mA")) {
					converted = value / 1000.0F;
				}
			} else if (targetUnit.equals("mA")) {
				if (valueUnit.equals("A")) {
					converted = value * 1000.0F;
				}
				if (valueUnit.equals("uA")) {
					converted = value / 1000.0F;
				}
			}
			// A raw ±10000 marks overload and is checked as 10000 instead of being scaled; the
			// other branch passes the converted value.
			activity.alertIfOutOfRange(value == 10000.0F || value == -10000.0F ? 10000.0F
					: converted);
		}
	}

	static void shareToTwitter(MeterMainActivity activity) {
		// Reads the token pair that postToTwitter stores; both extras are null when no
		// authorisation has happened yet. The screen is captured first so the image path can go
		// into the intent.
		SharedPreferences preferences = activity.getSharedPreferences(
				"twitterPrefs", Context.MODE_PRIVATE);
		String token = preferences.getString("access_token", null);
		String secret = preferences.getString("token_secret", null);
		Intent intent = new Intent(activity, TweetActivity.class);
		String picturePath = activity.captureScreen();
		intent.putExtra("share_via", "Twitter");
		intent.putExtra("access_token", token);
		intent.putExtra("token_secret", secret);
		intent.putExtra("pic_uri", picturePath);
		intent.putExtra("description", "photo");
		activity.startActivity(intent);
	}

	static void hideLeftButton(MeterMainActivity activity) {
		// Zero resources and a null listener leave the left title button without an action.
		activity.setLeftButton(0, 0, null);
	}

	static void showMeterTitle(MeterMainActivity activity) {
		// Restores the title text that resetToLiveMode and onSaveSuccess also set.
		activity.setTitleResource(R.string.meter);
	}

	/**
	 * Converts a resistance, capacitance or temperature reading into the
	 * target unit and checks it against the alarm limits.
	 */
	static void checkOtherUnitAlarm(MeterMainActivity activity,
			String targetUnit, String valueUnit, float value) {
		// Unlike the voltage/current check, this one has no empty-unit guard and no currentUnit
		// comparison, so both unit strings must be non-empty before charAt runs. overload is the
		// value checked for a ±10000 temperature reading.
		float overload = 10000.0F;
		float converted = 0.0F;
		if (targetUnit.equals(valueUnit)) {
			activity.alertIfOutOfRange(value);
		} else if (targetUnit.charAt(targetUnit.length() - 1) == valueUnit
				.charAt(valueUnit.length() - 1)) {
			// Each branch forces 10000 last for an overload reading. Example: target "Ω" with 2.2
			// in "KΩ" gives 2200; target "uF" with 470 in "nF" gives 0.47.
			if (targetUnit.equals("\u2126")) {
				if (valueUnit.equals("K\u2126")) {
					converted = value * 1000.0F;
				}
				if (valueUnit.equals("M\u2126")) {
					converted = value * 1E06F;
				}
				if (value == 10000.0F || value == -10000.0F) {
					converted = 10000.0F;
				}
			} else if (targetUnit.equals("M\u2126")) {
				if (valueUnit.equals("K\u2126")) {
					converted = value / 1000.0F;
				}
				if (valueUnit.equals("\u2126")) {
					converted = value / 1E06F;
				}
				if (value == 10000.0F || value == -10000.0F) {
					converted = 10000.0F;
				}
			} else if (targetUnit.equals("K\u2126")) {
				if (valueUnit.equals("\u2126")) {
					converted = value / 1000.0F;
				}
				if (valueUnit.equals("M\u2126")) {
					converted = value * 1000.0F;
				}
				if (value == 10000.0F || value == -10000.0F) {
					converted = 10000.0F;
				}
			} else if (targetUnit.equals("nF")) {
				if (valueUnit.equals("uF")) {
					converted = value * 1000.0F;
				}
				if (valueUnit.equals("mF")) {
					converted = value * 1E06F;
				}
				if (value == 10000.0F || value == -10000.0F) {
					converted = 10000.0F;
				}
			} else if (targetUnit.equals("uF")) {
				if (valueUnit.equals("nF")) {
					converted = value / 1000.0F;
				}
				if (valueUnit.equals("mF")) {
					converted = value * 1000.0F;
				}
				if (value == 10000.0F || value == -10000.0F) {
					converted = 10000.0F;
				}
			} else if (targetUnit.equals("mF")) {
				if (valueUnit.equals("uF")) {
					converted = value / 1000.0F;
				}
				if (valueUnit.equals("nF")) {
					converted = value / 1E06F;
				}
				if (value == 10000.0F || value == -10000.0F) {
					converted = 10000.0F;
				}
			}
			activity.alertIfOutOfRange(converted);
		} else if ((targetUnit.equals("\u00b0C") || targetUnit.equals("\u00b0F"))
				&& (valueUnit.equals("\u00b0C") || valueUnit.equals("\u00b0F"))) {
			if (targetUnit.equals("\u00b0C")) {
				float celsius = valueUnit.equals("\u00b0F") ? (value - 32.0F) * 5.0F / 9.0F
						: converted;
				activity.alertIfOutOfRange(value != 10000.0F && value != -10000.0F ? celsius
						: overload);
			} else if (targetUnit.equals("\u00b0F")) {
				float fahrenheit = valueUnit.equals("\u00b0C") ? 9.0F * value / 5.0F + 32.0F
						: converted;
				activity.alertIfOutOfRange(value != 10000.0F && value != -10000.0F ? fahrenheit
						: overload);
			}
		}
	}

	static void initPortraitChart(MeterMainActivity activity, float value) {
		// Starts a fresh one-point list and a new series. addSeries adds to whatever the chart
		// already holds, so resetChartState has to clear the series first. The list is shared
		// through activity.chartPoints, which means the latest init, portrait or landscape, owns
		// it.
		activity.chartPoints = new ArrayList();
		activity.chartPoints.add(new ChartPoint(value));
		activity.portraitChartData = new ChartSeries();
		activity.portraitChartData.setValues(activity.chartPoints);
		activity.portraitChartData.thickenStroke();
		activity.portraitChartData.setLineColor("#00FFFF");
		activity.portraitChartData.enlargePoints();
		activity.portraitChartData.highlightPoints();
		activity.portraitChart.addSeries(activity.portraitChartData);
		activity.portraitChart.setVisibleRange(20, 20, 20, 0);
		activity.chartHigh = value;
		activity.chartLow = value;
		// The y range is a third of the first value on each side. Example: a first value of 3
		// gives 3 − 1 = 2 to 3 + 1 = 4; a first value of 0 gives a zero-height range from 0 to 0.
		activity.portraitChart.setRange(activity.chartLow - activity.chartHigh / 3.0F,
				activity.chartHigh + activity.chartHigh / 3.0F, 1.0F);
		activity.portraitChart.refresh();
	}

	/**
	 * Returns true if the text contains a backslash, a single quote or a
	 * double quote.
	 */
	static boolean containsSpecialChar(String text) {
		// Boxes every character into a list so contains() can compare Character objects. Example:
		// "a'b" returns true, while an empty string yields an empty list and returns false.
		boolean found = false;
		char[] chars = text.toCharArray();
		ArrayList list = new ArrayList();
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

	static void initLandscapeChart(MeterMainActivity activity, float value) {
		// Same setup as the portrait chart but with a visible range of 40, writing the landscape
		// seed fields and series. The range follows the same rule: a value of 6 gives 4 to 8.
		activity.chartPoints = new ArrayList();
		activity.chartPoints.add(new ChartPoint(value));
		activity.landChartData = new ChartSeries();
		activity.landChartData.setValues(activity.chartPoints);
		activity.landChartData.thickenStroke();
		activity.landChartData.setLineColor("#00FFFF");
		activity.landChartData.enlargePoints();
		activity.landChartData.highlightPoints();
		activity.landChart.addSeries(activity.landChartData);
		activity.landChart.setVisibleRange(40, 40, 40, 0);
		activity.landChartValue = value;
		activity.landChartBase = value;
		activity.landChart.setRange(activity.landChartBase - activity.landChartValue / 3.0F,
				activity.landChartValue + activity.landChartValue / 3.0F, 1.0F);
		activity.landChart.refresh();
	}

	private void resetChartState() {
		// Clears both charts and sets the refresh flags, so the next series starts from an empty
		// chart; showRangeTip calls this for each unit it recognises.
		chartHigh = 0;
		chartLow = 0;
		portraitChart.clearSeries();
		landChart.clearSeries();
		needsRefresh = true;
		pendingReset = true;
	}

	public final void toggleChartView() {
		// Applies chartMode without flipping it, so callers set chartMode first. onDisconnected
		// forces it to false, and onResume restores it from preferences. Exceptions from
		// dismissing chart popups are ignored so the layout switch still runs. A true value shows
		// the linearLayout_chart layouts with the digital icon; false shows linearLayout8 with the
		// curve icon.
		if (chartMode) {
			try {
				portraitChart.dismissPopup();
				landChart.dismissPopup();
			} catch (Exception e) {
			}
			landChartLayout.setVisibility(View.VISIBLE);
			landCurveLayout.setVisibility(View.GONE);
			digitalLayout.setVisibility(View.VISIBLE);
			portraitDigitalLayout.setVisibility(View.GONE);

			landDigitalIcon.setBackgroundResource(R.drawable.button_digital_down);
			digitalIcon.setBackgroundResource(R.drawable.button_digital_down);
		}

		else {
			try {
				portraitChart.dismissPopup();
				landChart.dismissPopup();
			} catch (Exception e) {
			}
			landChartLayout.setVisibility(View.GONE);
			landCurveLayout.setVisibility(View.VISIBLE);
			digitalLayout.setVisibility(View.GONE);
			portraitDigitalLayout.setVisibility(View.VISIBLE);
			digitalIcon.setBackgroundResource(R.drawable.button_curve_down);
			landDigitalIcon.setBackgroundResource(R.drawable.button_curve_down);
		}

	}

	/**
	 * 设置记录按钮监听器
	 */
	public final void setRecordListener(View.OnClickListener recordListener) {
		// Both record buttons are enabled before the listener is attached. A null listener
		// disables them again but leaves them visible, which is how onResume blocks recording
		// while a restored engineer record is in progress.
		child_ly.setVisibility(View.GONE);

		landRecordButton.setEnabled(true);
		recordButton.setEnabled(true);

		landRecordButton.setOnClickListener(recordListener);
		recordButton.setOnClickListener(recordListener);
		if (recordListener == null) {
			landRecordButton.setEnabled(false);
			recordButton.setEnabled(false);
			landRecordButton.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * View popupWindow
	 */

	protected final void showViewPopup(View view) {
		// Closes any earlier popup first so only one is shown. The size -1, -1 is MATCH_PARENT in
		// both directions. The background drawable lets the focusable popup be dismissed by the
		// back key and outside touches on platform versions that require one.
		dismissViewPopup();
		viewPopup = new PopupWindow(view, -1, -1, false);
		viewPopup.setFocusable(true);
		viewPopup.setBackgroundDrawable(new BitmapDrawable());
		viewPopup.showAtLocation((View) getWindow().findViewById(android.R.id.content),
				Gravity.CENTER, 0, 0);
	}

	public final void resetToLiveMode() {
		// With engineerFlag 1 this stops recording and returns to the group activity. Otherwise it
		// restores the live-mode title, share button and record buttons and stops the timer before
		// replacing the static session with a mode-0 recorder, so any later check of meterSession
		// sees live mode.
		meterSession.stopSampling();
		if (getIntent().getIntExtra("engineerFlag", 0) == 1) {
			meterSession.stopRecording();
			Intent intent = new Intent();
			intent.setClass(this, IDMMGroupActivity.class);
			startActivity(intent);
		} else {
			meterSession.stopRecording();
			portraitChart.refresh();
			landChart.refresh();
			setRightButtonWithText(R.drawable.share_btn, 1, shareClickListener,
					R.string.meter_right);
			setTopBackground(R.drawable.home_tab_up_bg);
			setTitleResource(R.string.meter);
			recordCount.setVisibility(View.GONE);
			record_linearLayout.setVisibility(View.GONE);
			recordButton.setBackgroundResource(R.drawable.record_btn);
			landRecordButton.setBackgroundResource(R.drawable.lan_record_btn);
			meterSession.stopTimer();
			meterSession = new MeterRecorder(this, 0);
			parentGroup.showToolbar();
			setRecordListener(saveRecordListener);
			engineerMode = false;
			child_layout.setOnClickListener(childLayoutListener);
		}
	}

	public final void onDisconnected() {
		// Nulls all three thread references and clears sampling; onResume starts new workers only
		// when all three references are null. An engineer recording that is still running goes to
		// the saving dialog, and a record-mode session is reset to live mode. The screen is locked
		// to portrait, voice is turned off, and chartMode is set to false before toggleChartView
		// applies it.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		SerialConnection.getInstance(getApplicationContext()).disconnect();// 断开连接
		sampling = false;
		pollThread = null;
		keepAliveThread = null;
		speechThread = null;
		blueButton.setBackgroundResource(R.drawable.blue_btn);
		setBlueSign(false);
		landscapePopup.dismiss();
		portraitChart.clearSeries();
		landChart.clearSeries();
		disconnected = true;
		if (!disconnectNotified) {
			ToastUtil.show(this,
					getString(R.string.disconnectedString));
			disconnectNotified = true;
		}
		if (engineerMode && meterSession.isRecording()) {
			showSavingDialog();
		} else if (meterSession.isRecordMode()) {
			resetToLiveMode();
		}
		meterValue.setText("");
		acView.setVisibility(View.INVISIBLE);
		dcView.setVisibility(View.INVISIBLE);
		autoView.setVisibility(View.INVISIBLE);
		meterUnit.setText("");
		needsRefresh = true;
		pendingReset = true;
		toggleTipWindow(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		voiceOn = false;
		voiceButton.setBackgroundResource(R.drawable.home_meter_menu_icon_voice);
		chartMode = false;

		toggleChartView();

		resumedFlag = false;
		SerialConnection.tag = "";
		peakButton.setVisibility(View.VISIBLE);
		rangeButton.setVisibility(View.VISIBLE);
		maxMinButton.setVisibility(View.VISIBLE);
		relButton.setVisibility(View.VISIBLE);
		modeButton.setVisibility(View.VISIBLE);
		holdButton.setVisibility(View.VISIBLE);
		landHoldButton.setVisibility(View.VISIBLE);
		landMaxMinButton.setVisibility(View.VISIBLE);
		landRangeButton.setVisibility(View.VISIBLE);
		landModeButton.setVisibility(View.VISIBLE);
	}

	public final void onSaveSuccess() {
		// engineerDone keeps stopRecording from running twice when success is reported again.
		// Example: a second call skips stopRecording but still rebuilds the live-mode screen. The
		// engineer path also stops sampling and opens the group activity, while the normal path
		// dismisses the progress dialog that showSavingDialog opened.
		meterSession.stopSampling();
		portraitChart.refresh();
		landChart.refresh();
		ToastUtil.show(this, getString(R.string.save_success));
		Intent currentIntent = getIntent();
		engineerMode = false;
		if (currentIntent.getIntExtra("engineerFlag", 0) == 1) {
			sampling = false;
			if (!engineerDone) {
				meterSession.stopRecording();
				Intent intent = new Intent();
				intent.setClass(this, IDMMGroupActivity.class);
				startActivity(intent);
				engineerDone = true;
			}

		} else {
			if (!engineerDone) {
				meterSession.stopRecording();
				engineerDone = true;
			}
			setRightButtonWithText(R.drawable.share_btn, 1, shareClickListener,
					R.string.meter_right);
			setTopBackground(R.drawable.home_tab_up_bg);
			setTitleResource(R.string.meter);
			recordCount.setVisibility(View.GONE);
			record_linearLayout.setVisibility(View.GONE);
			recordButton.setBackgroundResource(R.drawable.record_btn);
			landRecordButton.setBackgroundResource(R.drawable.lan_record_btn);
			meterSession.stopTimer();
			meterSession = new MeterRecorder(this, 0);
			parentGroup.showToolbar();
			setRecordListener(saveRecordListener);
			child_layout.setOnClickListener(childLayoutListener);
			if (saveProgress != null) {
				saveProgress.dismissDialog();
			}
			
		}
	}

	public final void setAcDcIndicator(String mode) {
		// Only "AC", "DC", "DCAC" and "" are recognised; any other string leaves both AC/DC
		// indicators as they were.
		if (mode.equals("AC")) {
			acView.setVisibility(View.VISIBLE);
			dcView.setVisibility(View.INVISIBLE);
			landAc.setVisibility(View.VISIBLE);
			landDc.setVisibility(View.INVISIBLE);

		}
		if (mode.equals("DC")) {
			acView.setVisibility(View.INVISIBLE);
			dcView.setVisibility(View.VISIBLE);
			landAc.setVisibility(View.INVISIBLE);
			landDc.setVisibility(View.VISIBLE);
		}
		if (mode.equals("")) {
			acView.setVisibility(View.INVISIBLE);
			dcView.setVisibility(View.INVISIBLE);
			landAc.setVisibility(View.INVISIBLE);
			landDc.setVisibility(View.INVISIBLE);
		}
		if (mode.equals("DCAC")) {
			acView.setVisibility(View.VISIBLE);
			dcView.setVisibility(View.VISIBLE);
			landAc.setVisibility(View.VISIBLE);
			landDc.setVisibility(View.VISIBLE);
		}
	}

	public final void setMaxMinAutoVisible(boolean maxMode, boolean minMode,
			boolean auto) {
		// Each flag switches one portrait view and its landscape twin between VISIBLE and
		// INVISIBLE; INVISIBLE keeps the layout space so the other indicators do not shift.
		if (maxMode) {
			autoView.setVisibility(View.VISIBLE);
			landAutoImage.setVisibility(View.VISIBLE);
		} else {
			autoView.setVisibility(View.INVISIBLE);
			landAutoImage.setVisibility(View.INVISIBLE);
		}
		if (minMode) {
			maxView.setVisibility(View.VISIBLE);
			landMaxImage.setVisibility(View.VISIBLE);
		} else {
			maxView.setVisibility(View.INVISIBLE);
			landMaxImage.setVisibility(View.INVISIBLE);
		}
		if (auto) {
			minView.setVisibility(View.VISIBLE);
			landMinImage.setVisibility(View.VISIBLE);
		} else {
			minView.setVisibility(View.INVISIBLE);
			landMinImage.setVisibility(View.INVISIBLE);
		}
	}

	public final void setAlertIcons(int alertType) {
		// Type 1 shows the buzzer icons, 2 the diode icons, and 3 hides both; any other value
		// leaves the icons unchanged.
		if (alertType == 1) {
			buzzerImage.setVisibility(View.VISIBLE);
			landBuzzerImage.setVisibility(View.VISIBLE);
			diodeImage.setVisibility(View.INVISIBLE);
			landDiodeImage.setVisibility(View.INVISIBLE);
		}
		if (alertType == 2) {
			buzzerImage.setVisibility(View.INVISIBLE);
			landBuzzerImage.setVisibility(View.INVISIBLE);
			diodeImage.setVisibility(View.VISIBLE);
			landDiodeImage.setVisibility(View.VISIBLE);
		}
		if (alertType == 3) {
			buzzerImage.setVisibility(View.INVISIBLE);
			landBuzzerImage.setVisibility(View.INVISIBLE);
			diodeImage.setVisibility(View.INVISIBLE);
			landDiodeImage.setVisibility(View.INVISIBLE);
		}
	}

	public final void setAlarmIcon(boolean alarmOn) {
		// Called from onResume with the restored alarm flag, so the icon matches the saved
		// setting.
		if (alarmOn) {
			alarmButton
					.setBackgroundResource(R.drawable.home_meter_menu_icon_alarm_down);
		} else {
			alarmButton.setBackgroundResource(R.drawable.home_meter_menu_icon_alarm);
		}
	}

	public final void sendBluetoothData(String commandString) {
		// Decodes the hex command string to bytes; when the codec returns null, nothing is sent.
		byte[] bytes = HexCodec.hexToBytes(commandString);
		if (bytes != null) {
			bleManager.send(bytes);
		}
	}

	public final void showRangeTip(String unit) {

		// Any open tip dialog is closed first. A running recording is stopped through the saving
		// dialog, and a started record mode is reset; because resetToLiveMode may replace
		// meterSession, the checks that follow read the new recorder. An engineer session that has
		// not started stops its timer and shows no tip. clearRangeChanged runs on every path.
		if (this.tipDialog != null)
			this.tipDialog.dismiss();
		if (meterSession.isRecording()) {
			ToastUtil.show(this, getString(R.string.record_stop));
			 showSavingDialog();
		}
		if ((meterSession.isRecordMode()) && (meterSession.isRecordStarted()))
			resetToLiveMode();
		if ((engineerMode) && (!meterSession.isRecordStarted())) {
			meterSession.stopTimer();
		}

		else if (meterSession.isTip()) {
			// Each matching unit fills the tip and resets the chart. Example: "KΩ" shows label Ω
			// with tip7. "mA" is matched with endsWith, so any unit ending in "mA" takes that tip.
			// An unmatched unit shows the tip views with their previous contents and leaves the
			// chart alone.
			if (unit.equals("V")) {
				setMeterTip("V", R.string.V_Voltage, 0, R.drawable.tip5);
				resetChartState();
			}

			if (unit.equals("mV")) {
				setMeterTip("mV", R.string.mV_Voltage, R.string.mV_Tip,
						R.drawable.tip6);
				resetChartState();
			}
			if ((unit.equals("K\u2126")) || (unit.equals("\u2126")) || (unit.equals("M\u2126"))) {
				setMeterTip("\u03a9", R.string.Ω_Voltage, R.string.Ω_Tip,
						R.drawable.tip7);
				resetChartState();
			}
			if ((unit.equals("°C")) || (unit.equals("°F"))) {
				setMeterTip("Temp", R.string.temp_Voltage, 0, R.drawable.tip10);
				resetChartState();
			}

			if (unit.equals("Hz")) {
				setMeterTip("Hz%", R.string.Hz_Voltage, R.string.Hz_Tip,
						R.drawable.tip9);
				resetChartState();
			}
			if ((unit.equals("mF")) || (unit.equals("nF"))
					|| (unit.equals("uF"))) {
				setMeterTip("CAP", R.string.cap_Voltage, 0, R.drawable.tip8);
				resetChartState();
			}
			if (unit.equals("A")) {
				setMeterTip("10A", R.string.A_Voltage, 0, R.drawable.tip3);
				resetChartState();
			}
			if (unit.equals("uA")) {
				setMeterTip("uA", R.string.uA_Voltage, 0, R.drawable.tip1);
				resetChartState();
			}
			if (unit.endsWith("mA")) {
				setMeterTip("mA", R.string.mA_Voltage, 0, R.drawable.tip2);
				resetChartState();
			}
			// In landscape the popup is closed and reopened so it is laid out again for the new
			// content. In portrait the dialog is built once and then reused.
			if (landscapeFlag) {
				if (tipShowing) {
					toggleTipWindow(false);
				}
				toggleTipWindow(true);
				landTipOkButton.setOnClickListener(new TipOkClickListener(this));
			} else {
				if (tipDialog == null) {
					tipDialog = new Dialog(this,
							R.style.FullHeightDialog);
					tipDialog.setContentView(portraitTipView);

				}
				tipDialog.show();
				portraitOkButton
						.setOnClickListener(new DismissDialogClickListener(this));
			}

		}
		meterSession.clearRangeChanged();

		return;
	}

	public final void toggleLandscapeWindow(boolean isShow) {
		// Reads the current display size and stretches the popup over the whole screen before
		// showing it. portraitTipView serves only as the anchor whose window the popup attaches
		// to.
		if (isShow) {
			DisplayMetrics metrics = new DisplayMetrics();
			MeterMainActivity.this.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			this.screenHeight = metrics.heightPixels;
			this.screenWidth = metrics.widthPixels;
			this.landscapePopup.setFocusable(true);
			this.landscapePopup.update(0, 0, screenWidth, screenHeight);
			landscapePopup.showAtLocation(portraitTipView, Gravity.CENTER, 0, 0);
		}

		else {
			landscapePopup.setFocusable(false);
			landscapePopup.dismiss();
		}
	}

	/**
	 * 显示横屏提示窗口
	 */
	public final void toggleTipWindow(boolean isShow) {
		// Insets the popup by a seventh of the screen. Example: on a 1280×720 display the position
		// is 1280/7 = 182 and 720/7 = 102, with a size of 1280 − 182 = 1098 by 720 − 102 = 618.
		// tipShowing records the state so showRangeTip and onConfigurationChanged can close an
		// open tip.
		if (isShow) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			screenHeight = displayMetrics.heightPixels;
			screenWidth = displayMetrics.widthPixels;
			landTipPopup.setFocusable(true);
			landTipPopup.update(screenWidth / 7, screenHeight / 7,
					screenWidth - screenWidth / 7, screenHeight - screenHeight
							/ 7);
			landTipPopup.setOutsideTouchable(true);
			landTipPopup
					.showAtLocation(portraitTipView, Gravity.CENTER, 0, 0);
			tipShowing = true;
		} else {
			landTipPopup.setFocusable(false);
			landTipPopup.dismiss();
			tipShowing = false;
		}
	}

	/**
	 * 隐藏View Popup
	 */
	protected final void dismissViewPopup() {
		// Does nothing when no popup has been created or when it is already hidden.
		if (viewPopup != null && viewPopup.isShowing()) {
			viewPopup.dismiss();
		}
	}

	public final void showSavingDialog() {
		// The progress dialog cannot be cancelled by the user. The save itself runs when
		// saveHandler receives message 787, posted 100 ms later, rather than inline here.
		saveProgress.showProgress(this, getString(R.string.saveing), false, null);
		Message message = new Message();
		message.what = 787;
		saveHandler.sendMessageDelayed(message, 100);
	}

	public final String captureScreen() {
		// Captures the decor view through its drawing cache. The folder is under external storage
		// when that is mounted; otherwise it starts from an empty root. The file name is fixed, so
		// each capture overwrites the previous one. The path is returned even if writing failed,
		// because exceptions are only printed.
		Display display = this.getWindowManager().getDefaultDisplay();
		Bitmap.createBitmap(display.getWidth(),
				display.getHeight(), Config.ARGB_4444);
		View view = this.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		Bitmap bmp = view.getDrawingCache();
		File rootFile = null;
		String folderPath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootFile = Environment.getExternalStorageDirectory();
		}
		folderPath = rootFile == null ? "" : rootFile.toString();
		folderPath = folderPath.concat("/IMM/ScreenImage");
		String filePath = "";
		File folder = null;
		File file = null;
		try {
			folder = new File(folderPath);
			filePath = folderPath + "Screen_1.png";
			file = new File(filePath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filePath;
	}

	/**
	 * 取得 Twitter 授权并打开推文界面
	 * 
	 * @param tweetContent
	 *            授权验证码
	 */
	protected final void postToTwitter(String tweetContent) {
		// The screen is captured before the token exchange. The resulting access token and secret
		// are stored in the same twitterPrefs keys that shareToTwitter reads, so later shares can
		// reuse them. A TwitterException shows a toast and opens nothing.
		try {
			String pathTemp = captureScreen();
			twitter4j.auth.AccessToken requestToken = twitterClient.getOAuthAccessToken(
					twitterRequestToken, tweetContent);
			twitterClient.setOAuthAccessToken(requestToken);
			String token = requestToken.getToken();
			String secret = requestToken.getTokenSecret();
			SharedPreferences preferences = this.getSharedPreferences(
					"twitterPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("access_token", token);
			editor.putString("token_secret", secret);
			editor.commit();

			Intent intent = new Intent(this, TweetActivity.class);
			intent.putExtra("share_via", "Twitter");
			intent.putExtra("access_token", this.twitterClient.getOAuthAccessToken()
					.getToken());
			intent.putExtra("token_secret", this.twitterClient.getOAuthAccessToken()
					.getTokenSecret());
			intent.putExtra("pic_uri", pathTemp);
			intent.putExtra("description", "photo");
			startActivity(intent);
			
		} catch (twitter4j.TwitterException auth) {
			Toast.makeText(this, "Twitter auth error x01, try again later",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 活动结果
	 * 
	 * @param requestCode
	 *            请求类型
	 * @param resultCode
	 *            结果类型
	 * @param data
	 *            数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the voice-data check, 1 the device picker, and 2 the Bluetooth enable
		// prompt. Missing or bad voice data opens the installer only when some activity can handle
		// it. The speech engine is built on the parent context, and a refused Bluetooth prompt
		// finishes the activity.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
				Log.v("TTS Demo", "Need language stuff:" + resultCode);
				PackageManager pm = getPackageManager();
				Intent installIntent = new Intent();
				installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				if (pm.resolveActivity(installIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
					startActivity(installIntent);
				}
				break;

			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
				tts = new TextToSpeech(this.getParent(), this);
				break;
			default:
				Log.v("TTS Demo", "Got a failure. TTS apparently not available");
			}
			break;
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				// 通过Intent 获取选择的MAC地址和设备名称
				String address = data
						.getStringExtra(BluetoothDevice.EXTRA_DEVICE);
				final String name = data.getStringExtra(BluetoothDevice.EXTRA_NAME);// 获取蓝牙的名字
				// The device name is stored in the parser's static model field before connecting,
				// so it is already set when data starts to arrive.
				MeterParser.model = name;
				
				bleManager.connect(address);
				
			}

			break;
		case 2:
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "Bluetooth has turned on ",
						Toast.LENGTH_SHORT).show();

			} else {
				Log.d("TTS Demo", "BT not enabled");
				Toast.makeText(this, "Problem in BT Turning ON ",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			Log.e("TTS Demo", "wrong request code");
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first; then any open back popup is closed and made
		// unfocusable, with exceptions only logged.
		super.onBackPressed();
		try {
			if (backPopup != null && backPopup.isShowing()) {
				backPopup.dismiss();
				backPopup.setFocusable(false);
			}

		} catch (Exception ex) {
			Log.w("Back", "Exception");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reads the resources' current orientation instead of newConfig. Portrait closes the tip
		// and landscape windows; landscape shows the toolbar. The superclass is called last in
		// both cases.
		if (SerialConnection.getInstance(this.getApplicationContext())
				.isConnected()) {
			// Orientation changes are handled only while connected; otherwise landscapeFlag keeps its
			// old value.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				try {
					landChart.dismissPopup();
				} catch (Exception ex) {
				}
				landscapeFlag = false;
				if (tipShowing) {
					toggleTipWindow(false);
				}
				toggleLandscapeWindow(false);

			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				try {
					portraitChart.dismissPopup();
				} catch (Exception ex) {
				}
				if (parentGroup != null)
					parentGroup.showToolbar();
				landscapeFlag = true;

			}

		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setCenterLayout must run before the findViewById lookups. The landscape and tip popups
		// are built while screenWidth and screenHeight are still 0, because the display metrics
		// are read near the end; the toggle methods set their real size later with update().
		super.onCreate(savedInstanceState);
		setCenterLayout(R.layout.meter);
		parentGroup = (BaseActivityGroup) this.getParent();
		setTopBackground(R.drawable.home_tab_up_bg);
		setTitleResource(R.string.meter);
		setLeftButton(0, 0, null);
		meterSession = new MeterRecorder(this, 0);
		deviceCommands = DeviceCommands.getInstance(this);
		alertController = AlarmSoundPlayer.getInstance(this);
		alertController.load();
		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		shareInflater = LayoutInflater.from(this);
		shareChooseView = shareInflater.inflate(R.layout.share_choose,
				null);
		shareWeiboButton = (Button) shareChooseView
				.findViewById(R.id.share_weibo);
		shareEmailButton = (Button) shareChooseView
				.findViewById(R.id.share_emils);
		shareFacebookButton = (Button) shareChooseView
				.findViewById(R.id.share_facebook);
		shareTweetButton = (Button) shareChooseView
				.findViewById(R.id.share_tweet);
		shareCancelButton = (Button) shareChooseView
				.findViewById(R.id.share_cancel);
		shareLocalButton = (Button) shareChooseView
				.findViewById(R.id.share_to_local);
		shareLocalButton.setVisibility(View.GONE);
		// A Chinese locale shows the Weibo and email share options, while every other locale shows
		// email only; local, Facebook and tweet sharing stay hidden in both cases.
		if (Locale.getDefault().getLanguage().equals("zh")) {

			shareWeiboButton.setVisibility(View.VISIBLE);
			shareEmailButton.setVisibility(View.VISIBLE);
			shareFacebookButton.setVisibility(View.GONE);
			shareTweetButton.setVisibility(View.GONE);
		} else {
			shareWeiboButton.setVisibility(View.GONE);
			shareEmailButton.setVisibility(View.VISIBLE);
			shareFacebookButton.setVisibility(View.GONE);
			shareTweetButton.setVisibility(View.GONE);
		}
		child_layout = (LinearLayout) findViewById(R.id.child_layout);
		meterLightning = (ImageView) findViewById(R.id.meterLightning);
		buzzerImage = (ImageView) findViewById(R.id.buzzerImage);
		diodeImage = (ImageView) findViewById(R.id.diodeImage);
		digitalIcon = (ImageView) findViewById(R.id.iv_dig_chart);
		portraitDigitalLayout = (LinearLayout) findViewById(R.id.linearLayout8);

		digitalLayout = (LinearLayout) findViewById(R.id.linearLayout_chart);

		singleRecord = (TextView) findViewById(R.id.meter_single_record);
		meterUnit = (TextView) findViewById(R.id.meterUnit);
		recordNameEdit = (ImageView) findViewById(R.id.recordNameEdit);
		peakButton = (Button) findViewById(R.id.Peak);
		rangeButton = (Button) findViewById(R.id.RANGE);
		maxMinButton = (Button) findViewById(R.id.MAXMIN);
		relButton = (Button) findViewById(R.id.REL);
		modeButton = (Button) findViewById(R.id.MODE);
		holdButton = (Button) findViewById(R.id.HOLD);
		meterValue = (TextView) findViewById(R.id.meterValue);
		recordButton = (Button) findViewById(R.id.RECORD);
		blueButton = (Button) findViewById(R.id.Blue);
		voiceButton = (Button) findViewById(R.id.Voice);
		alarmButton = (Button) findViewById(R.id.Alarm);
		settingButton = (Button) findViewById(R.id.Setting);
		recordCount = (TextView) findViewById(R.id.recordCount);
		maxView = (TextView) findViewById(R.id.meterMaxView);
		minView = (TextView) findViewById(R.id.meterMinView);
		autoView = (TextView) findViewById(R.id.meterAuto);
		acView = (TextView) findViewById(R.id.meterAC);
		dcView = (TextView) findViewById(R.id.meterDC);
		peakView = (TextView) findViewById(R.id.meterPeakView);
		holdImage = (TextView) findViewById(R.id.imageHold);
		buzzerImage.setVisibility(View.INVISIBLE);
		diodeImage.setVisibility(View.INVISIBLE);
		acView.setVisibility(View.INVISIBLE);
		dcView.setVisibility(View.INVISIBLE);
		maxView.setVisibility(View.INVISIBLE);
		minView.setVisibility(View.INVISIBLE);
		autoView.setVisibility(View.INVISIBLE);
		holdImage.setVisibility(View.INVISIBLE);
		peakView.setVisibility(View.INVISIBLE);
		recordCount.setVisibility(View.GONE);
		record_linearLayout = (LinearLayout) findViewById(R.id.record_linearLayout);
		record_linearLayout.setVisibility(View.GONE);
		child_ly = (LinearLayout) findViewById(R.id.child_ly);
		child_ly.setVisibility(View.GONE);
		child_button = (ImageButton) findViewById(R.id.child_button);
		child_button.setImageResource(R.drawable.home_meter_menu_icon_down);
		singleValue = (TextView) findViewById(R.id.meter_single_value);

		child_button.setEnabled(false);
		child_button.setFocusable(false);
		child_button.setFocusableInTouchMode(false);
		child_layout.requestFocus();
		digitalLayout.setVisibility(View.VISIBLE);
		portraitDigitalLayout.setVisibility(View.GONE);
		// Record short names are limited to 8 characters by the length filter.
		shortNameEdit = new EditText(this);
		shortNameEdit
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		setBlueSign(false);
		setRightButtonWithText(R.drawable.share_btn, 1, shareClickListener,
				R.string.meter_right);

		/**
		 * 横屏布局
		 */

		landInflater = LayoutInflater.from(this);
		View landscapeView = landInflater.inflate(R.layout.meter_landscape, null);
		landscapePopup = new PopupWindow(landscapeView, screenWidth,
				screenHeight);
		landscapePopup.setAnimationStyle(R.style.PopupAnimation);

		landChart = (ChartView) landscapeView
				.findViewById(R.id.lan_chartView);
		landDigitalIcon = (ImageView) landscapeView
				.findViewById(R.id.iv_lan_dig_char);
		landValue = (TextView) landscapeView
				.findViewById(R.id.landscape_meterValue);
		landUnit = (TextView) landscapeView
				.findViewById(R.id.landscape_meterUnit);
		landLightningImage = (ImageView) landscapeView
				.findViewById(R.id.landscape_meterLightning);
		landRecordButton = (Button) landscapeView
				.findViewById(R.id.landscapeRECORD);
		landHoldButton = (Button) landscapeView
				.findViewById(R.id.landscapeHOLD);
		landMaxMinButton = (Button) landscapeView
				.findViewById(R.id.landscapeMAXMIN);
		landModeButton = (Button) landscapeView
				.findViewById(R.id.landscapeMODE);
		landRangeButton = (Button) landscapeView
				.findViewById(R.id.landscapeRANGE);
		landHoldImage = (TextView) landscapeView
				.findViewById(R.id.landHoldImage);
		landTopBar = (LinearLayout) landscapeView
				.findViewById(R.id.landTopBg);
		landRecordName = (TextView) landscapeView
				.findViewById(R.id.landRecordName);
		landSaveButton = (ImageButton) landscapeView
				.findViewById(R.id.landRecordSave);
		landHintButton = (ImageButton) landscapeView
				.findViewById(R.id.landTopBgHint);
		landAc = (TextView) landscapeView.findViewById(R.id.landAC);
		landDc = (TextView) landscapeView.findViewById(R.id.landDC);
		landMaxImage = (TextView) landscapeView
				.findViewById(R.id.landMaxImage);
		landMinImage = (TextView) landscapeView
				.findViewById(R.id.landMinImage);
		landAutoImage = (TextView) landscapeView
				.findViewById(R.id.landAutoImage);
		landPeakView = (TextView) landscapeView
				.findViewById(R.id.landPeakView);
		landBuzzerImage = (ImageView) landscapeView
				.findViewById(R.id.landBuzzerImage);
		landDiodeImage = (ImageView) landscapeView
				.findViewById(R.id.landDiodaoImage);
		landBuzzerImage.setVisibility(View.INVISIBLE);
		landSaveButton.setOnClickListener(landSaveClickListener);
		landSaveButton.setVisibility(View.INVISIBLE);
		landTopBar.setVisibility(View.GONE);
		landHintButton.setOnClickListener(null);
		landDiodeImage.setVisibility(View.INVISIBLE);
		landHoldImage.setVisibility(View.INVISIBLE);
		landAc.setVisibility(View.INVISIBLE);
		landDc.setVisibility(View.INVISIBLE);
		landMaxImage.setVisibility(View.INVISIBLE);
		landMinImage.setVisibility(View.INVISIBLE);
		landAutoImage.setVisibility(View.INVISIBLE);
		landPeakView.setVisibility(View.INVISIBLE);
		landCurveLayout = (LinearLayout) landscapeView
				.findViewById(R.id.linearLayout8);
		landChartLayout = (LinearLayout) landscapeView
				.findViewById(R.id.linearLayout_chart);
		landCurveLayout.setVisibility(View.GONE);
		landChartLayout.setVisibility(View.VISIBLE);
		// Both chart toggles, landscape and portrait, get their own listener instances.
		landDigitalIcon
				.setOnClickListener(new MeterToggleClickListener(this));
		digitalIcon.setOnClickListener(new MeterToggleAltClickListener(this));
		setRecordListener(saveRecordListener);
		alarmButton.setOnClickListener(new AlarmButtonClickListener(this));
		settingButton.setOnClickListener(new SettingClickListener(this));
		voiceButton.setOnClickListener(new VoiceButtonClickListener(this));
		blueButton.setOnClickListener(new ConnectButtonClickListener(this));
		child_layout.setOnClickListener(childLayoutListener);
		relButton.setOnClickListener(relClickListener);
		relButton.setOnLongClickListener(rangeLongListener);
		peakButton.setOnClickListener(peakClickListener);
		peakButton.setOnLongClickListener(peakLongListener);
		rangeButton.setOnClickListener(rangeClickListener);
		rangeButton.setOnLongClickListener(rangeLongListener);
		modeButton.setOnClickListener(modeClickListener);
		modeButton.setOnLongClickListener(modeLongListener);
		holdButton.setOnClickListener(holdClickListener);
		holdButton.setOnLongClickListener(holdLongListener);
		maxMinButton.setOnClickListener(maxMinClickListener);
		maxMinButton.setOnLongClickListener(maxMinLongListener);
		landModeButton.setOnClickListener(modeClickListener);
		landModeButton.setOnLongClickListener(modeLongListener);
		landMaxMinButton.setOnClickListener(maxMinClickListener);
		landMaxMinButton.setOnLongClickListener(maxMinLongListener);
		landRangeButton.setOnClickListener(rangeClickListener);
		landRangeButton.setOnLongClickListener(rangeLongListener);
		landHoldButton.setOnClickListener(holdClickListener);
		landHoldButton.setOnLongClickListener(holdLongListener);

		/**
		 * 横屏提示对话框
		 */
		landInflater = LayoutInflater.from(this);
		landTipView = landInflater.inflate(R.layout.tips_dialog_lan,
				null);
		landTipPopup = new PopupWindow(landTipView, screenWidth,
				screenHeight);
		landTipType = (TextView) landTipView.findViewById(R.id.meterType);
		landTipMaxMin = (TextView) landTipView.findViewById(R.id.typeMaxMin);
		landTipImage = (ImageView) landTipView.findViewById(R.id.tip_image);
		landTipText = (TextView) landTipView.findViewById(R.id.tip_text);
		landTipOkButton = (Button) landTipView.findViewById(R.id.tip_ok);
		/**
		 * 竖屏提示对话框
		 */
		landInflater = LayoutInflater.from(this);
		portraitTipView = landInflater.inflate(R.layout.tips_dialog,
				null);
		portraitTipType = (TextView) portraitTipView.findViewById(R.id.meterType);//显示提示的标题
		portraitMaxMin = (TextView) portraitTipView.findViewById(R.id.typeMaxMin);//具体内容
		portraitTipImage = (ImageView) portraitTipView.findViewById(R.id.tip_image);//图片
		portraitTipText = (TextView) portraitTipView.findViewById(R.id.tip_text);
		portraitOkButton = (Button) portraitTipView.findViewById(R.id.tip_ok);
		portraitInflater = LayoutInflater.from(this);
		shareDialogView = portraitInflater.inflate(R.layout.record_dialog,
				null);
		recordNameInput = (EditText) shareDialogView
				.findViewById(R.id.RecordName_input);
		historySaveButton = (Button) shareDialogView
				.findViewById(R.id.historyRecordSave);
		historyCancelButton = (Button) shareDialogView
				.findViewById(R.id.historyRecordCancel);
		gpsShow = (TextView) shareDialogView.findViewById(R.id.GPS_show);
		portraitChart = (ChartView) this.findViewById(R.id.chartView);
		portraitChart.setVisibleRange(5, 1, 50, 5);
		DisplayMetrics metrics = new DisplayMetrics();
		MeterMainActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		Log.w("==>", "a \u975e\u7684\u7ed3\u679c\u662f\uff1a-3");
		
		// Only selectedIndex 2 forces the six portrait keys visible; other values leave the
		// layout's own visibility.
		switch (DeviceModels.selectedIndex) {
		case 2:
			peakButton.setVisibility(View.VISIBLE);
			rangeButton.setVisibility(View.VISIBLE);
			maxMinButton.setVisibility(View.VISIBLE);
			relButton.setVisibility(View.VISIBLE);
			modeButton.setVisibility(View.VISIBLE);
			holdButton.setVisibility(View.VISIBLE);
		
			break;
		}
		
		// bleManager is obtained and initialised here because onResume, which always follows
		// onCreate, attaches its listener.
		dataParser = MeterDataParser.getInstance(this);
		bleManager = BleManager.getInstance();
		bleManager.init(this.getApplicationContext());
	}

	@Override
	protected void onDestroy() {
	
		// The superclass runs first, and the speech engine and Bluetooth manager are released
		// after it.
		super.onDestroy();
		// The worker threads end with the screen, so they no longer update it or take the
		// session's changes from the screen that replaces it.
		sampling = false;
		
		if (tts != null) {
			tts.shutdown();
		}
		bleManager.release();

	}

	@Override
	public void onInit(int status) {
		// A successful init selects US English and only logs when that language is missing; a
		// failed init disables the voice button for the rest of this instance.
		if (status == TextToSpeech.SUCCESS) {

			int result = tts.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {

				Log.v("TTS Demo", "Language is not available");

			}

		} else {

			Toast.makeText(this.getParent(), "TTS is not supported",
					Toast.LENGTH_SHORT).show();

			voiceButton.setEnabled(false);
			voiceButton.setClickable(false);

		}

	}

	@Override
	public void onPause() {
		// chartFlag and alarmFlag go to the "share" preferences and the alarm flag also goes to
		// "Setting", which onResume reads last. The screen is locked to portrait, the wake lock is
		// released and nulled so onResume can acquire it again, and the drawing caches and buffers
		// are cleared.
		paused = true;
		SharedPreferences share = getSharedPreferences("share", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("chartFlag", this.chartMode);
		editor.putBoolean("alarmFlag", this.alarmEnabled);
		editor.commit();
		SharedPreferences share2 = getSharedPreferences("Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor settingEditor = share2.edit();
		settingEditor.putBoolean("alarm", this.alarmEnabled);
		settingEditor.commit();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		if (achartView != null) {
			achartView.destroyDrawingCache();
		}
		if (portraitChart != null) {
			portraitChart.destroyDrawingCache();
		}
		if (portraitTipView != null) {
			portraitTipView.destroyDrawingCache();
		}
		if (shareChooseView != null) {
			shareChooseView.destroyDrawingCache();
		}
		firstBuffer.clear();
		secondBuffer.clear();
		thirdBuffer.clear();
		fourthBuffer.clear();
		pendingRecords.clear();

		System.gc();

		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// The listener is replaced on every resume so Bluetooth state changes reach the current
		// instance.
		bleManager.setListener(new BluetoothStateListener(this));//添加状态监听器
		paused = false;
	
		if (!engineerMode)
			setTitleResource(R.string.meter);
		meterSession.loadAlarmRecords(this);
		if (parentGroup != null)
			parentGroup.showToolbar();
		Intent intent = getIntent();
		// Engineer mode rebuilds the static session as a mode-1 recorder each resume and starts
		// its timer. A record that has already started is restored with recording input blocked,
		// and only an auto session gets the stop listener. Otherwise the name fields and start
		// listener are armed.
		if (intent.getIntExtra("engineerFlag", 0) == 1) {
			parentGroup.hideToolbar();
			this.engineerMode = true;
			this.engineerDone = false;
			singleRecord.setVisibility(View.VISIBLE);
			setRightButton(0, 0, null);
			setBlueSign(true);
			setTopBackground(R.drawable.home_tab_up_bg2_save);
			setTitleText(intent.getStringExtra("EngineerRecordName"));
			this.landRecordName.setText(intent
					.getStringExtra("EngineerRecordName"));
			meterSession = new MeterRecorder(this, 1);
			meterSession.setFileNamePrefix(intent.getStringExtra("EngineerRecordName"));
			child_layout.setOnClickListener(null);
			meterSession.startTimer();
			meterSession.setEngineerId(intent.getIntExtra("EngineerID", 0));
			meterSession.setEngineerRecordId(intent.getIntExtra("EngineerRecordID", 0));
			setRightButton(R.drawable.button_cancel, 1,
					this.cancelRecordListener);
			if (meterSession.isRecordStarted()) {
				this.recordCount.setVisibility(View.VISIBLE);
				this.record_linearLayout.setVisibility(View.VISIBLE);
				singleValue.setOnClickListener(null);
				this.record_linearLayout.setOnClickListener(null);
				this.recordNameEdit.setVisibility(View.INVISIBLE);
				meterSession.restoreRecord();
				setRecordListener(null);
				if (meterSession.isAuto()) {
					this.recordCount.setVisibility(View.VISIBLE);
					setRecordListener(this.stopRecordListener);
		
				}
			} else {
				meterSession.setTipMessage(getString(R.string.start_record));
				this.recordCount.setVisibility(View.VISIBLE);
				this.record_linearLayout.setVisibility(View.INVISIBLE);
				singleValue.setOnClickListener(this.recordNameListener);
				this.record_linearLayout.setOnClickListener(this.recordNameListener);
				this.recordNameEdit.setOnClickListener(this.recordNameListener);
				setRecordListener(this.startRecordListener);
				
			}
			
		}
		if (meterSession.isLight() && (wakeLock == null)) {
			// The screen stays on, dimmed, while the session does not allow a screen timeout.
			wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
					getClass().getCanonicalName());
			wakeLock.acquire();
		}

		SharedPreferences share = getSharedPreferences("share", Context.MODE_PRIVATE);
		chartMode = share.getBoolean("chartFlag", false);
		alarmEnabled = share.getBoolean("alarmFlag", false);
		SharedPreferences share2 = getSharedPreferences("Setting", Context.MODE_PRIVATE);
		// This read replaces the value from "share", so the "Setting" alarm flag wins.
		alarmEnabled = share2.getBoolean("alarm", false);
		SerialConnection connection = SerialConnection.getInstance(this);
		if (connection.isConnected() || forceConnect) {
			// The workers are started only when none runs; onDisconnected clears the references.
			if (pollThread == null && keepAliveThread == null && speechThread == null) {

				disconnected = false;
				sampling = true;
				sessionValues.clear();
				pollThread = new Thread(new MeterSpeechRunnable(this));
				keepAliveThread = new Thread(new MeterKeepAliveRunnable(this));
				speechThread = new Thread(new MeterPollingRunnable(this));
				keepAliveThread.start();
				speechThread.start();
				pollThread.start();
			}
			resumedFlag = true;
			setAlarmIcon(this.alarmEnabled);
			// The sensor rotates the screen into landscape only while connected.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		// Applies the chartMode just restored from preferences to both layouts.
		toggleChartView();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
	
		super.onStart();

	}

	@Override
	protected void onStop() {
	
		super.onStop();

	}
}
