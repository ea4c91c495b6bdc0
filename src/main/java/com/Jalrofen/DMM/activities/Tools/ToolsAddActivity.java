/*
 * Form screen for defining a tool: a name, a measurement type made of a unit and a range unit, and
 * MAX and MIN limits built from three digit wheels and a sign wheel. onCreate fills each wheel
 * from the arrays below and attaches listener classes to the rows and wheels. The wheel panel
 * starts hidden. setWheelMode chooses which wheels appear, and updateValueText redraws the limit
 * texts; RangeWheelListener, for one, only calls updateValueText.
 */
package com.Jalrofen.DMM.activities.Tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;

import kankan.wheel.widget.WheelView;

public class ToolsAddActivity extends BaseActivity
{
	/**
	 * The digit fields hold place values, not digits: hundredsDigit is 0 to 900 in steps of 100,
	 * tensDigit is 0 to 90 and onesDigit is 0 to 9, so their sum spans 0 to 999.
	 */
	int tensDigit,onesDigit,hundredsDigit,minValue,maxValue;
	LinearLayout typeLayout,minLayout,maxLayout,wheelLayout;
	EditText nameInput;
	TextView typeText,maxText,minText;
	boolean wheelsVisible=false;
	WheelView typeWheel,unitWheel,rangeWheel,hundredsWheel,
				tensWheel,onesWheel;

	/**
	 * signText and unitText are the prefix and suffix of both limit texts, starting as DC and mV.
	 * rangeValues has one row for each unitValues entry, in the same order. The temperature row
	 * has two entries where the others have three.
	 */
	String signText="DC",unitText="mV",signValues[]={"+","-"},
			unitValues[]={"V-","V~","A-","A~","\u03a9","Cap","Temp"},
			rangeValues[][]={{"mV","V","KV"},{"mV","V","KV"},{"uA","mA","A"},{"uA","mA","A"},
					{"\u2126","K\u2126","M\u2126"},{"nF","uF","mF"},{"\u00b0F","\u00b0C"}},
			hundredsValues[]={"0","100","200","300","400","500","600","700","800","900"},
			tensValues[]={"0","10","20","30","40","50","60","70","80","90"},
			onesValues[]={"0","1","2","3","4","5","6","7","8","9"};
	
	/**
	 * updateValueText takes the MAX sign from signIndex and the MIN sign from rangeIndex; 0 means
	 * positive.
	 */
	int	signIndex=0,rangeIndex=0,hundredsIndex[]=new int[3],
				tensIndex[]=new int[3];
	
	/**
	 * These flags mark which limit the digit wheels are editing; updateValueText writes only the
	 * texts whose flag is set.
	 */
	boolean maxEnabled=false,minEnabled=false;
	DatabaseManager dataManager;
	SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setCenterLayout(R.layout.tools_add);
    	setTitleResource(R.string.add_tools);
        
        prefs = getSharedPreferences("Alarm", Context.MODE_PRIVATE);
        BackClickListener backClickListener=new BackClickListener(ToolsAddActivity.this);
        View.OnClickListener saveClickListener=new SaveClickListener(this);
        setRightButtonWithText(R.drawable.done_btn,1,saveClickListener, R.string.meter_left);
        setLeftButtonWithText(R.drawable.back_btn, 1,backClickListener,R.string.meter_left);
        //layoutView
        nameInput=(EditText)findViewById(R.id.toolsName);       
        typeLayout=(LinearLayout)findViewById(R.id.toolsType);   
        maxLayout=(LinearLayout)findViewById(R.id.toolsMAX);     
        minLayout=(LinearLayout)findViewById(R.id.toolsMIN);
        typeText=(TextView)findViewById(R.id.toolsTypeText);
        maxText=(TextView)findViewById(R.id.toolsMAXtext);   
        minText=(TextView)findViewById(R.id.toolsMINtext);  
        typeWheel=(WheelView)findViewById(R.id.toolsWheel);
        unitWheel=(WheelView)findViewById(R.id.toolsWheel1);
        rangeWheel=(WheelView)findViewById(R.id.toolsWheel2);
        hundredsWheel=(WheelView)findViewById(R.id.toolsWheel3);
        tensWheel=(WheelView)findViewById(R.id.toolsWheel4);
        onesWheel=(WheelView)findViewById(R.id.toolsWheel5);       
        wheelLayout=(LinearLayout)findViewById(R.id.toolsWheelLinearLayout);

