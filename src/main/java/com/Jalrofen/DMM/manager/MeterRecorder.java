/*
 * Collects meter readings and records them into History or EngineerRecord rows. The constructor
 * makes this object the parser's display, so readings arrive through the DmmDataCallback methods.
 * Those methods strip AC/DC from the function, pick the matching AlarmRecord, mirror the mode
 * flags and turn the reading text into a float. startByMode either waits for a manual press,
 * starts a StartWatcher thread or runs a RecordStartTimer countdown; sampling then starts
 * RecordLoop and HistoryWriter threads, which are handed this object. Every database method opens
 * the session before its DAO calls and closes it afterwards.
 */
package com.Jalrofen.DMM.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;

import com.Jalrofen.DMM.cache.DmmDataCallback;
import com.Jalrofen.DMM.dao.AlarmRecordDao;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerRecordDao;
import com.Jalrofen.DMM.dao.HistoryDao;
import com.Jalrofen.DMM.dao.HistoryDetailDao;
import com.Jalrofen.DMM.vo.AlarmRecord;
import com.Jalrofen.DMM.vo.EngineerRecord;
import com.Jalrofen.DMM.vo.History;
import com.Jalrofen.DMM.vo.HistoryDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every field is package-private, so RecordStartTimer and RecordTimerHandler read and overwrite
 * them directly, and the runnables started here receive this object.
 */
public final class MeterRecorder implements DmmDataCallback {
    private String logTag = getClass().getSimpleName();

    /**
     * Raw list of AlarmRecord filled by loadAlarmRecords; each callback casts it back to
     * List<AlarmRecord> when it searches for the current function.
     */
    List alarmRecords;
    DatabaseManager dbSession;
    /**
     * Starts as an empty record and is replaced only when a function change finds a record whose
     * alarm type equals the new function; without a match the previous record stays.
     */
    AlarmRecord alarmRecord = new AlarmRecord();
    AlarmRecordDao alarmStore;
    MeterDataParser dataParser;
    /**
     * Built by createDetail and saved by nextRecord; in auto mode the same object is also appended
     * to detailList.
     */
    HistoryDetail currentDetail;

    /**
     * Nothing in this class adds to it; stopRecording only clears it.
     */
    List<HistoryDetail> pendingList;
    /**
     * Holds the details gathered while autoRecord is on; stopRecording saves them, clears the list
     * and then sets the field to null.
     */
    List detailList;
    HistoryDetailDao detailDao;
    /**
     * Raised by nextRecord and written as the record's size by saveRecordedSize and stopRecording.
     */
    int recordCount;
    /**
     * Stays 0 until onDmmDataWithFlag or onDmmStatus assigns 1, 2 or 3.
     */
    int recordStatus = 0;
    /**
     * Id returned by the last detailDao.save in nextRecord; updateValueName renames that row.
     */
    int lastDetailId = 0;
    boolean gpsEnabled;
    String address = "";

    /**
     * Sample period in milliseconds, always a whole number of seconds because it is the parsed
     * rate times 1000. It stays 0 when no rate is stored, and Timer-mode sampling divides by
     * intervalMillis / 1000, so that path needs at least 1000.
     */
    int intervalMillis;
    boolean lightOn;
    boolean voiceEnabled;
    boolean tipEnabled;
    Date startDate;

    /**
     * Stays 0 until createHistory stores a History row; details built before then link to id 0,
     * and isRecordMode treats 0 as no open history.
     */
    int historyId;
    int engineerId;
    int engineerRecordId;

    /**
     * After the constructor it holds only the digits with "s" removed, and createHistory stores
     * that form.
     */
    String sampleRate;
    String fileNamePrefix = "";
    String function = "";
    String valueName = "";
    String rawValue = "";
    String unit = "";
    String rangeFunction = "";
    /**
     * Set by nextRecord to acdcMode, rawValue and unit joined, e.g. "AC" + "1.23" + "V" gives
     * "AC1.23V".
     */
    String fullName = "";
    /**
     * These flags mirror the latest callback; each callback sets only some of them, and the others
     * keep their earlier values.
     */
    boolean autoValue;
    boolean holdFlag;
    boolean maxFlag;
    boolean resumeFlag;
    boolean pendingFlag;
    boolean minFlag;
    boolean relFlag;
    boolean avgFlag;
    boolean peakFlag;
    /**
     * Numeric form of the latest reading: "-OL" gives -10000, "OL" gives 10000, and text that
     * fails to parse leaves the previous number.
     */
    float value;

    /**
     * Set by the callbacks that see AC or DC, by onDmmSettings and by setAcdcMode; it prefixes
     * fullName.
     */
    String acdcMode = "";
    String unusedNote = "";
    /**
     * tipText holds the address or hint from updateAddress, while tipMessage holds the status line
     * written by startByMode, nextRecord, restoreRecord and the start countdown.
     */
    String tipText = "";
    String tipMessage = "";
    /**
     * Both are raised by callbacks and cleared only through clearRangeChanged and
     * clearAlarmChanged.
     */
    boolean rangeChanged;
    boolean alarmChanged;

