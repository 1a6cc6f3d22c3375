/*
 * A long press on a gallery thumbnail builds and shows a confirmation dialog, storing it in the
 * activity's deviceRegistry field so both delete listeners can dismiss it later.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.widget.AdapterView;

import com.ralbezo.ihomekit.ralbezo.ConfirmDialog;

class GalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GridViewGalleryActivity activity;

	GalleryItemLongClickListener(GridViewGalleryActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		
		// 长按, 显示删除对话框
		activity.deviceRegistry = new ConfirmDialog(activity, activity.getString(2131231252), activity.getString(2131231253), activity.getString(2131231254));
		// The position is captured now, so a later confirmation deletes the item that was pressed.
		activity.deviceRegistry.setListener(new DeleteConfirmListener(this, position));
		activity.deviceRegistry.show();
		
		// Returning true consumes the long press, so the ordinary item click does not also fire.
		return true;
	}
}
