/*
 * Lets the user e-mail the history and project CSV exports. onCreate wires up the address, CC,
 * subject and message fields and sets two paths relative to external storage. sendEmail reads
 * those fields, builds a send-multiple intent with both files attached, and starts it with request
 * code 0. onActivityResult closes the screen once the mail app returns, and shows a toast only on
 * success.
 */
package com.Jalrofen.DMM.activities.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MoreExportActivity extends BaseActivity {
	String historyPath;
	String projectPath;
	DatabaseManager manager;
	EditText address;
	EditText moreAddress;
	EditText subject;
	EditText message;
	TextView csvName;

	// Builds a multi-attachment e-mail with both CSV exports and opens the mail chooser
	public static void sendEmail(MoreExportActivity activity) {
		String addressText = activity.address.getText().toString();
		String moreAddressText = activity.moreAddress.getText().toString();
		String subjectText = activity.subject.getText().toString();
		String messageText = activity.message.getText().toString();
		// Recipients are comma-separated and trimmed, so "a , b" becomes {"a", "b"}; an empty
		// field yields one empty string, not an empty array.
		String[] addresses = addressText.split(",");
		for (int i = 0; i < addresses.length; i++) {
			addresses[i] = addresses[i].trim();
		}
		String[] ccAddresses = moreAddressText.split(",");
		for (int i = 0; i < ccAddresses.length; i++) {
			ccAddresses[i] = ccAddresses[i].trim();
		}
		// The storage root is prepended to copies, so a second send from the same activity
		// attaches the same files.
		String historyPath = Environment.getExternalStorageDirectory() + activity.historyPath;
		String projectPath = Environment.getExternalStorageDirectory() + activity.projectPath;
		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(Uri.parse("file://" + historyPath));
		uris.add(Uri.parse("file://" + projectPath));
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("text/csv");
		intent.putExtra(Intent.EXTRA_EMAIL, addresses);
		intent.putExtra(Intent.EXTRA_CC, ccAddresses);
		intent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
		intent.putExtra(Intent.EXTRA_TEXT, messageText);
		if (!"".equals(historyPath) && !"".equals(projectPath)) {
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		// Request code 0 must match the check in onActivityResult, or the success toast never
		// shows.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other outcome, including a cancelled send, still reaches finish below, so the screen
		// closes either way.
		if (resultCode == RESULT_OK && requestCode == 0) {
			Toast.makeText(this, "Send email", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterLayout(R.layout.more_export);
		manager = DatabaseManager.getInstance();
		manager.init(this);

		address = (EditText) findViewById(R.id.more_edt_address);
		subject = (EditText) findViewById(R.id.more_edt_sub);
		message = (EditText) findViewById(R.id.more_mes);
		csvName = (TextView) findViewById(R.id.more_csvName);
		moreAddress = (EditText) findViewById(R.id.more_more_address);
		// These paths start with a slash because sendEmail appends them directly to the external
		// storage root.
		historyPath = "/IMM/history.csv";
		projectPath = "/IMM/project.csv";
		// Lists the two attachment names on screen; keep it in step with the paths above.
		csvName.setText("history.csv" + "\n" + "project.csv");
		SendClickListener btnSendListener = new SendClickListener(this);
		CancelClickListener cancelListener = new CancelClickListener(this);
		setTitle(R.string.AllExport);
		this.setTitleResource(R.string.email);
		this.setLeftButton( R.drawable.cancle1_btn,
				0,
				cancelListener);
		this.setRightButton( R.drawable.send_btn,
				0, btnSendListener);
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
}
