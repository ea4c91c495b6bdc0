/*
 * Switches the hosting group activity's tab to MeterMainActivity when clicked. The activity's
 * parent must be an IDMMGroupActivity, or the cast throws ClassCastException.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.view.View;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;

final class OpenMeterListener implements View.OnClickListener {
	final EngineerMainActivity activity;

    OpenMeterListener(EngineerMainActivity activity) {
        this.activity = activity;
	}

	public final void onClick(View v) {
        ((IDMMGroupActivity) activity.getParent()).switchTabTo(
                -1, MeterMainActivity.class);
	}
}
