/*
 * Updates the alarm type text when the unit wheel turns; the new index is read from the unit row
 * of the function at oldTypeId.
 */
package com.Jalrofen.DMM.activities;

/**
 * The unit of the chosen alarm function.
 */
final class TypeUnitWheelListener implements kankan.wheel.widget.OnWheelChangedListener {
	final TypeLayoutClickListener listener;

	TypeUnitWheelListener(TypeLayoutClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onChanged(int i) {
		listener.showType(listener.activity.unit[listener.activity.oldTypeId][i]);
	}
}
