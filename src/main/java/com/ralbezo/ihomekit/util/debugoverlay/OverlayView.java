/*
 * Floating debug window placed over other apps. The constructor builds a title bar, an editable
 * log field, close and copy icons with labels beside them, and adds the whole frame to the
 * WindowManager at the bottom of the screen. The service fills the log through appendText and
 * removes the window through detach. Dragging with one finger moves the window: onTouchEvent
 * records where the finger touched inside the view, and updatePosition keeps that point under the
 * finger.
 */
package com.ralbezo.ihomekit.util.debugoverlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.ihomekit.R;

import java.lang.reflect.Field;

/**
 * View that defines the appearance of a DebugOverlay and supports the users
 * interaction by moving the object with one finger.
 */
class OverlayView extends FrameLayout {

  /**
   * Static, so the reflective lookup is shared by all overlays. It stays 0 until a lookup
   * succeeds, and a failed lookup is tried again on the next touch.
   */
  private static int statusBarHeight;

  private WindowManager windowManager;
  private WindowManager.LayoutParams layoutParams;

  private ImageView closeButton;
  private ImageView copyButton;
  private LogAdapter logAdapter;
  private EditText logText;

  /**
   * touchOffset is the finger position inside the view. rawX and rawY are the screen position
   * minus the status bar height, and updatePosition reads both pairs.
   */
  private float touchOffsetX;
  private float touchOffsetY;
  private float rawX;
  private float rawY;
  private float downRawX;
  private float downRawY;
  private long downTime;

  @SuppressWarnings("deprecation")
public OverlayView(Context context) {
    super(context);

    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    Point screenSize = new Point();
    windowManager.getDefaultDisplay().getSize(screenSize);

    // Logic for the views layout
    int layoutHeight = 145;
    // For example, at 480 dpi, dpToPx(145) is (480/160)*145 = 435 px.
    int mainHeight = dpToPx(context, layoutHeight);

    // Capping the height at the screen height keeps the window from being taller than the display,
    // which also keeps layoutParams.y from going negative.
    if (mainHeight >= screenSize.y) {
      mainHeight = screenSize.y;
    }

    // Close Button
    int closeButtonSize = dpToPx(context, 28);

    closeButton = new ImageView(context);
    closeButton.setImageResource(R.drawable.debug_close);
    FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
        closeButtonSize, closeButtonSize, Gravity.RIGHT | Gravity.TOP);
    closeButton.setLayoutParams(closeParams);
    
    
    //copy button
     copyButton=new ImageView(context);
     copyButton.setImageResource(R.drawable.debug_copy);
     FrameLayout.LayoutParams copyParams=new FrameLayout.LayoutParams(closeButtonSize,closeButtonSize,Gravity.LEFT | Gravity.TOP);
     copyButton.setLayoutParams(copyParams);

