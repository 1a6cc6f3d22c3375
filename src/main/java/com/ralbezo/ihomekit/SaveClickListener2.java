/*
 * Checks the password and device code typed on AddDeviceSecurityActivity and builds an add-device
 * request from the code and the two spinner choices. It sends the request over the activity's
 * camera and closes the screen. An invalid entry shows an alert and keeps the screen open; without
 * a camera the screen closes and nothing is sent.
 */
package com.ralbezo.ihomekit;

import android.view.View;
import android.view.View.OnClickListener;

import com.tutk.IOTC.AVIOCTRLDEFs;

class SaveClickListener2 implements OnClickListener {
	final AddDeviceSecurityActivity activity;
	
	SaveClickListener2(AddDeviceSecurityActivity addDeviceSecurityActivity) {
		this.activity = addDeviceSecurityActivity;
	}
	
	@Override
	public void onClick(View v) {
		String newpwd = activity.passwordInput.getText().toString();
		String newuid = activity.uidInput.getText().toString().trim();
		int retryRepair = activity.firstSpinner.getSelectedItemPosition();
		int id = activity.secondSpinner.getSelectedItemPosition();
		int sensor = 0;
		
		// Second spinner positions 0 to 3 give sensor 1, 3, 5 and 7; any other position leaves 0.
		if (id == 0)
			sensor = 1;
		else if (1 == id)
			sensor = 3;
		else if (2 == id)
			sensor = 5;
		else if (3 == id)
			sensor = 7;
		
		activity.retryCount = retryRepair;
	
		// Only the first failing check is reported, in this order: empty password, empty code,
		// then code format.
		if(newpwd.length() == 0) {
			MainActivitySecurity.showAlert(activity, activity.getText(2131231187), activity.getText(R.string.tab_edt_dev_pwd_tip_empty), activity.getText(2131230997));
		}
		else if(newuid.length() == 0) {
			MainActivitySecurity.showAlert(activity, activity.getText(2131231187), activity.getText(R.string.tab_edt_dev_uid_tip_empty), activity.getText(2131230997));
		}
		// Only 8 hex digits are parsed below; a scanned code may hold other letters.
		else if(!newuid.replaceAll("\\s+", "").matches("[0-9A-Fa-f]{8}")) {
			MainActivitySecurity.showAlert(activity, activity.getText(2131231187), activity.getText(R.string.tab_edt_invalid_dev_uid_tip_empty), activity.getText(2131230997));
		}
		else {
			if(activity.camera != null) {
				String motionIndex = newuid.replaceAll("\\s+", "").substring(5, 6);
				int sum = 0;
				for(int i = 0; i < newuid.replaceAll("\\s+", "").length() - 2; i+=2) {
					String sub = newuid.replaceAll("\\s+", "").substring(i, i + 2);
					sum += Integer.parseInt(sub, 16) & 0xFF;
				}
				int hashSum = Integer.parseInt(newuid.replaceAll("\\s+", "").substring(6, 8), 16) & 0xFF;
				
				// The request code is "32" followed by the first six hex digits: for "12345A78"
				// that is "3212345A", and its sixth digit "A" gives cameraIndex 1 below.
				String code = newuid.replaceAll("\\s+", "").substring(0, 6);
				code = "32" + code;
				
				int cameraIndex = 0;
				
				// Digits A, 9, 6, C and D give 1, 2, 3, 12 and 13, the connectState values
				// CodeTextWatcher sets for them; every other digit leaves 0.
				if(motionIndex.equalsIgnoreCase("1"))
				{
					cameraIndex = 0;
				}
				else if(motionIndex.equalsIgnoreCase("2"))
				{
					cameraIndex = 0;
				}
				else if(motionIndex.equalsIgnoreCase("3"))
				{
					cameraIndex = 0;
				}
				else if(motionIndex.equalsIgnoreCase("4"))
				{
					cameraIndex = 0;
				}
				else if(motionIndex.equalsIgnoreCase("8"))
				{
					cameraIndex = 0;
				}
				
				else if(motionIndex.equalsIgnoreCase("A"))
				{
					cameraIndex = 1;
				}
				else if(motionIndex.equalsIgnoreCase("9"))
				{
					cameraIndex = 2;
				}
				else if(motionIndex.equalsIgnoreCase("6"))
				{
					cameraIndex = 3;
				}
				else if(motionIndex.equalsIgnoreCase("C"))
				{
					cameraIndex = 12;
				}
				else if(motionIndex.equalsIgnoreCase("D"))
				{
					cameraIndex = 13;
				}
				
				// The first spinner position is passed twice, alongside cameraIndex and sensor.
				activity.camera.sendIOCtrl(0, 1078, AVIOCTRLDEFs.SMsgAVIoctrlAddNeoDevReq.parseContent(0, code, newpwd, retryRepair, 0, 0, 0, cameraIndex, retryRepair, sensor));
			}

			activity.finish();
		}
	}
}
