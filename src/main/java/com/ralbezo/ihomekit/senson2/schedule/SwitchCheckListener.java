/*
 * Forwards a schedule row's switch change to the adapter's callback with the new checked state and
 * the position captured at bind time; getView binds it only outside edit mode.
 */
package com.ralbezo.ihomekit.senson2.schedule;

import android.widget.CompoundButton;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ScheduleAdapter adapter;
    private final int position;

    SwitchCheckListener(ScheduleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.callback.onSwitchChanged(isChecked, position);
    }
}
