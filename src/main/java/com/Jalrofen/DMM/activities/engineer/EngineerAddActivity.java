/*
 * Screen for adding an engineer, with name and message fields, an image view and Done and Cancel
 * buttons. onCreate registers the activity with the application, prepares the shared
 * DatabaseManager and hands the activity itself to three click listeners for saving, cancelling
 * and choosing a picture. onActivityResult takes a picked gallery image or a camera photo, shows a
 * reduced bitmap in imageView and stores its file path in imagePath. onDestroy frees both bitmaps.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.dao.EngineerDao;
import com.Jalrofen.DMM.cache.ProgressDialogHelper;
import com.Jalrofen.DMM.manager.IDMMApplication;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class EngineerAddActivity extends Activity {
	Bitmap cameraBitmap;
	Bitmap galleryBitmap;
	DatabaseManager dataManager;
	EngineerDao engineerManager;
	ProgressDialogHelper progressHelper;
	AlertDialog pickerDialog;
	EditText nameEdit;
	EditText messageEdit;
	ImageView imageView;
	Button cancelButton;
	Button doneButton;
	/**
	 * imagePath stays empty until a picture result arrives. cameraFile must be set before a
	 * request 1 result comes back, because that result is read from it.
	 */
	String imagePath;
	File cameraFile;

	public EngineerAddActivity() {
		imagePath = "";
		cameraFile = null;
	}

	// True if the text contains a backslash, a single quote or a double quote.
	static boolean containsSpecialChars(String text) {
		// Every character is boxed into a list, and the three characters are then looked up in
		// turn. An empty text gives false, and a null text throws at toCharArray.
		boolean found = false;
		char[] chars = text.toCharArray();
		ArrayList<Character> list = new ArrayList<Character>();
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

	public void hideKeyboard() {
		// peekDecorView gives null while the window has no decor view yet, and then the keyboard
		// is left as it is.
		View v = getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code -1 is handled, so any other result leaves the image and imagePath
		// unchanged. Request 0 carries a content URI, and request 1 reads the file in cameraFile.
		if (resultCode == -1) {
			if (requestCode == 0) {
				Uri selectedImageUri = data.getData();
				String selectedImagePath = null;
				// The file path comes from the "_data" column of the first row of the query on the
				// picked URI.
				Cursor cursor = getContentResolver().query(selectedImageUri, null, null, null,
						null);
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex("_data");
				selectedImagePath = cursor.getString(idx);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The decoder rounds inSampleSize down to a power of two, so 10 acts as 8. A
				// 4000x3000 picture then decodes to 500x375 pixels, about 1/64 of the full size.
				options.inSampleSize = 10;
				galleryBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
				imagePath = selectedImagePath;
				imageView.setImageBitmap(galleryBitmap);
				cursor.close();
				try {
					ExifInterface exif = new ExifInterface(selectedImagePath);
					exif.getAttribute("Orientation");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(selectedImagePath, options);
					System.out.println("options.outWidth = " + options.outWidth);
				} catch (Exception e) {
				}
				try {
					options = new BitmapFactory.Options();
					options.inSampleSize = 10;
					BitmapFactory.decodeFile(selectedImagePath, options);
				} catch (Exception e) {
				}
			}
			if (requestCode == 1) {
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				// A sample size of 40 acts as 32, and RGB_565 uses two bytes a pixel instead of
				// four. A 4000x3000 photo becomes roughly 125x94 pixels, about 23 KB.
				options1.inSampleSize = 40;
				options1.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
				cameraBitmap = BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), options1);
				imageView.setImageBitmap(cameraBitmap);
				imagePath = cameraFile.getAbsolutePath();
				// The picker dialog is closed only on the camera path, and it must already exist
				// when this result arrives.
				pickerDialog.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		((IDMMApplication) getApplication()).addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engineer_add);
		progressHelper = new ProgressDialogHelper();
		nameEdit = (EditText) findViewById(R.id.engineerName);
		messageEdit = (EditText) findViewById(R.id.engineerMessage);
		imageView = (ImageView) findViewById(R.id.engineerImage);
		cancelButton = (Button) findViewById(R.id.engineerCancel);
		doneButton = (Button) findViewById(R.id.engineerDone);
		// DatabaseManager is a shared instance, and init receives this activity each time the
		// screen is created.
		dataManager = DatabaseManager.getInstance();
		dataManager.init(this);
		engineerManager = EngineerDao.getInstance();
		doneButton.setOnClickListener(new SaveEngineerClickListener(
				this));
		cancelButton.setOnClickListener(new EngineerCancelListener(
				this));
		imageView.setOnClickListener(new ChoosePhotoListener(this));
	}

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both bitmaps are recycled when the screen goes, not when it stops, as imageView shows
		// them again when the screen returns.
		if (cameraBitmap != null && !cameraBitmap.isRecycled())
			cameraBitmap.recycle();
		if (galleryBitmap != null && !galleryBitmap.isRecycled())
			galleryBitmap.recycle();
	}
}
