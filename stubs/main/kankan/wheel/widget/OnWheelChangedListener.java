/*
 * Stand-in for the android-wheel library's change listener (not served by any registry): told
 * the index of the item a wheel turns to.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(int newIndex);
}
