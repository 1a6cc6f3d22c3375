/*
 * Timer task that reports download progress from NetworkUtil's static fields to a Handler. It
 * stops its own timer once the byte count reaches the content length.
 */
package com.ralbezo.ihomekit.util;

import android.os.Handler;
import android.os.Message;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class DownloadProgressTask extends TimerTask {

	final DownloadThread downloader;

	private final Map progressMap;
	private final int what;
	private final Handler handler;

	private final Timer timer;

	DownloadProgressTask(DownloadThread downloader, Handler handler,
			Map progressMap, int what, Timer timer) {
		super();
		this.downloader = downloader;
		this.handler = handler;
		this.progressMap = progressMap;
		this.what = what;
		this.timer = timer;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		// The same map is reused on each tick, so it holds only the latest file name and byte
		// count.
		progressMap.clear();
		progressMap.put(NetworkUtil.lastFileName,
				NetworkUtil.lastTotalBytes);
		msg.obj = progressMap;
		msg.what = what;
		handler.sendMessage(msg);
		if (NetworkUtil.lastTotalBytes >= NetworkUtil.lastContentLength) {
			timer.cancel();
		}
	}
}
