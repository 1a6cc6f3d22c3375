package com.ralbezo.ihomekit.DeviceOnCloud;

import android.os.Handler;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.security.KeyStore;

/**
 * Client of the cloud account server. Each command is one HTTPS POST of a JSON object
 * {"cmd":command, ...payload}; the server's JSON reply carries "status" (0 ok, 1 pending, -1..-4 or
 * 3 an error; -1 also when no readable reply came). The blocking sends run in a RequestThread or
 * MultiParamRequestThread, and the status reaches listener through handler on the thread that made
 * this client. The server's address is the system property ihomekit.cloud.url.
 */
public class CloudDeviceClient {
	ResultListener listener;
	Handler handler;
	/** The last reply, set before its status is posted to handler. */
	volatile JSONObject reply;

	public CloudDeviceClient(ResultListener listener) {
		this.listener = listener;
		// Per the class comment, statuses come back on this thread, so the client must be made on
		// a thread with a looper.
		this.handler = new CallbackHandler(this);
	}

	/** Sends the command on a new thread; its status comes back to the listener. */
	public void request(String command, JSONObject payload) {
		new RequestThread(this, command, payload).start();
	}

	int sendCommand(String command, JSONObject payload) {
		try {
			// The payload is copied through its text, so adding cmd never changes the caller's
			// object.
			JSONObject body = payload == null ? new JSONObject() : new JSONObject(payload.toString());
			body.put("cmd", command);
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("https", new TrustAllSocketFactory(trustStore), 443));
			HttpParams params = new BasicHttpParams();
			// The limit is 15 s to connect and 15 s between reads. A timeout ends in the catch
			// below as -1.
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 15000);
			// A new client is made per command, and the finally below shuts its connection down on
			// every path.
			DefaultHttpClient client = new DefaultHttpClient(new SingleClientConnManager(params, registry), params);
			try {
				HttpPost post = new HttpPost(System.getProperty("ihomekit.cloud.url", "https://127.0.0.1"));
				post.setHeader("Content-Type", "application/json");
				post.setEntity(new StringEntity(body.toString(), "UTF-8"));
				HttpResponse response = client.execute(post);
				String text = EntityUtils.toString(response.getEntity(), "UTF-8");
				// The body is read before the status check. Any status other than 200 gives -1 and
				// leaves reply unchanged.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return -1;
				}
				// reply is set before the status is returned, so a listener reading it sees this
				// reply. A missing "status" counts as -1.
				reply = new JSONObject(text);
				return reply.optInt("status", -1);
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			// Any failure, such as network errors or a body that is not JSON, becomes -1, the same
			// as an error reply.
			e.printStackTrace();
			return -1;
		}
	}

	/** The same command, also carrying the account's key and the device it is about. */
	int sendCommandWithKey(String command, String key, String deviceId, JSONObject payload) {
		try {
			// The copy keeps the caller's payload unchanged. A payload entry named "key" or "uid"
			// is overwritten.
			JSONObject body = payload == null ? new JSONObject() : new JSONObject(payload.toString());
			body.put("key", key);
			body.put("uid", deviceId);
			return sendCommand(command, body);
		} catch (Exception e) {
			return -1;
		}
	}
}
