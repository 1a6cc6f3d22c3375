/*
 * Long-press handler that stores the pressed node position in the activity and opens the node
 * action menu; a position past nodeList returns false, so the press is not consumed.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;

class SecurityItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainActivitySecurity activity;

    SecurityItemLongClickListener(MainActivitySecurity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= MainActivitySecurity.nodeList.size()) {
            return false;
        }
        this.activity.selectedPosition = position;
        this.activity.prepareNodeMenu();
        this.activity.actionMenu.createDialog("").show();
        return true;
    }
}
