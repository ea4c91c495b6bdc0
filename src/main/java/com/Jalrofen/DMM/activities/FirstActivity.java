/*
 * Splash screen: with animationMode fixed at 2 it decodes four loading frames, shows the first and
 * starts a thread running FrameLoaderRunnable, with isLoading true until onStop. Mode 1 instead
 * sets a single loading background and posts SplashDelayRunnable after 1500 ms. Messages go
 * through handler, a SplashHandler bound to this activity.
 */
package com.Jalrofen.DMM.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.Jalrofen.DMM.manager.IDMMApplication;
import com.norribex.iDMMBLE.R;

public class FirstActivity
extends Activity  {
	ImageView welcomeImage;
	boolean isLoading;
	int animationMode=2;
	int frameIndex=0;
	/**
	 * frames[i] wraps frameBitmaps[i]; both hold the four loading images in order.
	 */
	Drawable[] frames=new Drawable[4];
	Bitmap[] frameBitmaps=new Bitmap[4];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((IDMMApplication)getApplication()).addActivity(this);
		setContentView(R.layout.firstpage);

		// The window uses 32-bit RGBA with dithering for the splash images.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.firstpage);
		welcomeImage= (ImageView) findViewById(R.id.welcome_page);
		if(animationMode==1){
			welcomeImage.setBackgroundResource(R.drawable.loading);
			Handler animationHandler = new Handler();
			animationHandler.postDelayed(new SplashDelayRunnable(this), 1500);
		}else{
			frameBitmaps[0]= BitmapFactory.decodeResource(getResources(), R.drawable.loading1);
			frames[0]=new BitmapDrawable(frameBitmaps[0]);
			frameBitmaps[1]= BitmapFactory.decodeResource(getResources(), R.drawable.loading2);
			frames[1]=new BitmapDrawable(frameBitmaps[1]);
			frameBitmaps[2]= BitmapFactory.decodeResource(getResources(), R.drawable.loading3);
			frames[2]=  new BitmapDrawable(frameBitmaps[2]);
			frameBitmaps[3]=BitmapFactory.decodeResource(getResources(), R.drawable.loading4);
			frames[3]=  new BitmapDrawable(frameBitmaps[3]);
			welcomeImage.setBackgroundDrawable(frames[0]);
			isLoading=true;
			Thread frameThread = new Thread(new FrameLoaderRunnable(this));
			frameThread.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Recycled only in mode 2, the only mode that decodes these bitmaps; this runs on every
		// stop.
		if(animationMode==2){
			frameBitmaps[0].recycle();
			frameBitmaps[1].recycle();
			frameBitmaps[2].recycle();
			frameBitmaps[3].recycle();
		}
		isLoading=false;
	}

	public Handler handler = new SplashHandler(this);

}
