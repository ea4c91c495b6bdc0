package com.Jalrofen.DMM.activities.meter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.norribex.iDMMBLE.R;
import com.renmebex.test.util.ToastUtil;

/**
 * The record button in live mode opens the record dialog with the name and the GPS address; its
 * Save checks the name, creates the history, turns the screen to record mode and starts the
 * record; its Cancel closes the dialog.
 */
final class SaveRecordClickListener implements OnClickListener {
	final MeterMainActivity activity;

	SaveRecordClickListener(MeterMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// One listener serves the record button and both dialog buttons, told apart by view id.
		// Any other id opens the dialog.
		if (v.getId() == R.id.historyRecordCancel) {
			activity.shareDialog.dismiss();
		} else if (v.getId() == R.id.historyRecordSave) {
			// Trimmed first, so a name made only of spaces counts as empty.
			String name = activity.recordNameInput.getText().toString().trim();
			if (name.equals("")) {
				ToastUtil.show(activity, activity.getString(R.string.enterName));
			} else if (MeterMainActivity.containsSpecialChar(name)) {
				ToastUtil.show(activity, activity.getString(R.string.illegaTip));
			} else {
				activity.shareDialog.dismiss();
				MeterMainActivity.meterSession.createHistory(name);
				MeterMainActivity.meterSession.setFileNamePrefix(name);
				activity.engineerDone = false;
				activity.setTitleText(name);
				activity.landRecordName.setText(name);
				activity.setTopBackground(R.drawable.home_tab_up_bg2_save);
				activity.setRightButton(0, 0, null);
				activity.child_layout.setOnClickListener(null);
				activity.parentGroup.hideToolbar();
				// Order matters: the start listener is installed first, and the call that follows
				// may swap it for another listener.
				activity.setRecordListener(activity.startRecordListener);
				activity.startRecordListener.onClick(v);
			}
		} else {
			// The dialog is built on the first press and reused after that. The save and cancel
			// buttons get this listener then.
			if (activity.shareDialog == null) {
				activity.shareDialog = new Dialog(activity, R.style.FullHeightDialog);
				activity.shareDialog.setContentView(activity.shareDialogView);
				activity.historySaveButton.setOnClickListener(this);
				activity.historyCancelButton.setOnClickListener(this);
			}
			// The address is refreshed each time the dialog opens.
			MeterMainActivity.meterSession.updateAddress();
			activity.gpsShow.setText(MeterMainActivity.meterSession.getTipText());
			activity.shareDialog.show();
		}
	}
}
