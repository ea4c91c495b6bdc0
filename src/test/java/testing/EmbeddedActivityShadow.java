package testing;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric answers getParent() from a field of its own that only a test sets; a screen that
 * a tab host starts through its LocalActivityManager is given the host as its parent, as on a
 * phone.
 */
@Implements(Activity.class)
public class EmbeddedActivityShadow extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		// The shadow's own value wins when a test set one; otherwise the real Activity's mParent,
		// read by reflection.
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(activity, "mParent");
	}
}
