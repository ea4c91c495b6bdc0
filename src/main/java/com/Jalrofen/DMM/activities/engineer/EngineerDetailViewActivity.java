/*
 * Displays one stored meter recording. The record and its detail rows are loaded from SQLite,
 * summary labels are filled, and the readings are shown either as a table or as a zoomable
 * achartengine line chart, with a button to switch between them. The screen can also be captured
 * to a PNG, shared through twitter4j with a saved or newly authorised token, or exported as a CSV
 * file. onCreate finds the views and starts DetailLoadTask. The static helpers take the activity
 * as an argument and read and write its fields directly. loadRecord fills the fields that
 * showRecordInfo and setUpChart later read, so it must run before them.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.activities.meter.TweetActivity;
import com.Jalrofen.DMM.cache.ProgressDialogHelper;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerRecordDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.utilities.CsvExporter;
import com.Jalrofen.DMM.vo.EngineerRecord;
import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.iDMMBLE.R;
import com.zenbevia.chartdata.DefaultChartStyle;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYSeriesRenderer;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * A BaseActivity screen whose state is kept almost entirely in package-visible fields, so the
 * static helpers and listener objects built with a reference to this activity can read and change
 * it.
 */
public class EngineerDetailViewActivity extends BaseActivity {
    /**
     * Both ids come from the launching intent's extras in onCreate. loadRecord uses them as the
     * two bind arguments of its detail query, and exportData uses the record id.
     */
    int engineerId;
    int engineerRecordId;
    /**
     * Request token that shareToTwitter exchanges, together with the user's PIN, for an access
     * token. It must be set before shareToTwitter is called.
     */
    public RequestToken requestToken;
    /**
     * The three bitmaps are released in onDestroy, each inside its own try block, so a bitmap that
     * is still null does not stop the others from being released.
     */
    Bitmap bitmap = null;
    private Bitmap cachedBitmap;
    Bitmap bitmapCache;

    DatabaseManager dbManager;
    HistoryDetailDao detailDao;
    EngineerRecordDao engineerRecordManager;

    String recordingMode;
    String sampleRate;
    int sampleSize;
    String recordingTime;
    String gps;
    String dateText;
    CsvExporter exporter;
    String recordName;
    String recordType;
    EngineerRecord engineerRecord;
    String loadingText;

    TextView recordingModeLabel;
    TextView sampleRateLabel;
    TextView sampleSizeLabel;
    TextView recordingTimeLabel;
    TextView gpsLabel;
    LinearLayout tableLayout;
    LinearLayout chartContainer;
    ListView tableListView;
    ImageView changeViewButton;
    LinearLayout chartImageLayout;
    LinearLayout chartRoot;
    ImageView amplifyButton;
    ImageView narrowButton;
    ImageView reduceButton;
    ImageView poiButton;
    LinearLayout chartLayout;
    ChartZoomListener zoomListener;
    GraphicalView chartView;
    PopupWindow dialogPopup;
    Button localShareButton;

    TextView maxLabel;
    TextView minLabel;
    TextView unitLabel;
    LinearLayout maxLayout;
    LinearLayout minLayout;

    PopupDismissTask delayTask;
    ProgressDialogHelper progressHelper;
    ProgressDialogHelper loadingHelper;
    DetailLoadTask loadTask;
    ChartRefresher chartRefresher;
    View valueWindowView;
    TextView nameView;
    TextView funView;
    TextView valueView;
    TextView timeView;
    TextView dateView;

    int popupWidth;
    int popupHeight;
    private int valueWidth;
    private int valueHeight;

    /**
     * Range of the plotted readings, worked out in setUpChart with the overflow markers 10000 and
     * -10000 left out. yStep is the padding added below and above this range on the Y axis.
     */
    float minValue;
    float maxValue;
    float yStep;
    /**
     * When set, setUpChart labels the maximum as "OL" or the minimum as "-OL" instead of printing
     * the number.
     */
    boolean maxOverflow;
    boolean minOverflow;

