/*
 * Stand-in for the android-wheel library's text adapter (not served by any registry): the items
 * a wheel offers.
 */
package kankan.wheel.widget;

public class ArrayWheelAdapter {
	final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}
}
