/*
 * Runs on the UI thread after the user confirms a delete: it removes the image at the saved
 * position through the gallery adapter, then closes the confirmation dialog if it is still
 * referenced.
 */
package com.ralbezo.ihomekit;

class DeleteItemTask implements Runnable {
	final DeleteConfirmListener owner;
	private final int position;

	DeleteItemTask(DeleteConfirmListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run() {
		
		// 删除图片
		owner.owner.activity.adapter.deleteItem(position);
		
		if (owner.owner.activity.deviceRegistry != null) {
			
			owner.owner.activity.deviceRegistry.dismiss();
		}
	}
}
