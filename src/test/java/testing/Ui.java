package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;

/**
 * Lets the app's background tasks and the main looper run until a condition holds.
 */
public final class Ui {
	public static void until(BooleanSupplier condition) {
		// At most 400 passes, each idling the main looper and then sleeping 20 ms so background
		// threads can run: about 8 s in all.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// One more idle after the loop, so a condition met on the last pass still counts before
		// the assert.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** Turns the wheel by that many items, down for a positive count and up for a negative one, as a user's taps on its lower or upper half do. */
	public static void turn(WheelView wheel, int steps) {
		// Each step is a lone ACTION_UP, one item per step; at the first or last item a further
		// step does nothing.
		for (int i = 0; i < Math.abs(steps); i++) {
			long now = SystemClock.uptimeMillis();
			// A y of the height lies in the lower half and -1 in the upper; with height 0 before
			// layout, 0 still counts as lower.
			wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, steps > 0 ? wheel.getHeight() : -1, 0));
		}
	}

	/** A finger put down on the view and lifted after moving that far across it: 0 is a tap, more a swipe. */
	public static void touch(View view, float across) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The lift comes 100 ms after the touch down, at the same y, moved only along x.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10 + across, 10, 0));
	}

	/** Whether the view's picture, placed as the view draws it, lies whole within the view. */
	public static boolean pictureInside(ImageView view) {
		Drawable picture = view.getDrawable();
		// A drawable with no intrinsic size gives -1, so the width is not positive and the result
		// is false.
		RectF place = new RectF(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
		view.getImageMatrix().mapRect(place);
		// The matrix maps into the content area, so the bounds are the view's size less its
		// padding.
		return place.width() > 0 && place.left >= 0 && place.top >= 0
				&& place.right <= view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()
				&& place.bottom <= view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
	}
}
