package start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.norribex.iDMMBLE.R;

import meter.BleMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Frames;
import testing.Host;
import testing.Ui;

/**
 * Starts the app in Robolectric, its host here: the splash hands on to the tab host with the
 * meter screen, a meter (the stand-in) is picked and connected, and it sends a reading. Prints
 * what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		BleMeter meter = new BleMeter("00:11:22:33:44:55", "DT-9989");
		BleMeter.switchOn(RuntimeEnvironment.getApplication());
		IDMMGroupActivity host = Host.start();
		MeterMainActivity screen = Host.screen(host, MeterMainActivity.class);
		print("started", host);

		Host.connect(host, meter, "DT-9989");

		// An A0 frame of the meter's: DC volts, 1.2345 read with three decimals.
		meter.send(Frames.bytes(Frames.a0(2, 0, 1.2345f, 6f, "V", 3)));
		// Waits only until the value shows some text; what it shows is printed below, not checked.
		Ui.until(() -> ((TextView) screen.findViewById(R.id.meterValue)).getText().length() > 0);
		print("meter picked in the device list, connected, reading", host);
		// The screen is told first, then the singletons' link is dropped so a later test starts
		// unconnected.
		screen.onDisconnected();
		Host.stop();
	}

	private static void print(String step, Activity activity) {
		StringBuilder shown = new StringBuilder();
		texts(activity.getWindow().getDecorView(), shown);
		// One line per step: the step in brackets, then each shown text after " | ".
		System.out.println("[" + step + "]" + shown);
	}

	private static void texts(View view, StringBuilder shown) {
		// A view that is not VISIBLE is skipped with all its children, as nothing in it is on
		// screen.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			// Trimmed and with newlines turned into spaces, so a multi-line text stays on the one
			// printed line.
			shown.append(" | ").append(((TextView) view).getText().toString().trim().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
