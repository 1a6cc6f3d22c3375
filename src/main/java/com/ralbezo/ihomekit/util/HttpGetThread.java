/*
 * Performs one GET request on its own thread, with 6-second connect and read timeouts, and reports
 * the outcome as a message carrying messageWhat. The message holds the first line of the body on
 * HTTP 200, "-1" for any other status, and "-2" when an IOException occurs. The finally block
 * closes the readers and the stream and disconnects.
 */
package com.ralbezo.ihomekit.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Class HttpGetThread.
 */
class HttpGetThread extends Thread
{
	/** The message what. */
	private final int messageWhat;
	
	/** The url. */
	private final String url;
	
	/** The handler. */
	private final Handler handler;

	
	/**
	 * Instantiates a new http get thread.
	 *
	 * @param _messageWhat the message what
	 * @param _url the url
	 * @param _handler the handler
	 */
	HttpGetThread(int _messageWhat, String _url, Handler _handler)
	{
		messageWhat = _messageWhat;
		url = _url;
		handler = _handler;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run()
	{
		BufferedReader reader = null;
		InputStreamReader isr = null;
		// One Message is created up front, so each branch below only sets obj before sending it.
		Message message = new Message();
		message.what = messageWhat;
		
		InputStream is = null;
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection)(new URL(url).openConnection());
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);

			int responseCode = conn.getResponseCode();
			Log.w("httpResponse.getStatusLine().getStatusCode()", "" + responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				is = conn.getInputStream();
				isr = new InputStreamReader(is);
		        
				reader = new BufferedReader(isr);
				// Only the first line of the body is sent, and it is null if the body is empty.
				String line = reader.readLine();
				LogUtil.logWarn("executeURLGetRes()", "res = " + line);
				message.obj = line;
				handler.sendMessage(message);
			}
			else
			{
				// 如果返回错误，转换为String类型，方便后续处理
				message.obj = "-1";
				handler.sendMessage(message);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// 当没有网络连接或服务器出现故障时，请求返回Null，转换为String类型为-2，方便后期处理此问题
			message.obj = "-2";
			handler.sendMessage(message);
		}
		finally
		{
			try
			{
				// Each close is guarded because the failure may have happened before that object
				// was created.
				if(isr!=null)
					isr.close();

				if(reader!=null)
					reader.close();

				if(is!=null)
					is.close();

				if(conn!=null)
					conn.disconnect();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
    }
}
