/*
 * Handles a tap on a filled mode-0 alarm cell: it stores the tapped view as the adapter's
 * selectedView, maps the view's tag to a record, and passes that record to the action handler with
 * -1.
 */
package com.Jalrofen.DMM.adapter;

import android.view.View;

import com.Jalrofen.DMM.vo.AlarmRecord;

final class RemoveAlarmListener implements android.view.View.OnClickListener {
    RemoveAlarmListener(AlarmAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void onClick (View view)
    {
        adapter.selectedView = view;
        AlarmRecord record = (AlarmRecord)adapter.records.get(Integer.parseInt(String.valueOf(view.getTag())));
        adapter.actionHandler.handleAlarmAction(record, -1);
    }

    final AlarmAdapter adapter;
}
