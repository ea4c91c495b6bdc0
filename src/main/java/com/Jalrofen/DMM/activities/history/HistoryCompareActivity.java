/*
 * Shows the saved meter history records held in histories as coloured lines on one chart, so
 * readings taken under different ranges can be compared. onCreate copies the name and date of up
 * to five records onto the colour buttons and starts CompareLoadTask. buildValueLists reads each
 * record's details and, when the record types differ, scales them into one unit before handing the
 * lists to drawChart. drawChart builds the achartengine view, sets its axis bounds and min/max
 * labels, and starts a RefreshTask. redrawChart later rebuilds the view from the same valueLists,
 * while the share path writes a screenshot with captureScreenToFile and passes its path to
 * TweetActivity.
 */
package com.Jalrofen.DMM.activities.history;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.activities.meter.TweetActivity;
import com.Jalrofen.DMM.cache.ProgressDialogHelper;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.vo.History;
import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;
import com.zenbevia.chart.ChartSeries;
import com.zenbevia.chartdata.DefaultChartStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Most state is package-visible so the listener and task classes, which receive this activity, can
 * read and change it directly. The unit conversion, chart data, min/max and overflow flags live in
 * fields shared by buildValueLists, drawChart and redrawChart.
 */
public class HistoryCompareActivity extends BaseActivity {
	int screenWidth;
	int screenHeight;
	LayoutInflater layoutInflater;
	PopupWindow contentPopup;
	TextView maxText;
	TextView minText;
	ImageView amplifyBtn;
	ImageView narrowBtn;
	LinearLayout chartLayout;
	LinearLayout chartWrapper;
	HistoryDetailDao detailDao;
	DatabaseManager databaseManager;
	ColorChooser shareImageHolder;
	ProgressDialogHelper progressHelper;
	CompareLoadTask loadTask;
	View shareView;
	PopupWindow sharePopup;
	Button shareWeiboBtn;
	Button shareEmailBtn;
	Button shareFacebookBtn;
	Button shareLocalBtn;
	@SuppressWarnings("unused")
	private ColorBtn colorBtn1, colorBtn2, colorBtn3, colorBtn4, colorBtn5;
	@SuppressWarnings("unused")
	private ChartSeries chartSeries1, chartSeries2, chartSeries3,
			chartSeries4, chartSeries5;
	Button shareCancelBtn;
	TextView unitText;
	GraphicalView chartView;
	Button shareTweetBtn;
	ColorBtn selectedColorBtn;
	private int marginBottom;
	/**
	 * Series i is drawn in chartColors[i], and the same hex values are given to chartSeriesList in
	 * onCreate. Both drawChart and redrawChart index this array by list position, so there must be
	 * no more than five value lists.
	 */
	String[] chartColors = { "#1e90ff", "#7fffd4", "#ffff00", "#ff8c00",
			"#ff4500" };

	/* For Chart */
	private final int marginLeft = 40;
	private final int marginTop = 30;
	private final int marginRight = 40;
	private final int paddingLeft = 10;
	private final int paddingTop = 10;
	private final int paddingRight = 10;
	private final int paddingBottom = 30;
	ImageView chartOverlay;
	Bitmap shareBitmap;
	private XYMultipleSeriesRenderer chartRenderer = new XYMultipleSeriesRenderer();
	private XYMultipleSeriesDataset chartDataset = new XYMultipleSeriesDataset();
	DefaultChartStyle chartData = new DefaultChartStyle();
	Bitmap screenBitmap;
	/**
	 * Holds colorBtn1..colorBtn5 in order; onCreate shows the first histories.size() of them (at
	 * most five) and hides the rest.
	 */
	List colorBtnList = new ArrayList();
	private List chartSeriesList = new ArrayList();
	private List pendingList = new ArrayList();
	/**
	 * selectColorBtn reads ten entries from dotViews, so the list must hold at least ten image
	 * views before any colour button is chosen.
	 */
	List dotViews = new ArrayList();
	ImageView dot1View;
	ImageView dot2View;
	ImageView dot3View;
	ImageView dot4View;
	ImageView dot5View;
	ImageView dot6View;
	ImageView dot7View;
	ImageView dot8View;
	ImageView dot9View;
	ImageView dot10View;
	TextView dateText;
	TextView timeText;
	TextView valueText;
	TextView funText;
	TextView nameText;
	boolean isFirstLoad = true;
	TooltipHelper tooltipHelper;
	View tooltipView;
	PopupWindow tooltipPopup;
	float touchX;
	float touchY;
	twitter4j.Twitter twitterHelper;
	public twitter4j.auth.RequestToken twitterRequest;

	// A copy of HistoryMainActivity's shared cache, so that clearing it here leaves the cache.
	List histories = new ArrayList(HistoryMainActivity.cachedItems);

	/**
	 * Either popup may still be null, either because it was never created or because the tooltip
	 * has not been shown yet, so each one is checked before it is dismissed.
	 */
	protected final void dismissPopups() {
		if (contentPopup != null && contentPopup.isShowing())
			contentPopup.dismiss();

		if (tooltipPopup != null && tooltipPopup.isShowing())
			tooltipPopup.dismiss();
	}

