/*
 * Toggles a checkbox-like view whose string tag holds the state, flipping it between "true" and
 * "false" and swapping the background drawable to match; any tag other than "true" counts as
 * unchecked.
 */
package com.ralbezo.ihomekit;

import android.view.View;

class TagToggleClickListener implements View.OnClickListener
{
	final AlarmSettingActivity activity;
	
	TagToggleClickListener(AlarmSettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getTag().toString().equals("true"))
		{
			v.setTag("false");
			v.setBackgroundResource(R.drawable.checkbox_unchecked);
		}
		else
		{
			v.setTag("true");
			v.setBackgroundResource(R.drawable.checkbox_checked);
		}
	}
}