     //title bar
     TextView middleTitleView=new TextView(context);
     middleTitleView.setText("            NEO debug view 1.0.5");
     middleTitleView.setBackgroundColor(Color.rgb(100, 100, 100));
     middleTitleView.setTextColor(Color.WHITE);
     middleTitleView.setGravity(Gravity.CENTER);
     LayoutParams titleParams=new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, closeButtonSize);
     middleTitleView.setLayoutParams(titleParams);
    // Log Adapter
    logAdapter = new LogAdapter(context);
    
    logText = new EditText(context);
    logText.setTextSize(13);
    logText.setSelected(true);
    logText.setFocusableInTouchMode(true);
    logText.setFocusable(true);
    
    logText.setBackgroundColor(Color.parseColor("#64000000"));
    logText.setTextColor(Color.rgb(255, 255, 255));
    
    // The top margin equal to the button size puts the log field below the title bar and icon row,
    // which are all closeButtonSize tall.
    FrameLayout.LayoutParams logAdapterParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    logAdapterParams.topMargin = closeButtonSize;
    logText.setLayoutParams(logAdapterParams);

    // Add eyeSore views to main layout
    addView(middleTitleView);
    addView(logText);
    addView(closeButton);
    addView(copyButton);
    // Word-less icon buttons: a label beside each, not clickable.
    addView(buttonLabel(context, R.string.label_close, Gravity.RIGHT | Gravity.TOP, closeButtonSize));
    addView(buttonLabel(context, R.string.label_copy, Gravity.LEFT | Gravity.TOP, closeButtonSize));

    // Window layout placed at the bottom of the screen
    layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 
    									mainHeight, 
    									Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE, 
    									WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
    									PixelFormat.TRANSLUCENT);
    // With TOP|LEFT gravity, x and y are absolute offsets from the top-left corner. For example, a
    // screen 1920 px tall and a window 435 px tall give y = 1485, so the window sits on the bottom
    // edge.
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    layoutParams.x = 0;
    layoutParams.y = screenSize.y - mainHeight;

    // Add main view to Window system
    windowManager.addView(this, layoutParams);
  }

  /**
   * The margins equal to the button size on both sides keep a label beside its icon rather than
   * under it, whichever edge the label's gravity places it on.
   */
  private static TextView buttonLabel(Context context, int text, int gravity, int buttonSize) {
    TextView label = new TextView(context);
    label.setText(text);
    label.setTextColor(Color.WHITE);
    label.setGravity(Gravity.CENTER_VERTICAL);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonSize, gravity);
    params.leftMargin = buttonSize;
    params.rightMargin = buttonSize;
    label.setLayoutParams(params);
    return label;
  }

  /**
   * Converts dp to pixel values.
   *
   * @param context
   *            Application's context
   * @param dp
   *            Number to be converted
   * @return pixel value
   */
  private int dpToPx(Context context, int dp) {
    // The division is integer division, so the scale is truncated. For example, 240 dpi gives
    // 240/160 = 1, and 145 dp stays 145 px.
    return (context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_MEDIUM) * dp;
  }

  /**
   * Prepends given text to the log text field.
   *
   * @param text
   *            Text to be added to the log
   */
  void appendText(String text) {
    // New text goes before the existing content, separated by two "\n\r" pairs, so the newest
    // entry is always at the top.
    this.logText.setText(text+"\n\r"+"\n\r"+this.logText.getText());
  }

  /**
   * Detaches the view from the WindowManager.
   */
  void detach() {
    windowManager.removeView(this);
  }

  /**
   * Gets the earlier built close button.
   *
   * @return Close button
   */
  View getCloseButton() {
    return closeButton;
  }
  
  View getCopyButton(){
	  return this.copyButton;
  }
  
  EditText getLogText(){
	  return this.logText;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true for ACTION_DOWN is what makes the view receive the following ACTION_MOVE
    // events.
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      touchOffsetX = event.getX();
      touchOffsetY = event.getY();
      downRawX = event.getRawX();
      downRawY = event.getRawY() - resolveStatusBarHeight();
      rawX = event.getRawX();
      rawY = event.getRawY() - resolveStatusBarHeight();
      downTime = System.currentTimeMillis();
      break;
    case MotionEvent.ACTION_MOVE:
      rawX = event.getRawX();
      rawY = event.getRawY() - resolveStatusBarHeight();
      updatePosition();
      break;
    default:
      break;
    }

    return true;
  }

  /**
   * Looks up the framework's internal status_bar_height resource by reflection, because raw touch
   * coordinates include the status bar while window y does not.
   */
  private int resolveStatusBarHeight() {
    if (statusBarHeight == 0) {
      try {
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Object o = c.newInstance();
        Field field = c.getField("status_bar_height");
        int sbc = (Integer) field.get(o);
        statusBarHeight = getResources().getDimensionPixelSize(sbc);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    return statusBarHeight;
  }

  private void updatePosition() {
    // For example, a finger that went down 50 px into the view and is now at raw y 800 gives
    // window y 750.
    layoutParams.x = (int) (rawX - touchOffsetX);
    layoutParams.y = (int) (rawY - touchOffsetY);
    windowManager.updateViewLayout(this, layoutParams);
  }

}
