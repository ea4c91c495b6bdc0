/*
 * Saves a new engineer record from the add-record dialog, then switches to the meter tab to record
 * into it. An empty name gets the enterName toast, and any other name is checked by
 * containsSpecialChars before anything is written. On success the record and the engineer's
 * last-used time are stored. The new record ID then goes to the meter recorder and into the
 * bundle, and the dialog is dismissed after the tab switch.
 */
package com.Jalrofen.DMM.activities.engineer;

import android.os.Bundle;
import android.view.View;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.Jalrofen.DMM.vo.EngineerRecord;
import com.norribex.iDMMBLE.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class SaveRecordListener implements View.OnClickListener {

	final AddRecordHandler handler;

	SaveRecordListener(AddRecordHandler handler) {
        this.handler = handler;
	}

	public final void onClick(View v) {
        // The name comes from searchEdit, which AddRecordHandler set to the dialog's name field; a
        // whitespace-only name passes this check.
        if (handler.activity.searchEdit.getText().toString().equals("")) {
            handler.activity.showToast(handler.activity
                    .getString(R.string.enterName));
        } else {
            // A name with a backslash or a quote is rejected with the illegaTip toast.
            if (!EngineerDetailActivity.containsSpecialChars(
                    handler.activity.searchEdit.getText().toString())) {
                Calendar calendar = Calendar.getInstance();
                calendar.getTime();
                // The record time and the engineer's last time share this one timestamp in
                // yyyy-MM-dd HH:mm:ss form, so 2:05:09 pm is written as 14:05:09 after the date.
                SimpleDateFormat dateformat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                String time = String
                        .valueOf(dateformat.format(calendar.getTime()));
                // The database is opened before the insert and the update and closed after them; if
                // either throws, it stays open.
                handler.activity.databaseManager.createDatabase();
                EngineerRecord engineerRecord = new EngineerRecord();
                handler.activity.engineer.setEngineerLastTime(time);               
                engineerRecord.setEngineerID(handler.activity.engineer.getEngineerID());
                engineerRecord.setEngineerRecordName(handler.activity.searchEdit
                        .getText().toString());
                engineerRecord.setEngineerRecordNote(handler.activity.noteEdit
                        .getText().toString());
                engineerRecord.setEngineerRecordPicture(handler.activity.imagePath);
                // The record type is the recorder's current unit, and the sample rate is stored as
                // its string form, e.g. an int 2 becomes "2".
                engineerRecord.setEngineerRecordType(
                        handler.activity.meterRecorder.getUnit());
                engineerRecord.setEngineerRecordGps(
                        handler.activity.meterRecorder.getAddress());
                engineerRecord.setEngineerRecordSampleRate(String.valueOf(
                        handler.activity.meterRecorder.getSampleRate()));
                engineerRecord.setEngineerRecordTime(time);
                handler.activity.engineerRecordDao.save(engineerRecord);
                handler.activity.engineerManager
                .update(handler.activity.engineer);
                // This ID is read after save, which is where it gets filled in; the meter and
                // the bundle both use it.
                int record_id = engineerRecord.getEngineerRecordID();
                handler.activity.meterRecorder.setEngineerRecordId(
                        record_id);
                handler.activity.databaseManager.closeDatabase();
                // The bundle carries engineerFlag 1, the record name, the new record ID and the
                // engineer ID to MeterMainActivity.
                Bundle bundle = new Bundle();
				bundle.putInt("engineerFlag", 1);
				bundle.putString("EngineerRecordName",
				        handler.activity.searchEdit.getText().toString());
				bundle.putInt("EngineerRecordID", record_id);
				bundle.putInt("EngineerID",
				        handler.activity.engineer.getEngineerID());
				((IDMMGroupActivity) handler.activity.getParent())
						.startTab(-1, MeterMainActivity.class, bundle, true, false);
				// This closes the shared DialogHelper's most recent dialog, so it works only if no
				// other helper dialog was shown after the add-record form.
				handler.activity.dialogHelper.dismiss();
            } else {
                handler.activity.showToast(handler.activity
                        .getString(R.string.illegaTip));
            }
        }
	}
}
