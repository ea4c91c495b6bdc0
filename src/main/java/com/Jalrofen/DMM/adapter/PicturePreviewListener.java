/*
 * Opens a dialog that shows a record's picture, decoded from its file path at reduced size; the
 * dialog's click listener is a RecycleClickListener built from this listener.
 */
package com.Jalrofen.DMM.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.Jalrofen.DMM.activities.engineer.DialogHelper;

public final class PicturePreviewListener implements View.OnClickListener
{
	final EngineerRecordAdapter adapter;
	Context context;
	String picturePath;
	Bitmap bitmap;
	
	public PicturePreviewListener(EngineerRecordAdapter a,Context context,String paths)
	{
		adapter = a;
		this.context = context;
		picturePath = paths;
	}

	public final void onClick(View view)
	{
		adapter.dialogHelper = DialogHelper.getInstance();
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = false;	
		// Subsamples the decoded image to cut memory use; the decoder may round 10 down to a power
		// of two.
		options.inSampleSize = 10;
		
		bitmap = BitmapFactory.decodeFile(picturePath, options);
		
		adapter.dialogHelper.showImageDialog(context, bitmap).setOnClickListener(new RecycleClickListener(this));
	}
	
	
}