    /**
     * Value 0 selects History rows and value 1 selects EngineerRecord rows in the branches of
     * markDeleted, stopRecording, saveRecordedSize, createDetail and createHistory.
     */
    int recordType;
    /**
     * Read as minutes and seconds; RecordTimerHandler later overwrites both with milliseconds.
     */
    int recordMinutes;
    int recordSeconds;
    /**
     * startByMode compares it with "Manual", "Alarm" and "Timer"; any other value, including the
     * empty default, starts nothing.
     */
    String startRecordType = "";
    /**
     * When it is "Timer", sampling recomputes sampleSize from the recording time; otherwise the
     * stored sampleSize is kept.
     */
    String recordTimerType = "";

    int sampleSize;

    /**
     * Start delay read as minutes and seconds; the Timer branch of startByMode replaces both with
     * milliseconds, while the Alarm branch shows them as read.
     */
    int startMinutes;
    int startSeconds;
    int currentMinute;
    int currentHour;

    Context context;
    boolean timerRunning;
    boolean autoRecord;
    boolean manualStart;
    boolean alarmEnabled;
    /**
     * Set before the StartWatcher thread starts and reset by clearAlarmPending, which stopSampling
     * calls.
     */
    boolean alarmPending;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread running this
     * constructor, so MeterRecorder has to be built on a thread that has one, such as the main
     * thread.
     */
    Handler handler = new RecordTimerHandler(this);
    /**
     * Holds either the start countdown from startByMode or the recording timer from
     * RecordTimerHandler; stopTimer cancels whichever one is current.
     */
    CountDownTimer countdownTimer;
    boolean recording;

    /**
     * A single History object is reused: createHistory saves it, and stopRecording and
     * saveRecordedSize replace it with the row loaded by historyId.
     */
    History history = new History();
    /**
     * Counts callback invocations, including readings whose text did not parse.
     */
    int dataCount = 0;

    public MeterRecorder(Context context, int recordType) {
        this.historyId = 0;
        this.engineerId = 0;
        this.engineerRecordId = 0;
        this.recordCount = 0;
        this.sampleRate = "";
        this.acdcMode = "";
        this.tipMessage = "";
        this.timerRunning = false;
        this.autoRecord = false;
        this.manualStart = false;
        this.alarmPending = false;
        this.recording = false;
        this.rangeChanged = false;
        this.alarmChanged = false;
        this.resumeFlag = false;
        this.gpsEnabled = false;
        this.holdFlag = false;
        this.maxFlag = false;
        this.minFlag = false;
        this.relFlag = false;
        this.peakFlag = false;
        this.avgFlag = false;

        this.recordType = recordType;
        // Setting the parser's display to this routes its readings into the callback methods
        // below.
        this.dataParser = MeterDataParser.getInstance(context);
        this.dbSession = DatabaseManager.getInstance();
        // init must run before loadAlarmRecords below opens the database.
        this.dbSession.init(context);
        this.dataParser.display = this;
        this.detailDao = HistoryDetailDao.getInstance();
        this.detailList = new ArrayList();
        this.pendingList = new ArrayList();
        // The lists must exist before loadAlarmRecords clears and fills alarmRecords.
        this.alarmRecords = new ArrayList();

        SharedPreferences sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_WORLD_READABLE);

