// Stand-in for the Baidu push service (com.baidu.android.pushservice): a plain stand-in written
// from this project's calls only. It contacts no cloud: startWork binds at once and answers the
// app's PushMessageReceiver with a local channel id.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    /** Binds this app with the api key; the receiver's onBind gets the channel id. */
    public static void startWork(Context context, int loginType, String apiKey) {
        // The real service gets these ids from its server.
        String id = Integer.toHexString((context.getPackageName() + apiKey).hashCode());
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "bind");
        intent.putExtra("error_code", apiKey == null ? 1 : 0);
        intent.putExtra("app_id", "standin");
        intent.putExtra("user_id", "user" + id);
        intent.putExtra("channel_id", "channel" + id);
        intent.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }
}
