/*
 * On any message, builds a fresh popup anchored at tempSpinner with °C and °F items. It stores the
 * popup in the activity's popupMenu field so the item listener can dismiss it, then shows it.
 */
package com.ralbezo.ihomekit;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.widget.PopupMenu;

class TemperatureUnitMenuHandler extends Handler
{
    final EditDeviceActivity activity;

    TemperatureUnitMenuHandler(EditDeviceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        this.activity.popupMenu = new PopupMenu(this.activity, this.activity.tempSpinner);

        Menu menu = this.activity.popupMenu.getMenu();

        menu.add(0, 286331153, 0, " °C");
        menu.add(0, 286331154, 1, " °F");

        this.activity.popupMenu.setOnMenuItemClickListener(new TemperatureUnitMenuItemListener(this));

        this.activity.popupMenu.show();
    }
}
