/*
 * Displays a code image for one device. onCreate finds the entry in SingleMainActivity.cameras
 * whose UUID and UID both match the intent extras, ignoring case. It titles the action bar with
 * that camera's name and hides its right button, then has QrCodeUtil render the UID as a square
 * bitmap sized from the screen and shows it in the image view.
 */
package com.ralbezo.ihomekit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.ralbezo.ihomekit.util.LogUtil;
import com.ralbezo.ihomekit.util.QrCodeUtil;
import com.ralbezo.ihomekit.view.LoadingDialog;
import com.ralbezo.ihomekit.view.OnSaveListener;

/**
 * 二维码页面
 */
public class TowDimenstionActivity extends Activity implements  OnSaveListener {
	private Bitmap codeBitmap;
	private ImageView codeImageView;
	private MyCamera camera;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tow_dimension_activity);
        
        Bundle bundle = getIntent().getExtras();
        String devUuid   = bundle.getString("dev_uuid");
        String devUid   = bundle.getString("dev_uid");
        for(MyCamera camera : SingleMainActivity.cameras)
        {
        	if (devUuid.equalsIgnoreCase(camera.getUUID()) && devUid.equalsIgnoreCase(camera.getUID()))
        	{
        		this.camera = camera;
        		break;
        	}
        }
        LoadingDialog loadingDialog = new  LoadingDialog(this);
        loadingDialog.setTitle(camera.getName());
        loadingDialog.initActionBar(-1);
        loadingDialog.getRightButton().setVisibility(View.GONE);
        
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics dm = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(dm);
	    int windowWidth = dm.widthPixels;
	    int windowHeight = dm.heightPixels;
	    // The square's side is the shorter screen dimension minus a tenth of it; a 1080x1920
	    // portrait screen gives 1080 - 108 = 972 pixels, and a landscape screen uses the height
	    // instead.
	    if(windowHeight >= windowWidth){
	    	codeBitmap = QrCodeUtil.createQrCode(devUid, windowWidth - windowWidth / 10, windowWidth - windowWidth / 10);
	    }else{
	    	codeBitmap = QrCodeUtil.createQrCode(devUid, windowHeight - windowHeight / 10, windowHeight - windowHeight / 10);
	    }
	    codeImageView = (ImageView)findViewById(R.id.tow_dimension_code);
	    LogUtil.logDebug(this, "towDimCodeBitmap.getWidth() = " + codeBitmap.getWidth() + "; towDimCodeBitmap.getHeight() = " + codeBitmap.getHeight());
        codeImageView.setImageBitmap(codeBitmap);
    }
    
    

	/**
	 * Nothing is saved from this screen; the method exists only to satisfy OnSaveListener.
	 */
	@Override
	public void onSave() {
	}
}
