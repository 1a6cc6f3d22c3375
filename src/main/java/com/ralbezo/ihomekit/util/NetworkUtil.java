package com.ralbezo.ihomekit.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 网络操作相关的工具类.
 *
 * @Description 封装了对网络操作的相关方法, 如获取IP地址、上传下载等操作
 */
public class NetworkUtil
{

	/** The last total bytes. */
	static long lastTotalBytes;
	
	/** The content length of the last download. */
	static long lastContentLength;
	
	/** The last file name. */
	static String lastFileName;

	/**
	 * 获取Wi-Fi Ip Address.
	 *
	 * @param ctx the ctx
	 * @return String 类型的本机IP地址
	 */
	public static synchronized String getWifiIpAddress(Context ctx)
	{
		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		// The method returns null when Wi-Fi is off, so callers must handle null.
		if (!wifiManager.isWifiEnabled())
			return null;
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The int holds the address with its first octet in the lowest byte.
		int ipInt = wifiInfo.getIpAddress();
		return formatIpAddress(ipInt);
	}

	// convert the intIP to the String IP,eg:IPString = "192.168.0.6"
	// /把int类型的IP地址converter给String类型的IP地址
	/**
	 * Format ip address.
	 *
	 * @param ip the ip
	 * @return the string
	 */
	private static String formatIpAddress(int ip)
	{

		StringBuilder sb = new StringBuilder();

		// 0xFF optimization-〉11111111
		sb.append(ip & 0xFF).append(".");
		sb.append((ip >> 8) & 0xFF).append(".");
		sb.append((ip >> 16) & 0xFF).append(".");
		sb.append((ip >> 24) & 0xFF);
		return sb.toString();
	}
	
	/**
	 * 上传文件.
	 *
	 * @param mHandler : 上传操作 Handler.
	 * @param err : 未使用.
	 * @param uploadSuccessId : mHandler 的上传进度消息.
	 * @param uploadFailId : 未使用.
	 * @param errorId : mHandler 的上传失败消息.
	 * @param path : Basic 验证凭据.
	 * @param fileName : 上传文件路径.
	 * @param ServletName : 上传地址前缀.
	 */
	public static void startUpload(Handler mHandler, int err, final int uploadSuccessId, int uploadFailId, final int errorId, String path, final String fileName, String ServletName)
	{
		new FileUploadThread(path, fileName, ServletName, mHandler, uploadSuccessId, errorId).start();
	}

	/**
	 * 非阻塞地发起 GET 请求.
	 *
	 * @param ServletName the servlet name
	 * @param mHandler the m handler
	 * @param messageWhat the message what
	 */
	public static void startHttpGet(String ServletName, final Handler mHandler, final int messageWhat)
	{
		new HttpGetThread(messageWhat, ServletName, mHandler).start();
	}
	
	/**
	 * 下载有远程服务器下载文件到本地.
	 *
	 * @param _strUrl the str url
	 * @param _mHandler the m handler
	 * @param _emptyId the empty id
	 * @param _successId the success id
	 * @param _failId the fail id
	 */
	public static void startDownload(String _strUrl, final Handler _mHandler, final int _emptyId, final int _successId, String _failId)
	{
		new DownloadThread(_mHandler, _strUrl, _failId, _emptyId, _successId).start();
	}
	
	/**
	 * Skip bytes.
	 *
	 * @param inputStream the input stream
	 * @param totalBytesToSkip the total bytes to skip
	 * @return the long
	 */
	static synchronized long skipBytes(InputStream inputStream, long totalBytesToSkip)
	{
		// The method reads and discards bytes instead of calling skip, and returns how many were
		// actually consumed.
		long remaining = totalBytesToSkip;
		// byte array used to consume bytes that need consuming
		byte[] bytes = null;
		if (bytes == null)
		{
			// The scratch buffer is 128 KiB, and each read asks for at most that much.
			bytes = new byte[131072];
		}
		int bytesReadInLastRequest;
		// A zero or negative request reads nothing and returns 0.
		if(totalBytesToSkip > 0)
			while (remaining > 0)
			{
				try
				{
					bytesReadInLastRequest = inputStream.read(bytes, 0, (int) Math.min(131072, remaining));
				}
				catch (IOException e)
				{
					e.printStackTrace();
					break;
				}
				
				// At end of stream the loop stops early; for example, asking for 200000 bytes with
				// 150000 left returns 150000.
				if (bytesReadInLastRequest < 0)
				{
					break;
				}
				remaining -= bytesReadInLastRequest;
				android.util.Log.i("skipBytesFromStream", "remaining = " + remaining);
			}
		// After an IOException the loop also stops, and the partial count is returned.
		return totalBytesToSkip - remaining;
	}
	
	/**
	 * Gets the file name from uri.
	 *
	 * @param uri the uri
	 * @return the file name from uri
	 */
	protected static String getFileNameFromUri(String uri)
	{
		// Collapsing "//" keeps the scheme separator from making an empty segment; split drops
		// trailing empty strings, so "a/b/" yields "b".
		String[] strSplit = uri.replace("//", "/").split("/");
		String fileName = strSplit[strSplit.length - 1];
		LogUtil.logVerbose("getFileNameByUri", "fileName = " + fileName);
		return fileName;
	}
	
	/**
	 * Gets the file name from headers.
	 *
	 * @param coll the coll
	 * @return the file name from headers
	 */
	protected static String getFileNameFromHeaders(Map<String, List<String>> coll)
	{
		// If several header values contain "filename", the last one wins; null means none was
		// found.
		String fileName = null;
		if(coll!=null)
		{
			Set<String> keys = coll.keySet();
			if(keys!=null)
			{
				Iterator<String> it = keys.iterator();
				while(it.hasNext())
				{
					String key = it.next();
					List<String> value = coll.get(key);
					for(String str: value)
					{
						try
						{
							String str1 = new String(str.getBytes("UTF-8"), "UTF-8");
							
							int index = str1.indexOf("filename");
							if(index>=0)
							{
								String fileNameSubStr = str1.substring(index + "filename".length());
								// The result is the text after the first '=' that follows
								// "filename", quotes included; for example, attachment;
								// filename="a.bin" gives "a.bin" with its quotes.
								fileName = fileNameSubStr.substring(fileNameSubStr.indexOf("=") + 1);
							}
						}
						catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		return fileName;
	}

}