    boolean chartShown = false;
    private int chartTopMargin = 45;
    private int chartMaxHeight = 500;
    /**
     * Counts of overflow and underflow readings. setUpChart compares them with values.size() to
     * tell whether every reading overflowed.
     */
    int overflowCount = 0;
    int underflowCount = 0;
    boolean exporting = false;
    boolean loaded = false;
    /**
     * In segmented mode, segmentStarts holds segmentCount Integer start indexes into values, in
     * ascending order. Each segment runs up to the next start, and the last one runs to the end of
     * values, and becomes its own chart series.
     */
    int segmentCount = 1;
    boolean segmented = false;
    List segmentStarts = new ArrayList();
    int labelWidth = 80;
    int labelHeight = 20;
    /**
     * Right edge of the X axis, plus one, that toggleChartView applies whenever the chart is
     * shown.
     */
    int xAxisLimit = 5000;
    int touchX = 0;
    int touchY = 0;
    int touchCount = 0;
    private boolean zoomed = false;
    boolean firstDraw = true;
    float lastTouchX = 0.0F;
    float lastTouchY = 0.0F;
    /**
     * Readings as Float objects, one per chart point. An entry of 10000 or -10000 marks an
     * overflow reading.
     */
    List values = new ArrayList();
    List records;
    private final int marginTop = 40;
    private final int marginLeft = 30;
    private final int marginBottom = 40;
    private final int marginRight = 10;
    private final int textPadding = 10;
    private final int linePadding = 10;
    private final int legendWidth = 30;
    private int refreshDelay = 1000;
    private int maxPoints = 30;
    private int pointIndex = 0;
    private ArrayList cachedIndexes = new ArrayList();
    private Map cachedPoints = new HashMap();
    private ArrayList cachedValues = new ArrayList();
    /**
     * Holds the dataset and the renderer that the chart view is built from. Series and their
     * renderers are added in pairs by addChartSeries.
     */
    DefaultChartStyle chartStyle = new DefaultChartStyle();
    /**
     * Starts true, so onCreate opens the screen in table view.
     */
    boolean tableMode = true;
    boolean userToggled;
    ExportTask exportTask;
    List<HistoryDetail> historyDetails = new ArrayList<HistoryDetail>();
    /**
     * Configured in onCreate to at most 4 fraction digits and no grouping. exportData uses it to
     * write readings, so 12345.5 is written as "12345.5", with no separator.
     */
    NumberFormat numberFormat = NumberFormat.getInstance();
    View.OnClickListener backClick = new BackClickListener(this);
    String selectedName = "";
    String selectedFun = "";
    String selectedValue = "";
    String selectedTime = "";
    int selectedIndex = 0;
    int selectedSeries = 0;

