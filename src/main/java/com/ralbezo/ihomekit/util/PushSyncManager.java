/*
 * Holds one shared instance that registers the client's push token with a push server and syncs
 * each device's push setting. registerWithToken, startSync and setPushSound each start background
 * work that receives this instance and reads its token and context fields. The helpers resolve the
 * server host into IP strings that keep any port, collect device uids from the "device" table and
 * from preferences, and send GET or POST requests whose outcome comes back as an HttpResult.
 * setContext must be called before any helper opens the database or reads the udid.
 */
package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.ralbezo.ihomekit.DatabaseHelper;
import com.ralbezo.ihomekit.util.debugoverlay.DebugOverlay;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushSyncManager {

    /**
     * Null until registerWithToken is called; requests read it at the time they are built.
     */
    String token = null;
    Context context;

    protected Handler handler = new SyncMessageHandler(this);

    private static PushSyncManager instance = null;

    private PushSyncManager() {
    }

    public static PushSyncManager getInstance() {
        // The instance is created lazily on the first call and reused by every later call.
        if(null == instance) {
            instance = new PushSyncManager();
        }
        return instance;
    }

    public void setContext(Context c) {
        context = c;
    }

    public void registerWithToken(String token) {
        // The token is stored before the thread starts, so the runnable reads the new value.
        this.token = token;
        new Thread(new RegisterAllRunnable(this)).start();
    }

    public void startSync() {
        new Thread(new SyncAllRunnable(this)).start();
    }

    public void setPushSound(String sound) {
        new SetSoundThread(this, sound).start();
    }

    /** The push server: the system property ihomekit.push.host ("host" or "host:port"), by default www.pushserver.example. */
    static String serverHost() {
        return System.getProperty("ihomekit.push.host", "www.pushserver.example");
    }

    /**
     * Resolves the host part and returns one dotted string per address, each with the original
     * port suffix appended.
     */
    protected String[] resolveHostIps(String host) {
        // For "host:8080", port becomes ":8080" and host becomes "host"; without a colon the port
        // is empty.
        String port = host.contains(":") ? host.substring(host.indexOf(':')) : "";
        host = host.substring(0, host.length() - port.length());
        InetAddress[] dnsBS = null;
        try {
            dnsBS = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // An unresolvable host gives an empty array instead of an exception.
            return new String[0];
        }
        int dnsSize = dnsBS.length;
        String[] arrIp = new String[dnsSize];
        String strIp = "";
        for (int i = 0; i < dnsSize; ++i) {
            InetAddress address = dnsBS[i];
            byte[] bs = address.getAddress();
            int bSize = bs.length;
            for (int j = 0; j < bSize; ++j) {
                int b = bs[j];
                if (j > 0) {
                    strIp += ".";
                }
                // Java bytes are signed, so masking turns -64 into 192 before it is printed in
                // decimal.
                b &= 0xff;
                strIp = strIp + b;
            }
            arrIp[i] = strIp + port;
            strIp = "";
        }

        if (arrIp.length == 0) {
            LogUtil.logError("the length of ip list is 0.");
            DebugOverlay.getInstance().showOnUiThread("the length of ip list is 0.");
        }
        return arrIp;
    }

    /**
     * Builds one entry per device row, followed by one entry per uid in that device's push set,
     * each with its push-enabled flag.
     */
    protected DeviceEntry[] loadDeviceEntries() {
        PreferenceHelper prefHlp = PreferenceHelper.getInstance();

        DatabaseHelper dbHlp = new DatabaseHelper(context);
        final SQLiteDatabase database = dbHlp.getDatabase();
        final String tableName = "device";

        final String[] columns = new String[] { "_id", "dev_uid" };
        final String selection = null;
        final String[] selectionArgs = null;
        final String groupBy = null;
        final String having = null;
        final String limit = "128";
        // The limit is appended to the ordering clause, so at most 128 rows are read in _id order.
        Cursor cursor = database.query(tableName, columns, selection, selectionArgs, groupBy, having, "_id LIMIT " + limit);

        ArrayList<DeviceEntry> deviceList = new ArrayList<DeviceEntry>();
        String deviceUid = null;
        boolean pushIsOpened = false;
        while(cursor.moveToNext()) {
            // Column index 1 is dev_uid in the projection above.
            deviceUid = cursor.getString(1);
            try {
                pushIsOpened = prefHlp.getPushBoolean(deviceUid, true);
            } catch (ClassCastException e) {
                LogUtil.logError("get pushIsOpened failed" + e.toString());
                // A stored value of the wrong type counts as push enabled, which is also the
                // default when the key is missing.
                pushIsOpened = true;
            }
            deviceList.add(new DeviceEntry(this, deviceUid, pushIsOpened));

            Object[] uids = PreferenceHelper.getInstance().getPushSet(deviceUid).toArray();
            for(int i = 0; i < uids.length; ++i) {
                String uid = (String)uids[i];
                try {
                    pushIsOpened = prefHlp.getPushBoolean(uid, true);
                } catch (ClassCastException e) {
                    LogUtil.logError("get pushIsOpened failed" + e.toString());
                    pushIsOpened = true;
                }
                deviceList.add(new DeviceEntry(this, uid, pushIsOpened));
            }
        }

        cursor.close();
        // The cursor and database are both closed before the entries are returned, so callers get
        // a plain array.
        database.close();

        DeviceEntry[] uidList = new DeviceEntry[deviceList.size()];
        uidList = deviceList.toArray(uidList);
        return uidList;
    }

    /**
     * The method is static and synchronized, so only one GET runs at a time across all threads,
     * each with 15-second connect and read timeouts.
     */
    public static synchronized HttpResult httpGet(String url) {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter("http.connection.timeout", 15000);
            httpClient.getParams().setParameter("http.socket.timeout", 15000);
            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader (
                    "Content-Type" ,
                    "application/x-www-form-urlencoded"
            );

            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // The body is read before the status check, so a failed result still carries the
            // server's text.
            String respse = EntityUtils.toString(response.getEntity());

            if(statusCode == 200) {
                return new HttpResult(true, respse);
            } else {
                return new HttpResult(false, respse);
            }
        } catch (Exception e) {
            // Any exception, including a timeout, becomes a failed result whose text holds the
            // exception.
            return new HttpResult(false, "requset or response error" + e.toString());
        }
    }

    /**
     * Posts the sync JSON for uidList to Mapping.sync.php on the given IP and counts only status
     * 200 as success.
     */
    protected HttpResult postSyncData(String ip, DeviceEntry[] uidList) {
        String udid = DatabaseHelper.getUdid(context);
        String url = "http://" + ip + "/apns/Mapping.sync.php";
        String appId = "YOUR_APP_ID";
        String os = "android";
        String token = this.token;
        JSONObject sync = buildSyncJson(context, udid, token, appId, os, uidList);
        String dataStr = "ip " + ip + "sync data:" + sync.toString();
        // The log keeps the token and the uids out; the opt-in debug overlay shows the data.
        LogUtil.logError("ip " + ip + " sync of " + uidList.length + " devices");
        DebugOverlay.getInstance().showOnUiThread(dataStr);

        HttpPost httpPost =  new HttpPost(url);
        Log.i("tpns", "HTTP = " + url);
        httpPost.addHeader (
              "Content-Type" ,
                "application/x-www-form-urlencoded"
        );
        StringEntity se = null;
        try {
            se = new StringEntity(sync.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the body cannot be encoded, no request is sent.
            return new HttpResult(false, "failed to get syn post json string:" + e.toString());
        }
        httpPost.setEntity(se);

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response =  httpClient.execute(httpPost);
            String respStr = EntityUtils.toString(response.getEntity());

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                return new HttpResult(true, respStr);
            } else {
                return new HttpResult(false, respStr);
            }
        } catch (Exception e) {
            return new HttpResult(false, "failed post syn cmd:" + e.toString());
        }

    }

    /**
     * Builds {cmd, udid, token, appid, os, map}, where map holds one {uid, interval} object per
     * entry in order.
     */
    private static JSONObject buildSyncJson(Context context, String udid, String token, String appId, String os, DeviceEntry[] uidList) {
        JSONObject sync = new JSONObject();
        try {
            sync.put("cmd", "sync");
            sync.put("udid", udid);
            sync.put("token", token);
            sync.put("appid", appId);
            sync.put("os", os);

            JSONArray mapArray = new JSONArray();
            for (int i = 0; i < uidList.length; ++i) {
                JSONObject mapJson = new JSONObject();
                mapJson.put("uid", uidList[i].uid);

                if(uidList[i].pushIsOpened) {
                    // An enabled entry sends interval "0" and a disabled one sends "-1", so a
                    // device with push off becomes {"uid":..., "interval":"-1"}.
                    mapJson.put("interval", "0");
                } else {
                    mapJson.put("interval", "-1");
                }

                mapArray.put(mapJson);
            }
            
            sync.put("map", mapArray);
        } catch (JSONException e) {
            // A JSONException is only printed, so the object returned may hold only the fields put
            // before the failure.
            e.printStackTrace();
        }

        return sync;
    }

}