	/**
	 * 弹出菜单对话框
	 * 
	 * @param parent
	 */
	protected final void showPopupWindow(View parent) {
		// Closing any popup that is already open first means only one content or tooltip popup is
		// ever on screen.
		dismissPopups();

		contentPopup = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

		contentPopup.setFocusable(true);
		// A non-null background is what lets a focusable PopupWindow react to touches outside it
		// and to the back key.
		contentPopup.setBackgroundDrawable(new BitmapDrawable());
		View content = getWindow().findViewById(android.R.id.content);
		contentPopup.showAtLocation(content, Gravity.CENTER, 0, 0);

	}

	Handler chartHandler = new ChartHandler(this);

	/**
	 * drawChart sets these when any reading equals +10000 or -10000, the over-range markers. Once
	 * set, the max or min label shows "OL" or "-OL" instead of a number.
	 */
	boolean hasMaxOverflow = false;
	boolean hasMinOverflow = false;

	/**
	 * While true, redrawChart hides the overlay and restarts RefreshTask after every rebuild.
	 */
	boolean autoScroll = true;
	int scrollX = 0;
	int scrollY = 0;
	int scaleIndex = 0;
	int maxSpacing = 80;
	int minSpacing = 20;
	/**
	 * Length of the longest value list; drawChart uses it as the X axis maximum so every reading
	 * fits on screen.
	 */
	int maxPointCount = 0;

	View.OnClickListener backListener = new BackClickListener(this);
	View.OnClickListener shareListener = new ModeSwitchClickListener(this);
	View.OnTouchListener chartTouchListener = new ChartTouchListener(this);
	View.OnClickListener narrowListener = new NarrowClickListener(this);
	View.OnClickListener reduceListener = new ReduceClickListener(this);
	View.OnClickListener amplifyListener = new AmplifyClickListener(this);

	int pageIndex;
	int pageSize;

	private ArrayList cachedList;
	float yAxisStep;

	/**
	 * Uses the token pair that shareToTwitter stored under "twitterPrefs". If nothing was stored,
	 * both extras are null. The screenshot is written before TweetActivity starts so the picture
	 * path already exists.
	 */
	static void shareToTwitterWithSavedToken(HistoryCompareActivity activity) {
		SharedPreferences settings = activity.getSharedPreferences(
				"twitterPrefs", MODE_PRIVATE);
		String token = settings.getString("access_token", null);
		String secret = settings.getString("token_secret", null);
		Intent intent = new Intent(activity, TweetActivity.class);
		String picUri = activity.captureScreenToFile();
		intent.putExtra("share_via", "Twitter");
		intent.putExtra("access_token", token);
		intent.putExtra("token_secret", secret);
		intent.putExtra("pic_uri", picUri);
		intent.putExtra("description", "photo");
		activity.startActivity(intent);
	}

	// binds the dot views to the chosen color button
	static void selectColorBtn(HistoryCompareActivity activity, int index,
			View view) {
		// Records which colour button was tapped; the dot listeners created below act on this
		// index and button.
		activity.selectedIndex = index;
		activity.selectedColorBtn = (ColorBtn) view;
		activity.dot1View = (ImageView) activity.dotViews.get(0);
		activity.dot2View = (ImageView) activity.dotViews.get(1);
		activity.dot3View = (ImageView) activity.dotViews.get(2);
		activity.dot4View = (ImageView) activity.dotViews.get(3);
		activity.dot5View = (ImageView) activity.dotViews.get(4);
		activity.dot6View = (ImageView) activity.dotViews.get(5);
		activity.dot7View = (ImageView) activity.dotViews.get(6);
		activity.dot8View = (ImageView) activity.dotViews.get(7);
		activity.dot9View = (ImageView) activity.dotViews.get(8);
		activity.dot10View = (ImageView) activity.dotViews.get(9);
		activity.dot1View.setOnClickListener(new DotClick1Listener(activity));
		activity.dot2View.setOnClickListener(new DotClick2Listener(activity));
		activity.dot3View.setOnClickListener(new DotClick3Listener(activity));
		activity.dot4View.setOnClickListener(new DotClick4Listener(activity));
		activity.dot5View.setOnClickListener(new DotClick5Listener(activity));
		activity.dot6View.setOnClickListener(new DotClick6Listener(activity));
		activity.dot7View.setOnClickListener(new DotClick7Listener(activity));
		activity.dot8View.setOnClickListener(new DotClick8Listener(activity));
		activity.dot9View.setOnClickListener(new DotClick9Listener(activity));
		activity.dot10View.setOnClickListener(new DotClick10Listener(activity));
	}

