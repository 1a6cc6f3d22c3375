/*
 * Receives callbacks from the push service library. A successful bind stores the channel id for
 * the app and registers it as the push token. Each pass-through message is parsed as JSON, and its
 * custom_content object supplies the device uid, url, event type and alert text. showNotification
 * turns these into a notification that opens SingleMainActivity with the uid and url, playing a
 * sound chosen from the event type and the saved preferences. The tag and unbind callbacks only
 * log, and the clicked and arrived callbacks only log and parse their custom content.
 */
package com.ralbezo.ihomekit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.PrefsHelper;
import com.ralbezo.ihomekit.util.PushSyncManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。onBind保存channel id； onMessage接收透传消息并弹出通知；
 * onSetTags、onDelTags、onListTags、onUnbind只记录日志。
 */
public class iHomekitPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = iHomekitPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定请求的结果。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // Logged under TAG, while the message and notification callbacks below log under the tag
        // "123".
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        LogUtil.logPackageName(context);
        // Only errorCode 0 counts as success; on any other code neither the static channelId nor
        // the push token changes.
        if (errorCode == 0) {
            // 绑定成功
            DatabaseHelper.channelId = channelId;
            // Registers the same id just stored in DatabaseHelper, so both reflect the latest
            // successful bind.
            PushSyncManager.getInstance().registerWithToken(channelId);
        }
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;

        Log.d("123", messageString);

        // An empty or null message is skipped without a notification.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject asdf = new JSONObject(message);
                // getJSONObject throws when custom_content is missing or not an object, so such
                // messages, like invalid JSON, end in the catch below and show nothing.
                JSONObject object = asdf.getJSONObject("custom_content");
                String uidString = "";
                String urlString = "";
                String eventTypeString = "";
                String alertString = "";

                // Each field is optional; an absent or JSON-null value leaves the empty string, so
                // event_type reaches showNotification as "" rather than null.
                if (!object.isNull("uid")) {
                    uidString = object.getString("uid");
                }
                if (!object.isNull("url")) {
                    urlString = object.getString("url");
                }
                if (!object.isNull("event_type")) {
                    eventTypeString = object.getString("event_type");
                }
                if(!object.isNull("alert")) {
                	alertString = object.getString("alert");
                }
                Log.i("123", "uid="+uidString);
                Log.i("123", "url="+urlString);
                Log.i("123", "event_type="+eventTypeString);
                Log.i("123", "alert="+alertString);

                // The alert text is passed as the title parameter and becomes both the ticker and
                // the content text.
                showNotification(context, uidString, alertString, urlString, eventTypeString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d("123", notifyString);

        // 自定义内容获取方式，读取自定义内容中的mykey
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                // Invalid JSON is caught and printed; nothing is shown or started.
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 接收通知到达的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d("123", notifyString);

        // 自定义内容获取方式，读取自定义内容中的mykey
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                // Handled the same way as a clicked notification: parse errors are printed and
                // nothing else happens.
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */

    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // Only logs the result; no tag state is kept here.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param requestId
     *            请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * Builds and posts the notification for one pushed event; any exception while building or
     * posting is caught and printed, so a failure posts nothing.
     */
    private void showNotification(Context context, String uid, String title, String url, String event_type) {
		try {
			Uri sound;
			
			// 事件类型1、4、5不播放提示音
			if(event_type == null || event_type.equals("1") || event_type.equals("4") || event_type.equals("5")) {
				sound = null;
			} else {
				
				// Reached for any other type, including the empty string onMessage passes when
				// event_type is absent. The saved index 0 to 9 picks one raw clip, for example 2
				// selects R.raw.pi, and any other index falls back to the alarm clip.
				switch(PrefsHelper.getSound(context)) {
				case 0:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ei);
					break;
				case 1:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.pa);
					break;
				case 2:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.pi);
					break;
				case 3:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.po);
					break;
				case 4:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.wei);
					break;
				case 5:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.win);
					break;
				case 6:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.wow);
					break;
				case 7:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mi);
					break;
				case 8:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.miao);
					break;
				case 9:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.meng);
					break;
				default:
					sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm);
					break;					
				}
			}
			
			Intent intent = new Intent(context, SingleMainActivity.class);
			// SINGLE_TOP lets an existing SingleMainActivity at the top of the task take the
			// intent instead of stacking a new instance; the uid and url travel as the extras
			// dev_uid and url.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("dev_uid", uid);
			intent.putExtra("url", url);
			
			
			LogUtil.logError("收到来自百度的消息推送: " + title);
			
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
			// extras with the latest uid and url. FLAG_IMMUTABLE meets newer platforms' demand for
			// an explicit mutability flag.
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);			
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			@SuppressWarnings("deprecation")
			Notification.Builder builder = new Notification.Builder(
					context);
			builder.setContentIntent(pi)
					.setSmallIcon(R.drawable.ic_launcher).setTicker(title)
					.setAutoCancel(true)
					.setSound(sound)
					.setContentTitle(context.getText(R.string.app_name))
					.setContentText(title);
			@SuppressWarnings("deprecation")
			Notification notice = builder.getNotification();
			notice.flags |= Notification.FLAG_AUTO_CANCEL;// 实现点击notification后通知消失
			// Every notification uses id 1, so a new push replaces the one still shown rather than
			// adding a second.
			notificationManager.notify(1, notice);
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
}
