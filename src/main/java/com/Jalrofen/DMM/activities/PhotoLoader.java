package com.Jalrofen.DMM.activities;

import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Loads a list row's photo, whose path is the image view's tag, off the UI thread.
 */
public final class PhotoLoader {
	final BaseAdapter adapter;
	final Handler handler;

	public PhotoLoader(BaseAdapter adapter, Handler handler) {
		this.adapter = adapter;
		this.handler = handler;
	}

	public final void loadPhoto(ImageView view) {
		// One new thread per call; the view is only set from handler, which must be the UI
		// thread's.
		new Thread(new PhotoLoadTask(this, view)).start();
	}
}
