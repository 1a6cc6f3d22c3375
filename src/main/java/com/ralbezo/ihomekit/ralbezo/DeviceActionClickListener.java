/*
 * Handles a click on a device's guard action and chooses a path from the device's online flag,
 * view password and status text. An online device still using the password "admin" is sent to a
 * password-change prompt. Otherwise a guardMode of 1 goes straight to the camera, and any other
 * mode is confirmed first. Offline devices get a reconnect prompt, a retry prompt or a password
 * prompt, depending on their status. The listener classes created here read camera, device and
 * guardMode back through their owner field.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.util.LogUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;

class DeviceActionClickListener implements View.OnClickListener {
	/**
	 * These fields are package-visible so that the dialog listeners below can read them through
	 * their owner reference.
	 */
	final SingleMainActivity activity;
    MyCamera camera;
    DeviceInfo device;
    int guardMode;

	public DeviceActionClickListener(SingleMainActivity activity ,int guardMode, MyCamera mcamera, DeviceInfo mdevice) {
		this.activity = activity;
		this.camera = mcamera;
		this.device = mdevice;
		this.guardMode = guardMode;
	}

	@Override
	public void onClick(View view) {
		// A null camera makes the click do nothing at all.
		if (null != camera) {
			if (device.online) {//online device
				// Comparing with the literal first avoids a null check: a null viewPassword falls
				// through to the guard branches.
				if ("admin".equals(device.viewPassword)) {
					ConfirmDialog confirmDialog = new ConfirmDialog(activity,
							activity.getString(2131231021),
							activity.getString(2131230997),
							activity.getText(2131230996).toString());
					confirmDialog.setCanceledOnTouchOutside(false);
					confirmDialog
							.setListener(new UpdatePasswordListener(this));
					confirmDialog.show();
				} else if (guardMode == 1) {
					camera.sendIOCtrl(
							0,
							1154,
							AVIOCTRLDEFs.SMsgAVIoctrlSetDefenseReq.parseContent(this.guardMode));
				} else {
					ConfirmDialog confirmDialog = new ConfirmDialog(activity,
							activity.getString(2131230838),
							activity.getString(2131230997),
							activity.getString(2131230996));
					confirmDialog.setCanceledOnTouchOutside(false);
					confirmDialog.setListener(new SetDefenseListener(this));
					confirmDialog.show();
					LogUtil.logInfo(activity, "IOTYPE_USER_IPCAM_SET_DEFENSE_REQ & guard = " + this.guardMode);
				}
			} else if(!device.status.equalsIgnoreCase(activity.getText(2131231159).toString()) &&
					  !device.status.equalsIgnoreCase(activity.getText(2131231161).toString())&&
					  !device.status.equalsIgnoreCase(activity.getText(2131231163).toString())&&
					  !device.status.equalsIgnoreCase(activity.getText(2131231165).toString()))
			{
				// Only two further status texts lead anywhere. Any other status that reaches this
				// point makes the click do nothing.
				if(device.status.equalsIgnoreCase(activity.getText(2131231162).toString()))
				{
					ConfirmDialog confirmDialog = new ConfirmDialog(activity,
							activity.getString(2131231209),
							activity.getString(2131230997),
							activity.getText(2131230996).toString());
					confirmDialog.setCanceledOnTouchOutside(false);
					confirmDialog.setListener(new RefreshDefenseLogListener(this));
					confirmDialog.show();
				} else if(device.status.equalsIgnoreCase(activity.getText(2131231164).toString()))
				{
					// The text typed here reaches PasswordEntryListener, which reconnects with it
					// as the new view password.
					InputDialog setDeviceName = new InputDialog(activity, 
							activity.getString(2131231191), 
							"password", 
			                activity.getString(2131230997),
			                activity.getText(2131230996).toString(), true);
					setDeviceName.setCanceledOnTouchOutside(false);
					setDeviceName.setCallback(new PasswordEntryListener(this));
					setDeviceName.show();
				}
			} else {
				ConfirmDialog confirmDialog = new ConfirmDialog(
						activity,
						activity.getString(2131231023),
						activity.getString(2131230997),
						activity.getText(2131230996).toString());
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog
						.setListener(new RefreshDefenseListener(this));
				confirmDialog.show();
			}
		}
	}
}
