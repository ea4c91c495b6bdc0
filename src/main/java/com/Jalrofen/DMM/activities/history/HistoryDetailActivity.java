/*
 * Shows one stored measurement recording as a table or as a zoomable line chart, and lets the user
 * share a screenshot or export the readings as CSV. onCreate inflates the layout and the share
 * popup, looks up the views, starts LoadDetailsTask and then calls switchView with startInTable,
 * so the table shows first. The static helpers loadHistory, showHistoryInfo and buildChart take
 * the activity as a parameter and write straight into its package-private fields, so they share
 * state through those fields. Readings of exactly 10000 or -10000 are treated as overload markers:
 * they are shown as OL or -OL and left out of the min/max range. The database is opened before,
 * and closed after, both the record load and the export.
 */
package com.Jalrofen.DMM.activities.history;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.Jalrofen.DMM.dao.HistoryDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.utilities.CsvExporter;
import com.Jalrofen.DMM.vo.History;
import com.Jalrofen.DMM.vo.HistoryDetail;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;
import com.zenbevia.chartdata.DefaultChartStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * The static helpers below reach into these fields directly, so most fields have package-private
 * access.
 */
public class HistoryDetailActivity extends BaseActivity {
   TextView minText;
   ChartHelper chartHelper;
   /**
    * Range of the non-overload readings, set in buildChart; together with yPadding it sets the Y
    * axis both there and in switchView.
    */
   float minValue;
   float maxValue;
   ExportCsvTask exportTask;
   ProgressDialogHelper progressHelper;
   ImageView amplifyButton;
   ImageView narrowButton;
   ImageView reduceButton;
   LinearLayout chartImageLayout;
   /**
    * Set in onCreate from the launching intent's "historyRecordID" extra, and used as the key for
    * every database lookup in this class.
    */
   int historyRecordId;
   LinearLayout chartContainer;
   PopupWindow sharePopup;
   Button emailButton;
   Button facebookButton;
   Button tweetButton;
   Button cancelButton;
   Button weiboButton;
   LayoutInflater inflater;
   View shareView;
   int screenHeight;
   int screenWidth;
   twitter4j.Twitter twitterOAuth;
   private Bitmap cachedBitmap;
   LinearLayout chartLayout;
   GraphicalView chartView;
   final private int dimA = 40;
   final private int dimB = 30;
   final private int dimC = 40;
   final private int dimD = 10;
   final private int dimE = 10;
   final private int dimF = 10;
   final private int dimG = 30;
   private int maxPoints = 1000;
   
   PopupWindow viewPopup;
   public twitter4j.auth.RequestToken requestToken;
   PopupWindow detailPopup;
   View detailView;
   TextView valueText;
   TextView nameText;
   TextView funText;
   TextView timeText;
   TextView dateText;
   History history; 
   List rows;
   Bitmap tempBitmap;
   String loadingText;
   private int sizeA;
   private int sizeB;
   private int sizeC;
   private int sizeD;
   String recordName;
   String recordMode;
   String sampleRate;
   int sampleSize;
   String recordInfo;
   String gps;
   String recordType;
   ChartZoomListener zoomListener;
   LinearLayout maxLayout;
   LinearLayout minLayout;
   String recordDate;
   CsvExporter csvExporter;
   private int stepSize = 30;
   private int offset = 0;
   /**
    * When either flag is set, buildChart shows OL or -OL in place of the computed max or min.
    */
   boolean maxOverload;
   boolean minOverload;
   /**
    * Equal to a third of the gap between |max| and |min|, or 2 when that gap is zero; it is added
    * above max and below min on the Y axis.
    */
   float yPadding;
   LinearLayout chartPanel;
   TextView unitText;
   ImageView poiButton;
   TextView maxText;
   /**
    * Becomes true when switchView shows the chart.
    */
   boolean chartVisible = false;
   private int bottomMargin = 45;
   int maxHeight = 250;
   private int sampleCap = 500;
   /**
    * buildChart compares these counts with values.size(); a count at least that large replaces
    * both range labels with OL or -OL.
    */
   int overloadCount = 0;
   int negativeOverloadCount = 0;
   boolean hasSelection = false;
   Bitmap bitmap = null;
   private ArrayList pointList = new ArrayList();
   int seriesCount = 1;
   private Map valueMap = new HashMap();
   private ArrayList rowList = new ArrayList();
   /**
    * When true, buildChart splits values into seriesCount separate series that begin at the
    * indices held in groupStarts, and it hides the range labels.
    */
   boolean useIndexGroups = false;
   boolean isLoaded = false;
   List groupStarts = new ArrayList();
   private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
   private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
   int topInset = 80;
   int bottomInset = 20;
   int maxXRange = 5000;
   int countA = 0;
   int countB = 0;
   int countC = 0;
   /**
    * The chart view is built from this object's dataset and renderer; addSeries is the only place
    * that adds series renderers to it.
    */
   DefaultChartStyle chartStyle = new DefaultChartStyle();
   boolean isDirty = false;
   float scaleFactor = 10f;
   boolean autoScroll = true;
   float touchX = 0f;
   float touchY = 0f;
   ProgressDialogHelper dialogHelper;
   boolean tableVisible = true;
   /**
    * onCreate passes this to switchView, so the table is the first view the user sees.
    */
   boolean startInTable = true;
   String startTime;
   DatabaseManager databaseManager;
   HistoryDao historyDao;
   HistoryDetailDao detailDao;
   List details = new ArrayList();
   /**
    * onCreate limits this format to four fraction digits with no grouping; exportData uses it to
    * write reading values.
    */
   NumberFormat numberFormat = NumberFormat.getInstance();
   ImageView changeViewButton;
   LinearLayout tableLayout;
   TextView gpsText;
   TextView recordingTimeText;
   TextView sampleSizeText;
   TextView sampleRateText;
   /**
    * Float readings in chart order; the indices in groupStarts point into this list.
    */
   List values = new ArrayList();
   TextView modeText;
   ListView tableList;
   Button localShareButton;
   LoadDetailsTask loadTask;
   android.view.View.OnClickListener backListener = new BackButtonListener(this);
   android.view.View.OnClickListener shareListener = new ShareButtonListener(this);
   String titleText = "";
   String contentText = "";
   String pathText = "";
   String noteText = "";
   int selectedIndex = 0;
   int selectedCount = 0;

