/*
 * Screen for setting a meter alarm. A function and unit are picked on two wheels, and a limit
 * value is built from three digit wheels whose values are added together. Taps on the type row,
 * the MIN and MAX rows and the switch go to listener classes that receive this activity.
 * refreshDisplay writes the current sum into whichever of MIN or MAX is flagged as being edited.
 * setWheelMode swaps between the unit wheels and the digit wheels inside one shared container, and
 * edits go to an editor on the "Alert" preferences.
 */
package com.Jalrofen.DMM.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.iDMMBLE.R;

import com.umeng.analytics.MobclickAgent;
import kankan.wheel.widget.WheelView;

public class AlarmActivity extends BaseActivity {

    /**
     * Labels for the first wheel; the second wheel starts out showing row 0 of alarmFunctionUnits.
     */
    String alarmFunctions[] = {
        "V-", "V~", "A-", "A~", "\u03A9"
    };
    String alarmFunctionUnits[][] = {
        {
            "mV", "V", "kV"
        }, {
            "V", "kV"
        }, {
            "uA", "mA", "A"
        }, {
            "uA", "mA", "A"
        }, {
            "\u03A9", "k\u03A9", "m\u03A9"
        }, {
            "nF", "uF", "mF"
        }
    };
    int alarmTypeIndex;//alarm
    LinearLayout alertTypeLayout;//选择alarm的功能
    ImageView alarmSwitch;//alarm功能的开关
    RelativeLayout alertMaxLayout;
    RelativeLayout alertMinLayout;
    TextView typeText;//alert类型
    TextView minText;
    TextView maxText;
    LinearLayout wheelLayout;//显示min or max 的layout
    WheelView unitWheel;
    WheelView voltageWheel;
    WheelView hundredsWheel;
    WheelView tensWheel;
    WheelView onesWheel;
    int unitIndex;
    int rangeIndex;
    SharedPreferences.Editor prefsEditor;
    int stepIndex;
    LinearLayout minMaxLayout;//包含alertMINMAX的布局
    /**
     * Each digit wheel holds its place value as text, so a chosen entry can be parsed and summed
     * directly: hundreds "300", tens "40" and ones "7" give 347.
     */
    String hundredsRanges[] = {
        "0", "100", "200", "300", "400", "500", "600", "700", "800", "900"
    };
    String tensRanges[] = {
        "0", "10", "20", "30", "40", "50", "60", "70", "80", "90"
    };
    String onesRanges[] = {
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
    };
    String labelText;
    String unitText;
    int minSetting;
    int maxSetting;
    int maxRange;
    int minRange;
    int hundreds;
    int tens;
    int ones;
    /**
     * These flags decide which of MAX and MIN refreshDisplay writes to; both may be set, and then
     * both get the same value.
     */
    boolean maxRangeChecked;
    boolean minRangeChecked;
    boolean isProperUnitRange;

