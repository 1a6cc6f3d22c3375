package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.view.View;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceOnCloud.LoginActivity;

/**
 * Opens LoginActivity with request code 7 only when canOpenLogin allows it and no user ID is
 * stored.
 */
class LoginCheckClickListener implements View.OnClickListener
{
	final NeoSingleMainActivity activity;
	LoginCheckClickListener(final NeoSingleMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
    {
		if(activity.canOpenLogin())
        {
			activity.prepareLogin();

			NeoSingleMainActivity.currentActivity = activity;
			
			// The DatabaseHelper instance is created but not used; the user ID comes from a static
			// getter.
			DatabaseHelper databaseHelper = new DatabaseHelper(activity);
			String strUserID = DatabaseHelper.getAccount();

			if(strUserID.equals(""))
			{
				Intent i = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(i, 7);
			}

        }
    }

}
