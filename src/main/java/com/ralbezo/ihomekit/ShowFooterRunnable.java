package com.ralbezo.ihomekit;

class ShowFooterRunnable implements Runnable
{
    final EventListActivity activity;

    ShowFooterRunnable(EventListActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if (this.activity.isQuerying)
        {
            this.activity.isQuerying = false;

            this.activity.listView.removeFooterView(this.activity.footerView);

            this.activity.listView.addFooterView(this.activity.emptyFooterView);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