    /**
     * Converts dp to pixels, rounding half up. At density 2.0, 97.2 dp gives 194.4 + 0.5 = 194.9,
     * which truncates to 194 px. At density 1.5, it gives 145.8 + 0.5 = 146.3, which truncates to
     * 146 px.
     */
    private static int dp2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    /**
     * Shares through the token pair that shareToTwitter saved under "twitterPrefs". If none was
     * saved, both extras are null. The screen is captured first, so the saved PNG path goes out as
     * pic_uri.
     */
    static void shareWithSavedToken(EngineerDetailViewActivity activity) {
        SharedPreferences sp = activity.getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE);
        String accessToken = sp.getString("access_token", null);
        String tokenSecret = sp.getString("token_secret", null);
        Intent intent = new Intent(activity, TweetActivity.class);
        String picPath = activity.captureScreen();
        intent.putExtra("share_via", "Twitter");
        intent.putExtra("access_token", accessToken);
        intent.putExtra("token_secret", tokenSecret);
        intent.putExtra("pic_uri", picPath);
        intent.putExtra("description", "photo");
        activity.startActivity(intent);
    }

    /**
     * Static entry point to the private toggleChartView. Passing false shows the chart, and
     * passing true shows the table.
     */
    static void setTableMode(EngineerDetailViewActivity activity, boolean tableModeParam) {
        activity.toggleChartView(tableModeParam);
    }

    /**
     * Appends one series and its own blue, filled-circle renderer, so the dataset and the renderer
     * list keep the same count and order. x is the position of the first value. Unsegmented, the
     * values land at x, x+1 and so on; setUpChart passes 1, so n values span X 1..n. Segmented,
     * each value is placed one past its index: a segment starting at index 5 with 3 values plots
     * at X 6, 7 and 8, which lines up with the unsegmented numbering.
     */
    private void addChartSeries(String label, List values, int x)
    {
        new ArrayList();
        XYSeries series = new XYSeries(label);
        new Random();
            if (this.segmented) {
                int xPos = x;
                for (int i = 0; i < values.size(); i++)
                {
                	series.add(xPos + 1, ((Float)values.get(i)).floatValue());
                    xPos++;
                }
            }
            else {
                for (int j = 0; j < values.size(); j++) {
                    series.add(x + j, ((Float)values.get(j)).floatValue());
                }
            }

        this.chartStyle.dataset.addSeries(series);
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.BLUE);


        r.setPointStyle(PointStyle.CIRCLE);
        r.setFillPoints(true);
        r.setLineWidth(3.0F);
        this.chartStyle.renderer.addSeriesRenderer(r);
    }

    boolean showPoints = true;

    /**
     * false shows the chart and true shows the table. Showing the chart resets both axes to the
     * full data range, which undoes any earlier pan or zoom: Y runs from minValue - yStep to
     * maxValue + yStep, and X from 0 to xAxisLimit + 1, which is 5001 by default. It also turns
     * point markers back on. This branch uses chartView, so setUpChart must have built it first.
     */
    private void toggleChartView(boolean tableModeParam) {
        if (!tableModeParam) {
            this.chartShown = true;
            this.poiButton.setBackgroundResource(R.drawable.button_cure_icon2);
            this.changeViewButton.setBackgroundResource(R.drawable.button_digital_down);
            this.chartContainer.setVisibility(View.VISIBLE);
            this.chartImageLayout.setVisibility(View.VISIBLE);
            this.tableLayout.setVisibility(View.GONE);

                this.chartStyle.renderer.setYAxisMin(minValue - yStep);
            this.chartStyle.renderer.setYAxisMax(maxValue + yStep);
            this.chartStyle.renderer.setXAxisMin(0.0D);
            this.chartStyle.renderer.setXAxisMax(xAxisLimit + 1);
            for (int i = 0; i < this.chartStyle.renderer.getSeriesRendererCount(); i++) {
                this.chartStyle.renderer.getSeriesRendererAt(i).showPoints(true);
            }
            this.chartView.repaint();
        }
        else
        {
            // The table branch only swaps visibility and the button image. It leaves the chart and
            // its axes as they are.
            this.changeViewButton.setBackgroundResource(R.drawable.button_curve_down);
            this.chartContainer.setVisibility(View.GONE);
            this.chartImageLayout.setVisibility(View.GONE);
            this.tableLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-visible wrapper so other classes can use the private 12-hour conversion.
     */
    static String formatTime(String hourMinStr) {
        return to12HourTime(hourMinStr);
    }

    /**
     * The input must begin with a two-digit hour; otherwise parseInt throws. Hours 12 and above
     * get " PM", 13 and above losing 12: "14:05:30" becomes "2:05:30 PM". Hour 00 becomes 12 AM;
     * any other hour keeps the original text and gets " AM".
     */
    private static String to12HourTime(String hourMinStr) {
        int hourHour = Integer.parseInt(hourMinStr.substring(0, 2));
        String hour = String.valueOf(hourHour);

        if (hourHour >= 12) {
            hour = hour = String.valueOf(hourHour > 12 ? hourHour - 12 : 12) + hourMinStr.substring(2, hourMinStr.length()) + " PM";
        } else if (hourHour == 0) {
            hour = "12" + hourMinStr.substring(2, hourMinStr.length()) + " AM";
        } else {
            hour = hourMinStr + " AM";
        }
        return hour;
    }

    /**
     * Opens the database, loads the record by engineerRecordId, and reads every matching detail
     * row into historyDetails. It then derives the display strings and closes the database again.
     * The cursor columns are read by position, in the order of the select list, so the query and
     * the getters must change together.
     */
    static void loadRecord(EngineerDetailViewActivity activity) {
        activity.dbManager = DatabaseManager.getInstance();
        activity.detailDao = HistoryDetailDao.getInstance();
        activity.engineerRecordManager = EngineerRecordDao.getInstance();
        activity.dbManager.init(activity);
        activity.dbManager.createDatabase();
        // The record may be null. The try below then leaves recordType empty, and the null branch
        // further down blanks the other strings.
        activity.engineerRecord = activity.engineerRecordManager.findById(activity.engineerRecordId);
        try {
            activity.recordType = activity.engineerRecord.getEngineerRecordType();
        } catch (Exception e) {
            activity.recordType = "";
        }
        int engineerId = activity.engineerId;
        int engineerRecordId = activity.engineerRecordId;
        List detailList = new ArrayList();
        SQLiteDatabase database = DatabaseManager.getInstance().getHelper().getDatabase();
        String[] args = new String[2];
        args[0] = String.valueOf(engineerId);
        args[1] = String.valueOf(engineerRecordId);
        // The query has no ORDER BY, so the first and last rows, which give the start and end
        // times, are taken in the order SQLite returns them.
        Cursor cursor = database.rawQuery("select historyDetailRecordID, historyRecordID, recordNumber, value, fun, recordTime, valueName, engineerRecordID, recordUnit, engineerID from History_detail_table where engineerID=? AND engineerRecordID=?",
                args);
        if (cursor != null && cursor.getCount() >= 0) {
            while (cursor.moveToNext()) {
                HistoryDetail detail = new HistoryDetail();
                detail.setHistoryDetailRecordID(cursor.getInt(0));
                detail.setHistoryRecordID(cursor.getInt(1));
                detail.setRecordNumber(cursor.getInt(2));
                detail.setValue(cursor.getFloat(3));
                detail.setFun(cursor.getString(4));
                detail.setRecordTime(cursor.getString(5));
                detail.setValueName(cursor.getString(6));
                detail.setEngineerRecordID(cursor.getInt(7));
                detail.setRecordUnit(cursor.getString(8));
                detail.setEngineerID(cursor.getInt(9));
                detailList.add(detail);
            }
            cursor.close();
        }
        activity.historyDetails = detailList;
        Log.w("listSize", "listSize:engineerID:" + activity.engineerId);
        Log.w("listSize", "listSize:engineerRecordID:" + activity.engineerRecordId);
        Log.w("listSize", "listSize:" + activity.historyDetails.size());
        if (activity.engineerRecord == null) {
            activity.recordName = "";
            activity.sampleRate = "";
            activity.sampleSize = 0;
            activity.gps = "";
        } else {
            activity.recordName = activity.engineerRecord.getEngineerRecordName();
            activity.sampleRate = activity.engineerRecord.getEngineerRecordSampleRate();
            // A stored text "null" is shown as empty rather than printed.
            if (activity.sampleRate.equals("null")) {
                activity.sampleRate = "";
            }
            activity.sampleSize = activity.engineerRecord.getEngineerRecordSampleSize();
            activity.gps = activity.engineerRecord.getEngineerRecordGps();
            if (activity.gps.equals("null")) {
                activity.gps = "";
            }
            try {
                // Expects the record time to start with a year-month-day date: characters 0-3 are
                // the year, 5-6 the month and 8-9 the day. If the text is too short, or
                // historyDetails is empty, an exception is thrown and the catch below shows the
                // raw record time instead.
                activity.dateText = activity.engineerRecord.getEngineerRecordTime().substring(0, 10);
                String startTime = ((HistoryDetail) activity.historyDetails.get(0)).getRecordTime();
                String endTime = ((HistoryDetail) activity.historyDetails.get(activity.historyDetails.size() - 1)).getRecordTime();
                // Only English locales are reformatted. Month 3 and day 07 give "Mar. 07,"
                // followed by the year, and both times become 12-hour. Other locales keep the date
                // as stored and 24-hour times. exportData reuses the resulting dateText.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    String date = activity.dateText;
                    String monthPrefix;
                    switch (Integer.parseInt(date.substring(5, 7))) {
                        case 1:
                            monthPrefix = "Jan. ";
                            break;
                        case 2:
                            monthPrefix = "Feb. ";
                            break;
                        case 3:
                            monthPrefix = "Mar. ";
                            break;
                        case 4:
                            monthPrefix = "Apr. ";
                            break;
                        case 5:
                            monthPrefix = "May. ";
                            break;
                        case 6:
                            monthPrefix = "Jun. ";
                            break;
                        case 7:
                            monthPrefix = "Jul. ";
                            break;
                        case 8:
                            monthPrefix = "Aug. ";
                            break;
                        case 9:
                            monthPrefix = "Sep. ";
                            break;
                        case 10:
                            monthPrefix = "Oct. ";
                            break;
                        case 11:
                            monthPrefix = "Nov. ";
                            break;
                        case 12:
                            monthPrefix = "Dec. ";
                            break;
                        default:
                            monthPrefix = "";
                            break;
                    }
                    activity.dateText = monthPrefix + date.substring(8, 10) + "," + date.substring(0, 4);
                    startTime = to12HourTime(startTime);
                    endTime = to12HourTime(endTime);
                }
                // Two lines: the date, then the start and end times joined by "~".
                activity.recordingTime = activity.dateText + "\n" + startTime + "~" + endTime;
            } catch (Exception e) {
                activity.recordingTime = activity.engineerRecord.getEngineerRecordTime();
            }
        }
        activity.dbManager.closeDatabase();
    }

    /**
     * Copies the fields set by loadRecord into the labels and the title. The sample size shown is
     * the number of detail rows loaded, not the size stored on the record.
     */
    static void showRecordInfo(EngineerDetailViewActivity activity) {
        activity.recordingModeLabel.setText(activity.recordingMode);
        if (activity.sampleRate.equals("")) {
            activity.sampleRateLabel.setText("");
        } else {
            activity.sampleRateLabel.setText(activity.sampleRate + "s");
        }
        if (activity.historyDetails != null) {
            activity.sampleSizeLabel.setText(String.valueOf(activity.historyDetails.size()));
        }
        activity.recordingTimeLabel.setText(activity.recordingTime);
        activity.gpsLabel.setText(activity.gps);
        activity.setTitleText(activity.recordName);
    }

    /**
     * Configures the renderer, finds the Y range of the non-overflow readings, and sets the max
     * and min labels. It then adds one series, or one series per segment, builds the chart view
     * inside chartLy, and attaches the zoom, touch and button listeners. values and the views
     * found in onCreate must be ready before this runs.
     */
    static void setUpChart(EngineerDetailViewActivity activity) {
        activity.chartStyle.configure();
        activity.chartStyle.renderer.setShowGrid(true);
        activity.chartStyle.renderer.setGridColor(Color.BLACK);
        // achartengine margins are ordered top, left, bottom, right. The wide left margin leaves
        // room for the right-aligned Y labels.
        activity.chartStyle.renderer.setMargins(new int[]{20, 53, 15, 10});
        activity.chartStyle.renderer.setMarginsColor(Color.WHITE);
        activity.chartStyle.renderer.setBackgroundColor(Color.WHITE);
        activity.chartStyle.renderer.setApplyBackgroundColor(true);
        activity.chartStyle.renderer.setPanEnabled(true, true);
        activity.chartStyle.renderer.setPanLimits(new double[]{-9000.0, 9000.0, -9000.0, 9000.0});
        activity.chartStyle.renderer.setZoomEnabled(true, true);
        activity.chartStyle.renderer.setXLabels(9);
        activity.chartStyle.renderer.setXAxisMin(0.0);
        activity.chartStyle.renderer.setXAxisMax(10.0);
        activity.chartStyle.renderer.setYLabels(20);
        activity.chartStyle.renderer.setAxesColor(Color.BLACK);
        activity.chartStyle.renderer.setLabelsTextSize(15.0F);
        activity.chartStyle.renderer.setLabelsColor(Color.BLACK);
        activity.chartStyle.renderer.setXLabelsColor(Color.BLACK);
        activity.chartStyle.renderer.setYLabelsColor(0, Color.BLACK);
        activity.chartStyle.renderer.setYLabelsAlign(Paint.Align.RIGHT);
        activity.chartStyle.renderer.setPointSize(4.0F);
        double[] zoomLimits = {-10000.0, 10000.0, -10000.0, 10000.0};
        activity.chartStyle.renderer.setZoomLimits(zoomLimits);
        activity.chartStyle.renderer.setZoomRate(1.5F);
        activity.chartStyle.renderer.setShowLegend(false);
        activity.chartStyle.renderer.setZoomButtonsVisible(false);
        activity.chartStyle.renderer.setSelectableBuffer(25);
        activity.chartStyle.renderer.setClickEnabled(false);
        activity.chartStyle.renderer.setAntialiasing(true);
        activity.chartStyle.renderer.setShowAxes(true);
        activity.chartStyle.renderer.setShowCustomTextGrid(true);
        activity.chartStyle.renderer.setExternalZoomEnabled(true);
        activity.chartStyle.renderer.setXLabelsInteger(true);
        activity.unitLabel.setText(activity.recordType);
        // 10000 / -10000 mark overflow ("OL" / "-OL") readings and are left out of the range
        try {
            // The range is seeded from the first reading, and the loop skips leading overflow
            // markers. If every reading is a marker, get(index) eventually runs past the end. The
            // catch then sets the range to 0..0, as it also does for an empty list.
            activity.maxValue = (Float) activity.values.get(0);
            activity.minValue = (Float) activity.values.get(0);
            int index = 0;
            while (activity.maxValue == 10000.0F || activity.maxValue == -10000.0F) {
                activity.maxValue = 0.0F;
                activity.minValue = 0.0F;
                index++;
                activity.maxValue = (Float) activity.values.get(index);
                activity.minValue = (Float) activity.values.get(index);
            }
            for (Float value : (List<Float>) activity.values) {
                float floatValue = value;
                if (floatValue != 10000.0F && floatValue != -10000.0F) {
                    if (floatValue > activity.maxValue) {
                        activity.maxValue = floatValue;
                    }
                    if (floatValue < activity.minValue) {
                        activity.minValue = floatValue;
                    }
                }
            }
        } catch (Exception e) {
            activity.minValue = 0.0F;
            activity.maxValue = 0.0F;
        }
        // Padding is a third of the difference between the magnitudes. Max 9 and min 3 give 2, for
        // an axis of 1..11. Max 5 and min -5 give 0, which is replaced by 2 below, for an axis of
        // -7..7.
        activity.yStep = Math.abs(Math.abs(activity.maxValue) - Math.abs(activity.minValue)) / 3.0F;
        if (activity.yStep == 0.0F) {
            activity.yStep = 2.0F;
        }
        if (!activity.maxOverflow) {
            activity.maxLabel.setText(activity.maxValue + activity.recordType);
        } else {
            activity.maxLabel.setText("OL");
        }
        if (!activity.minOverflow) {
            activity.minLabel.setText(activity.minValue + activity.recordType);
        } else {
            activity.minLabel.setText("-OL");
        }
        // These whole-list checks override the per-side labels. The underflow check runs last, so
        // it wins when both counts reach the size. With an empty list both counts are 0 >= 0, and
        // the labels end as "-OL".
        if (activity.overflowCount >= activity.values.size()) {
            activity.maxLabel.setText("OL");
            activity.minLabel.setText("OL");
        }
        if (activity.underflowCount >= activity.values.size()) {
            activity.maxLabel.setText("-OL");
            activity.minLabel.setText("-OL");
        }
        activity.chartStyle.renderer.setYAxisMin(activity.minValue - activity.yStep);
        activity.chartStyle.renderer.setYAxisMax(activity.maxValue + activity.yStep);
        if (!activity.segmented) {
            activity.addChartSeries("111", activity.values, 1);
        } else {
            activity.maxLayout.setVisibility(View.GONE);
            activity.minLayout.setVisibility(View.GONE);
            activity.unitLabel.setVisibility(View.INVISIBLE);
            for (int i = 0; i < activity.segmentCount; i++) {
                int start = (Integer) activity.segmentStarts.get(i);
                int end;
                try {
                    // The last segment has no next start. The index error that results is caught
                    // and turns into values.size().
                    end = (Integer) activity.segmentStarts.get(i + 1);
                } catch (Exception e) {
                    end = activity.values.size();
                }
                List segmentValues = new ArrayList();
                for (int j = start; j < end; j++) {
                    segmentValues.add((Float) activity.values.get(j));
                }
                activity.addChartSeries(String.valueOf(i), segmentValues, start);
            }
        }
        activity.chartView = ChartFactory.getLineChartView(activity, activity.chartStyle.dataset, activity.chartStyle.renderer);
        if (activity.chartView != null) {
            activity.chartRoot = (LinearLayout) activity.findViewById(R.id.chartLy);
            activity.chartRoot.addView(activity.chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A chart view is always returned here. The listeners assume it exists and do not repeat
        // the null check.
        activity.chartView.addZoomListener(activity.zoomListener, true, true);
        activity.chartView.setOnTouchListener(new ChartTouchListener(activity));
        activity.reduceButton.setOnClickListener(new ReduceClickListener(activity));
        activity.amplifyButton.setOnClickListener(new AmplifyClickListener(activity));
        activity.narrowButton.setOnClickListener(new NarrowClickListener(activity));
        activity.poiButton.setOnClickListener(new PointClickListener(activity));
    }

    /**
     * Closes whichever of the value, dialog and share popups is currently showing. Each popup is
     * checked for null on its own, so the method can run before any popup exists.
     */
    protected final void dismissPopups() {
        if (this.viewPopup != null && this.viewPopup.isShowing()) {
            this.viewPopup.dismiss();
        }
        if (this.dialogPopup != null && this.dialogPopup.isShowing()) {
            this.dialogPopup.dismiss();
        }
        if (this.sharePopup != null && this.sharePopup.isShowing()) {
            this.sharePopup.dismiss();
        }
    }

    PopupWindow viewPopup;

    /**
     * Only one popup is kept open at a time: any open one is dismissed before the new full-screen
     * popup is shown, centred on the content view. Setting a background drawable together with
     * focus lets the back key and outside touches close it.
     */
    protected final void showPopup(View layout){
        dismissPopups();

        this.viewPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        this.viewPopup.setFocusable(true);
        this.viewPopup.setBackgroundDrawable(new BitmapDrawable());
        this.viewPopup.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    Twitter twitterHelper;

    /**
     * Exchanges the request token and PIN for an access token, saves it under "twitterPrefs" for
     * shareWithSavedToken, and opens TweetActivity with the token pair and a fresh screenshot.
     * twitterHelper and requestToken must already be set. If the exchange fails, a toast is shown,
     * nothing is saved and no activity starts.
     */
    protected final void shareToTwitter(String pinCode) {
        try {
            String s = captureScreen();
            AccessToken credentials = this.twitterHelper.getOAuthAccessToken(this.requestToken, pinCode);
            this.twitterHelper.setOAuthAccessToken(credentials);

            String access_token = credentials.getToken();
            String token_secret = credentials.getTokenSecret();
            SharedPreferences sp = getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("access_token", access_token);
            editor.putString("token_secret", token_secret);
            editor.commit();

            Intent intent = new Intent(this, TweetActivity.class);
            intent.putExtra("share_via", "Twitter");
            intent.putExtra("access_token", this.twitterHelper.getOAuthAccessToken().getToken());
            intent.putExtra("token_secret", this.twitterHelper.getOAuthAccessToken().getTokenSecret());
            intent.putExtra("pic_uri", s);
            intent.putExtra("description", "photo");
            startActivity(intent);
        } catch (TwitterException e) {
            Toast.makeText(this, "Twitter auth error x01, try again later", Toast.LENGTH_SHORT).show();
        }
    }

    LayoutInflater inflater;
    PopupWindow sharePopup;
    View shareView;
    int screenHeight;
    int screenWidth;
    Button weiboButton;
    Button emailButton;
    Button facebookButton;
    Button tweetButton;
    Button cancelButton;

    /**
     * true shows the share popup at the bottom of the parent's window, focusable and closed by
     * touches outside it. false dismisses it and drops focus.
     */
    public final void toggleSharePopup(boolean data, View parent) {
        if (data) {
            this.sharePopup.setFocusable(true);
            this.sharePopup.setOutsideTouchable(true);
            this.sharePopup.setBackgroundDrawable(new BitmapDrawable());
            this.sharePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.sharePopup.dismiss();
            this.sharePopup.setFocusable(false);
        }
    }

    /**
     * Saves the window's drawing cache as a PNG and returns its path. The file name is fixed, so
     * each capture overwrites the previous one. The path is returned even when writing fails. If
     * external storage is not mounted, the root is empty and the path starts at "/IMM".
     */
    public final String captureScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        Bitmap bp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        View decorView = getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        Bitmap screenBitmap = decorView.getDrawingCache();
        String state = Environment.getExternalStorageState();
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            file = android.os.Environment.getExternalStorageDirectory();
        }
        String root = file == null ? "" : file.toString();
        String folderPath = root + "/IMM/ScreenImage";
        String filePath = "";
        File folder=null;
        try {
            folder = new File(folderPath);

            filePath = folderPath + "/Screen_1.png";
            file = new File(filePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90.
            screenBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    View.OnClickListener shareClick = new EngineerViewSetupListener(this);

    /**
     * Builds the CSV as a list of LinkedHashMaps, one per row, with keys "1" to "7" keeping column
     * order. Rows are: record headers, the record's values, column titles, then one row per
     * detail. dbManager must already be set by loadRecord. A missing record makes the getters
     * throw.
     */
    public final void exportData() {
        exporter = new CsvExporter(this);

        //Language
        String language = Locale.getDefault().getLanguage();

        //Record MeasurementDetailList
        dbManager.createDatabase();

        List projectRecordsCSVList = new ArrayList();
        Map headRow =new LinkedHashMap();
        EngineerRecordDao engineerRecordDao = EngineerRecordDao.getInstance();
        HistoryDetailDao historyDetailDao = HistoryDetailDao.getInstance();
        EngineerRecord engineerRecord = engineerRecordDao.findById(engineerRecordId);
        // Details are fetched again through the DAO rather than taken from historyDetails, so the
        // export follows this DAO's query.
        List historyDetails = historyDetailDao.findByEngineerRecordId(engineerRecordId);
        headRow.put("1", "projectRecordID");
        headRow.put("2", "projectRecordName");
        headRow.put("3", "projectRecordNote");
        headRow.put("4", "projectRecordSampleRate");
        headRow.put("5", "projectRecordSampleSize");
        headRow.put("6", "projectRecordTime");
        headRow.put("7", "projectRecordGPS");
        projectRecordsCSVList.add(headRow);
        Map recordMap = new LinkedHashMap();
        recordMap.put("1", engineerRecord.getEngineerRecordID());
        recordMap.put("2", engineerRecord.getEngineerRecordName());
        recordMap.put("3", engineerRecord.getEngineerRecordNote());
        recordMap.put("4", engineerRecord.getEngineerRecordSampleRate());
        recordMap.put("5", engineerRecord.getEngineerRecordSampleSize());

        if (language.equals("zh")){
            recordMap.put("6", engineerRecord.getEngineerRecordTime());
        }else{
            // Non-Chinese exports reuse dateText as formatted by loadRecord. The time is the
            // record time from index 11, converted to 12-hour form.
            String mapTime = dateText +" "+
                    to12HourTime(engineerRecord.getEngineerRecordTime().substring(11,engineerRecord.getEngineerRecordTime().length()));
            recordMap.put("6",mapTime);
        }
        recordMap.put("7", engineerRecord.getEngineerRecordGps());
        projectRecordsCSVList.add(recordMap);

        Map titleRowMap = new LinkedHashMap();
        titleRowMap.put("1", "No.");
        titleRowMap.put("2", "Name");
        titleRowMap.put("3", "Fun");
        titleRowMap.put("4", "Value");
        titleRowMap.put("5", "Unit");
        titleRowMap.put("6", "Date");
        titleRowMap.put("7", "Time");
        projectRecordsCSVList.add(titleRowMap);

        for(int a =0; a<historyDetails.size(); a++)
        {
            HistoryDetail recordDetail = (HistoryDetail) historyDetails.get(a);
            Map detailRowMap = new LinkedHashMap();
            detailRowMap.put("1", recordDetail.getRecordNumber());
            detailRowMap.put("2", recordDetail.getValueName());
            detailRowMap.put("3", recordDetail.getFun());
            // if measurements are "OL" put "OL" in value position
            if (recordDetail.getValue() == 10000.0F){
                detailRowMap.put("4", "OL");
            }else if (recordDetail.getValue() == -10000.0F){
                detailRowMap.put("4", "-OL");
            }else{
                detailRowMap.put("4", numberFormat.format(recordDetail.getValue()));
            }
            detailRowMap.put("5", recordDetail.getRecordUnit());
            if (language.equals("zh")){
                detailRowMap.put("6", engineerRecord.getEngineerRecordTime().substring(0, 10));
                detailRowMap.put("7", recordDetail.getRecordTime());
            }else {
                // Outside Chinese locales, every row repeats the record-level dateText, and each
                // row's own time is converted to 12-hour form.
                detailRowMap.put("6", dateText);
                detailRowMap.put("7", to12HourTime(recordDetail.getRecordTime()));
            }
            projectRecordsCSVList.add(detailRowMap);
        }

        // Tells the exporter which map keys to write, and in what order.
        LinkedHashMap indexList = new LinkedHashMap();
        indexList.put("1", "1");
        indexList.put("2", "2");
        indexList.put("3", "3");
        indexList.put("4", "4");
        indexList.put("5", "5");
        indexList.put("6", "6");
        indexList.put("7", "7");

        // Written under a fixed /sdcard/IMM/ folder, named after the record.
        exporter.exportCsv(projectRecordsCSVList,indexList, "/sdcard/IMM/", recordName);

        dbManager.closeDatabase();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Read before the layout is set. The two ids below come from these extras, so starting
        // this activity without extras fails when they are read.
        Bundle extras = getIntent().getExtras();

        zoomListener = new ChartZoomListener(this);
        super.onCreate(savedInstanceState);
        setTitleText("");
        // Must run before any findViewById call below, because those views belong to this layout.
        setCenterLayout(R.layout.engineer_detail_view);
        setLeftButtonWithText(R.drawable.back_btn, 1, backClick,
                R.string.meter_left);
        setRightButtonWithText(R.drawable.share_btn, 1, shareClick,
                R.string.meter_left);
        progressHelper = new ProgressDialogHelper();


        // Separate view for the popup that shows a selected point's name, function, value, time
        // and date. Its size comes from the dp values below.
        this.valueWindowView = View.inflate(this, R.layout.view_window, null);
        this.valueView = ((TextView)this.valueWindowView.findViewById(R.id.value));
        this.nameView = ((TextView)this.valueWindowView.findViewById(R.id.name));
        this.funView = ((TextView)this.valueWindowView.findViewById(R.id.fun));
        this.timeView = ((TextView)this.valueWindowView.findViewById(R.id.time));
        this.dateView = ((TextView)this.valueWindowView.findViewById(R.id.date));

        popupWidth = dp2px(this, 97.2F);
        popupHeight = dp2px(this, 90.6F);
        valueWidth = dp2px(this, 97.2F);
        valueHeight = dp2px(this, 52.0F);

        numberFormat.setMaximumFractionDigits(4);
        numberFormat.setGroupingUsed(false);


        delayTask = new PopupDismissTask(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenHeight = dm.heightPixels;
        this.screenWidth = dm.widthPixels;

        this.inflater = LayoutInflater.from(this);
        this.shareView = this.inflater.inflate(R.layout.share_choose, null);
        // The share popup is sized to the full screen so that it can cover the page when shown.
        this.sharePopup = new PopupWindow(this.shareView, this.screenWidth, this.screenHeight);
        this.sharePopup.setAnimationStyle(R.style.PopupAnimation);

        this.weiboButton = ((Button) this.shareView.findViewById(R.id.share_weibo));
        this.emailButton = ((Button) this.shareView.findViewById(R.id.share_emils));
        this.facebookButton = ((Button) this.shareView.findViewById(R.id.share_facebook));
        this.tweetButton = ((Button) this.shareView.findViewById(R.id.share_tweet));
        this.cancelButton = ((Button) this.shareView.findViewById(R.id.share_cancel));
        this.localShareButton = ((Button) this.shareView.findViewById(R.id.share_to_local));
        // The email button is shown in every locale. The weibo button is shown only in Chinese
        // locales. The facebook and tweet buttons stay hidden either way.
        if (Locale.getDefault().getLanguage().equals("zh")){
            this.weiboButton.setVisibility(View.VISIBLE);
            this.emailButton.setVisibility(View.VISIBLE);
            this.facebookButton.setVisibility(View.GONE);
            this.tweetButton.setVisibility(View.GONE);
        }else
        {
            this.weiboButton.setVisibility(View.GONE);
            this.emailButton.setVisibility(View.VISIBLE);
            this.facebookButton.setVisibility(View.GONE);
            this.tweetButton.setVisibility(View.GONE);
        }

        engineerId = extras.getInt("EngineerID");
        engineerRecordId = extras.getInt("engineerRecordID");

        minLayout = (LinearLayout) this.findViewById(R.id.min_layout);
        maxLayout = (LinearLayout) this.findViewById(R.id.max_layout);
        chartContainer = (LinearLayout) this.findViewById(R.id.chart);
        unitLabel = (TextView) this.findViewById(R.id.unit_tv);
        poiButton = (ImageView) this.findViewById(R.id.poiBtn);
        maxLabel = (TextView) this.findViewById(R.id.text_max);
        minLabel = (TextView) this.findViewById(R.id.text_min);
        amplifyButton = (ImageView) this.findViewById(R.id.ampliBtn);
        narrowButton = (ImageView) this.findViewById(R.id.narroBtn);
        reduceButton = (ImageView) this.findViewById(R.id.reduBtn);
        chartImageLayout = (LinearLayout) this.findViewById(R.id.chartImg);
        tableListView = (ListView) this.findViewById(R.id.lv_table);
        recordingModeLabel = (TextView) this.findViewById(R.id.text_RecordingMode);
        sampleRateLabel = (TextView) this.findViewById(R.id.text_SampleRate);
        sampleSizeLabel = (TextView) this.findViewById(R.id.text_SampleSize);
        recordingTimeLabel = (TextView) this.findViewById(R.id.text_RecordingTime);
        gpsLabel = (TextView) this.findViewById(R.id.text_gps);
        tableLayout = (LinearLayout) this.findViewById(R.id.rl_table);
        changeViewButton = (ImageView) this.findViewById(R.id.changeView);
        chartLayout = (LinearLayout) this.findViewById(R.id.chartLy);
        loadingText = getResources().getString(R.string.loading);
        loadingHelper = new ProgressDialogHelper();
        loadTask = new DetailLoadTask(this);
        // Loading runs in DetailLoadTask, so the fields it fills are not ready yet when the next
        // line runs.
        loadTask.execute(new Void[0]);


        // Shows the table first. This branch does not touch chartView, which does not exist until
        // the chart is set up.
        toggleChartView(this.tableMode);
    }

    int chartMinHeight = 250;

    /**
     * Releases bitmaps, closes popups and empties the data lists, each group inside its own try
     * block so that one failure does not skip the later groups.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            bitmap.recycle();
            bitmap = null;
        } catch (Exception e) {
        }

        try {
            cachedBitmap.recycle();
            cachedBitmap = null;
        } catch (Exception e) {
        }

        try {
            bitmapCache.recycle();
            bitmapCache = null;
        } catch (Exception e) {
        }

        try {
            dismissPopups();
        } catch (Exception e) {
        }


        // Inside this single block, the first exception skips every clear after it.
        try {
            this.segmentStarts.clear();
            this.values.clear();
            cachedIndexes.clear();
            cachedValues.clear();
            this.historyDetails.clear();
            this.records.clear();
            this.records.clear();
            values.clear();
            this.historyDetails.clear();

        } catch (Exception e) {
        }

        this.chartView = null;
    }

    /**
     * A share popup left open while another activity was in front is closed on return. The resume
     * is then reported to the umeng analytics agent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sharePopup != null) {
            this.sharePopup.dismiss();
        }
        MobclickAgent.onResume(EngineerDetailViewActivity.this);
    }
}
