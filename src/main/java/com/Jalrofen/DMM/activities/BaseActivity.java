/*
 * Base screen frame for the app's activities. onCreate registers the activity with the application
 * object, sets a frame layout and inflates a shared header into its top area. Subclasses then call
 * the setters to fill the header's title, left and right buttons, background and blue sign, and
 * call setCenterLayout to place their own content in the body. Every setter looks up its view
 * inside the header, so all of them depend on super.onCreate having run first.
 */
package com.Jalrofen.DMM.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Jalrofen.DMM.manager.IDMMApplication;
import com.norribex.iDMMBLE.R;

public class BaseActivity extends Activity
{

	private ViewGroup topLayout;
	private ViewGroup centerLayout;
	private View topView;
	LinearLayout topBg;
	private TextView centerText;// 头部文字
	private Button leftButton;// 头部左面的按钮
	private Button rightButton;// 头部右面的按钮
	private ImageView blueSign;//标题文字下面的蓝色标志
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((IDMMApplication) getApplication()).addActivity(this);
		setContentView(R.layout.base);
		topLayout = (ViewGroup) this.findViewById(R.id.toplayout);
		centerLayout = (ViewGroup) this.findViewById(R.id.centerlayout);
		// inflate with a non-null root attaches the header and returns that root, so topView is
		// the top container itself and the setters' lookups search inside it.
		topView = LayoutInflater.from(this).inflate(R.layout.top, topLayout);
	}

	/**
	 * 设置头部样式
	 * 
	 * @param topBackground
	 */
	public final void setTopBackground(int topBackground)
	{
		topBg = (LinearLayout) topView.findViewById(R.id.topBg);

		topBg.setBackgroundResource(topBackground);
	}

	/**
	 * 设置左面按钮，可见性和点击事件
	 * 
	 * @param background
	 * @param visibility
	 * @param leftClickListener
	 */
	public final void setLeftButton(int background, int visibility, View.OnClickListener leftClickListener)
	{
		// Each call looks the button up again in the header, so it works whether or not another
		// setter ran before.
		leftButton = (Button) topView.findViewById(R.id.bt_left);
		leftButton.setBackgroundResource(background);
		leftButton.setVisibility(visibility);
		leftButton.setOnClickListener(leftClickListener);
	}

	/**
	 * 设置左面按钮，可见性和点击事件。额外的可以设置文字
	 * 
	 * @param background
	 * @param visibility
	 * @param leftClickListener
	 * @param text
	 */
	public final void setLeftButtonWithText(int background, int visibility, View.OnClickListener leftClickListener,
			int text)
	{
		setLeftButton(background, visibility, leftClickListener);
		leftButton = (Button) topView.findViewById(R.id.bt_left);
		leftButton.setText(text);
	}

	/**
	 * 设置头部中央标题文字
	 * 
	 * @param text
	 */
	public final void setTitleText(CharSequence text)
	{
		centerText = (TextView) topView.findViewById(R.id.tv_center);
		centerText.setText(text);
	}

	/**
	 * 设置头部中央标题文字
	 * 
	 * @param resid
	 */
	public final void setTitleResource(int resid)
	{
		centerText = (TextView) topView.findViewById(R.id.tv_center);
		centerText.setText(resid);
	}

	/**
	 * 设置右面按钮，可见性和点击事件
	 * 
	 * @param background
	 * @param visibility
	 * @param rightClickListener
	 */
	public final void setRightButton(int background, int visibility, View.OnClickListener rightClickListener)
	{
		rightButton = (Button) topView.findViewById(R.id.bt_right);
		rightButton.setBackgroundResource(background);
		rightButton.setVisibility(visibility);
		rightButton.setOnClickListener(rightClickListener);
	}

	/**
	 * 设置右面按钮，可见性和点击事件。额外的可以设置文字
	 * 
	 * @param background
	 * @param visibility
	 * @param rightClickListener
	 * @param text
	 */
	public final void setRightButtonWithText(int background, int visibility,
			View.OnClickListener rightClickListener, int text)
	{
		setRightButton(background, visibility, rightClickListener);
		rightButton = (Button) topView.findViewById(R.id.bt_right);
		rightButton.setText(text);
	}

	/**
	 * 设置标题文字的蓝色标志，上箭头或者下箭头
	 * 
	 * @param isArrowDown
	 */
	public final void setBlueSign(boolean isArrowDown)
	{
		blueSign = (ImageView) topView.findViewById(R.id.blue_sign);
		// The sign is made visible on every call; the flag only picks between the down-arrow
		// drawable and the plain one.
		blueSign.setVisibility(View.VISIBLE);
		if (isArrowDown)
			blueSign.setBackgroundResource(R.drawable.home_meter_menu_icon_blue_down);
		else
			blueSign.setBackgroundResource(R.drawable.home_meter_menu_icon_blue);
	}

	/**
	 * 增加Center Layout
	 * 
	 * @param centerLayoutId
	 * @return
	 */
	protected final View setCenterLayout(int centerLayoutId)
	{
		// Earlier content is removed first, so a second call replaces the layout instead of
		// stacking it. The returned view is the center container, because inflate with a root
		// returns that root.
		centerLayout.removeAllViews();
		return (LayoutInflater.from(this)).inflate(centerLayoutId, centerLayout);
	}

	@Override
	protected void onDestroy()
	{
		// These lifecycle overrides only call through to the framework.
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	
}
