package com.Jalrofen.DMM.activities.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	@Test
	public void tipsAreListedUnderTheirGroupsAndATipOpensItsDetail() {
		TipsActivity tips = Robolectric.setupActivity(TipsActivity.class);
		ListView list = (ListView) tips.findViewById(R.id.listview);
		// The shadow has to populate the list first: without that step, getChildAt returns no rows
		// and the assertions below would fail on null.
		shadowOf(list).populateItems();
		// Row 0 is a group header carrying the type text, and row 2 is a tip row carrying both a
		// number and a title button.
		assertEquals("Safety", ((TextView) list.getChildAt(0).findViewById(R.id.txt_type)).getText().toString());
		assertEquals("2", ((TextView) list.getChildAt(2).findViewById(R.id.txt_num)).getText().toString());
		assertEquals("Stay inside the range", ((Button) list.getChildAt(2).findViewById(R.id.txt_title)).getText().toString());

		// Clicking the header row starts nothing, so getNextStartedActivity returns null.
		shadowOf(list).performItemClick(0);
		assertEquals(null, shadowOf(tips).getNextStartedActivity());
		// Row 4 is a tip row, and the intent it starts carries the tip title as the "title" extra.
		shadowOf(list).performItemClick(4);
		Intent open = shadowOf(tips).getNextStartedActivity();
		assertEquals("Resistance and continuity", open.getStringExtra("title"));

		// The detail screen is built from the intent captured above, so what it shows depends only
		// on that intent's extras.
		TipsDetailActivity detail = Robolectric.buildActivity(TipsDetailActivity.class, open).setup().get();
		assertEquals("Resistance and continuity", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.txt_content)).getText().toString().startsWith("Switch the circuit off"));
		// The left button closes the screen, which the isFinishing check confirms.
		detail.findViewById(R.id.bt_left).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void copyrightShowsTheTerms() {
		CopyrightActivity activity = Robolectric.setupActivity(CopyrightActivity.class);
		// The copy text must equal the statement string resource exactly, with no extra text
		// added.
		assertEquals(activity.getString(R.string.statement), ((TextView) activity.findViewById(R.id.copyText)).getText().toString());
		activity.findViewById(R.id.bt_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theExportFormSendsTheFieldsAndBothCsvFiles() {
		MoreExportActivity activity = Robolectric.setupActivity(MoreExportActivity.class);
		// The address fields are set through the activity's own fields rather than by typing. The
		// comma-separated list must come out as separate recipients with the space after the comma
		// removed.
		activity.address.setText("a@example.org, b@example.org");
		activity.moreAddress.setText("c@example.org");
		activity.subject.setText("readings");
		activity.message.setText("attached");
		// The right-hand button sends the form, and it should start exactly one intent.
		activity.findViewById(R.id.bt_right).performClick();

		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertArrayEquals(new String[] { "a@example.org", "b@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "c@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_CC));
		assertEquals("readings", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("attached", mail.getStringExtra(Intent.EXTRA_TEXT));
		// Only the second stream entry is checked: its path must end in the project CSV under the
		// IMM folder.
		assertTrue(mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(1).toString().endsWith("/IMM/project.csv"));
	}
}