        //wheelView
        typeWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(signValues));
        typeWheel.setCurrentItem(0);    
        unitWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(unitValues));
        unitWheel.setCurrentItem(0);        
        rangeWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(rangeValues[0]));
        rangeWheel.setCurrentItem(0);      
        hundredsWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(hundredsValues));
        hundredsWheel.setCurrentItem(0);
        // Each digit field starts from the value at wheel position 0, so both limits begin at 0
        // until a wheel moves.
        hundredsDigit=Integer.parseInt(hundredsValues[0]);      
        tensWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(tensValues));
        tensWheel.setCurrentItem(0);    
        tensDigit=Integer.parseInt(tensValues[0]);
        onesWheel.setViewAdapter(new kankan.wheel.widget.ArrayWheelAdapter(onesValues));
        onesWheel.setCurrentItem(0);     
        onesDigit=Integer.parseInt(onesValues[0]);
        
        // The panel starts hidden; setWheelMode makes it visible again with the right set of
        // wheels.
        wheelLayout.setVisibility(View.GONE);
        
        
        dataManager = DatabaseManager.getInstance(); 
        dataManager.init(ToolsAddActivity.this);
        
        //事件监听
		typeLayout.setOnClickListener(new TypeClickListener(this));
		maxLayout.setOnClickListener(new MaxClickListener(this));
		minLayout.setOnClickListener(new MinClickListener(this));
		typeWheel.setChangingListener(new TypeWheelListener(this));
		unitWheel.setChangingListener(new UnitWheelListener(this));
		rangeWheel.setChangingListener(new RangeWheelListener(this));
		hundredsWheel.setChangingListener(new HundredsWheelListener(this));
		tensWheel.setChangingListener(new TensWheelListener(this));
		onesWheel.setChangingListener(new OnesWheelListener(this));      
    }
	
    @Override
    protected void onResume() {
		super.onResume();                  
		MobclickAgent.onResume(this); 
	}
    
    @Override
    protected void onPause() 
    {
    	super.onPause();  	
    	MobclickAgent.onPause(this);
    }
    
    /**
     * Recomputes MAX and MIN, each only if its flag is set, from the digit fields and sign
     * indexes, and writes them as signText, value, unitText. With 300, 40 and 5 the value is 345.
     * With signIndex 1, MAX becomes -345 and maxText reads DC-345mV with the starting texts. When
     * both flags are set, both limits get the same magnitude; when neither is set, nothing
     * changes.
     */
    public final void updateValueText()
	{
		int value=0;
		if(maxEnabled)
		{
			value=hundredsDigit+tensDigit+onesDigit;
			if(signIndex==0)
			{
				maxValue=value;
			}
			else
				maxValue=-value;
			
			maxText.setText(signText+maxValue+unitText);
		}

		if(minEnabled)
		{
			value=hundredsDigit+tensDigit+onesDigit;
			// The min sign comes from rangeIndex, which the sign wheel sets while MIN is chosen.
			if(rangeIndex==0)
			{
				minValue=value;
			}
			else
				minValue=-value;
			
			minText.setText(signText+minValue+unitText);
		}
	}
    
    public final void showToast(String value)
	{
    	Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
	}
    
	/**
	 * true shows the unit and range wheels for choosing the type. false shows the sign wheel and
	 * the three digit wheels for entering a limit. In both cases the wheel panel becomes visible.
	 */
	public final void setWheelMode(boolean wheelMode) 
	{
		    if (wheelMode)
		    {
		    	wheelLayout.setVisibility(View.VISIBLE);
		    	unitWheel.setVisibility(View.VISIBLE);
				rangeWheel.setVisibility(View.VISIBLE);
				typeWheel.setVisibility(View.GONE);
				hundredsWheel.setVisibility(View.GONE);
				tensWheel.setVisibility(View.GONE);
				onesWheel.setVisibility(View.GONE);
				
		    }
			else
			{
				wheelLayout.setVisibility(View.VISIBLE);
				typeWheel.setVisibility(View.VISIBLE);
				unitWheel.setVisibility(View.GONE);
				rangeWheel.setVisibility(View.GONE);
				hundredsWheel.setVisibility(View.VISIBLE);
				tensWheel.setVisibility(View.VISIBLE);
				onesWheel.setVisibility(View.VISIBLE);
			}
	}
	
	public final void hideKeyboard() {
		// peekDecorView returns null until the window's decor view exists. In that case there is
		// no window token, so nothing is done.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
