/*
 * A photo browser that shows the shared photo list in a QGallery, starting at the position given
 * by the caller. onCreate sets up a custom action bar with a back button and a plus button, then
 * fills the gallery from SharedStringList.instance through ImageGalleryAdapter. Orientation
 * controls the screen chrome: landscape goes fullscreen and hides the action bar and info text,
 * and portrait brings them back. This check runs in both onResume and onConfigurationChanged. The
 * back key and the done button finish with RESULT_OK, and the plus button opens a yes/no dialog
 * answered by LocationDialogListener.
 */
package com.ralbezo.ihomekit;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralbezo.ihomekit.senson2.entity.SharedIntPair;
import com.ralbezo.ihomekit.senson2.entity.SharedStringList;
import com.ralbezo.ihomekit.util.ImageGalleryAdapter;
import com.ralbezo.ihomekit.view.QGallery;

public class PhotoViewerActivity extends Activity implements
        OnClickListener {
    private SharedStringList photos;
    private int position;
    private ImageButton doneButton;
    QGallery gallery;
    ImageGalleryAdapter galleryAdapter;
    private ActionBar actionBar;
    private TextView infoText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.custome_entry_title_layout);
        
        // These buttons belong to the action bar's custom view set just above, so they can be
        // found before setContentView.
        ImageButton rightButton =(ImageButton) findViewById(R.id.button_right);
        rightButton.setBackgroundResource(R.drawable.btn_plus_location);
        rightButton.setVisibility(View.VISIBLE);
        
        rightButton.setOnClickListener(this);
        
        TextView actionBarTitle = (TextView) findViewById(R.id.title_text);
        actionBarTitle.setText(getText(R.string.actionbar_chatphoto));
        
        doneButton = (ImageButton) findViewById(R.id.button_done);
        doneButton.setBackgroundResource(R.drawable.btn_back_selector);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setEnabled(true);
        doneButton.setOnClickListener(this);
        
        System.gc();
        
        setContentView(R.layout.activity_photoviewer);
        position=this.getIntent().getExtras().getInt("filePosition");
        // A single shared list, so it must be filled before this screen starts.
        photos = SharedStringList.instance;
        
        infoText =(TextView) findViewById(R.id.gallery_info_text);
        gallery = (QGallery) findViewById(R.id.photo_gallery);
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        galleryAdapter = new ImageGalleryAdapter(this, photos);
        gallery.setAdapter(galleryAdapter);
        // Bundle.getInt returns 0 when "filePosition" is absent, so the gallery then opens at the
        // first photo.
        gallery.setSelection(position);
        
        // Passes the display's pixel width and height, as measured in the orientation at creation
        // time.
        SharedIntPair.obtain(getWindow().getWindowManager().getDefaultDisplay().getWidth(),
        		getWindow().getWindowManager().getDefaultDisplay().getHeight());
        
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Applies the orientation layout whenever the screen returns to the foreground;
    	// orientations other than landscape or portrait leave it unchanged.
    	Configuration mConfiguration=this.getResources().getConfiguration(); 
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE)
        {
        	enterFullscreen();
        	infoText.setVisibility(View.GONE);
        	actionBar.hide();
        } else if (ori == Configuration.ORIENTATION_PORTRAIT)
        {
        	exitFullscreen();
        	actionBar.show();
        	infoText.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.button_done:
            closeWithResult();
            break;
        case R.id.button_right:
            LocationDialogListener saveListener =
            new LocationDialogListener(this);
            // One listener serves both buttons and tells them apart by the button argument it
            // receives.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
     			getResources().getString(R.string.photo_operation)).setPositiveButton(
     			getResources().getString(R.string.yes), saveListener).setNegativeButton(
         		    getResources().getString(R.string.no), saveListener);
            builder.show();

        default:
            break;
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        Configuration mConfiguration=newConfig; 
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE)
        {
        	enterFullscreen();
        	infoText.setVisibility(View.GONE);
        	actionBar.hide();
        } else if (ori == Configuration.ORIENTATION_PORTRAIT)
        {
        	exitFullscreen();
        	actionBar.show();
        	infoText.setVisibility(View.VISIBLE);
        }
    }
    
    private void enterFullscreen() {
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }
    
    private void exitFullscreen() {
    	// Clears FLAG_FULLSCREEN by editing the window attributes, then also clears
    	// FLAG_LAYOUT_NO_LIMITS so content is laid out inside the system bars again.
    	WindowManager.LayoutParams params = getWindow().getAttributes();  
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        getWindow().setAttributes(params);  
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
    }


    final void closeWithResult() {
        // The result intent carries no data, so the caller learns only that the viewer closed
        // normally.
        final Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // The result is set before the default back handling runs, so the caller receives
            // RESULT_OK instead of RESULT_CANCELED.
            closeWithResult();
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
