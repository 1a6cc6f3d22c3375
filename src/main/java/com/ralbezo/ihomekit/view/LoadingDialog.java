/*
 * Sets up a custom action bar on the hosting Activity, with a title, a Back button that finishes
 * the Activity and a right button that calls the Activity's save handler. The title and the right
 * button's visibility can be set before initActionBar, which reads them; visibility changes made
 * after it go straight to the button. The context must be an Activity.
 */
package com.ralbezo.ihomekit.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

public class LoadingDialog{
	private ImageView rightButton;
	Context context;
	private boolean rightButtonVisible;
	private CharSequence title;
	OnSaveListener listener;
	
	/**
	 * If the context does not implement OnSaveListener, the failed cast is only logged and
	 * listener stays null, so the right button then does nothing.
	 */
	public LoadingDialog(Context context) {
		this.context = context;
		try {
			listener = (OnSaveListener)context;
		} catch (ClassCastException e) {
			LogUtil.logError(context, e.toString());
		}
		rightButtonVisible = true;
	}
	
	public ImageView getRightButton() {
		return rightButton;
	}
	
	/**
	 * Before initActionBar runs, the button is null, so only the flag is stored, and it is applied
	 * when the bar is built.
	 */
	public void setRightButtonVisible(boolean visibility){
		if(rightButton != null){
			if(visibility){
				rightButton.setVisibility(View.VISIBLE);
			}else{
				rightButton.setVisibility(View.GONE);
			}
		}
		rightButtonVisible = visibility;
	}
	
	public void setTitle(CharSequence title){
		this.title = title;
	}
	
	public void initActionBar(int resId){
		ActionBar actionBar = ((Activity)context).getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.action_bar);
		
		TextView aTitle = (TextView)((Activity)context).findViewById(R.id.actionBarTitle);
		
		// A resId of -1 uses the text stored by setTitle. Any other value is read as a string
		// resource.
		if(resId == -1){
			aTitle.setText(title);
		}else{
			aTitle.setText(((Activity)context).getText(resId).toString());
		}

		ImageView back = (ImageView)((Activity)context).findViewById(R.id.actionBarBack);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.ab_back_holo_light);
		back.setOnClickListener(new BackClickListener(this));
		
		rightButton = (ImageView)((Activity)context).findViewById(R.id.actionBarRight);
		if(rightButtonVisible){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			rightButton.setVisibility(View.GONE);
		}
		rightButton.setBackgroundResource(R.drawable.ab_accept_holo_light);
		rightButton.setOnClickListener(new CallbackClickListener(this));
	}

}
