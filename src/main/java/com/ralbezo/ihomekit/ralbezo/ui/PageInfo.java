/*
 * Pairs a view with its index for the remote-control activity, read back through getView and
 * getIndex; both fields can still be changed by code in the same package.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.view.View;

class PageInfo {
    final AdvancedRemoteControlActivity activity;
    View view;
    int index;

    public PageInfo(AdvancedRemoteControlActivity activity, View view, int index) {
        this.activity = activity;
        this.view=view;
        this.index=index;
    }
    public View getView(){
        return view;
    }
    public int getIndex(){
        return index;
    }
}
