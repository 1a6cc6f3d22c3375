// Stand-in for the Baidu push service (com.baidu.android.pushservice): a plain stand-in written
// from this project's calls only. The service side is PushManager; it reaches the app through the
// broadcasts below, which this receiver turns into the callbacks the app overrides.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** A message passed through to the app: extras "message" and "custom_content". */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** A reply of the service: extras "method" ("bind"/"unbind"), "error_code", "app_id",
     *  "user_id", "channel_id", "request_id". */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    /** A notification of the service tapped: extras "title", "description", "custom_content". */
    public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if (ACTION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
        } else if (ACTION_RECEIVE.equals(action)) {
            int errorCode = intent.getIntExtra("error_code", 0);
            String requestId = intent.getStringExtra("request_id");
            if ("bind".equals(intent.getStringExtra("method"))) {
                onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                        intent.getStringExtra("channel_id"), requestId);
            } else if ("unbind".equals(intent.getStringExtra("method"))) {
                onUnbind(context, errorCode, requestId);
            }
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    /**
     * This stub never calls these three; the real service calls them after its tag requests.
     */
    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    /**
     * Never called here; the real service calls it when a notification arrives.
     */
    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);
}
