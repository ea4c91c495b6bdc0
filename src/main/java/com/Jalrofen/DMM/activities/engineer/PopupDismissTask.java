/*
 * Waits five seconds on a background thread, then calls dismissPopups on the UI thread. If the
 * sleep is interrupted, the wait just ends early, and unless the task was cancelled the popups are
 * still dismissed.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.os.AsyncTask;

final class PopupDismissTask extends AsyncTask<Object,Void,Void>{
	final EngineerDetailViewActivity activity;


	 PopupDismissTask(EngineerDetailViewActivity activity) {
		this.activity = activity;
	}

	private static Void waitFiveSeconds() {
	        try {
	            Thread.sleep(5000);
	        } catch (InterruptedException e) {}
	        return null;
	    }
	    protected final Void doInBackground(Object... params) {
	        return waitFiveSeconds();
	    }

	    protected final void onPostExecute(Void result) {
	        activity.dismissPopups();
	    }
}
