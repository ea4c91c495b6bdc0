package com.Jalrofen.DMM.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Decodes the photo at a tenth of its size on its own thread, then runs again on the loader's
 * handler to show it, if the recycled row still stands for the same photo.
 */
final class PhotoLoadTask implements Runnable {
	final PhotoLoader loader;
	private final ImageView view;
	private final Object path;
	private boolean decoded;
	private Bitmap bitmap;

	PhotoLoadTask(PhotoLoader loader, ImageView view) {
		this.loader = loader;
		this.view = view;
		// The tag is taken now, so a later tag on a recycled row is caught before showing.
		this.path = view.getTag();
	}

	@Override
	public final void run() {
		// The first run decodes on the worker thread; the posted second run shows the bitmap.
		if (!decoded) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 10;
			bitmap = BitmapFactory.decodeFile(String.valueOf(path), options);
			decoded = true;
			loader.handler.post(this);
		} else if (bitmap != null && path.equals(view.getTag())) {
			view.setImageBitmap(bitmap);
		}
	}
}
