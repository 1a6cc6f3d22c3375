/*
 * If event loading is still running, ends it: dismisses the dialog and swaps the loading footer
 * for the 'more' footer. The loading check makes it do nothing once EventListHandler2 has already
 * finished loading.
 */
package com.ralbezo.ihomekit;

class ShowFooterRunnable implements Runnable
{
    final CameraEventListActivity activity;

    ShowFooterRunnable(CameraEventListActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if (this.activity.loading)
        {
            this.activity.loading = false;
            this.activity.loadingDialog.dismiss();

            this.activity.listView.removeFooterView(this.activity.footerView);

            this.activity.listView.addFooterView(this.activity.moreFooter);
            this.activity.eventAdapter.notifyDataSetChanged();
        }
    }
}