   /**
    * Closes whichever of the two view popups is showing; the share popup is handled separately by
    * toggleSharePopup. showPopup calls this first, so only one view popup is open at a time.
    */
   protected final void dismissPopups() {
      if (viewPopup != null && viewPopup.isShowing()) {
         viewPopup.dismiss();
      }
      if (detailPopup != null && detailPopup.isShowing()) {
         detailPopup.dismiss();
      }
   }

   /**
    * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before the int cast; for
    * example, 97.2 dp at density 1.5 gives 145.8 + 0.5 = 146.3, which becomes 146.
    */
   private static int dpToPx(Context context, float dp) {
      return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
   }

   /**
    * Static entry point that lets code outside this class reach the private switchView.
    */
   static void applyViewMode(HistoryDetailActivity activity, boolean showTable) {
      activity.switchView(showTable);
   }

   /**
    * Builds one XYSeries from a list of Floats. X starts at startIndex and rises by one per value;
    * in index-group mode it starts at startIndex + 1 instead. For example, values [a, b] with
    * startIndex 3 give (3,a),(4,b), or (4,a),(5,b) in group mode. The series goes into both
    * datasets, but its blue filled-circle renderer is added only to chartStyle's renderer, which
    * keeps the series and renderer counts matched in the pair the chart view is built from.
    */
   private void addSeries(String name, List values, int startIndex) {
      List points = new ArrayList();
      XYSeries series = new XYSeries(name);
      if (useIndexGroups) {
         int i = 0;
         while (i < values.size()) {
            series.add((double) (startIndex + 1), (double) ((Float) values.get(i)).floatValue());
            i++;
            startIndex++;
         }
      } else {
         int i = 0;
         while (i < values.size()) {
            series.add((double) startIndex, (double) ((Float) values.get(i)).floatValue());
            i++;
            startIndex++;
         }
      }
      dataset.addSeries(series);
      chartStyle.dataset.addSeries(series);
      XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
      seriesRenderer.setColor(Color.BLUE);
      seriesRenderer.setPointStyle(PointStyle.CIRCLE);
      seriesRenderer.setFillPoints(true);
      seriesRenderer.setLineWidth(3.0f);
      chartStyle.renderer.addSeriesRenderer(seriesRenderer);
   }

   /**
    * Opens the view full-screen and focusable, centred over the content view. It sets an empty
    * BitmapDrawable background because a PopupWindow needs a background to react to outside
    * touches and Back.
    */
   protected final void showPopup(View view) {
      dismissPopups();
      viewPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
      viewPopup.setFocusable(true);
      viewPopup.setBackgroundDrawable(new BitmapDrawable());
      viewPopup.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
   }

