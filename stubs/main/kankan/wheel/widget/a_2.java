/*
 * Stand-in for the android-wheel library's text adapter (not served by any registry): the items
 * a wheel offers. The byte is unused.
 */
package kankan.wheel.widget;

public class a_2 {
	final String[] items;

	public a_2(String[] items, byte unused) {
		this.items = items;
	}
}
