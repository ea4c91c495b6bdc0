/*
 * Builds two custom dialogs in the testdialog style: an enlarged image view and an add-record
 * form. getInstance hands out a single shared instance. Each show call replaces the stored dialog,
 * so dismiss closes only the one shown most recently. showAddRecordDialog returns the form's views
 * in a fixed order, and callers unpack them by index.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

import java.util.ArrayList;
import java.util.List;

public final class DialogHelper {
	public final int recordType = 1;
	public final int imageType = 0;
	
	private Dialog dialog;
	private List views;
	
	ImageView imageView;
	
	TextView titleView;
	ImageView engineerImage;
	EditText nameEdit;
	EditText detailEdit;
	Button cancelButton;
	Button saveButton;
	public DialogHelper() { }

	public static DialogHelper instance;
	
	/**
	 * The first call creates the helper, and every later call returns that same object.
	 */
	public static DialogHelper getInstance() {
		if(instance == null) {
			instance = new DialogHelper();
		}
		return instance;
	}
	
	/**
	 * Inflates image_dialog, puts the bitmap into its iv_dialog view and shows it. The view is
	 * returned so the caller can attach a click handler, as ShowDialogListener does.
	 */
	public final ImageView showImageDialog(Context context, Bitmap bitmap) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.image_dialog,null);
		imageView = (ImageView)layout.findViewById(R.id.iv_dialog);
		imageView.setImageBitmap(bitmap);
		dialog = new Dialog(context,R.style.testdialog);
		dialog.setContentView(layout);
		dialog.show();
		return imageView;
	}
	
	public final List showAddRecordDialog(Context context) {
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).
				inflate(R.layout.add_record_dialog,null);
		titleView = (TextView)linearLayout.
				findViewById(R.id.tv_dialog_title);
		engineerImage = (ImageView)linearLayout.
				findViewById(R.id.iv_engineer);
		nameEdit = (EditText)linearLayout.
				findViewById(R.id.et_edit_name);
		detailEdit = (EditText)linearLayout.
				findViewById(R.id.et_edit_detail);
		cancelButton = (Button)linearLayout.
				findViewById(R.id.btn_cancle);
		saveButton = (Button)linearLayout.
				findViewById(R.id.btn_save);
		dialog = new Dialog(context,R.style.testdialog );
		dialog.setContentView(linearLayout);
		dialog.show();
		// The order is image, name, detail, cancel, save. AddRecordHandler reads indices 0 to 4 in
		// exactly this order, so reordering or inserting entries breaks its casts; the title view
		// is looked up but not returned.
		views = new ArrayList<>();
		views.clear();
		views.add(engineerImage);
		views.add(nameEdit);
		views.add(detailEdit);
		views.add(cancelButton);
		views.add(saveButton);	
		return views;
	}
	
	/**
	 * Throws NullPointerException if neither show method has run yet, since dialog is still null.
	 */
	public final void dismiss() {
		dialog.dismiss();
	}
}
