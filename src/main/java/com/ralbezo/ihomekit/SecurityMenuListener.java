/*
 * Acts on the action-menu choice for the activity's selectedNode. Choice 1 passes the node's mac,
 * trimmed name and index, plus neoDevice's uuid and uid, to EditDeviceSecurityActivity with
 * request code 2. Choice 2 asks for confirmation and leaves the removal to
 * RemoveDeviceConfirmListener. Choice 3 shows a themed list of channel values that closes on any
 * tap. Any other index does nothing.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListView;

class SecurityMenuListener implements MenuActionListener {
    final MainActivitySecurity activity;

    SecurityMenuListener(MainActivitySecurity activity) {
        this.activity = activity;
    }

    @Override
	public void onItemSelected(int idx) {
		// The bundle and intent are built on every call, but only case 1 fills and sends them.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		
		switch (idx) {
		case 1:	// edit
		    String nameNow = activity.selectedNode.info.name.trim();
		    bundle.putString("NeoDevNodeInfo_szDevID", activity.selectedNode.info.mac);
		    bundle.putString("NeoDevNodeInfo_szDevName", nameNow);
		    bundle.putInt("NeoDevNodeInfo_nIndex", activity.selectedNode.info.index);
		    bundle.putString("dev_uuid", activity.neoDevice.uuid);
		    bundle.putString("dev_uid", activity.neoDevice.uid);
			intent.putExtras(bundle);
			intent.setClass(activity, EditDeviceSecurityActivity.class);
			// The edit's outcome returns to the activity's onActivityResult under request code 2.
			activity.startActivityForResult(intent, 2);
			break;
		case 2:	// delete
			new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(activity.getText(R.string.title_warning))
			.setMessage(activity.getText(R.string.text_delete_device_settings))
			.setPositiveButton(activity.getText(R.string.btn_ok), new RemoveDeviceConfirmListener(this))			
			.setNegativeButton(activity.getText(R.string.btn_cancel), new NoOpCancelListener(this)).show();
			break;
		case 3:
        {
            AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.AutoThemeAlertDialog)).create();
            dialog.setTitle(this.activity.getText(R.string.title_select_channel));
            dialog.setIcon(android.R.drawable.ic_menu_more);

            // The four labels are fixed strings, shown centered by CenteredTextAdapter in the
            // ListView from dialog_list.
            CharSequence[] items = new CharSequence[]{"1", "3", "5", "7"};
            View view=dialog.getLayoutInflater().inflate(R.layout.dialog_list, null);
            
            dialog.setView(view);
            ListView list=(ListView) view.findViewById(R.id.list);
            
            list.setAdapter(new CenteredTextAdapter(this, this.activity, android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener(new DismissOnItemClickListener(this, dialog));

            dialog.show();
        }
        break;
		}
	}
}
