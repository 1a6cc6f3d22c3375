package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Copies the tapped device's name into the name field and closes the picker.
 */
class DeviceSelectItemListener implements android.widget.AdapterView.OnItemClickListener
{
    final NextClickListener nextListener;
    private final AlertDialog dialog;

    DeviceSelectItemListener(NextClickListener nextListener, AlertDialog dialog)
    {
    	super();
        this.nextListener = nextListener;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes deviceList directly, so the list shown must be backed by that same
        // list.
        DeviceItem item = (DeviceItem)nextListener.activity.deviceList.get(position);
        nextListener.activity.nameInput.setText(item.name);
        dialog.dismiss();
    }
}
