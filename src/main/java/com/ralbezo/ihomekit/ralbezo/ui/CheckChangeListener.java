/*
 * Keeps the activity's shared selectedPositions list in step with one row's checkbox. Checking
 * adds the row's position only if it is absent, so this listener never adds a duplicate;
 * unchecking removes the position by value.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final RecordedListAdapter adapter;
    private final int position;

    CheckChangeListener(RecordedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked&&!adapter.activity.selectedPositions.contains(position)) {
            adapter.activity.selectedPositions.add(position);
        }else if (adapter.activity.selectedPositions.contains(position)) {
            // Integer.valueOf forces remove(Object); passing the int would remove by index
            // instead, so position 5 would drop the sixth entry.
            adapter.activity.selectedPositions.remove(Integer.valueOf(position));

        }
        System.out.println(adapter.activity.selectedPositions.toString());
    }
}
