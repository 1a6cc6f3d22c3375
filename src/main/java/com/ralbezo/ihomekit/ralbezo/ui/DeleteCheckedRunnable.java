/*
 * Deletes every selected row through the adapter, walking selectedPositions from its last entry to
 * its first and marking each handled entry as -1.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

class DeleteCheckedRunnable implements Runnable {
    final RecordedListAdapter adapter;
    DeleteCheckedRunnable(RecordedListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void run() {
        // Walking the sorted positions backward deletes higher indexes first, so a removal never
        // shifts a row still waiting: for [2, 5], row 5 goes before row 2.
        for (int i = adapter.activity.selectedPositions.size()-1; i>=0; i--) {                  
            adapter.activity.recordedAdapter.deleteItem(adapter.activity.selectedPositions.get(i));
            adapter.activity.selectedPositions.set(i, -1);
        }
    }
}