    /**
     * Label and unit start as empty strings so the concatenation in refreshDisplay does not print
     * "null" before a function is chosen.
     */
    public AlarmActivity() {
        labelText = "";
        unitText = "";
        maxRangeChecked = false;
        minRangeChecked = false;
        isProperUnitRange = false;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitleResource(R.string.alarm);
        // The alarm layout must be inflated into the base center area before the findViewById
        // calls below can find its views.
        setCenterLayout(R.layout.alarm);
        AlarmSaveListener alertSaveListener = new AlarmSaveListener(this);
        setLeftButtonWithText(R.drawable.button_back, 1, new BackClickListener(this), R.string.meter_left);
        setRightButtonWithText(R.drawable.button_done, 1, alertSaveListener, R.string.meter_left);
        alertMaxLayout = (RelativeLayout) findViewById(R.id.alertMAX);
        alertTypeLayout = (LinearLayout) findViewById(R.id.alertType);
        alertMinLayout = (RelativeLayout) findViewById(R.id.alertMIN);
        minMaxLayout = (LinearLayout) findViewById(R.id.MINMAX);
        typeText = (TextView) findViewById(R.id.typeText);
        minText = (TextView) findViewById(R.id.MINtext);
        maxText = (TextView) findViewById(R.id.MAXtext);
        alarmSwitch = (ImageView) findViewById(R.id.alarmSwitch);
        unitWheel = (WheelView) findViewById(R.id.alertWheel1);
        voltageWheel = (WheelView) findViewById(R.id.alertWheel2);
        hundredsWheel = (WheelView) findViewById(R.id.alertWheel3);
        tensWheel = (WheelView) findViewById(R.id.alertWheel4);
        onesWheel = (WheelView) findViewById(R.id.alertWheel5);
        wheelLayout = (LinearLayout) findViewById(R.id.alertWheelLinearLayout);
        // The wheel container, type row and MIN/MAX block all start hidden; of the methods here,
        // only setWheelMode makes the wheel container visible again.
        wheelLayout.setVisibility(View.GONE);
        alertTypeLayout.setVisibility(View.GONE);
        minMaxLayout.setVisibility(View.GONE);
        unitWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(alarmFunctions));
        voltageWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(alarmFunctionUnits[0]));
        hundredsWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(hundredsRanges));
        // The digit parts start at the first entries, 0, so a sum taken before any wheel moves is
        // 0.
        hundreds = Integer.parseInt(hundredsRanges[0]);
        tensWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(tensRanges));
        onesWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(onesRanges));
        tens = Integer.parseInt(tensRanges[0]);
        ones = Integer.parseInt(onesRanges[0]);
        // The preferences file here is "Alert", while AlarmAdapter reads "Alarm".
        prefsEditor = getSharedPreferences("Alert", MODE_PRIVATE).edit();
        alertTypeLayout.setOnClickListener(new TypeClickListener(this));
        alarmSwitch.setOnClickListener(new AlarmToggleClickListener(this));
        alertMaxLayout.setOnClickListener(new MaxClickListener(this));
        alertMinLayout.setOnClickListener(new MinClickListener(this));
        unitWheel.setChangingListener(new UnitChangeListener(this));
        voltageWheel.setChangingListener(new VoltageChangeListener(this));
        hundredsWheel.setChangingListener(new HundredsChangeListener(this));
        tensWheel.setChangingListener(new TensChangeListener(this));
        onesWheel.setChangingListener(new AlarmWheelListener(this));
    }
    /**
     * 改变 当前表h max or min的值
     * */
    public final void refreshDisplay() {
        // The three parts are place values, so plain addition forms the number; with both flags
        // off, nothing is shown or stored.
        int i = hundreds + tens + ones;
        if (maxRangeChecked) {
            maxText.setText(labelText + "  " + i + "  " + unitText);
            maxSetting = i;
        }
        if (minRangeChecked) {
            minText.setText(labelText + "  " + i + "  " + unitText);
            minSetting = i;
        }
    }

    public final void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
/**
 * 设置wheelmode
 * */
    public final void setWheelMode(boolean flag) {
    	//设置wheelview是否显示
        if (flag) {
            // True shows the function and unit wheels for choosing what is measured; false shows
            // the three digit wheels for entering the limit. The container stays visible in both
            // cases.
            wheelLayout.setVisibility(View.VISIBLE);
            unitWheel.setVisibility(View.VISIBLE);
            voltageWheel.setVisibility(View.VISIBLE);
            hundredsWheel.setVisibility(View.GONE);
            tensWheel.setVisibility(View.GONE);
            onesWheel.setVisibility(View.GONE);
            return;
        } else {
            wheelLayout.setVisibility(View.VISIBLE);
            unitWheel.setVisibility(View.GONE);
            voltageWheel.setVisibility(View.GONE);
            hundredsWheel.setVisibility(View.VISIBLE);
            tensWheel.setVisibility(View.VISIBLE);
            onesWheel.setVisibility(View.VISIBLE);
            return;
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics expects each onPause to be matched by an onResume call so it can time
		// the session for this screen.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
