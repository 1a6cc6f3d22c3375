/*
 * Maps a popup choice to the temperature spinner: the °C item selects position 0 and the °F item
 * position 1. Each choice dismisses the popup through the activity's popupMenu field, and every
 * click, matched or not, returns true as handled.
 */
package com.ralbezo.ihomekit;

import android.view.MenuItem;
import android.widget.PopupMenu;

class TemperatureUnitMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
    final TemperatureUnitMenuHandler owner;

    TemperatureUnitMenuItemListener(TemperatureUnitMenuHandler tempHandler)
    {
        this.owner = tempHandler;
    }

    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 286331153:
                this.owner.activity.tempSpinner.setSelection(0);
                this.owner.activity.popupMenu.dismiss();
                break;
            case 286331154:
                this.owner.activity.tempSpinner.setSelection(1);
                this.owner.activity.popupMenu.dismiss();
        }

        return true;
    }
}
