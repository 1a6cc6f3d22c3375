/*
 * Copies the overlay's log text to the clipboard when the copy button is tapped, then shows a
 * short toast confirming it.
 */
package com.ralbezo.ihomekit.util.debugoverlay;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ralbezo.ihomekit.HomeKitApplication;

class CopyClickListener implements View.OnClickListener{
	final DebugOverlayService service;

	CopyClickListener(DebugOverlayService service) {
		this.service = service;
	}
	
	@Override
	public void onClick(View v) {
		// The clipboard service comes from the service's context, and the text is read from the
		// overlay view that the service owns.
		ClipboardManager clip=(ClipboardManager)service.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(service.overlay.getLogText().getText());
		
		Toast.makeText(HomeKitApplication.getInstance(), "debug info coping finished.", Toast.LENGTH_SHORT).show();
	}

}
