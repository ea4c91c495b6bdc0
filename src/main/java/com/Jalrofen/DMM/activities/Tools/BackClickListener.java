/*
 * Click handler that closes the add-preset screen by finishing its activity; it saves nothing.
 */
package com.Jalrofen.DMM.activities.Tools;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ToolsAddActivity activity;

	BackClickListener(ToolsAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
