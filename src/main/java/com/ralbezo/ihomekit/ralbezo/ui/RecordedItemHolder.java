/*
 * View holder kept in each list row's tag, so a recycled row reuses its name label and checkbox
 * without another findViewById.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.widget.CheckBox;
import android.widget.TextView;

class RecordedItemHolder {
    TextView nameText;
    CheckBox checkBox;
    final RecordedListAdapter adapter;
    RecordedItemHolder(RecordedListAdapter adapter) {
        this.adapter = adapter;
    }
}