	/**
	 * 读取所选记录的明细，换算成统一单位后绘制图表
	 * 
	 * @param selected
	 */
	static void buildValueLists(HistoryCompareActivity activity, List selected) {
		activity.valueLists = new ArrayList();
		for (int i = 0; i < activity.recordCount - 1; i++) {
			if (!((History) selected.get(i)).getRecordType().equals(
					((History) selected.get(i + 1)).getRecordType())) {
				activity.allSameType = false;
				break;
			}
		}
		if (activity.allSameType) {
			for (int i = 0; i < activity.recordCount; i++) {
				// This sets the same value on every pass, so unitText always shows the first
				// record's type.
				activity.unitSuffix = ((History) selected.get(0))
						.getRecordType();
				activity.unitText.setText(activity.unitSuffix);
				History history = (History) selected.get(i);
				activity.currentDetails = HistoryDetailDao
						.queryByHistoryRecordId(history.getHistoryRecordID());
				if (activity.currentDetails != null
						&& activity.currentDetails.size() != 0) {
					List values = new ArrayList();
					for (HistoryDetail detail : (List<HistoryDetail>) activity.currentDetails) {
						values.add(Float.valueOf(detail.getValue()));
					}
					// allDetails and valueLists are appended together, so index k in each refers
					// to the same record.
					activity.allDetails.add(activity.currentDetails);
					activity.valueLists.add(values);
				}
			}
		} else {
			String recordType = ((History) selected.get(0)).getRecordType();
			// The families are tested one after another, but their final characters (V, Ω, A, F,
			// C/F with a degree sign) differ, so at most one family applies. A type that matches
			// none of them leaves valueLists empty, and drawChart then returns without drawing.
			if (recordType.endsWith("V")) {
				activity.unitSuffix = "V";
				activity.unitText.setText(activity.unitSuffix);
				for (int i = 0; i < activity.recordCount; i++) {
					History history = (History) selected.get(i);
					activity.currentDetails = HistoryDetailDao
							.queryByHistoryRecordId(history.getHistoryRecordID());
					if (activity.currentDetails != null
							&& activity.currentDetails.size() != 0) {
						List values = new ArrayList();
						for (HistoryDetail detail : (List<HistoryDetail>) activity.currentDetails) {
							float value = detail.getValue();
							// The scale comes from the record's type. For example, 1500 under mV
							// becomes 1.5 V, and 2 under KV becomes 2000 V.
							if (history.getRecordType().endsWith("mV")
									&& value != 10000.0f && value != -10000.0f) {
								value /= 1000.0f;
							}
							if (history.getRecordType().endsWith("KV")
									&& value != 10000.0f && value != -10000.0f) {
								value *= 1000.0f;
							}
							values.add(Float.valueOf(value));
						}
						activity.valueLists.add(values);
						activity.allDetails.add(activity.currentDetails);
					}
				}
			}
			// Resistance is scaled to MΩ. Unlike the other families, the unit of each individual
			// detail decides the factor: 2.2 KΩ becomes 0.0022 and 4700 Ω becomes 0.0047. Details
			// in any other unit pass through unchanged.
			if (recordType.endsWith("\u2126")) {
				Log.w("valueChart", "valueChartUnitFlagisFlaseinOOO");
				activity.unitSuffix = "M\u03a9";
				activity.unitText.setText(activity.unitSuffix);
				for (int i = 0; i < activity.recordCount; i++) {
					History history = (History) selected.get(i);
					activity.currentDetails = HistoryDetailDao
							.queryByHistoryRecordId(history.getHistoryRecordID());
					if (activity.currentDetails != null
							&& activity.currentDetails.size() != 0) {
						List values = new ArrayList();
						for (HistoryDetail detail : (List<HistoryDetail>) activity.currentDetails) {
							float value = detail.getValue();
							if (detail.getRecordUnit().endsWith("K\u2126")
									&& value != 10000.0f && value != -10000.0f) {
								value /= 1000.0f;
							}
							if (detail.getRecordUnit().equals("\u2126")
									&& value != 10000.0f && value != -10000.0f) {
								value /= 1E06f;
							}
							values.add(Float.valueOf(value));
						}
						activity.valueLists.add(values);
						activity.allDetails.add(activity.currentDetails);
					}
				}
			}
			if (recordType.endsWith("A")) {
				activity.unitSuffix = "A";
				activity.unitText.setText(activity.unitSuffix);
				for (int i = 0; i < activity.recordCount; i++) {
					History history = (History) selected.get(i);
					activity.currentDetails = HistoryDetailDao
							.queryByHistoryRecordId(history.getHistoryRecordID());
					if (activity.currentDetails != null
							&& activity.currentDetails.size() != 0) {
						List values = new ArrayList();
						for (HistoryDetail detail : (List<HistoryDetail>) activity.currentDetails) {
							float value = detail.getValue();
							// Current is scaled to A. For example, 250 under mA becomes 0.25 and
							// 500 under uA becomes 0.0005.
							if (history.getRecordType().endsWith("mA")
									&& value != 10000.0f && value != -10000.0f) {
								value /= 1000.0f;
							}
							if (history.getRecordType().endsWith("uA")
									&& value != 10000.0f && value != -10000.0f) {
								value /= 1E06f;
							}
							values.add(Float.valueOf(value));
						}
						activity.valueLists.add(values);
						activity.allDetails.add(activity.currentDetails);
					}
				}
			}
			// Only the exact types nF, uF and mF enter this family, whereas the other families
			// match on how the type ends.
			if ("nF".equals(recordType) || "uF".equals(recordType)
					|| "mF".equals(recordType)) {
				activity.unitSuffix = "uF";
				activity.unitText.setText(activity.unitSuffix);
				for (int i = 0; i < activity.recordCount; i++) {
					History history = (History) selected.get(i);
					activity.currentDetails = HistoryDetailDao
							.queryByHistoryRecordId(history.getHistoryRecordID());
					if (activity.currentDetails != null
							&& activity.currentDetails.size() != 0) {
						List values = new ArrayList();
						for (HistoryDetail detail : (List<HistoryDetail>) activity.currentDetails) {
							float value = detail.getValue();
							// Values are scaled to the common unit uF. Example: 470 nF becomes 0.47
							// and 2 mF becomes 2000.
							if (history.getRecordType().endsWith("nF")
									&& value != 10000.0f && value != -10000.0f) {
								value /= 1000.0f;
							}
							if (history.getRecordType().endsWith("mF")
									&& value != 10000.0f && value != -10000.0f) {
								value *= 1000.0f;
							}
							values.add(Float.valueOf(value));
						}
						activity.valueLists.add(values);
						activity.allDetails.add(activity.currentDetails);
					}
				}
			}
			if ("\u00b0F".equals(recordType) || "\u00b0C".equals(recordType)) {
				activity.unitSuffix = "\u00b0C";
				activity.unitText.setText(activity.unitSuffix);
				for (int i = 0; i < activity.recordCount; i++) {
					History history = (History) selected.get(i);
					activity.currentDetails = HistoryDetailDao
							.queryByHistoryRecordId(history.getHistoryRecordID());
					if (activity.currentDetails != null
							&& activity.currentDetails.size() != 0) {
						List values = new ArrayList();
						for (HistoryDetail detail : (List<HistoryDetail>) activity.currentDetails) {
							float value = detail.getValue();
							if (history.getRecordType().endsWith("\u00b0F")
									&& value != 10000.0f && value != -10000.0f) {
								// Fahrenheit is converted to Celsius: 212 becomes (212 − 32) / 1.8
								// = 100.
								value = (float) ((value - 32.0f) / 1.8);
							}
							values.add(Float.valueOf(value));
						}
						activity.valueLists.add(values);
						activity.allDetails.add(activity.currentDetails);
					}
				}
			}
		}
		Log.w("valueChart", "size:" + activity.valueLists.size());
		activity.drawChart(activity.valueLists);
	}

