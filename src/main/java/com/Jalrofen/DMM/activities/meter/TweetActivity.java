package com.Jalrofen.DMM.activities.meter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows what would be tweeted: the screenshot path and description that the share screens hand
 * over, with the user's token pair. The app has no Twitter consumer key, so nothing is posted.
 */
public class TweetActivity extends Activity {
	String shareVia;
	String accessToken;
	String tokenSecret;
	String picUri;
	String description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras come back null and print as "null" in the text below.
		shareVia = getIntent().getStringExtra("share_via");
		accessToken = getIntent().getStringExtra("access_token");
		tokenSecret = getIntent().getStringExtra("token_secret");
		picUri = getIntent().getStringExtra("pic_uri");
		description = getIntent().getStringExtra("description");
		// A plain text view built in code; no layout resource is used.
		TextView text = new TextView(this);
		text.setText(shareVia + ": " + description + "\n" + picUri);
		setContentView(text);
	}
}
