/*
 * Stand-in for the android-wheel library's WheelView (not served by any registry): a view that
 * shows its current item between its neighbours. A tap on its lower half turns it to the next
 * item and on its upper half to the one before, and the listener is told the new index.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class WheelView extends TextView {
	private String[] items = new String[0];
	private int current;
	private OnWheelChangedListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setLines(3);
	}

	/**
	 * Gives the wheel its items; an empty adapter leaves it blank.
	 */
	public void setViewAdapter(ArrayWheelAdapter adapter) {
		items = adapter.items;
		current = 0;
		show();
	}

	/**
	 * Turns the wheel to the item without telling the listener.
	 */
	public void setCurrentItem(int index) {
		// No range check and no listener call, unlike android-wheel, which ignores an out-of-range
		// index and tells changing listeners.
		current = index;
		show();
	}

	/**
	 * Sets the one listener that is told each turn.
	 */
	public void setChangingListener(OnWheelChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Prepares the wheel to be shown: it shows its current item again.
	 */
	public void prepare() {
		show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int next = current + (event.getY() < getHeight() / 2f ? -1 : 1);
			if (next >= 0 && next < items.length) {
				current = next;
				show();
				if (listener != null) {
					listener.onChanged(current);
				}
			}
		}
		return true;
	}

	private void show() {
		String before = current > 0 && current <= items.length ? items[current - 1] : "";
		String now = current < items.length ? items[current] : "";
		String after = current + 1 < items.length ? items[current + 1] : "";
		setText(before + "\n" + now + "\n" + after);
	}
}
