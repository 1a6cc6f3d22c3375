/*
 * Downloads one URL into a folder on a background thread, resumes a partly stored file, and
 * reports each stage to a Handler. run opens a GET connection and stores the content length in
 * NetworkUtil's shared static fields, which other code can read while the download runs. It names
 * the file from the response headers or the URL and checks that the path stays inside the save
 * folder. A shorter file already on disk is resumed with a Range request, or by skipping the
 * stored bytes when the server still answers 200. New bytes are appended while a timer task runs
 * every 500 ms, and an IOException sends one fixed message code to the handler.
 */
package com.ralbezo.ihomekit.util;

import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class DownloadThread extends Thread {

	private final String savePath;
	private final String url;
	/**
	 * Message what used for the single start message, whose obj is the total content length.
	 */
	private final int downFileWhat;
	/**
	 * Message what used for progress and completion messages, whose obj maps the file's absolute
	 * path to a byte count.
	 */
	private final int progressWhat;

	private final Handler handler;

	DownloadThread(Handler handler, String url, String savePath, int downFileWhat, int progressWhat) {
		super();
		this.handler = handler;
		this.url = url;
		this.savePath = savePath;
		this.downFileWhat = downFileWhat;
		this.progressWhat = progressWhat;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		Timer timer = null;

		try {
			URL realDownUrl = new URL(url);
			conn = (HttpURLConnection) realDownUrl
					.openConnection();
			conn.setUseCaches(true);
			conn.setRequestMethod("GET");// 设定请求方式（get/post）,并不是所有的方法都可用
			conn.setConnectTimeout(6000);// 连接服务器超时时间
			conn.setReadTimeout(6000);
			conn.setAllowUserInteraction(true);
			NetworkUtil.lastContentLength = conn
					.getContentLength();
			LogUtil.logInfo("executeURLDownloadFile", "fileLength = "
					+ NetworkUtil.lastContentLength);
			// A missing length is reported as a negative value, and without it neither resuming
			// nor the end of the copy can be judged, so the download aborts through the
			// IOException path.
			if (NetworkUtil.lastContentLength < 0) {
				throw new IOException("Unknown content length");
			}
			Map<String, List<String>> map = conn.getHeaderFields();
			String headerName = NetworkUtil.getFileNameFromHeaders(map);
			// The name comes from the response headers when they give one and from the URL
			// otherwise, and it always gets the fixed prefix.
			final String fileName = "VN1.1.8.3-"
					+ (headerName == null ? NetworkUtil
							.getFileNameFromUri(url) : headerName);
			File downFile = new File(savePath + "/" + fileName);
			// Canonical paths resolve segments such as "..", so a name that would land outside
			// savePath is rejected before anything is created.
			if (!isInsideFolder(new File(savePath + "/"), downFile)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			long exiFileLength = 0;
			if (downFile.exists()) {
				exiFileLength = downFile.length();

				LogUtil.logVerbose("executeURLDownloadFile()",
						"exiFileLength = " + exiFileLength);
			} else {
				// A new file leaves exiFileLength at 0, so the whole body is written from the
				// start.
				downFile.createNewFile();
			}
			// Partially downloaded file: reconnect and request only the remaining range
			if (exiFileLength > 0 && exiFileLength < NetworkUtil.lastContentLength) {
				conn.disconnect();
				conn = (HttpURLConnection) realDownUrl.openConnection();
				conn.setUseCaches(true);
				conn.setRequestMethod("GET");// 设定请求方式（get/post）,并不是所有的方法都可用
				conn.setConnectTimeout(6000);// 连接服务器超时时间
				conn.setReadTimeout(6000);
				conn.setAllowUserInteraction(true);
				conn.setRequestProperty("Accept-Ranges", "bytes");
				// For example, 400 stored bytes of a 1000-byte file give "bytes=400-1000".
				conn.setRequestProperty("Range", "bytes=" + exiFileLength + "-"
						+ NetworkUtil.lastContentLength);
				conn.connect();
			}

			int statusCode = conn.getResponseCode();
			LogUtil.logInfo("executeURLDownloadFile", "saveFileName = "
					+ fileName + "; connect statusCode = " + statusCode);
			// Any other status ends the run silently: nothing is sent to the handler and no timer
			// exists for finally to cancel.
			if (statusCode == HttpStatus.SC_OK
					|| statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
				Message startDownFileMsg = new Message();
				startDownFileMsg.obj = NetworkUtil.lastContentLength;
				startDownFileMsg.what = downFileWhat;
				handler.sendMessage(startDownFileMsg);

				is = conn.getInputStream();

				// The stream is opened in append mode, so new bytes follow the ones already on
				// disk.
				fos = new FileOutputStream(downFile, true);

				byte[] tem = new byte[32 * 1024];
				int len;

				try {
					Thread.sleep(200);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}

				// Starting at the stored length lets the read loop's skipCount check pass on a 206
				// reply, where nothing needs skipping.
				long skipCount = exiFileLength;
				// Server ignored the range request: report the existing size and skip the bytes already on disk
				if (exiFileLength > 0 && statusCode != HttpStatus.SC_PARTIAL_CONTENT && exiFileLength < NetworkUtil.lastContentLength) {
					Message downloadInfoMsg = handler.obtainMessage();
					Map<String, Long> downInfoMap = new HashMap<String, Long>();
					downInfoMap.put(downFile.getAbsolutePath(), exiFileLength);
					downloadInfoMsg.obj = downInfoMap;
					downloadInfoMsg.what = progressWhat;
					handler.sendMessage(downloadInfoMsg);

					// skip may consume fewer bytes than asked, so NetworkUtil.skipBytes is called
					// for the rest; if the total still falls short, the read loop below never
					// runs.
					skipCount = is.skip(exiFileLength);
					LogUtil.logInfo("executeURLDownloadFile",
							"skipCount = " + skipCount);
					if (skipCount != exiFileLength) {
						skipCount += NetworkUtil.skipBytes(is, exiFileLength- skipCount);
					}
				}
				// File is already complete: only report its size
				if (exiFileLength >= NetworkUtil.lastContentLength && exiFileLength > 0) {

					Message downloadOverMsg = handler.obtainMessage();
					Map<String, Long> downInfoMap = new HashMap<String, Long>();
					downInfoMap.put(downFile.getAbsolutePath(), exiFileLength);
					downloadOverMsg.obj = downInfoMap;
					downloadOverMsg.what = progressWhat;
					handler.sendMessage(downloadOverMsg);
				} else {
					// The counter starts at the stored size, so progress covers the whole file:
					// with 400 of 1000 bytes stored, reading continues until it reaches 1000.
					NetworkUtil.lastTotalBytes = exiFileLength;

					timer = new Timer();
					Map<String, Long> downInfoMap = new HashMap<String, Long>();

					int executeNum = 0;
					while (NetworkUtil.lastTotalBytes < NetworkUtil.lastContentLength
							&& (len = is.read(tem)) != -1
							&& skipCount == exiFileLength) {
						fos.write(tem, 0, len);
						NetworkUtil.lastTotalBytes += len;
						LogUtil.logInfo("executeURLDownloadFile",
								"downloadLength = "
										+ NetworkUtil.lastTotalBytes);
						String resPath = "null";
						// resPath becomes the real path only when the count equals the length
						// exactly; until then the shared field holds the text "null".
						if (NetworkUtil.lastTotalBytes == NetworkUtil.lastContentLength) {
							resPath = downFile.getAbsolutePath();
							LogUtil.logInfo("executeURLDownloadFile",
									"resPath = " + resPath);
						}
						NetworkUtil.lastFileName = resPath;

						TimerTask task = new DownloadProgressTask(this,
								handler, downInfoMap, progressWhat, timer);
						// Only the first pass schedules a task, which starts at once and repeats
						// every 500 ms on the shared timer.
						if (executeNum == 0) {
							timer.schedule(task, 0, 500);
						}
						executeNum++;

					}

					fos.flush();
				}
			}

		} catch (IOException e) {
			handler.sendEmptyMessage(286331161);
			e.printStackTrace();
		} finally {
			// A download that ends short of its length stops its progress timer here.
			if (timer != null && NetworkUtil.lastTotalBytes < NetworkUtil.lastContentLength) {
				timer.cancel();
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					handler.sendEmptyMessage(286331161);
					e.printStackTrace();
				}
			}
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true only if the canonical path of file starts with the canonical folder path plus a
	 * separator.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		// Without the trailing separator, a base of "/a/dl" would also accept "/a/dl2/x".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
}
