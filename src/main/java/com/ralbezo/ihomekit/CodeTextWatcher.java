/*
 * Watches the device-code field of AddDeviceSecurityActivity. When the text is eight or eleven
 * characters long, it reads one type character and replaces the activity's deviceUuid with a
 * matching transport label. It also sets connectState and shows or hides the two option panels.
 * Any other length hides both panels and clears the status text. onTextChanged does the work, and
 * afterTextChanged writes deviceUuid into statusText again for the same two lengths.
 */
package com.ralbezo.ihomekit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CodeTextWatcher implements TextWatcher {
	final AddDeviceSecurityActivity activity;
	
	CodeTextWatcher(AddDeviceSecurityActivity addDeviceSecurityActivity) {
		this.activity = addDeviceSecurityActivity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Runs after onTextChanged for the same edit, so deviceUuid already holds the label chosen
		// there, or the raw character if no branch matched.
		if(s.length() == 8 || s.length() == 11)
		{
			activity.statusText.setText(activity.deviceUuid);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only these two lengths count as a complete code: typing the eighth character of
		// "12345A78" enters this branch, while seven or nine characters fall to the else branch.
		if(s.length() == 8 || s.length() == 11)
		{
			// The type character is at index 5 in the eight-character form and at index 7 in the
			// eleven-character form; for "12345A78" it is "A".
			if(s.length() == 11)
				activity.deviceUuid = s.toString().substring(7, 8);
			else if(s.length() == 8)
				activity.deviceUuid = s.toString().substring(5, 6);
			
			if(activity.deviceUuid.length() > 0)
			{
				// deviceUuid first holds the single character and is then overwritten with the
				// label text; matching ignores case, so "a" acts like "A". A character outside 1-9
				// and A-D matches nothing, so the raw character is shown and connectState and the
				// panels stay as they were.
				if(activity.deviceUuid.equalsIgnoreCase("1"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_ethernet);
					activity.connectState = 0;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("2"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_ethernet);
					activity.connectState = 0;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("3"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_ethernet);
					activity.connectState = 0;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("4"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_ethernet);
					activity.connectState = 0;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("5"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_wifi);
					activity.connectState = 4;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("6"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_gsm);
					activity.connectState = 3;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("7"))
				{
					// This branch, like the one for B, leaves connectState at its previous value.
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_zigbee);
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("8"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_ethernet);
					activity.connectState = 0;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("9"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_wifi_ethernet);
					activity.connectState = 2;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("A"))
				{
					// The only branch that shows the panels: for "12345A78" connectState becomes 1
					// and both panels appear.
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_wifi_gsm);
					activity.connectState = 1;
					
					activity.firstPanel.setVisibility(View.VISIBLE);
					activity.secondPanel.setVisibility(View.VISIBLE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("B"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_zigbee_wifi_ethernet);
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("C"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_4g);
					activity.connectState = 12;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
				else if(activity.deviceUuid.equalsIgnoreCase("D"))
				{
					activity.deviceUuid = (String) activity.getText(R.string.dev_transport_way_wifi_4g);
					activity.connectState = 13;
					
					activity.firstPanel.setVisibility(View.GONE);
					activity.secondPanel.setVisibility(View.GONE);
				}
			}
			
			activity.statusText.setText(activity.deviceUuid);
		}
		else
		{
			// Resets the panels and the label but leaves deviceUuid and connectState as last set.
			activity.firstPanel.setVisibility(View.GONE);
			activity.secondPanel.setVisibility(View.GONE);
			
			activity.statusText.setText("");
		}
	}
}
