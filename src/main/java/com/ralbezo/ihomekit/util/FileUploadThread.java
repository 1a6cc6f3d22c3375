/*
 * Uploads one local file as a single multipart/form-data POST with Basic authorization on its own
 * thread, reporting to a Handler. run encodes the credentials, builds a part header naming the
 * field setting_file and the file's base name, and precomputes Content-Length. It then streams the
 * file in 4 KB chunks, posting progress messages with messageWhat, and writes the closing
 * boundary. After that it reads the whole response into a string, logs it and deletes the local
 * file. An IOException at any step stops the upload and sends an empty message with errorWhat
 * instead.
 */
package com.ralbezo.ihomekit.util;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class FileUploadThread extends Thread
{
	private final String credentials;
	private final String filePath;
	private final String uploadUrlPrefix;
	private final Handler handler;
	private final int messageWhat;
	private final int errorWhat;
	
	/**
	 * Instantiates a new file upload thread.
	 *
	 * @param _credentials the credentials
	 * @param _filePath the file path
	 * @param _uploadUrlPrefix the upload url prefix
	 * @param _handler the handler
	 * @param _messageWhat the message what
	 * @param _errorWhat the error what
	 */
	FileUploadThread(String _credentials, String _filePath, String _uploadUrlPrefix, Handler _handler, int _messageWhat, int _errorWhat)
	{
		credentials = _credentials;
		filePath = _filePath;
		uploadUrlPrefix = _uploadUrlPrefix;
		handler = _handler;
		messageWhat = _messageWhat;
		errorWhat = _errorWhat;
	}

	public void run()
	{
		try 
		{
			String encoding = new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
			
			File file = new File(filePath);
			long pkgLen = file.length();
			int count = 0;
			// 用于发送至Handler处理上传进度UI的键值
			final String strPacketNameInHandler = "UBLOAD_PROGRESS";
			Map<String, Long> uploadProgressMap = new HashMap<String, Long>();
			LogUtil.logInfo("InternetUtil", "pkgLen = " + pkgLen);
			String fileName = filePath;
			// The URL is the prefix followed by the text after the last slash. For example, prefix
			// P and path /sdcard/a.cfg give P + "a.cfg", and a path with no slash is used whole.
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
			String uploadUrl = (uploadUrlPrefix + fileName);
			
			String BOUNDARY = "---------------------------353116607775830481400295741";
			
			// 定义最后数据分隔线
			byte[] end_data = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
			// file是要上传的文件对象，name是要上传的文件名称
			String contentDisposition = "Content-Disposition: form-data; name=\""+ "setting_file" + "\"; filename=\"" +fileName + "\"\r\n\r\n";
			// The part header is built in sb because its byte length enters the Content-Length sum
			// along with the file length, the CRLF after the file and the closing boundary. The
			// body written below must match that sum byte for byte.
			StringBuilder sb = new StringBuilder();
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append(contentDisposition);
			// 请求体长度
			long length = file.length() + sb.toString().getBytes().length + "\r\n".getBytes().length + end_data.length;
			
			URL url = new URL(uploadUrl);
			
			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 允许输入、输出
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// 不允许使用缓存
			conn.setUseCaches(false);
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			// This boundary must equal the one written in the part header and in end_data, or the
			// body cannot be split into its parts.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+ BOUNDARY);
			// 请求体长度
			conn.setRequestProperty("Content-Length", "" + length);
			//使用用户名和密码做为验证
			conn.setRequestProperty("Authorization", "Basic " + encoding);
			// 请求方式
			conn.setRequestMethod("POST");
			// 设置连接时间
			conn.setConnectTimeout(60 * 1000);
			// 设置读取数据超时时间
			conn.setReadTimeout(20 * 1000);

			OutputStream os = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(sb.toString().getBytes());
			byte[] bytes = new byte[1024 * 4];
			InputStream is = null;
			int len = 0;
			is = new FileInputStream(file);
			count = 0;
			// 已写入的数据块数
			int cou = 0;
			LogUtil.logInfo("InternetUtil", "upgrade()");
			while((len = is.read(bytes, 0, bytes.length)) > 0)
			{
				dos.write(bytes, 0, len);
				// 已读定情况
				count += len;
				cou++;
				LogUtil.logInfo("InternetUtil", "count = " + count);
				// 800 * 1024 is 819200, which is 200 full 4096-byte reads. With full reads,
				// progress is therefore posted every 200 chunks, and once more when count reaches
				// the file length. The same map object is cleared and refilled for each message.
				if(count % (800 * 1024) == 0 || count == pkgLen)
				{
					LogUtil.logInfo("InternetUtil", "cou = " + cou + "; upgrade & count = " + count + "; pkgLen = " + pkgLen);
					
					uploadProgressMap.clear();
					uploadProgressMap.put(strPacketNameInHandler, (long) count);
					Message message = handler.obtainMessage();
					message.obj = uploadProgressMap;
					message.what = messageWhat;
					handler.sendMessage(message);
				}
			}
			// 写上每个的结束标识
			dos.write("\r\n".getBytes());
			dos.write(end_data);
			dos.flush();
			dos.close();
			is.close();

			BufferedReader br = null;
			InputStream responseInputStream = conn.getInputStream();
			BufferedInputStream responseInput = new BufferedInputStream(responseInputStream);
			br = new BufferedReader(new InputStreamReader(responseInput));
			char[] c = new char[1];
			StringBuilder sb2 = new StringBuilder();
			while(br.read(c, 0, c.length) != -1)
			{
				sb2.append(String.valueOf(c));
			}
			br.close();
			responseInput.close();
			Log.e("***upload updated", sb2.toString());
			for (int i = 0; i < 5 * 14; i++)
			{
			}
			// This line is reached only after the response was read to its end, so the local file
			// is deleted only when no IOException occurred.
			file.delete();
		}
		catch (IOException e)
		{
			handler.sendEmptyMessage(errorWhat);
			e.printStackTrace();
		}
    }

}