	/**
	 * Readings are placed at x = 1, 2, 3 and so on, in the order they were stored. The series and
	 * its renderer are added in the same step, because achartengine pairs each series with the
	 * renderer at the same position.
	 */
	private void addChartSeries(String seriesName, List values, int color) {
		XYSeries series = new XYSeries(seriesName);
		for (int j = 0; j < values.size(); j++) {
			series.add(j + 1, ((Float) values.get(j)).floatValue());
		}
		chartData.dataset.addSeries(series);
		XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
		seriesRenderer.setColor(color);
		seriesRenderer.setPointStyle(PointStyle.CIRCLE);
		seriesRenderer.setFillPoints(true);
		seriesRenderer.setLineWidth(3f);
		chartData.renderer.addSeriesRenderer(seriesRenderer);
	}

	boolean isDirty = false;
	boolean isVisible = true;
	int selectedIndex;
	int recordCount;
	List currentDetails = new ArrayList();
	List allDetails = new ArrayList();
	List valueLists;
	String maxLabel = "";
	String minLabel = "";
	String lastValue = "";
	String lastUnit = "";
	String unitSuffix;
	float minValue;
	float maxValue;
	boolean allSameType = true;

	/**
	 * 绘制图表
	 * 
	 * @param valueLists
	 */
	private void drawChart(List valueLists) {
		// No record with readings leaves the chart empty.
		if (valueLists.isEmpty()) {
			return;
		}
		// The renderer settings that follow are the starting view. The Y bounds set here are
		// replaced near the end once the real min and max are known.
		chartData.configure();
		chartData.renderer.setShowGrid(true);// 是否显示网格线
		chartData.renderer.setGridColor(Color.BLACK);

		marginBottom = (int) getResources().getDimension(
				R.dimen.chart_margin_bottom);
		// 设置图表边界的宽度[top,left,bottom,right]
		chartData.renderer.setMargins(new int[] { 20, 53, 15, 10 });
		chartData.renderer.setMarginsColor(Color.WHITE);
		chartData.renderer.setBackgroundColor(Color.WHITE);
		chartData.renderer.setApplyBackgroundColor(true);
		chartData.renderer.setPanEnabled(true, true);
		// Panning is limited to ±10000 on X and ±9000 on Y. Zoom limits are set further down.
		chartData.renderer.setPanLimits(new double[] { -10000, 10000, -9000,
				9000 });
		chartData.renderer.setZoomEnabled(true, true);
		chartData.renderer.setXLabels(9);// x轴刻度标签集
		chartData.renderer.setXAxisMin(0);
		chartData.renderer.setXAxisMax(10);
		chartData.renderer.setYLabels(10);
		chartData.renderer.setYAxisMin(0d);
		chartData.renderer.setYAxisMax(30d);
		chartData.renderer.setAxesColor(Color.BLACK);
		chartData.renderer.setLabelsColor(Color.BLACK); // 设置轴与标签的颜色
		chartData.renderer.setXLabelsColor(Color.BLACK);
		chartData.renderer.setYLabelsColor(0, Color.BLACK);
		// 设置坐标刻度的提示文字，面板4周的坐标提示文字
		chartData.renderer.setLabelsTextSize(15);
		chartData.renderer.setYLabelsAlign(Paint.Align.RIGHT);
		chartData.renderer.setPointSize(4);// 折线图上的坐标点大小

		// 无图例
		chartData.renderer.setShowLegend(false);
		// 不显示ZOOM按钮
		chartData.renderer.setZoomButtonsVisible(false);
		double[] values = new double[] { -10000, 10000, -10000, 10000 };
		chartData.renderer.setZoomLimits(values);
		float speed = 1.5f;
		chartData.renderer.setZoomRate(speed);// 设置每次缩放的比例

		// 图例
		chartData.renderer.setShowLegend(false);
		// 不显示ZOOM按钮
		chartData.renderer.setZoomButtonsVisible(false);
		// 设置点的选择范围
		chartData.renderer.setSelectableBuffer(25);
		chartData.renderer.setClickEnabled(false);
		chartData.renderer.setAntialiasing(true);
		chartData.renderer.setShowAxes(true);
		chartData.renderer.setShowCustomTextGrid(true);
		chartData.renderer.setExternalZoomEnabled(true);
		chartData.renderer.setXLabelsInteger(true);

		// Each list reaching this point has at least one reading, because buildValueLists adds
		// only non-empty detail lists. The get(0) in the log call therefore cannot run past the
		// end.
		int seriesCount = valueLists.size();

		for (int i = 0; i < seriesCount; i++) {
			// 种类个数
			String seriesName = String.valueOf(i);
			List seriesValues = (List) valueLists.get(i);
			Log.w("floatValue", String.valueOf(seriesValues.get(0)));
			addChartSeries(seriesName, seriesValues, Color.parseColor(chartColors[i]));
			if (((List) valueLists.get(i)).size() > maxPointCount) {
				maxPointCount = ((List) valueLists.get(i)).size();
			}
		}

		// 跳过溢出值(OL)，取第一个有效值作为初始最大最小值
		maxValue = (Float) ((List) valueLists.get(0)).get(0);
		int valueIndex = 0;
		for (int listIndex = 0; (maxValue == 10000.0f || maxValue == -10000.0f)
				&& listIndex < valueLists.size(); listIndex++) {
			List list = (List) valueLists.get(listIndex);
			valueIndex = 0;
			maxValue = (Float) list.get(valueIndex);
			while ((maxValue == 10000.0f || maxValue == -10000.0f) && valueIndex < list.size() - 1) {
				maxValue = 0f;
				valueIndex++;
				maxValue = (Float) list.get(valueIndex);
			}
		}
		minValue = maxValue;

		// Because min and max start equal and min never exceeds max, one reading can never be both
		// a new max and a new min, so else-if is enough. Markers only set the overflow flags and
		// never move the bounds.
		for (List<Float> seriesValues : (List<List<Float>>) valueLists) {
			for (Float f : seriesValues) {
				if (f == 10000.0f) {
					hasMaxOverflow = true;
				} else if (f == -10000.0f) {
					hasMinOverflow = true;
				} else if (f != 10000.0f && f != -10000.0f) {
					if (f > maxValue) {
						maxValue = f;
					} else if (f < minValue) {
						minValue = f;
					}
				}
			}
		}
		// The padding is a third of the gap between the absolute values. With max 12 and min 3 it
		// is 3, which gives an axis from 0 to 15. Equal magnitudes, such as 5 and -5 or a flat
		// line, give 0, and a padding of 2 is used instead so the axis still has some height.
		yAxisStep = (Math.abs(Math.abs(maxValue)
				- Math.abs(minValue))) / 3;
		if (yAxisStep == 0f) {
			yAxisStep = 2.0f;
		}
		chartData.renderer.setYAxisMin(minValue - yAxisStep);// 设置Y坐标的刻度最小约束
		chartData.renderer.setYAxisMax(maxValue + yAxisStep);
		chartData.renderer.setXAxisMax(maxPointCount);
		chartView = ChartFactory.getLineChartView(this, chartData.dataset,
				chartData.renderer);
		if (chartView != null) {
			chartWrapper.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// A transparent ImageView is stacked after the chart in the same wrapper, which gives
			// the overlay touch listener its own surface. redrawChart hides this view while
			// autoScroll is on.
			chartOverlay = new ImageView(this);
			chartWrapper.addView(chartOverlay, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		chartView.addZoomListener(new CompareZoomListener(this), true, true);
		chartView.setOnTouchListener(chartTouchListener);
		chartOverlay.setOnTouchListener(overlayTouchListener);
		narrowBtn.setOnClickListener(narrowListener);
		amplifyBtn.setOnClickListener(amplifyListener);
		poiBtn.setOnClickListener(poiListener);
		reduceBtn.setOnClickListener(reduceListener);

		// A new RefreshTask is started on every draw; redrawChart cancels a running one before it
		// starts another.
		refreshTask = new RefreshTask(this);
		refreshTask.execute();
		if (!hasMaxOverflow) {
			maxText.setText(maxValue + unitSuffix);
		} else {
			maxText.setText("OL");
		}
		if (!hasMinOverflow) {
			minText.setText(minValue + unitSuffix);
		} else {
			minText.setText("-OL");
		}
	}

	RefreshTask refreshTask;
	View.OnClickListener poiListener = new ChartPointsToggleListener(this);

	View.OnTouchListener overlayTouchListener = new OverlayTouchListener(this);

	static String formatTime(String time) {
		return formatTimeText(time);
	}

	/**
	 * The first two characters must be a 24-hour hour. For example, "13:05" becomes "1:05 PM",
	 * "12:30" becomes "12:30 PM", "00:15" becomes "12:15 AM", and "09:40" becomes "09:40 AM",
	 * keeping the leading zero. A non-numeric start throws NumberFormatException.
	 */
	private static String formatTimeText(String time) {
		String valueOf = time.substring(0, 2);
		int intVal = Integer.parseInt(valueOf);
		if (intVal >= 12) {
			intVal = intVal > 12 ? intVal - 12 : 12;
			time = String.valueOf(intVal) + time.substring(2, time.length()) + " PM";
		} else if (intVal == 0) {
			time = "12" + time.substring(2, time.length()) + " AM";
		} else {
			time = time + " AM";
		}
		return time;
	}

	/**
	 * 根据月份返回月份类型
	 *
	 * @param month
	 * @return
	 */
	static String getMonthAbbreviation(int month) {
		String cmonth = "";
		switch (month) {
		case 1:
			cmonth = "Jan ";
			break;
		case 2:
			cmonth = "Feb ";
			break;
		case 3:
			cmonth = "Mar ";
			break;
		case 4:
			cmonth = "Apr ";
			break;
		case 5:
			cmonth = "May ";
			break;
		case 6:
			cmonth = "Jun ";
			break;
		case 7:
			cmonth = "Jul ";
			break;
		case 8:
			cmonth = "Aug ";
			break;
		case 9:
			cmonth = "Sep ";
			break;
		case 10:
			cmonth = "Oct ";
			break;
		case 11:
			cmonth = "Nov ";
			break;
		case 12:
			cmonth = "Dec ";
			break;
		}
		return cmonth;
	}

	// rebuilds the chart from the current value lists
	static void redrawChart(HistoryCompareActivity activity) {
		activity.chartWrapper.removeView(activity.chartView);
		activity.chartData.dataset = new XYMultipleSeriesDataset();
		activity.chartData.renderer.removeAllRenderers();
		for (int i = 0; i < activity.valueLists.size(); i++) {
			String seriesName = String.valueOf(i);
			List seriesValues = (List) activity.valueLists.get(i);
			Log.w("floatValue", String.valueOf(seriesValues.get(0)));
			activity.addChartSeries(seriesName, seriesValues,
					Color.parseColor(activity.chartColors[i]));
		}
		activity.chartWrapper.removeView(activity.chartView);
		activity.chartView = ChartFactory.getLineChartView(activity,
				activity.chartData.dataset, activity.chartData.renderer);
		if (activity.chartView != null) {
			activity.chartWrapper.addView(activity.chartView,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			activity.chartView.addZoomListener(new CompareZoomListener(activity),
					true, true);
		}
		if (activity.autoScroll) {
			activity.chartOverlay.setVisibility(View.GONE);
			// Only one RefreshTask should run at a time, so a task that is still running is
			// cancelled before a new one is started.
			if (activity.refreshTask != null
					&& activity.refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
				activity.refreshTask.cancel(true);
				activity.refreshTask = null;
			}
			activity.refreshTask = new RefreshTask(activity);
			activity.refreshTask.execute();
		}
	}

	ImageView poiBtn;

	ImageView reduceBtn;

	/**
	 * Exchanges the request token and verifier for an access token and saves it, so later shares
	 * can go through shareToTwitterWithSavedToken without signing in again. twitterHelper and
	 * twitterRequest must already be set. A TwitterException shows a toast, and nothing is saved
	 * or started.
	 */
	protected final void shareToTwitter(String verifier) {
		try {
			String picUri = captureScreenToFile();
			twitter4j.auth.AccessToken at = twitterHelper
					.getOAuthAccessToken(twitterRequest, verifier);
			twitterHelper.setOAuthAccessToken(at);
			String token = at.getToken();
			String secret = at.getTokenSecret();
			SharedPreferences settings = getSharedPreferences(
					"twitterPrefs", MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();
			editor.putString("access_token", token);
			editor.putString("token_secret", secret);
			editor.commit();

			Intent intent = new Intent(this, TweetActivity.class);
			intent.putExtra("share_via", "Twitter");
			intent.putExtra("access_token", twitterHelper
					.getOAuthAccessToken().getToken());
			intent.putExtra("token_secret", twitterHelper
					.getOAuthAccessToken().getTokenSecret());
			intent.putExtra("pic_uri", picUri);
			intent.putExtra("description", "photo");
			startActivity(intent);
		} catch (twitter4j.TwitterException ex) {
			Toast.makeText(this, "Twitter auth error x01, try again later",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Passing true shows the share sheet anchored to the bottom of v. Passing false dismisses it
	 * and clears its focus flag.
	 */
	public final void toggleSharePopup(boolean b, View v) {
		if (b) {
			sharePopup.setOutsideTouchable(true);
			sharePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		} else {
			sharePopup.dismiss();
			sharePopup.setFocusable(false);
		}
	}

	public final String captureScreenToFile() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		View rootView = getWindow().getDecorView();
		rootView.setDrawingCacheEnabled(true);
		// The decor view's drawing cache replaces the blank bitmap created above, so the saved
		// image is what the window currently shows.
		bitmap = rootView.getDrawingCache();

		String status = Environment.getExternalStorageState();
		File sdDir = status.equals(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory() : null;
		// If external storage is not mounted, the prefix is empty and the path starts at "/IMM".
		String path = sdDir == null ? "" : sdDir.toString();
		String dirPath = path + "/IMM/ScreenImage";
		String filePath = "";
		try {

			int whichPicture = 1;
			File file = new File(dirPath);
			// The file name is a fixed string joined directly to dirPath, so every capture
			// overwrites the same file. Errors are only printed, and the path is returned even
			// when writing failed.
			filePath = dirPath + "Screen_" + whichPicture + ".png";
			File file2 = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			if (!file2.exists()) {
				file2.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(file2);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressHelper = new ProgressDialogHelper();
		setCenterLayout(R.layout.history_compare);
		setTitleResource(R.string.compare);
		setLeftButtonWithText(R.drawable.button_back, 1, backListener,
				R.string.meter_left);
		setRightButtonWithText(R.drawable.button_share, 1, shareListener,
				R.string.meter_left);

		tooltipView = View.inflate(this, R.layout.view_window, null);
		valueText = (TextView) tooltipView.findViewById(R.id.value);
		nameText = (TextView) tooltipView.findViewById(R.id.name);
		funText = (TextView) tooltipView.findViewById(R.id.fun);
		timeText = (TextView) tooltipView.findViewById(R.id.time);
		dateText = (TextView) tooltipView.findViewById(R.id.date);

		// histories is copied when the activity is constructed, so this count reflects the shared
		// cache at that moment.
		recordCount = histories.size();

		maxText = (TextView) findViewById(R.id.text_max);
		minText = (TextView) findViewById(R.id.text_min);
		amplifyBtn = (ImageView) findViewById(R.id.ampliBtn);
		narrowBtn = (ImageView) findViewById(R.id.narroBtn);
		poiBtn = (ImageView) findViewById(R.id.poiBtn);
		reduceBtn = (ImageView) findViewById(R.id.reduBtn);

		unitText = (TextView) findViewById(R.id.unit_tv);
		chartWrapper = (LinearLayout) findViewById(R.id.chartLy);
		colorBtn1 = (ColorBtn) findViewById(R.id.btn_color1);
		colorBtn2 = (ColorBtn) findViewById(R.id.btn_color2);
		colorBtn3 = (ColorBtn) findViewById(R.id.btn_color3);
		colorBtn4 = (ColorBtn) findViewById(R.id.btn_color4);
		colorBtn5 = (ColorBtn) findViewById(R.id.btn_color5);

		colorBtn1.setColorIndex(0);
		colorBtn2.setColorIndex(1);
		colorBtn3.setColorIndex(2);
		colorBtn4.setColorIndex(3);
		colorBtn5.setColorIndex(4);
		colorBtnList.add(colorBtn1);
		colorBtnList.add(colorBtn2);
		colorBtnList.add(colorBtn3);
		colorBtnList.add(colorBtn4);
		colorBtnList.add(colorBtn5);
		chartSeries1 = new ChartSeries();
		chartSeries2 = new ChartSeries();
		chartSeries3 = new ChartSeries();
		chartSeries4 = new ChartSeries();
		chartSeries5 = new ChartSeries();
		chartSeriesList.add(chartSeries1);
		chartSeriesList.add(chartSeries2);
		chartSeriesList.add(chartSeries3);
		chartSeriesList.add(chartSeries4);
		chartSeriesList.add(chartSeries5);

		chartLayout = (LinearLayout) findViewById(R.id.chartLy);

		databaseManager = DatabaseManager.getInstance();
		detailDao = HistoryDetailDao.getInstance();
		databaseManager.init(this);
		databaseManager.createDatabase();
		loadTask = new CompareLoadTask(this);
		loadTask.execute();

		colorBtn1.setColorLevel(1);
		colorBtn2.setColorLevel(2);
		colorBtn3.setColorLevel(3);
		colorBtn4.setColorLevel(4);
		colorBtn5.setColorLevel(5);

		((ChartSeries) chartSeriesList.get(0)).setLineColor("#1e90ff");
		((ChartSeries) chartSeriesList.get(0)).setPointColor("#1e90ff");
		((ChartSeries) chartSeriesList.get(1)).setLineColor("#7fffd4");
		((ChartSeries) chartSeriesList.get(1)).setPointColor("#7fffd4");
		((ChartSeries) chartSeriesList.get(2)).setLineColor("#ffff00");
		((ChartSeries) chartSeriesList.get(2)).setPointColor("#ffff00");
		((ChartSeries) chartSeriesList.get(3)).setLineColor("#ff8c00");
		((ChartSeries) chartSeriesList.get(3)).setPointColor("#ff8c00");
		((ChartSeries) chartSeriesList.get(4)).setLineColor("#ff4500");
		((ChartSeries) chartSeriesList.get(4)).setPointColor("#ff4500");

		int historiesSize = histories.size();
		for (int i = 0; i < 5; i++) {
			if (i < historiesSize) {
				ColorBtn btn = ((ColorBtn) colorBtnList.get(i));
				btn.setVisibility(View.VISIBLE);
				btn.setName(((History) (histories.get(i))).getRecordName());
				// For English locales, the stored date is read by position: characters 0–3 are the
				// year, 5–6 the month, 8–9 the day, and everything from index 11 is the time. The
				// result is rebuilt as month abbreviation, day, comma and year, followed by the
				// 12-hour time. Other locales show the stored string as it is.
				if (Locale.getDefault().getLanguage().equals("en")) {
					String date = ((History) (histories.get(i))).getRecordDate();
					String day = date.substring(0, 10);
					String time = date.substring(11, date.length());
					String dateText = getMonthAbbreviation(Integer
							.parseInt(day.substring(5, 7))) + day.substring(8, 10) + "," + day.substring(0, 4);
					String timeText = formatTimeText(time);
					time = dateText + " " + timeText;
					btn.setDate(time);
				} else {
					btn.setDate(((History) (histories.get(i))).getRecordDate());
				}

			} else {
				((ColorBtn) colorBtnList.get(i)).setVisibility(View.GONE);
			}
		}

		colorBtn1.setOnClickListener(new ColorClick1Listener(this));
		colorBtn2.setOnClickListener(new ColorChooserClickListener(this));
		colorBtn3.setOnClickListener(new ColorClick3Listener(this));
		colorBtn4.setOnClickListener(new ColorClick4Listener(this));
		colorBtn5.setOnClickListener(new ColorClick5Listener(this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		layoutInflater = LayoutInflater.from(this);
		shareView = layoutInflater.inflate(R.layout.share_choose, null);
		// The share sheet covers the whole screen. Its local-save button is hidden, so only the
		// other share targets are offered.
		sharePopup = new PopupWindow(shareView, screenWidth, screenHeight);
		sharePopup.setAnimationStyle(R.style.PopupAnimation);
		shareWeiboBtn = (Button) shareView.findViewById(R.id.share_weibo);
		shareEmailBtn = (Button) shareView.findViewById(R.id.share_emils);
		shareFacebookBtn = (Button) shareView
				.findViewById(R.id.share_facebook);
		shareLocalBtn = (Button) shareView.findViewById(R.id.share_to_local);
		shareLocalBtn.setVisibility(View.GONE);
		shareTweetBtn = (Button) shareView.findViewById(R.id.share_tweet);
		shareCancelBtn = (Button) shareView.findViewById(R.id.share_cancel);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if it exists and has not already been recycled, because
		// recycling a recycled bitmap a second time serves no purpose.
		if (screenBitmap != null && !screenBitmap.isRecycled()) {
			screenBitmap.recycle();
		}

		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
		}

		dismissPopups();

		// Clearing is guarded because valueLists and cachedList may still be null if loading never
		// finished. histories is this screen's copy of the shared cache from HistoryMainActivity.
		try {
			currentDetails.clear();
			allDetails.clear();
			valueLists.clear();
			colorBtnList.clear();
			dotViews.clear();
			histories.clear();
		} catch (Exception ex) {

		}
		try {
			chartSeriesList.clear();
			cachedList.clear();
			pendingList.clear();
		} catch (Exception ex) {

		}
		dismissPopups();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The share popup is closed whenever the activity leaves the foreground. Umeng's onPause
		// here and onResume below are called as a pair so the analytics session matches the
		// screen's visible time.
		sharePopup.dismiss();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
