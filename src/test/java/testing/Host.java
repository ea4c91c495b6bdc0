package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ComponentCaller;
import android.content.Intent;
import android.os.Environment;

import com.Jalrofen.DMM.activities.FirstActivity;
import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.activities.meter.MeterMainActivity;
import com.Jalrofen.DMM.manager.SerialConnection;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.norribex.bluetooth.BleManager;
import com.norribex.bluetooth.activity.DeviceListActivity;
import com.norribex.iDMMBLE.R;

import meter.BleMeter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the app as a phone does and reaches into its tab host. Robolectric's activity thread has
 * no system context, which SDK 35 asks for when a LocalActivityManager starts a screen (the SDK
 * sandbox check); that check is switched off, as it is for every app outside the sandbox. The
 * phone's storage is mounted.
 */
public final class Host {
	public static IDMMGroupActivity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Flags.sandboxActivitySdkBasedContext();
		// Built over the current FEATURE_FLAGS, with only the sandbox flag set below.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// setupActivity runs the splash through create, start and resume.
		FirstActivity splash = Robolectric.setupActivity(FirstActivity.class);
		// The splash hands on after a while, so wait until it finishes rather than reading its
		// next intent at once.
		Ui.until(splash::isFinishing);
		// The host gets the splash's own intent, extras included, as on a phone.
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(IDMMGroupActivity.class, next).setup().get();
	}

	/**
	 * The screen of that class that the host keeps.
	 */
	public static <T extends Activity> T screen(ActivityGroup host, Class<T> type) {
		// Screens are looked up by class name, so this is null when the host started that screen
		// under another id.
		return type.cast(host.getLocalActivityManager().getActivity(type.getName()));
	}

	/**
	 * Hands a started activity's result to the screen that asked for it, as the system does
	 * through the host.
	 */
	public static void result(ActivityGroup host, Class<? extends Activity> screen, int requestCode, int resultCode, Intent data) {
		// dispatchActivityResult is hidden API, called by reflection with the SDK 35 argument
		// list; a change in that signature makes this call fail.
		ReflectionHelpers.callInstanceMethod(ActivityGroup.class, host, "dispatchActivityResult",
				ClassParameter.from(String.class, screen.getName()), ClassParameter.from(int.class, requestCode),
				ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
	}

	/**
	 * The Blue button of the meter screen, then the meter picked in the device list, as a user
	 * connects one.
	 */
	public static void connect(IDMMGroupActivity host, BleMeter meter, String name) {
		MeterMainActivity screen = screen(host, MeterMainActivity.class);
		screen.findViewById(R.id.Blue).performClick();
		// Taking the next started intent both checks that the Blue button opened the device list
		// and removes it from the queue.
		assertEquals(DeviceListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// Request code 1 has to be the one the meter screen uses when it starts the device list,
		// or the result goes unanswered.
		result(host, MeterMainActivity.class, 1, Activity.RESULT_OK, new Intent()
				.putExtra("android.bluetooth.device.extra.DEVICE", meter.device.getAddress())
				.putExtra("android.bluetooth.device.extra.NAME", name));
		// Waits up to Ui.until's limit of 400 × 20 ms, about 8 s, for the link to come up.
		Ui.until(() -> SerialConnection.getInstance(screen).isConnected());
	}

	/**
	 * Drops what outlives a test in the app's singletons: the meter link.
	 */
	public static void stop() {
		// The manager is released first, then the connection is marked down, so nothing can mark
		// it connected again afterwards.
		BleManager.getInstance().release();
		SerialConnection.getInstance(RuntimeEnvironment.getApplication()).setConnected(false);
	}
}
