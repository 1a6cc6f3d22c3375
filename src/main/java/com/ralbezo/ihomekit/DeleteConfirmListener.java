/*
 * Receives the answer from the confirmation dialog that a long press on a gallery thumbnail opens,
 * and carries the pressed position on to the deletion task.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

import com.ralbezo.ihomekit.ralbezo.ConfirmDialogListener;

class DeleteConfirmListener implements ConfirmDialogListener {
	final GalleryItemLongClickListener owner;
	private final int position;

	DeleteConfirmListener(GalleryItemLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		// 取消删除
		if (owner.activity.deviceRegistry != null) {
			
			// Cancelling only closes the dialog stored in the activity's deviceRegistry field; no
			// image or file is touched.
			owner.activity.deviceRegistry.dismiss();
		}
	}

	@Override
	public void onConfirm(DialogInterface dialog) {
		
		// Deletion is handed to DeleteItemTask on the UI thread, because it changes the grid
		// adapter and dismisses the dialog.
		owner.activity.runOnUiThread(new DeleteItemTask(this, position));
	}
}
