/*
 * Covers the Tools tab's grid of alarm presets. Presets are laid out eight to a page with an add
 * cell after the last one, and recycled cells are rebound to their own preset or to the add cell.
 * A tap keeps at most one selected preset per type, and the selection is written to the AlarmID
 * preferences when the host leaves the tab. Edit mode shows delete buttons whose confirmation
 * removes the preset. Presets are saved straight through the DAOs before the host starts.
 */
package com.Jalrofen.DMM.activities.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.Jalrofen.DMM.dao.AlarmRecordDao;
import com.Jalrofen.DMM.dao.DatabaseManager;
import com.Jalrofen.DMM.vo.AlarmRecord;
import com.norribex.iDMMBLE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.Host;
import testing.Ui;

@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
	/**
	 * Opens the database for the current application before each save, so a test can call this
	 * first. Every preset is DC with max 5 and min 1.
	 */
	private static AlarmRecord preset(String name, String type) {
		DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication());
		DatabaseManager.getInstance().createDatabase();
		AlarmRecord preset = new AlarmRecord();
		preset.setAlarmName(name);
		preset.setAlarmType(type);
		preset.setAlarmAcdc("DC");
		preset.setAlarmMax(5);
		preset.setAlarmMin(1);
		AlarmRecordDao.getInstance().save(preset);
		return preset;
	}

	private static ToolsActivity toolsTab(IDMMGroupActivity host) {
		((LinearLayout) host.findViewById(R.id.toolbar)).getChildAt(2).performClick();
		return (ToolsActivity) host.getLocalActivityManager().getCurrentActivity();
	}

	/** The preset cell at that place of the page's grid. */
	private static View cell(ToolsActivity tools, int page, int index) {
		GridView grid = tools.gridViews[page];
		shadowOf(grid).populateItems();
		return grid.getChildAt(index).findViewById(R.id.tools_items_layout);
	}

	@Test
	public void presetsShowEightAPageWithTheAddCellLast() {
		// Nine presets plus the add cell make 10 cells: 8 on page 0, then p8 and the add cell on
		// page 1. Hence the two pages, two dots and counts of 8 and 2.
		for (int i = 0; i < 9; i++) {
			preset("p" + i, "V");
		}
		IDMMGroupActivity host = Host.start();
		ToolsActivity tools = toolsTab(host);
		assertEquals(2, tools.viewPager.getAdapter().getCount());
		assertEquals(2, tools.dotContainer.getChildCount());
		assertEquals(8, tools.gridViews[0].getCount());
		assertEquals(2, tools.gridViews[1].getCount());
		tools.viewPager.setCurrentItem(1);
		assertEquals(1, tools.currentPage);

		GridView last = tools.gridViews[1];
		shadowOf(last).populateItems();
		// Position 1 on the last page is the add cell, and a tap on it starts ToolsAddActivity.
		shadowOf(last).performItemClick(1);
		assertEquals(ToolsAddActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReusedCellShowsItsOwnPresetOrTheAddCell() {
		preset("mains", "V");
		preset("motor", "A");
		ToolsActivity tools = toolsTab(Host.start());
		cell(tools, 0, 0).performClick();
		GridView grid = tools.gridViews[0];
		shadowOf(grid).populateItems();
		// Passing cell 0's view as convertView mimics recycling. Cell 0 was just selected, so the
		// reused view must drop the selected background and show bg1 for the unselected preset 1.
		View reused = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
		assertEquals(R.drawable.tool_button_bg1, shadowOf(reused.findViewById(R.id.tools_items_layout).getBackground()).getCreatedFromResId());
		// With two presets, position 2 is the add cell. Bound into a recycled preset view, it must
		// clear the picture text and the click listener.
		View add = grid.getAdapter().getView(2, reused, grid);
		assertEquals("", ((TextView) add.findViewById(R.id.toolsPicture)).getText().toString());
		assertFalse(add.findViewById(R.id.tools_items_layout).hasOnClickListeners());
	}

	@Test
	public void aTapSelectsOnePresetPerTypeForTheMeter() {
		AlarmRecord volts = preset("mains", "V");
		preset("battery", "V");
		AlarmRecord amps = preset("motor", "A");
		IDMMGroupActivity host = Host.start();
		ToolsActivity tools = toolsTab(host);
		cell(tools, 0, 0).performClick();
		cell(tools, 0, 1).performClick();
		cell(tools, 0, 2).performClick();
		// mains and battery share type V, so only mains, the first tapped, stays selected along
		// with motor.
		assertEquals(2, tools.selectedRecords.size());
		assertEquals(R.drawable.tool_button_bg2, shadowOf(cell(tools, 0, 0).getBackground()).getCreatedFromResId());
		// Leaving the tab writes each selected preset's ID followed by a space, in tap order.
		host.switchTabTo(-1, MeterMainActivity.class);
		assertEquals(volts.getAlarmID() + " " + amps.getAlarmID() + " ",
				tools.getSharedPreferences("AlarmID", 0).getString("alarm", ""));

		toolsTab(host);
		// Tapping a selected preset again deselects it, leaving only motor.
		cell(tools, 0, 0).performClick();
		assertEquals(1, tools.selectedRecords.size());
	}

	@Test
	public void editShowsDeleteButtonsAndADeleteAsksAndRemovesThePreset() {
		preset("mains", "V");
		AlarmRecord kept = preset("motor", "A");
		IDMMGroupActivity host = Host.start();
		ToolsActivity tools = toolsTab(host);
		// rightButton3 toggles edit mode, which shows each cell's delete button.
		tools.rightButton3.performClick();
		View delete = cell(tools, 0, 0).findViewById(R.id.toolsDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// A cell of the four-column grid on a 320dp screen: the name and type stay clear of the delete button.
		View cell = cell(tools, 0, 0);
		// Cells are 80 × 90 px here. Measuring and laying out gives real view bounds, and each
		// text view must end above or to the left of the delete button.
		cell.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
		cell.layout(0, 0, 80, 90);
		for (int id : new int[] { R.id.toolsName, R.id.toolsPicture }) {
			View text = cell.findViewById(id);
			assertTrue(text.getBottom() <= delete.getTop() || text.getRight() <= delete.getLeft());
		}
		assertTrue(Ui.pictureInside((ImageView) delete));
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The delete is posted to the main thread after the dialog's positive button, so the
		// looper is idled before the database is read.
		shadowOf(Looper.getMainLooper()).idle();
		DatabaseManager.getInstance().createDatabase();
		assertEquals(1, AlarmRecordDao.getInstance().findAll().size());
		assertEquals(kept.getAlarmID(), ((AlarmRecord) AlarmRecordDao.getInstance().findAll().get(0)).getAlarmID());

		tools.rightButton3.performClick();
		assertEquals(View.GONE, cell(tools, 0, 0).findViewById(R.id.toolsDelete).getVisibility());
		tools.leftButton3.performClick();
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof MeterMainActivity);
	}
}
