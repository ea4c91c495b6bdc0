/*
 * Shows one tip's title and detail text, taken from the launching intent's title and content
 * extras, under a back button with the right button hidden.
 */
package com.Jalrofen.DMM.activities.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Jalrofen.DMM.activities.BaseActivity;
import com.Jalrofen.DMM.utilities.TextViewUnderLine;
import com.norribex.iDMMBLE.R;
import com.umeng.analytics.MobclickAgent;

public class TipsDetailActivity extends BaseActivity {

	private LayoutInflater inflater;
	private View contentView;

	private TextView titleView;
	private TextViewUnderLine detailText;

	@Override
	public void onBackPressed() {
		// Back only finishes the screen and does not call the superclass.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);

		this.setLeftButtonWithText(R.drawable.back_btn, 0, new TipsDetailBackClickListener(this),
				R.string.meter_left);
		this.setRightButton( R.drawable.button_bg,
				View.INVISIBLE, null);
		this.setTitleResource(R.string.tips);
		contentView = this.setCenterLayout(R.layout.tips_detail);

		titleView = (TextView) contentView.findViewById(R.id.txt_title);
		// The cast requires the layout's txt_content element to be a TextViewUnderLine, or it
		// fails at runtime.
		detailText = (TextViewUnderLine) contentView.findViewById(R.id.txt_content);

		Bundle bundle = this.getIntent().getExtras();
		// With no extras, both views keep whatever the layout sets; a missing key passes null to
		// setText.
		if (bundle != null) {
			String title = bundle.getString("title");
			String content = bundle.getString("content");
			titleView.setText(title);
			detailText.setText(content);
		}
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
