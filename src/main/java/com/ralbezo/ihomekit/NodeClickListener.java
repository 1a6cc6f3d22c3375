/*
 * On a row click, makes that row's node the activity's selectedNode, then prepares and shows the
 * action menu. selectedNode is set first because SecurityMenuListener and
 * RemoveDeviceConfirmListener read it when a choice is made.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class NodeClickListener implements View.OnClickListener
{
    final DeviceListAdapter adapter;
    private final DeviceNode node;

    NodeClickListener(DeviceListAdapter adapter, DeviceNode node)
    {
    	super();
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View view)
    {
        this.adapter.activity.selectedNode = this.node;
        this.adapter.activity.prepareMenu();
        this.adapter.activity.actionMenu.createDialog("").show();
    }
}
