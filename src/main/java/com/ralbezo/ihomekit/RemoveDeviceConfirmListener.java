/*
 * Confirms removal of the activity's selectedNode. It maps the last character of the node's mac to
 * a type byte, strips whitespace from the id, and sends request 1082 on channel 0 of neoCamera
 * together with the node's index. Nothing is sent when neoCamera is null.
 */
package com.ralbezo.ihomekit;

import android.content.DialogInterface;

class RemoveDeviceConfirmListener implements
		DialogInterface.OnClickListener {
	final SecurityMenuListener securityMenu;

	RemoveDeviceConfirmListener(SecurityMenuListener securityMenu) {
		this.securityMenu = securityMenu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int avIndex = securityMenu.activity.avIndex;
		String devID = securityMenu.activity.selectedNode.info.mac;
		String last_char = "";
		 // The type is chosen from the last character of an 11- or 8-character id; any other
		 // length leaves last_char empty, so no type byte is set.
		 if(securityMenu.activity.selectedNode.info.mac.length() == 11) last_char = securityMenu.activity.selectedNode.info.mac.substring(10, 11);
		 else if(securityMenu.activity.selectedNode.info.mac.length() == 8) last_char = securityMenu.activity.selectedNode.info.mac.substring(7, 8);  

		// Only type[0] is ever assigned, so bytes 1–3 stay zero. An empty or unmatched last
		// character leaves type[0] at zero, the same value as for "1" to "4" and "8".
		byte[] type = new byte[4];

		if (securityMenu.activity.neoCamera != null) {
			// Matching ignores case, so an 8-character id ending in "c" gives 0x0c, just as one
			// ending in "C".
			if (last_char.equalsIgnoreCase("1") || 
					last_char.equalsIgnoreCase("2") || 
					last_char.equalsIgnoreCase("3") || 
					last_char.equalsIgnoreCase("4") || 
					last_char.equalsIgnoreCase("8"))
				type[0] = (byte) 0x00;
			else if (last_char.equalsIgnoreCase("5"))
				type[0] = (byte) 0x04;
			else if (last_char.equalsIgnoreCase("A"))
				type[0] = (byte) 0x01;
			else if (last_char.equalsIgnoreCase("9"))
				type[0] = (byte) 0x02;
			else if (last_char.equalsIgnoreCase("6"))
				type[0] = (byte) 0x03;
			else if (last_char.equalsIgnoreCase("C"))
				type[0] = (byte) 0x0c;
			else if (last_char.equalsIgnoreCase("D"))
				type[0] = (byte) 0x0d;
			
			// Whitespace is stripped only from the id that is sent; the length test above measured
			// the raw mac, spaces included.
			byte[] data = com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlRemoveNeoDevReq
					.parseContent(0, devID.replaceAll("\\s+", ""),
							type, securityMenu.activity.selectedNode.info.index);
			securityMenu.activity.neoCamera.sendIOCtrl(0, 1082, data);
		}

	}
}