   /**
    * Passing false shows the chart: the Y axis is reset to min - yPadding .. max + yPadding, the X
    * axis to 0 .. maxXRange + 1 (0 .. 5001 by default), point markers are turned on and the view
    * is repainted. This path needs chartView to exist already. Passing true shows the table and
    * swaps the toggle icon. That path never touches chartView, so onCreate can call it before the
    * chart is built.
    */
   private void switchView(boolean showTable) {
      int i = 0;
      if (!showTable) {
         chartVisible = true;
         poiButton.setBackgroundResource(R.drawable.button_cure_icon2);
         changeViewButton.setBackgroundResource(R.drawable.button_digital_down);
         chartPanel.setVisibility(View.VISIBLE);
         chartImageLayout.setVisibility(View.VISIBLE);
         tableLayout.setVisibility(View.GONE);
         chartStyle.renderer.setYAxisMin(minValue - yPadding);
         chartStyle.renderer.setYAxisMax(maxValue + yPadding);
         chartStyle.renderer.setXAxisMin(0d);
         chartStyle.renderer.setXAxisMax((double) (maxXRange + 1));
         // Point markers are enabled on every series renderer, one for each series added by
         // addSeries, so each group's points show after the switch.
         while (i < chartStyle.renderer.getSeriesRendererCount()) {
            chartStyle.renderer.getSeriesRendererAt(i).showPoints(true);
            i++;
         }
         chartView.repaint();
         return;
      }
      changeViewButton.setBackgroundResource(R.drawable.button_curve_down);
      chartPanel.setVisibility(View.GONE);
      chartImageLayout.setVisibility(View.GONE);
      tableLayout.setVisibility(View.VISIBLE);
   }

   /**
    * Static wrapper that exposes the private toAmPm to other classes.
    */
   static String convertToAmPm(String time) {
      return toAmPm(time);
   }

