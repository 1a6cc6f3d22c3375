/*
 * Click listener bound to one fixed page number: clicking its view moves the recorded-show pager
 * to that page, so a listener built with 1 jumps to the second page.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final RecordedShowActivity activity;
    int page=0;

    public PageClickListener(RecordedShowActivity activity, int i) {
         this.activity = activity;
         this.page=i;
    }
    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(page);
    }
}
