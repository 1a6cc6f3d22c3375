package com.ralbezo.ihomekit.ralbezo.ui;

import com.tutk.IOTC.MonitorClickListener;

/**
 * A tap on the video of one slot of a multi-view page.
 */
class SlotClickListener implements MonitorClickListener {
	final CameraPageFragment fragment;
	private final int slot;

	SlotClickListener(CameraPageFragment fragment, int slot) {
		this.fragment = fragment;
		this.slot = slot;
	}

	@Override
	public void OnClick() {
		// slot is 0 to 3 within the page; openSlot works out the hub channel from it.
		fragment.openSlot(slot);
	}
}
