package com.ralbezo.ihomekit;

import android.widget.Toast;

class BarcodeDownloadTask implements Runnable
{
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
                this.owner.host.activity.downloadApk("http://push.iotcplatform.com/release/BarcodeScanner.apk");
            }
            catch (Exception e)
            {
                System.out.println(e.getMessage());
            }
        }
        else {
            Toast.makeText(this.owner.host.activity, this.owner.host.activity.getText(2131231228).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
