/*
 * Opens a dialog listing every stream the shared camera reports as supported, with no background
 * dimming, and it can be dismissed by an outside touch. Picking an entry hands off to
 * StreamItemClickListener, which reaches the activity through this listener.
 */
package com.ralbezo.ihomekit;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tutk.IOTC.AVIOCTRLDEFs;

class StreamListClickListener implements View.OnClickListener {

	final LiveViewActivity activity;

	StreamListClickListener(LiveViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		ListView lv = new ListView(activity);
		dialog.setView(lv);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.dimAmount = 0;
		ArrayAdapter<AVIOCTRLDEFs.SStreamDef> aspnStreamSourceList = new ArrayAdapter<AVIOCTRLDEFs.SStreamDef>(activity, android.R.layout.simple_list_item_1);

		// Each entry's text comes from the stream definition's toString, which is what
		// ArrayAdapter displays.
		for (AVIOCTRLDEFs.SStreamDef aindex: LiveViewActivity.camera.getSupportedStream()) {
			aspnStreamSourceList.add(aindex);
		}

		lv.setAdapter(aspnStreamSourceList);
		lv.setOnItemClickListener(new StreamItemClickListener(this, dialog));
		dialog.show();
	}
}
