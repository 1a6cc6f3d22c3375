package com.ralbezo.ihomekit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes Google's push broadcasts (com.google.android.c2dm.intent.REGISTRATION and RECEIVE) and
 * hands each to IOTC_GCM_IntentService under its wake lock.
 */
public class IOTC_GCM_BroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// onReceive must return quickly, so the intent goes straight to the service and nothing
		// else runs here.
		IOTC_GCM_IntentService.startWithWakeLock(context, intent);
	}
}
