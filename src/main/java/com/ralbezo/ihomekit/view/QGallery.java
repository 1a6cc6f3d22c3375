/*
 * Gallery that shares drag gestures with a zoomable QImageView child. A drag pans the selected
 * image while the image is larger than the bounds held in SharedIntPair and still has room to
 * move, and hands the drag to the gallery once an edge is reached. A fling always steps exactly
 * one item. On release, an image that has moved past the vertical bounds is flung back. Only the
 * two-argument constructor builds the gesture detector and attaches a touch listener.
 */
package com.ralbezo.ihomekit.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.ralbezo.ihomekit.senson2.entity.SharedIntPair;

public class QGallery extends Gallery{
	private GestureDetector gestureDetector;   
	private Context context;
	
	public QGallery(Context context) {
		super(context);
		this.context = context;
	}
	
	public QGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		gestureDetector = new GestureDetector(new GalleryGestureListener(this));
		setOnTouchListener(new GalleryTouchListener(this));
	}
	
	public QGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	QImageView currentImage;
	/**
	 * Lets the gallery scroll while the selected image fits inside the bounds. It starts false and
	 * nothing in this class sets it.
	 */
	boolean gallerySwipeEnabled = false;
	private boolean initialScrollDone = false;
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		View view = getSelectedView();
		if (view instanceof QImageView) {
			currentImage = (QImageView) view;
			
			float val[] = new float[9];
			Matrix testMatrix = currentImage.getImageMatrix();
			testMatrix.getValues(val);
			
			float width = currentImage.getScale() * currentImage.getImageWidth();
			float height = currentImage.getScale() * currentImage.getImageHeight();
			
			// The size limits come from SharedIntPair: the first value limits width and the second
			// limits height. Only an image larger than these can be panned.
			if((int)width > SharedIntPair.instance.getFirstValue() || (int)height > SharedIntPair.instance.getSecondValue()){
				float right = val[Matrix.MTRANS_X] + width;
				// For a leftward drag: with width 1200, bound 720 and x translation -480, right is
				// 720, so the right edge has been reached and the gallery scrolls instead of the
				// image.
				if(distanceX > 0){
					if(right <= SharedIntPair.instance.getFirstValue()){
						super.onScroll(e1, e2, distanceX, distanceY);
					}else{
						currentImage.translateBy(-distanceX, -distanceY);
					}
				}else if(distanceX < 0){
					if(val[Matrix.MTRANS_X] >= 0){
						super.onScroll(e1, e2, distanceX, distanceY);
					}else{
						currentImage.translateBy(-distanceX, -distanceY);
					}
				}

			}else if(gallerySwipeEnabled){
				super.onScroll(e1, e2, distanceX, distanceY);
			}
			
			// the first scroll always reaches the gallery
			if(!initialScrollDone){
				super.onScroll(e1, e2, distanceX, distanceY);
				// Once set, this flag stays true for the life of the view.
				initialScrollDone = true;
			}
		}else{
			super.onScroll(e1, e2, distanceX, distanceY);
		}

		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward swipe moves to the previous item by simulating a left D-pad press, and a
		// leftward swipe moves to the next item.
		if(e2.getX() > e1.getX()){
			super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}else{
			super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			View view = getSelectedView();
			if (view instanceof QImageView) {
				currentImage = (QImageView) view;
				
				float width = currentImage.getScale() * currentImage.getImageWidth();
				float height = currentImage.getScale() * currentImage.getImageHeight();
				
				if((int)width > SharedIntPair.instance.getFirstValue() || (int)height > SharedIntPair.instance.getSecondValue()){
					float val[] = new float[9];
					Matrix testMatrix = currentImage.getImageMatrix();
					testMatrix.getValues(val);
					float top = val[Matrix.MTRANS_Y];
					float bottom = val[Matrix.MTRANS_Y] + height;

					// Flings the image back when its top is below the upper bound or its bottom is
					// above the lower bound. The gap is passed as the first argument to
					// QImageView.fling, with 200 as the second.
					if (top > 0) {
						currentImage.fling(-top, 200.0F);
					}
					if (bottom < SharedIntPair.instance.getSecondValue()) {
						currentImage.fling(SharedIntPair.instance.getSecondValue()-bottom, 200.0F);
					}
				}
				

			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
