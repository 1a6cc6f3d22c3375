/*
 * Runnable that asks the owning activity to download a scanner APK when external storage is
 * mounted, and otherwise shows a short toast on the UI thread.
 */
package com.ralbezo.ihomekit;

import android.widget.Toast;

class BarcodeDownloadTask implements Runnable
{
    /**
     * Gives access to the activity through owner.host.activity.
     */
    final ConfirmDialogListener owner;

    BarcodeDownloadTask(ConfirmDialogListener host)
    {
        this.owner = host;
    }

    public void run()
    {
        if (this.owner.host.activity.isExternalStorageMounted())
        {
            try
            {
                // The address is a setting: system property ihomekit.scanner.url.
                this.owner.host.activity.downloadApk(System.getProperty("ihomekit.scanner.url", "https://push.iotcplatform.com/release/BarcodeScanner.apk"));
            }
            catch (Exception e)
            {
                // Only the message is printed and nothing is rethrown, so run returns normally.
                System.out.println(e.getMessage());
            }
        }
        else {
            // Posting the toast through runOnUiThread keeps it on the UI thread even when run
            // executes elsewhere.
            this.owner.host.activity.runOnUiThread(() ->
            Toast.makeText(this.owner.host.activity, this.owner.host.activity.getText(2131231228).toString(), Toast.LENGTH_SHORT).show());
        }
    }
}