   // Opens the tweet screen with the token pair stored by an earlier login.
   static void shareToTwitter(HistoryDetailActivity activity) {
      // Either value comes back null if no earlier login stored it, and a null is then passed on
      // as the intent extra.
      SharedPreferences prefs = activity.getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE);
      String token = prefs.getString("access_token", null);
      String secret = prefs.getString("token_secret", null);
      Intent intent = new Intent(activity, TweetActivity.class);
      // The screen is captured before the tweet screen opens, so the image shows this activity.
      String picUri = activity.captureScreen();
      intent.putExtra("share_via", "Twitter");
      intent.putExtra("access_token", token);
      intent.putExtra("token_secret", secret);
      intent.putExtra("pic_uri", picUri);
      intent.putExtra("description", "photo");
      activity.startActivity(intent);
   }

   private static String toAmPm(String time) {
      // Expects "HH..." with a two-digit hour; hours 12 to 23 get " PM", 13 and above losing 12,
      // e.g. "14:05:00" -> "2:05:00 PM". Hour 00 becomes 12 AM; hours 01 to 11 keep their text and
      // get " AM".
      int hour = Integer.parseInt(time.substring(0, 2));
      if (hour >= 12) {
         return String.valueOf(hour > 12 ? hour - 12 : 12) + time.substring(2, time.length()) + " PM";
      }
      if (hour == 0) {
         return "12" + time.substring(2, time.length()) + " AM";
      }
      return time + " AM";
   }

   // Reads the record and its measurements from the database and builds the display strings.
   static void loadHistory(HistoryDetailActivity activity) {
      activity.databaseManager = DatabaseManager.getInstance();
      activity.detailDao = HistoryDetailDao.getInstance();
      activity.historyDao = HistoryDao.getInstance();
      activity.databaseManager.init(activity);
      activity.databaseManager.createDatabase();
      // On a failed lookup or getter, recordType falls back to empty text; buildChart appends
      // recordType to the min/max labels.
      activity.history = activity.historyDao.findById(activity.historyRecordId);
      try {
         activity.recordType = activity.history.getRecordType();
      } catch (Exception e) {
         activity.recordType = "";
      }
      activity.details = activity.detailDao.findOrNullByHistoryRecordId(activity.historyRecordId);
      // With no details, the record fields get empty defaults, and recordMode, startTime,
      // recordDate and recordInfo keep whatever values they held before.
      if (activity.details == null) {
         activity.recordName = "";
         activity.sampleRate = "";
         activity.sampleSize = 0;
         activity.gps = "";
      } else {
         activity.recordMode = activity.history.getRecordMode();
         activity.recordName = activity.history.getRecordName();
         activity.sampleRate = activity.history.getSampleRate();
         // A stored text of "null" is shown as empty, here and for gps below.
         if (activity.sampleRate.equals("null")) {
            activity.sampleRate = "";
         }
         activity.sampleSize = activity.history.getSampleSize();
         activity.gps = activity.history.getGps();
         if (activity.gps.equals("null")) {
            activity.gps = "";
         }
         // Start and end times come from the first and last detail rows, so get(0) needs at least
         // one row.
         activity.startTime = ((HistoryDetail) activity.details.get(0)).getRecordTime();
         String endTime = ((HistoryDetail) activity.details.get(activity.details.size() - 1)).getRecordTime();
         // Keeps the first 10 characters of the record date; the substrings below read the year at
         // 0-4, the month at 5-7 and the day at 8-10.
         activity.recordDate = (String) activity.history.getRecordDate().subSequence(0, 10);
         if (Locale.getDefault().getLanguage().equals("en")) {
            String date = activity.recordDate;
            String time = activity.startTime;
            String month;
            switch (Integer.parseInt(date.substring(5, 7))) {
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
            // Rebuilds the date as month name, day, comma and year; a month number outside 1-12
            // gives no month prefix.
            activity.recordDate = month + date.substring(8, 10) + "," + date.substring(0, 4);
            activity.startTime = toAmPm(time);
            endTime = toAmPm(endTime);
         }
         // The recording-time text has two lines: the date, then the start and end times joined by
         // "~".
         activity.recordInfo = activity.recordDate + "\n" + activity.startTime + "~" + endTime;
      }
      activity.databaseManager.closeDatabase();
   }

   /**
    * Copies the fields set by loadHistory into the views, so it must run afterwards and on the UI
    * thread. The sample rate gets an "s" suffix unless it is empty. The sample size shown is the
    * number of detail rows, not the stored sampleSize.
    */
   static void showHistoryInfo(HistoryDetailActivity activity) {
      activity.modeText.setText(activity.recordMode);
      if (activity.sampleRate.equals("")) {
         activity.sampleRateText.setText("");
      } else {
         activity.sampleRateText.setText(activity.sampleRate + "s");
      }
      if (activity.details != null) {
         activity.sampleSizeText.setText(String.valueOf(activity.details.size()));
      }
      activity.recordingTimeText.setText(activity.recordInfo);
      activity.gpsText.setText(activity.gps);
      activity.setTitleText(activity.recordName);
   }

   // Configures the renderer, finds the value range (ignoring the +/-10000 overload markers) and adds the chart view.
   static void buildChart(HistoryDetailActivity activity) {
      int i = 0;
      activity.chartStyle.configure();
      activity.chartStyle.renderer.setShowGrid(true);
      activity.chartStyle.renderer.setGridColor(Color.BLACK);
      // achartengine reads the margins in the order top, left, bottom, right.
      activity.chartStyle.renderer.setMargins(new int[]{20, 53, 15, 10});
      activity.chartStyle.renderer.setMarginsColor(Color.WHITE);
      activity.chartStyle.renderer.setBackgroundColor(Color.WHITE);
      activity.chartStyle.renderer.setApplyBackgroundColor(true);
      activity.chartStyle.renderer.setPanEnabled(true, true);
      // Panning is limited to ±9000 on both axes, while zooming (set below) is limited to ±10000.
      activity.chartStyle.renderer.setPanLimits(new double[]{-9000.0, 9000.0, -9000.0, 9000.0});
      activity.chartStyle.renderer.setZoomEnabled(true, true);
      activity.chartStyle.renderer.setXLabels(9);
      activity.chartStyle.renderer.setXAxisMin(0.0);
      activity.chartStyle.renderer.setXAxisMax(10.0);
      activity.chartStyle.renderer.setYLabels(20);
      activity.chartStyle.renderer.setAxesColor(Color.BLACK);
      activity.chartStyle.renderer.setLabelsTextSize(15.0f);
      activity.chartStyle.renderer.setLabelsColor(Color.BLACK);
      activity.chartStyle.renderer.setXLabelsColor(Color.BLACK);
      activity.chartStyle.renderer.setYLabelsColor(0, Color.BLACK);
      activity.chartStyle.renderer.setYLabelsAlign(Paint.Align.RIGHT);
      double[] zoomLimits = {-10000.0, 10000.0, -10000.0, 10000.0};
      activity.chartStyle.renderer.setZoomLimits(zoomLimits);
      activity.chartStyle.renderer.setZoomRate(1.5f);
      activity.chartStyle.renderer.setShowLegend(false);
      activity.chartStyle.renderer.setZoomButtonsVisible(false);
      activity.chartStyle.renderer.setSelectableBuffer(25);
      activity.chartStyle.renderer.setClickEnabled(false);
      activity.chartStyle.renderer.setAntialiasing(true);
      activity.chartStyle.renderer.setShowAxes(true);
      activity.chartStyle.renderer.setShowCustomTextGrid(true);
      activity.chartStyle.renderer.setExternalZoomEnabled(true);
      activity.chartStyle.renderer.setXLabelsInteger(true);
      try {
         // The unit comes from the first detail row; any failure, such as null or empty details,
         // leaves it blank.
         activity.unitText.setText(((HistoryDetail) activity.details.get(0)).getRecordUnit());
      } catch (Exception e) {
         activity.unitText.setText("");
      }
      try {
         // Seeds max and min with the first reading that is not an overload marker. For [10000,
         // 3.2, -1.5, -10000], the seed is 3.2 and the scan below ends with max 3.2 and min -1.5.
         // If every reading is a marker, the index runs past the end of the list and the catch
         // sets both to 0.
         activity.maxValue = (Float) activity.values.get(0);
         activity.minValue = (Float) activity.values.get(0);
         int index = 0;
         while (activity.maxValue == 10000.0f || activity.maxValue == -10000.0f) {
            activity.maxValue = 0.0f;
            activity.minValue = 0.0f;
            index++;
            activity.maxValue = (Float) activity.values.get(index);
            activity.minValue = (Float) activity.values.get(index);
         }
         for (Float value : (List<Float>) activity.values) {
            float floatValue = value;
            if (floatValue != 10000.0f && floatValue != -10000.0f) {
               if (floatValue > activity.maxValue) {
                  activity.maxValue = floatValue;
               }
               if (floatValue < activity.minValue) {
                  activity.minValue = floatValue;
               }
            }
         }
      } catch (Exception e) {
         activity.minValue = 0.0f;
         activity.maxValue = 0.0f;
      }
      // Worked example: max 3.2 and min -1.5 give |3.2 - 1.5| / 3 ≈ 0.567. A symmetric range such
      // as 5 and -5 gives 0, which is replaced by 2 so the axis still has height.
      activity.yPadding = Math.abs(Math.abs(activity.maxValue) - Math.abs(activity.minValue)) / 3.0f;
      if (activity.yPadding == 0.0f) {
         activity.yPadding = 2.0f;
      }
      if (!activity.maxOverload) {
         // The record type is appended directly after the number, with no space.
         activity.maxText.setText(activity.maxValue + activity.recordType);
      } else {
         activity.maxText.setText("OL");
      }
      if (!activity.minOverload) {
         activity.minText.setText(activity.minValue + activity.recordType);
      } else {
         activity.minText.setText("-OL");
      }
      // If every reading is an overload, both labels read OL; the negative check runs second, so
      // -OL wins when both counts reach the list size.
      if (activity.overloadCount >= activity.values.size()) {
         activity.maxText.setText("OL");
         activity.minText.setText("OL");
      }
      if (activity.negativeOverloadCount >= activity.values.size()) {
         activity.maxText.setText("-OL");
         activity.minText.setText("-OL");
      }
      activity.chartStyle.renderer.setYAxisMin(activity.minValue - activity.yPadding);
      activity.chartStyle.renderer.setYAxisMax(activity.maxValue + activity.yPadding);
      // Without groups, one series named "111" is plotted from X = 1. With groups, the range
      // labels and unit are hidden and one series is added per group.
      if (!activity.useIndexGroups) {
         activity.addSeries("111", activity.values, 1);
      } else {
         activity.maxLayout.setVisibility(View.GONE);
         activity.minLayout.setVisibility(View.GONE);
         activity.unitText.setVisibility(View.INVISIBLE);
         for (; i < activity.seriesCount; i++) {
            // Each group runs from its own start index up to the next start index; the last group
            // has no next entry, so the caught IndexOutOfBounds sets its end to values.size(). For
            // example, groupStarts [0, 4, 9] with 12 readings gives groups 0-3, 4-8 and 9-11,
            // plotted at X 1-4, 5-9 and 10-12.
            int start = (Integer) activity.groupStarts.get(i);
            int end;
            try {
               end = (Integer) activity.groupStarts.get(i + 1);
            } catch (Exception e) {
               end = activity.values.size();
            }
            List group = new ArrayList();
            for (int j = start; j < end; j++) {
               group.add((Float) activity.values.get(j));
            }
            Log.w("Index", start + "*" + end);
            activity.addSeries(String.valueOf(i), group, start);
         }
      }
      // The chart is added to chartLy with -1/-1 layout params (MATCH_PARENT), so it fills that
      // layout.
      activity.chartView = ChartFactory.getLineChartView(activity, activity.chartStyle.dataset, activity.chartStyle.renderer);
      if (activity.chartView != null) {
         activity.chartLayout = (LinearLayout) activity.findViewById(R.id.chartLy);
         activity.chartLayout.addView(activity.chartView, new ViewGroup.LayoutParams(-1, -1));
      }
      // The listeners are attached only after the view exists; the button listeners are all given
      // this activity.
      activity.chartView.addZoomListener(activity.zoomListener, true, true);
      activity.chartView.setOnTouchListener(new ChartTouchListener(activity));
      activity.reduceButton.setOnClickListener(new ReduceButtonListener(activity));
      activity.amplifyButton.setOnClickListener(new AmplifyButtonListener(activity));
      activity.narrowButton.setOnClickListener(new NarrowButtonListener(activity));
      activity.poiButton.setOnClickListener(new PoiButtonListener(activity));
   }

   /**
    * Exchanges the earlier requestToken and the given verifier for an access token, which needs
    * requestToken to have been set first. The token pair is saved under the same "twitterPrefs"
    * keys that shareToTwitter reads, so later shares skip the login; then the tweet screen opens
    * with a fresh screenshot. On a TwitterException nothing is saved and only a toast is shown.
    */
   protected final void completeTwitterLogin(String verifier) {
      try {
         String picUri = captureScreen();
         twitter4j.auth.AccessToken at = twitterOAuth.getOAuthAccessToken(requestToken, verifier);
         twitterOAuth.setOAuthAccessToken(at);
         String token = at.getToken();
         String secret = at.getTokenSecret();
         SharedPreferences.Editor editor = getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE).edit();
         editor.putString("access_token", token);
         editor.putString("token_secret", secret);
         editor.commit();
         Intent in = new Intent(this, TweetActivity.class);
         in.putExtra("share_via", "Twitter");
         in.putExtra("access_token", twitterOAuth.getOAuthAccessToken().getToken());
         in.putExtra("token_secret", twitterOAuth.getOAuthAccessToken().getTokenSecret());
         in.putExtra("pic_uri", picUri);
         in.putExtra("description", "photo");
         startActivity(in);
      } catch (twitter4j.TwitterException e2) {
         Toast.makeText(this, "Twitter auth error x01, try again later", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Gravity value 80 is Gravity.BOTTOM, so the share sheet appears anchored to the bottom of the
    * window.
    */
   public final void toggleSharePopup(boolean isShow, View view) {
      if (isShow) {
         sharePopup.setOutsideTouchable(true);
         sharePopup.setBackgroundDrawable(new BitmapDrawable());
         sharePopup.showAtLocation(view, 80, 0, 0);
         return;
      }
      sharePopup.dismiss();
      sharePopup.setFocusable(false);
   }

   /**
    * Captures the decor view's drawing cache and writes it as a PNG under the external storage
    * root, or under the root path when storage is not mounted. PNG ignores the quality argument of
    * 90. The file name is fixed, so each capture overwrites the last one. The path is returned
    * even when writing fails, because the exception is only printed.
    */
   public final String captureScreen() {
      Display display = getWindowManager().getDefaultDisplay();
      int widths = display.getWidth();
      int heigths = display.getHeight();
      Bitmap bitmap2 = Bitmap.createBitmap(widths, heigths, Bitmap.Config.RGB_565);
      View view = getWindow().getDecorView();
      view.setDrawingCacheEnabled(true);
      Bitmap bitmap3 = view.getDrawingCache();
      File sdCard = null;
      if (Environment.getExternalStorageState().equals("mounted")) {
         sdCard = Environment.getExternalStorageDirectory();
      }
      String dirPath = (sdCard == null ? "" : sdCard.toString()) + "/IMM/ScreenImage";
      String path = "";
      try {
         File dir = new File(dirPath);
         path = dirPath + "Screen_1.png";
         File file = new File(path);
         if (!dir.exists()) {
            dir.mkdirs();
         }
         if (!file.exists()) {
            file.createNewFile();
         }
         FileOutputStream out = new FileOutputStream(file);
         bitmap3.compress(Bitmap.CompressFormat.PNG, 90, out);
         out.flush();
         out.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return path;
   }

   /**
    * Builds the CSV as a list of maps keyed "1" to "7": a row of record-field labels, a row of
    * record values, a column-header row, then one row per detail. map7 gives CsvExporter the
    * column keys in order. It uses databaseManager, which is assigned in loadHistory, so that
    * method must run before this one.
    */
   public final void exportData() {
      csvExporter = new CsvExporter(this);
      String language = Locale.getDefault().getLanguage();
      List rowList2 = new ArrayList();
      Map map = new LinkedHashMap();
      databaseManager.createDatabase();
      HistoryDao historyDao = HistoryDao.getInstance();
      HistoryDetailDao detailDao = HistoryDetailDao.getInstance();
      History history2 = historyDao.findById(historyRecordId);
      List details2 = detailDao.findAllByHistoryRecordId(historyRecordId);
      Map map2 = new LinkedHashMap();
      map2.put("1", "HistoryRecordID");
      map2.put("2", "HistoryRecordName");
      map2.put("3", "HistoryRecordSampleRate");
      map2.put("4", "HistoryRecordSampleSize");
      map2.put("5", "HistoryRecordTime");
      map2.put("6", "HistoryRecordGPS");
      map2.put("7", "");
      rowList2.add(map2);
      Map map3 = new LinkedHashMap();
      map3.put("1", history2.getHistoryRecordID());
      map3.put("2", history2.getRecordName());
      map3.put("3", history2.getSampleRate());
      map3.put("4", history2.getSampleSize());
      // Chinese locales keep the stored date text; other languages reuse recordDate and startTime
      // as reformatted by loadHistory.
      if (language.equals("zh")) {
         map3.put("5", history2.getRecordDate());
      } else {
         map3.put("5", recordDate + " " + startTime);
      }
      map3.put("6", history2.getGps());
      map3.put("7", "");
      rowList2.add(map3);
      Map map4 = new LinkedHashMap();
      map4.put("1", "No.");
      map4.put("2", "Name");
      map4.put("3", "Fun");
      map4.put("4", "Value");
      map4.put("5", "Unit");
      map4.put("6", "Date");
      map4.put("7", "Time");
      rowList2.add(map4);
      Iterator iterator = details2.iterator();
      while (iterator.hasNext()) {
         HistoryDetail hisDetail = (HistoryDetail) iterator.next();
         Map map5 = new LinkedHashMap();
         map5.put("1", hisDetail.getRecordNumber());
         map5.put("2", hisDetail.getValueName());
         map5.put("3", hisDetail.getFun());
         // Overload markers are exported as OL or -OL instead of a number.
         if (hisDetail.getValue() == 10000.0f) {
            map5.put("4", "OL");
         } else if (hisDetail.getValue() == -10000.0f) {
            map5.put("4", "-OL");
         } else {
            // The value is formatted with at most four decimals and no grouping, so 1234.56789
            // becomes "1234.5679".
            map5.put("4", numberFormat.format((double) hisDetail.getValue()));
         }
         map5.put("5", hisDetail.getRecordUnit());
         if (language.equals("zh")) {
            map5.put("6", history2.getRecordDate().substring(0, 10));
            map5.put("7", hisDetail.getRecordTime());
         } else {
            map5.put("6", recordDate);
            map5.put("7", toAmPm(hisDetail.getRecordTime()));
         }
         rowList2.add(map5);
      }
      Map map6 = new LinkedHashMap();
      LinkedHashMap map7 = new LinkedHashMap();
      map7.put("1", "1");
      map7.put("2", "2");
      map7.put("3", "3");
      map7.put("4", "4");
      map7.put("5", "5");
      map7.put("6", "6");
      map7.put("7", "7");
      // Hands the rows, the column order, the "/sdcard/IMM/" directory and recordName to
      // CsvExporter, then closes the database that was opened above.
      csvExporter.exportCsv(rowList2, map7, "/sdcard/IMM/", recordName);
      databaseManager.closeDatabase();
   }

   @Override
   protected void onDestroy() {
      // Frees the bitmaps, popups and lists. Each cleanup step sits in its own try block, so a
      // failure in one (for example, a list that was never assigned) does not skip the steps after
      // it.
      super.onDestroy();
      Log.w("onDestroy", "onDestroy");
      if (!(bitmap == null || bitmap.isRecycled())) {
         bitmap.recycle();
      }
      if (!(cachedBitmap == null || cachedBitmap.isRecycled())) {
         cachedBitmap.recycle();
         Log.v("isRecycled", "running");
      }
      if (tempBitmap != null && !tempBitmap.isRecycled()) {
         tempBitmap.recycle();
      }
      bitmap = null;
      cachedBitmap = null;
      tempBitmap = null;
      try {
         dismissPopups();
      } catch (Exception e) {
      }
      try {
         chartView.setDrawingCacheEnabled(false);
      } catch (Exception e2) {
      }
      try {
         pointList.clear();
         rowList.clear();
         groupStarts.clear();
         rows.clear();
         values.clear();
         details.clear();
      } catch (Exception e3) {
      }
      details = null;
      pointList = null;
      rowList = null;
      groupStarts = null;
      renderer = null;
      dataset = null;
      chartView = null;
      System.gc();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Pauses and resumes the analytics session along with the activity lifecycle.
      MobclickAgent.onPause(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      loadingText = getResources().getString(R.string.loading);
      zoomListener = new ChartZoomListener(this);
      System.gc();
      setTitleText("");
      // The layout has to be set before the findViewById lookups below, or they would not find
      // these views.
      setCenterLayout(R.layout.history_detail);
      setLeftButtonWithText(R.drawable.back_btn, 1, backListener, R.string.meter_left);
      setRightButtonWithText(R.drawable.share_btn, 1, shareListener, R.string.meter_left);
      setTopBackground(R.drawable.home_tab_up_bg);
      chartHelper = new ChartHelper(this);
      progressHelper = new ProgressDialogHelper();
      detailView = View.inflate(this, R.layout.view_window, null);
      valueText = (TextView) detailView.findViewById(R.id.value);
      nameText = (TextView) detailView.findViewById(R.id.name);
      funText = (TextView) detailView.findViewById(R.id.fun);
      timeText = (TextView) detailView.findViewById(R.id.time);
      dateText = (TextView) detailView.findViewById(R.id.date);
      sizeA = HistoryDetailActivity.dpToPx(this, 97.2f);
      sizeB = HistoryDetailActivity.dpToPx(this, 90.6f);
      sizeC = HistoryDetailActivity.dpToPx(this, 97.2f);
      sizeD = HistoryDetailActivity.dpToPx(this, 52f);
      numberFormat.setMaximumFractionDigits(4);
      numberFormat.setGroupingUsed(false);
      // Bundle.getInt returns 0 if the extra is missing.
      historyRecordId = getIntent().getExtras().getInt("historyRecordID");
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      screenHeight = dm.heightPixels;
      screenWidth = dm.widthPixels;
      inflater = LayoutInflater.from(this);
      shareView = inflater.inflate(R.layout.share_choose, null);
      // The share sheet is sized to the full screen and uses the slide animation style;
      // toggleSharePopup shows and hides it.
      sharePopup = new PopupWindow(shareView, screenWidth, screenHeight);
      sharePopup.setAnimationStyle(R.style.PopupAnimation);
      weiboButton = (Button) shareView.findViewById(R.id.share_weibo);
      localShareButton = (Button) shareView.findViewById(R.id.share_to_local);
      emailButton = (Button) shareView.findViewById(R.id.share_emils);
      facebookButton = (Button) shareView.findViewById(R.id.share_facebook);
      tweetButton = (Button) shareView.findViewById(R.id.share_tweet);
      cancelButton = (Button) shareView.findViewById(R.id.share_cancel);
      // Chinese locales get Weibo and e-mail sharing, and other languages get e-mail only;
      // Facebook and Tweet buttons are hidden in both cases.
      if (Locale.getDefault().getLanguage().equals("zh")) {
         weiboButton.setVisibility(View.VISIBLE);
         emailButton.setVisibility(View.VISIBLE);
         facebookButton.setVisibility(View.GONE);
         tweetButton.setVisibility(View.GONE);
      } else {
         weiboButton.setVisibility(View.GONE);
         emailButton.setVisibility(View.VISIBLE);
         facebookButton.setVisibility(View.GONE);
         tweetButton.setVisibility(View.GONE);
      }
      minLayout = (LinearLayout) findViewById(R.id.min_layout);
      maxLayout = (LinearLayout) findViewById(R.id.max_layout);
      chartPanel = (LinearLayout) findViewById(R.id.chart);
      unitText = (TextView) findViewById(R.id.unit_tv);
      poiButton = (ImageView) findViewById(R.id.poiBtn);
      maxText = (TextView) findViewById(R.id.text_max);
      minText = (TextView) findViewById(R.id.text_min);
      amplifyButton = (ImageView) findViewById(R.id.ampliBtn);
      narrowButton = (ImageView) findViewById(R.id.narroBtn);
      reduceButton = (ImageView) findViewById(R.id.reduBtn);
      chartImageLayout = (LinearLayout) findViewById(R.id.chartImg);
      tableList = (ListView) findViewById(R.id.lv_table);
      modeText = (TextView) findViewById(R.id.text_RecordingMode);
      sampleRateText = (TextView) findViewById(R.id.text_SampleRate);
      sampleSizeText = (TextView) findViewById(R.id.text_SampleSize);
      recordingTimeText = (TextView) findViewById(R.id.text_RecordingTime);
      gpsText = (TextView) findViewById(R.id.text_gps);
      tableLayout = (LinearLayout) findViewById(R.id.rl_table);
      changeViewButton = (ImageView) findViewById(R.id.changeView);
      chartContainer = (LinearLayout) findViewById(R.id.chartLy);
      dialogHelper = new ProgressDialogHelper();
      loadTask = new LoadDetailsTask(this);
      // Loading is started here. switchView then runs with startInTable and shows the table, which
      // does not need the chart.
      loadTask.execute(new Void[0]);
      switchView(startInTable);
   }
}
