package com.ralbezo.ihomekit.ralbezo;

import android.content.Intent;
import android.view.View;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.DeviceOnCloud.LoginActivity;

/**
 * Once the network is there, shows the device pages and opens LoginActivity with request code 7
 * when no user ID is stored.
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
		if(activity.isNetworkAvailable())
        {
			activity.initViewPager();

			NeoSingleMainActivity.iotcListener = activity;
			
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
