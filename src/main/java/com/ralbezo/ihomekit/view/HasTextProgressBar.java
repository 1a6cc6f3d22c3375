/*
 * Progress bar that draws its progress as a whole percentage, in white, centered over the bar.
 * Each constructor creates the paint and the first text, setProgress refreshes the text, and
 * onDraw only paints the stored string.
 */
package com.ralbezo.ihomekit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralbezo.ihomekit.util.LogUtil;

public class HasTextProgressBar extends ProgressBar{
	private Paint paint;
	private String text;
	
	public HasTextProgressBar(Context context) {
		super(context);
		initPaint();	
		LogUtil.logDebug(context, "1");
	}

	public HasTextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();	
		LogUtil.logDebug(context, "2");
	}

	public HasTextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
		LogUtil.logDebug(context, "3");
	}

	@Override
	public synchronized void setProgress(int progress) {
		// The text is updated before the superclass call, so the redraw that call triggers already
		// shows the new percentage.
		setText(progress);
		super.setProgress(progress);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Subtracting the center of the text bounds, rather than using the left edge and baseline,
		// centers the glyphs both horizontally and vertically in the view.
		int x = getWidth()/2 - bounds.centerX();
		int y = getHeight()/2 - bounds.centerY();
		
		canvas.drawText(text, x, y, paint);
	}

	private void initPaint(){
		paint = new Paint();
		paint.setColor(Color.WHITE);
		
		setText(getProgress());
	}
	
	private void setText(int progress){
		// Integer arithmetic truncates: progress 37 with max 150 gives 3700 / 150 = 24, shown as
		// "24 %".
		int val = progress * 100/getMax();
		text = new StringBuilder(String.valueOf(val)).append(" %").toString();
	}
}
