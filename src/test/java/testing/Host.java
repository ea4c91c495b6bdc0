package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ComponentCaller;
import android.content.Intent;

import com.Jalrofen.DMM.activities.FirstActivity;
import com.Jalrofen.DMM.activities.IDMMGroupActivity;
import com.Jalrofen.DMM.manager.SerialConnection;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.norribex.bluetooth.BleManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the app as a phone does and reaches into its tab host. Robolectric's activity thread has
 * no system context, which SDK 35 asks for when a LocalActivityManager starts a screen (the SDK
 * sandbox check); that check is switched off, as it is for every app outside the sandbox.
 */
public final class Host {
	public static IDMMGroupActivity start() {
		Flags.sandboxActivitySdkBasedContext();
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		FirstActivity splash = Robolectric.setupActivity(FirstActivity.class);
		Ui.until(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(IDMMGroupActivity.class, next).setup().get();
	}

	/**
	 * The screen of that class that the host keeps.
	 */
	public static <T extends Activity> T screen(ActivityGroup host, Class<T> type) {
		return type.cast(host.getLocalActivityManager().getActivity(type.getName()));
	}

	/**
	 * Hands a started activity's result to the screen that asked for it, as the system does
	 * through the host.
	 */
	public static void result(ActivityGroup host, Class<? extends Activity> screen, int requestCode, int resultCode, Intent data) {
		ReflectionHelpers.callInstanceMethod(ActivityGroup.class, host, "dispatchActivityResult",
				ClassParameter.from(String.class, screen.getName()), ClassParameter.from(int.class, requestCode),
				ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
	}

	/**
	 * Drops what outlives a test in the app's singletons: the meter link.
	 */
	public static void stop() {
		BleManager.getInstance().release();
		SerialConnection.getInstance(RuntimeEnvironment.getApplication()).setConnected(false);
	}
}