        // One try covers all five parses, so a non-numeric value stops parsing at that point:
        // fields parsed before it keep their values and the later ones stay 0.
        try {
            String recordMinutesText = sharedPreferences.getString("recordTime1", "0");
            String recordSecondsText = sharedPreferences.getString("recordTime2", "0");
            String sampleSizeText = sharedPreferences.getString("sampleSize", "");
            String startMinutesText = sharedPreferences.getString("startRecordTime1", "0");
            String startSecondsText = sharedPreferences.getString("startRecordTime2", "0");

            // The times default to "0" and the sample size to "", so a missing sample size stays 0
            // through this empty check.
            if (recordMinutesText != null && !"".equals(recordMinutesText)) {
                this.recordMinutes = Integer.parseInt(recordMinutesText);
            }

            if (recordSecondsText != null && !"".equals(recordSecondsText)) {
                this.recordSeconds = Integer.parseInt(recordSecondsText);
            }

            if (sampleSizeText != null && !"".equals(sampleSizeText)) {
                this.sampleSize = Integer.parseInt(sampleSizeText);
            }

            if (startMinutesText != null && !"".equals(startMinutesText)) {
                this.startMinutes = Integer.parseInt(startMinutesText);
            }

            if (startSecondsText != null && !"".equals(startSecondsText)) {
                this.startSeconds = Integer.parseInt(startSecondsText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These values are read outside the try; a missing rate leaves sampleRate empty and
        // intervalMillis 0.
        this.sampleRate = sharedPreferences.getString("sampleRate", "");
        this.recordTimerType = sharedPreferences.getString("recordTimerType", "");
        this.startRecordType = sharedPreferences.getString("startRecordType", "");
        this.autoRecord = sharedPreferences.getBoolean("isAuto", false);
        this.gpsEnabled = sharedPreferences.getBoolean("GPS", false);
        this.voiceEnabled = sharedPreferences.getBoolean("vioce", false);
        this.tipEnabled = sharedPreferences.getBoolean("tip", false);
        this.lightOn = sharedPreferences.getBoolean("light", false);
        this.address = sharedPreferences.getString("address", "");
        this.alarmEnabled = sharedPreferences.getBoolean("alarm", false);

        if (!this.sampleRate.equals("")) {
            // stored as e.g. "2s"; keep the number of seconds and convert to milliseconds
            this.sampleRate = this.sampleRate.replace("s", "");
            // parseInt sits outside the try, so a rate that is not numeric after every "s" is
            // removed throws out of the constructor; "10s" gives 10000 ms.
            this.intervalMillis = Integer.parseInt(this.sampleRate) * 1000;
        }

        // Needs dbSession initialised and alarmRecords created, which the lines above ensure; it
        // reads preferences through the parameter because this.context is assigned only after it.
        loadAlarmRecords(context);
        this.context = context;
        this.dataCount = 0;
    }

    public final String getValueName() {
        return valueName;
    }

    public final boolean isAuto() {
        return autoRecord;
    }

    public final boolean isManualStart() {
        return manualStart;
    }

    public final void clearManualStart() {
        manualStart = false;
    }

    public final String getFileName() {
        return fullName;
    }

    public final String getUnit() {
        return unit;
    }

    /**
     * Deletes the History row for the current historyId, whatever recordType is.
     */
    public final void deleteHistory() {
        dbSession.createDatabase();
        HistoryDao historyDao = HistoryDao.getInstance();
        historyDao.delete(historyDao.findById(historyId));
        dbSession.closeDatabase();
    }

    /**
     * Deletes the EngineerRecord row for engineerRecordId, whatever recordType is.
     */
    public final void deleteEngineerRecord() {
        dbSession.createDatabase();
        EngineerRecordDao engineerRecordDao = EngineerRecordDao.getInstance();
        engineerRecordDao.delete(engineerRecordDao.findById(engineerRecordId));
        dbSession.closeDatabase();
    }

    /**
     * Sets the current record's type to "X" and updates the row rather than deleting it.
     */
    public final void markDeleted() {
        dbSession.createDatabase();

        if (recordType == 0) {
            HistoryDao historyDao = HistoryDao.getInstance();
            History history = historyDao.findById(historyId);
            history.setRecordType("X");
            historyDao.update(history);
        }

        if (recordType == 1) {
            EngineerRecordDao engineerRecordDao = EngineerRecordDao.getInstance();
            EngineerRecord engineerRecord = engineerRecordDao.findById(engineerRecordId);
            engineerRecord.setEngineerRecordType("X");
            engineerRecordDao.update(engineerRecord);
        }

        dbSession.closeDatabase();
    }

    public final void stopRecording() {
        // A pending range change takes one reading off the count unless the count is exactly 1.
        if (rangeChanged) {
            if (recordCount != 1) {
                recordCount--;
            }
        }

        dbSession.createDatabase();

        // With more than one reading, every collected detail is saved except the last, which is
        // saved only if its function matches the one before; otherwise the count drops by one. For
        // example, details V, V, A with recordCount 3 save the two V rows and leave the count at
        // 2.
        if (recordCount > 1) {
            try {
                for (int i = 0; i < detailList.size(); i++) {
                    HistoryDetail detail = (HistoryDetail) detailList.get(i);

                    if (i == detailList.size() - 1) {
                        if (detail.getFun().equals(((HistoryDetail) detailList.get(i - 1)).getFun())) {
                            detailDao.save(detail);
                        } else {
                            recordCount--;
                        }
                    } else {
                        detailDao.save(detail);
                    }
                }
            } catch (Exception e) {
                // An exception ends the loop, so later details stay unsaved while the count is
                // still written below.
                e.printStackTrace();
            }
        } else if (detailList.size() != 0) {
            detailDao.save((HistoryDetail) detailList.get(0));
        }

        // A failed lookup or update is ignored, and the database is still closed below.
        try {
            if (recordType == 0) {
                HistoryDao historyDao = HistoryDao.getInstance();
                history = historyDao.findById(historyId);
                history.setRealySize(recordCount);
                historyDao.update(history);
            }

            if (recordType == 1) {
                EngineerRecordDao engineerRecordDao = EngineerRecordDao.getInstance();
                EngineerRecord engineerRecord = engineerRecordDao.findById(engineerRecordId);
                engineerRecord.setEngineerRecordRealySize(recordCount);
                engineerRecordDao.update(engineerRecord);
            }
        } catch (Exception e) {
        }

        dbSession.closeDatabase();
        // Both lists are emptied and detailList is then left null.
        detailList.clear();
        pendingList.clear();
        detailList = null;
    }

    /**
     * The three branches compare against distinct strings, so at most one of them runs.
     */
    public final void startByMode() {
        // Manual mode only sets a zh-locale or English hint and manualStart, which isManualStart
        // reports and clearManualStart resets; nothing starts here.
        if (startRecordType.equals("Manual")) {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                tipMessage = "\u70b9\u51fbRecord\u6309\u94ae\uff0c\u8bb0\u5f55\u81ea\u52a8\u5f00\u59cb ";
            } else {
                tipMessage = " Click the record button to start collecting data.  ";
            }

            manualStart = true;
        }

        if (startRecordType.equals("Alarm")) {
            // Alarm mode turns alarmEnabled on whatever the preference said, then hands this
            // object to a StartWatcher thread.
            alarmEnabled = true;

            if (Locale.getDefault().getLanguage().equals("zh")) {
                // The numbers are shown as read without zero padding, so 9 minutes 5 seconds reads
                // "9:5".
                tipMessage = "\u8bb0\u5f55\u5f00\u59cb\u4e8e" + startMinutes + ":" + startSeconds;
            } else {
                tipMessage = "Record will start at" + startMinutes + ":" + startSeconds;
            }

            alarmPending = true;
            new Thread(new StartWatcher(this)).start();
        }

        if (startRecordType.equals("Timer")) {
            // minutes and seconds are converted to milliseconds for the countdown
            startMinutes = startMinutes * 60 * 1000;
            startSeconds = startSeconds * 1000;
            // For 1 min 30 s the countdown runs 60000 + 30000 = 90000 ms, and the fields keep the
            // millisecond values afterwards.
            countdownTimer = new RecordStartTimer(this, startMinutes + startSeconds).start();
        }
    }

    /**
     * Starts sampling at once; RecordStartTimer.onFinish runs the same steps after its countdown.
     */
    public final void beginSampling() {
        timerRunning = false;
        recording = true;

        if (recordTimerType.equals("Timer")) {
            // sampleSize is the recording time in seconds divided by the interval in seconds,
            // rounded up by the remainder check below; for 2 min 10 s at a 3 s interval, 130 / 3 =
            // 43 with remainder 1, giving 44.
            sampleSize = Math.abs((recordMinutes * 60 + recordSeconds) / (intervalMillis / 1000));

            if ((recordMinutes * 60 + recordSeconds) % (intervalMillis / 1000) != 0) {
                sampleSize++;
            }

            // Both branches start the same two threads; only the Timer branch changes sampleSize
            // first.
            new Thread(new RecordLoop(this)).start();
            new Thread(new HistoryWriter(this)).start();
        } else {
            new Thread(new RecordLoop(this)).start();
            new Thread(new HistoryWriter(this)).start();
        }
    }

    /**
     * Writes recordCount as the record's size; unlike stopRecording it saves no details and does
     * not catch a failed lookup.
     */
    public final void saveRecordedSize() {
        dbSession.createDatabase();

        if (recordType == 0) {
            HistoryDao historyDao = HistoryDao.getInstance();
            history = historyDao.findById(historyId);
            history.setRealySize(recordCount);
            historyDao.update(history);
        }

        if (recordType == 1) {
            EngineerRecordDao engineerRecordDao = EngineerRecordDao.getInstance();
            EngineerRecord engineerRecord = engineerRecordDao.findById(engineerRecordId);
            engineerRecord.setEngineerRecordRealySize(recordCount);
            engineerRecordDao.update(engineerRecord);
        }

        dbSession.closeDatabase();
    }

    /**
     * Each call is one reading: it names the reading, builds the detail and saves it at once,
     * keeping the new row id for updateValueName.
     */
    public final void nextRecord() {
        recordCount++;
        // fullName and the detail both use the reading from the latest callback.
        fullName = acdcMode + rawValue + unit;
        tipMessage = "Record(" + recordCount + ")";

        // Counts below 10 get a leading zero: prefix "T" with count 7 gives "T_07", and count 12
        // gives "T_12".
        if (recordCount < 10) {
            valueName = fileNamePrefix + "_0" + recordCount;
        } else {
            valueName = fileNamePrefix + "_" + recordCount;
        }

        createDetail();
        dbSession.createDatabase();
        // The detail is saved here even in auto mode, where createDetail has also put it in
        // detailList.
        lastDetailId = detailDao.save(currentDetail);
        dbSession.closeDatabase();
    }

    /**
     * Ends every way a record can still start or go on: the alarm watcher, the countdown and the
     * sampling threads.
     */
    public final void stopSampling() {
        clearAlarmPending();
        stopTimer();
    }

    /**
     * True while a history made by createHistory is open.
     */
    public final boolean isRecordMode() {
        return recordType == 0 && historyId != 0;
    }

    /**
     * True once readings are being or have been taken.
     */
    public final boolean isRecordStarted() {
        return recording || recordCount > 0;
    }

    /**
     * Shows the count of the readings taken so far again.
     */
    public final void restoreRecord() {
        tipMessage = "Record(" + recordCount + ")";
    }

    public final void stopTimer() {
        recording = false;

        // countdownTimer is null until startByMode or RecordTimerHandler creates one.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    public final void updateAddress() {
        // tipText gets the stored address only when GPS is on and the address is non-empty;
        // otherwise it gets a zh-locale or English hint about the address or the GPS setting.
        if (gpsEnabled) {
            tipText = address;

            if (address.equals("")) {
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    tipText = "\u641c\u7d22\u4e0d\u5230\u5730\u5740\uff01";
                } else {
                    tipText = "Search the address failed! ";
                }
            } else {
                tipText = address;
            }
        } else {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                tipText = "\u8bf7\u5230Setting\u4e2d\u8bbe\u7f6eGPS\u5f00\u5173\uff01";
            } else {
                tipText = " Please turn on the GPS Switch in \"Setting\" ";
            }
        }
    }

    /**
     * Snapshots the latest reading into a new HistoryDetail stamped with the time of day only; any
     * recordType other than 0 or 1 leaves currentDetail as it was.
     */
    public final void createDetail() {
        String time;
        SimpleDateFormat dateFormat;

        if (recordType == 0) {
            Calendar calendar = Calendar.getInstance();
            // With no explicit Locale, the default locale formats the time.
            dateFormat = new SimpleDateFormat("HH:mm:ss");
            time = dateFormat.format(calendar.getTime());
            currentDetail = new HistoryDetail();
            currentDetail.setValueName(valueName);
            // fun comes from the function field, which only onDmmDataWithFlag and onDmmStatus
            // assign, while unit is the function name with AC/DC removed.
            currentDetail.setFun(function);
            currentDetail.setRecordUnit(unit);
            currentDetail.setRecordTime(time);
            currentDetail.setValue(value);
            currentDetail.setHistoryRecordID(historyId);
            currentDetail.setRecordNumber(recordCount);

            // Only auto mode collects details for stopRecording.
            if (autoRecord) {
                detailList.add(currentDetail);
            }
        }

        if (recordType == 1) {
            Calendar calendar = Calendar.getInstance();
            dateFormat = new SimpleDateFormat("HH:mm:ss");
            time = dateFormat.format(calendar.getTime());
            currentDetail = new HistoryDetail();
            currentDetail.setValueName(valueName);
            currentDetail.setRecordTime(time);
            currentDetail.setValue(value);
            currentDetail.setRecordUnit(unit);
            currentDetail.setFun(function);
            currentDetail.setEngineerID(engineerId);
            currentDetail.setEngineerRecordID(engineerRecordId);
            currentDetail.setRecordNumber(recordCount);

            if (autoRecord) {
                detailList.add(currentDetail);
            }
        }
    }

    public final String getValue() {
        return rawValue;
    }

    public final void loadAlarmRecords(Context context) {
        // The preference holds alarm ids separated by single spaces; "3 7" loads the records with
        // ids 3 and 7.
        String mode = context.getSharedPreferences("AlarmID", Context.MODE_WORLD_READABLE).getString("alarm", "");
        String[] ids = mode.split(" ");
        alarmStore = AlarmRecordDao.getInstance();
        // Clearing first means a reload replaces the list instead of adding to it.
        alarmRecords.clear();
        dbSession.createDatabase();

        // An empty preference splits into one empty token, so this check keeps parseInt from
        // failing; two spaces in a row would still yield an empty token and a
        // NumberFormatException.
        if (!mode.equals("")) {
            for (String id : ids) {
                AlarmRecord record = alarmStore.findByAlarmId(Integer.parseInt(id));
                alarmRecords.add(record);
            }
        }

        dbSession.closeDatabase();
    }

    public final void setAcdcMode(String mode) {
        acdcMode = mode;
    }

    /**
     * In this variant, modes arrive as words: each flag is true only for its exact word, such as
     * "HOLD" or "AUTO".
     */
    @Override
    public final void onDmmData(String value, String function, String auto, String hold, String max, String min, String rel, String peak, String avg) {
        // replace removes every "AC" in the name, not only the suffix; "VAC" becomes "V", and
        // acdcMode is not set here.
        if (function.endsWith("AC")) {
            function = function.replace("AC", "");
        }

        if (function.endsWith("DC")) {
            function = function.replace("DC", "");
        }

        // rangeFunction holds the previous function, so the alarm search runs only when the
        // function changes; alarmChanged is raised even if no record matches.
        if (!rangeFunction.equals(function)) {
            for (AlarmRecord record : (List<AlarmRecord>) alarmRecords) {
                if (record.getAlarmType().equals(function)) {
                    alarmRecord = record;
                    break;
                }
            }

            alarmChanged = true;
        }

        if (hold.equals("HOLD")) {
            holdFlag = true;
        } else {
            holdFlag = false;
        }

        if (auto.equals("AUTO")) {
            autoValue = true;
        } else {
            autoValue = false;
        }

        if (max.equals("MAX")) {
            maxFlag = true;
        } else {
            maxFlag = false;
        }

        if (min.equals("MIN")) {
            minFlag = true;
        } else {
            minFlag = false;
        }

        if (peak.equals("PEAK")) {
            peakFlag = true;
        } else {
            peakFlag = false;
        }

        if (rel.equals("REL")) {
            relFlag = true;
        } else {
            relFlag = false;
        }

        if (avg.equals("AVG")) {
            avgFlag = true;
        } else {
            avgFlag = false;
        }

        if (!rangeFunction.equals(function) && !rangeFunction.equals("")) {
            if ((rangeFunction.endsWith("\u2126") && function.endsWith("\u2126")) || (rangeFunction.endsWith("F") && function.endsWith("F"))) {
                rangeChanged = false;
            } else {
                rangeChanged = true;
            }
        }

        if (function != null) {
            rangeFunction = function;
        }

        // rawValue keeps the text as received, while unit takes the stripped function name.
        rawValue = value;
        unit = function;

        // overload readings ("OL" / "-OL") are stored as +/-10000
        if (value.endsWith("-OL")) {
            this.value = -10000.0F;
        } else if (value.endsWith("OL")) {
            this.value = 10000.0F;
        } else {
            // Text that fails to parse keeps the previous number, even though rawValue already
            // shows the new text.
            try {
                this.value = Float.parseFloat(value);
            } catch (Exception e) {
            }
        }

        dataCount++;
    }

    /**
     * Unlike onDmmData, this variant records AC or DC in acdcMode and sets function from typeA;
     * peak and hold count as on for any non-empty text.
     */
    @Override
    public final void onDmmDataWithFlag(String value, String function, String typeA, String typeB, String peak, String hold, String max, String min, boolean rangeChanged) {
        if (function.endsWith("AC")) {
            function = function.replace("AC", "");
            acdcMode = "AC";
        }

        if (function.endsWith("DC")) {
            function = function.replace("DC", "");
            acdcMode = "DC";
        }

        if (!rangeFunction.equals(function)) {
            for (AlarmRecord record : (List<AlarmRecord>) alarmRecords) {
                if (record.getAlarmType().equals(function)) {
                    alarmRecord = record;
                    break;
                }
            }

            alarmChanged = true;
        }

        if (!"".equals(peak)) {
            peakFlag = true;
        } else {
            peakFlag = false;
        }

        // The rangeChanged parameter shadows the field and only feeds recordStatus; the field is
        // set further down from the function comparison.
        if (!rangeChanged) {
            recordStatus = 1;
        }

        if (rangeChanged) {
            recordStatus = 2;
        }

        if (!rangeChanged) {
            recordStatus = 3;
        }

        // This is the value that createDetail stores as fun.
        this.function = typeA;

        if (!"".equals(hold)) {
            holdFlag = true;
        } else {
            holdFlag = false;
        }

        if (typeB.equals("")) {
            autoValue = false;
        } else {
            autoValue = true;
        }

        // Only the four exact combinations of "" with "MAX"/"MIN" change the flags; any other text
        // keeps both as they were.
        if (max.equals("") && min.equals("")) {
            maxFlag = false;
            minFlag = false;
        }

        if (max.equals("") && min.equals("MIN")) {
            maxFlag = false;
            minFlag = true;
        }

        if (max.equals("MAX") && min.equals("")) {
            maxFlag = true;
            minFlag = false;
        }

        if (max.equals("MAX") && min.equals("MIN")) {
            maxFlag = true;
            minFlag = true;
        }

        // Same range rule as in onDmmData, written through this. because the parameter has the
        // same name.
        if (!rangeFunction.equals(function) && !rangeFunction.equals("")) {
            if ((rangeFunction.endsWith("\u2126") && function.endsWith("\u2126")) || (rangeFunction.endsWith("F") && function.endsWith("F"))) {
                this.rangeChanged = false;
            } else {
                this.rangeChanged = true;
            }
        }

        if (function != null) {
            rangeFunction = function;
        }

        rawValue = value;
        unit = function;

        // overload readings ("OL" / "-OL") are stored as +/-10000
        if (value.endsWith("-OL")) {
            this.value = -10000.0F;
        } else if (value.endsWith("OL")) {
            this.value = 10000.0F;
        } else {
            try {
                this.value = Float.parseFloat(value);
            } catch (Exception e) {
            }
        }

        dataCount++;
    }

    /**
     * Here status drives peakFlag, rel drives holdFlag and peak becomes function, with AC/DC
     * handled as in onDmmDataWithFlag.
     */
    @Override
    public final void onDmmStatus(String value, String function, String max, String min, String rel, String peak, boolean rangeChanged, boolean relay, String auto, String status) {
        if (function.endsWith("AC")) {
            function = function.replace("AC", "");
            acdcMode = "AC";
        }

        if (function.endsWith("DC")) {
            function = function.replace("DC", "");
            acdcMode = "DC";
        }

        if (!rangeFunction.equals(function)) {
            for (AlarmRecord record : (List<AlarmRecord>) alarmRecords) {
                if (record.getAlarmType().equals(function)) {
                    alarmRecord = record;
                    break;
                }
            }

            alarmChanged = true;
        }

        if (!"".equals(status)) {
            peakFlag = true;
        } else {
            peakFlag = false;
        }

        // Range change without relay gives 1, relay without range change gives 2, neither gives 3,
        // and both true leave the previous status.
        if (rangeChanged && !relay) {
            recordStatus = 1;
        }

        if (!rangeChanged && relay) {
            recordStatus = 2;
        }

        if (!rangeChanged && !relay) {
            recordStatus = 3;
        }

        this.function = peak;

        if (!"".equals(rel)) {
            holdFlag = true;
        } else {
            holdFlag = false;
        }

        if (auto.equals("")) {
            autoValue = false;
        } else {
            autoValue = true;
        }

        if (max.equals("") && min.equals("")) {
            maxFlag = false;
            minFlag = false;
        }

        if (max.equals("") && min.equals("MIN")) {
            maxFlag = false;
            minFlag = true;
        }

        if (max.equals("MAX") && min.equals("")) {
            maxFlag = true;
            minFlag = false;
        }

        if (max.equals("MAX") && min.equals("MIN")) {
            maxFlag = true;
            minFlag = true;
        }

        if (!rangeFunction.equals(function) && !rangeFunction.equals("")) {
            if ((rangeFunction.endsWith("\u2126") && function.endsWith("\u2126")) || (rangeFunction.endsWith("F") && function.endsWith("F"))) {
                this.rangeChanged = false;
            } else {
                this.rangeChanged = true;
            }
        }

        if (function != null) {
            rangeFunction = function;
        }

        rawValue = value;
        unit = function;

        // overload readings ("OL" / "-OL") are stored as +/-10000
        if (value.endsWith("-OL")) {
            this.value = -10000.0F;
        } else if (value.endsWith("OL")) {
            this.value = 10000.0F;
        } else {
            try {
                this.value = Float.parseFloat(value);
            } catch (Exception e) {
            }
        }

        dataCount++;
    }

    /**
     * Takes the AC/DC mode and flags exactly as given, without removing AC or DC from the function
     * name; peakFlag and avgFlag keep their earlier values.
     */
    @Override
    public final void onDmmSettings(String value, String function, String mode, boolean auto, boolean hold, boolean max, boolean min, boolean rel) {
        acdcMode = mode;

        if (!rangeFunction.equals(function)) {
            for (AlarmRecord record : (List<AlarmRecord>) alarmRecords) {
                if (record.getAlarmType().equals(function)) {
                    alarmRecord = record;
                    break;
                }
            }

            alarmChanged = true;
        }

        autoValue = auto;
        maxFlag = max;
        minFlag = min;
        holdFlag = hold;
        relFlag = rel;

        if (!rangeFunction.equals(function) && !rangeFunction.equals("")) {
            if ((rangeFunction.endsWith("\u2126") && function.endsWith("\u2126")) || (rangeFunction.endsWith("F") && function.endsWith("F"))) {
                rangeChanged = false;
            } else {
                rangeChanged = true;
            }
        }

        if (function != null) {
            rangeFunction = function;
        }

        rawValue = value;
        unit = function;

        // overload readings ("OL" / "-OL") are stored as +/-10000
        if (value.endsWith("-OL")) {
            this.value = -10000.0F;
        } else if (value.endsWith("OL")) {
            this.value = 10000.0F;
        } else {
            try {
                this.value = Float.parseFloat(value);
            } catch (Exception e) {
            }
        }

        dataCount++;
    }

    @Override
    public final void onDmmConfig(String value, String function, String auto, boolean dc, boolean ac, boolean rel, boolean hold, boolean max, boolean min) {
        // If both are true, DC wins because it is checked last; if neither is, acdcMode keeps its
        // earlier value.
        if (ac) {
            acdcMode = "AC";
        }

        if (dc) {
            acdcMode = "DC";
        }

        // The function name is used as given here, with no AC/DC stripping.
        if (!rangeFunction.equals(function)) {
            for (AlarmRecord record : (List<AlarmRecord>) alarmRecords) {
                if (record.getAlarmType().equals(function)) {
                    alarmRecord = record;
                    break;
                }
            }

            alarmChanged = true;
        }

        if (auto.equals("")) {
            autoValue = false;
        } else {
            autoValue = true;
        }

        if (min) {
            minFlag = true;
        } else {
            minFlag = false;
        }

        if (max) {
            maxFlag = true;
        } else {
            maxFlag = false;
        }

        if (hold) {
            holdFlag = true;
        } else {
            holdFlag = false;
        }

        if (rel) {
            relFlag = true;
        } else {
            relFlag = false;
        }

        if (!rangeFunction.equals(function) && !rangeFunction.equals("")) {
            if ((rangeFunction.endsWith("\u2126") && function.endsWith("\u2126")) || (rangeFunction.endsWith("F") && function.endsWith("F"))) {
                rangeChanged = false;
            } else {
                rangeChanged = true;
            }
        }

        if (function != null) {
            rangeFunction = function;
        }

        rawValue = value;
        unit = function;

        // overload readings ("OL" / "-OL") are stored as +/-10000
        if (value.endsWith("-OL")) {
            this.value = -10000.0F;
        } else if (value.endsWith("OL")) {
            this.value = 10000.0F;
        } else {
            try {
                this.value = Float.parseFloat(value);
            } catch (Exception e) {
            }
        }

        dataCount++;
    }

    public final void setEngineerId(int engineerId) {
        this.engineerId = engineerId;
    }

    public final void setEngineerRecordId(int id) {
        engineerRecordId = id;
    }

    public final void setTipMessage(String message) {
        tipMessage = message;
    }

    public final boolean isAvg() {
        return avgFlag;
    }

    public final boolean isRel() {
        return relFlag;
    }

    public final void setValueName(String name) {
        valueName = name;
    }

    public final String getAddress() {
        return address;
    }

    public final void setFileNamePrefix(String prefix) {
        fileNamePrefix = prefix;
    }

    /**
     * Only recordType 0 writes a row; other types just open and close the database.
     */
    public final void createHistory(String name) {
        dbSession.createDatabase();

        if (recordType == 0) {
            HistoryDao historyDao = HistoryDao.getInstance();
            history.setRecordName(name);
            history.setSampleRate(sampleRate);

            if (autoRecord) {
                history.setRecordMode("AUTO");
            } else {
                history.setRecordMode("MANUAL");
            }

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = dateFormat.format(calendar.getTime());
            history.setRecordDate(dateStr);
            history.setSampleSize(sampleSize);
            // The History's record type takes the unit current at creation, i.e. the function
            // shown at that moment.
            history.setRecordType(unit);
            history.setGps(address);
            historyDao.save(history);
            // historyId is read back from the shared object after saving, and later details link
            // to it.
            historyId = history.getHistoryRecordID();
        }

        dbSession.closeDatabase();
    }

    public final boolean isPeak() {
        return peakFlag;
    }

    /**
     * Renames the detail saved by the last nextRecord; lastDetailId is 0 before any save.
     */
    public final void updateValueName(String name) {
        dbSession.createDatabase();
        HistoryDetail detail = detailDao.findById(lastDetailId);
        detail.setValueName(name);
        detailDao.update(detail);
        dbSession.closeDatabase();
    }

    public final boolean isLight() {
        return lightOn;
    }

    public final String getSampleRate() {
        return sampleRate;
    }

    public final boolean isTimerRunning() {
        return timerRunning;
    }

    /**
     * Only sets the flag; no timer is created here.
     */
    public final void startTimer() {
        timerRunning = true;
    }

    public final boolean isTip() {
        return tipEnabled;
    }

    public final boolean isHold() {
        return holdFlag;
    }

    /**
     * Values 1 to 3 come from onDmmDataWithFlag and onDmmStatus; 0 means neither has run.
     */
    public final int getRecordStatus() {
        return recordStatus;
    }

    public final void clearAlarmPending() {
        alarmPending = false;
    }

    public final boolean isRecording() {
        return recording;
    }

    public final String getTipText() {
        return tipText;
    }

    /**
     * Raised on every function change, whether or not a matching alarm record was found.
     */
    public final boolean isAlarmChanged() {
        return alarmChanged;
    }

    public final void clearAlarmChanged() {
        alarmChanged = false;
    }

    public final AlarmRecord getAlarmRecord() {
        return alarmRecord;
    }

    public final String getAcdcMode() {
        return acdcMode;
    }

    public final boolean isAutoValue() {
        return autoValue;
    }

    public final boolean isMaxFlag() {
        return maxFlag;
    }

    public final boolean isMinFlag() {
        return minFlag;
    }

    /**
     * Stays true until clearRangeChanged, even after the function stops changing.
     */
    public final boolean isRangeChanged() {
        return rangeChanged;
    }

    public final void clearRangeChanged() {
        rangeChanged = false;
    }

    public final String getTipMessage() {
        return tipMessage;
    }

    public final int getDataCount() {
        return dataCount;
    }
}
