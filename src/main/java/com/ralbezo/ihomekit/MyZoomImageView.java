/*
 * An ImageView that lets the user drag the image with one finger and pinch-zoom it with two,
 * showing the result through the image matrix. At the start of each gesture, onTouchEvent copies
 * currentMatrix into savedMatrix. Each move then rebuilds currentMatrix from that copy plus the
 * total offset or scale since the start, so small steps do not pile up. After the first event,
 * constrainImage shifts the matrix so the mapped bitmap stays within the screen size. It relies on
 * the bitmap and display metrics that setupView fills in, and onDraw calls setupView.
 */
package com.ralbezo.ihomekit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyZoomImageView extends ImageView {
    /**
     * currentMatrix is the matrix applied to the image; savedMatrix keeps its value from the
     * moment a drag or pinch began.
     */
    Matrix currentMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    private Bitmap bitmap = null;
    private DisplayMetrics displayMetrics;
    float scale = 1.0f;
    /**
     * Modes used below: 0 means no gesture, 1 means a one-finger drag, 2 means a two-finger pinch.
     */
    int touchMode = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * The finger distance when the second pointer went down; it is the divisor for the pinch
     * scale.
     */
    float oldSpacing = 1.0f;
    /**
     * Stays false through the first touch event, so constraining is skipped on that event.
     */
    private boolean hasTouched = false;

    public MyZoomImageView(Context context) {
        super(context);
    }

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If the drawable is null, bitmap keeps its earlier value, which is null at first; a drawable
     * that is not a BitmapDrawable makes the cast throw ClassCastException.
     */
    public void setupView() {
        displayMetrics = getContext().getResources().getDisplayMetrics();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if(bitmapDrawable != null) {
        	bitmap = bitmapDrawable.getBitmap();
        }
        setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        switch(motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(currentMatrix);
                startPoint.set(motionEvent.getX(), motionEvent.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any extra finger ends the gesture, and later moves change nothing until
                // a new ACTION_DOWN.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldSpacing = spacing(motionEvent);
                // A pinch starts only when the fingers are more than 10 px apart, which also keeps
                // oldSpacing well above zero for the division below.
                if(spacing(motionEvent) > 10f) {
                    savedMatrix.set(currentMatrix);
                    calcMidPoint(midPoint, motionEvent);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(touchMode == 1) {
                    // Restoring the snapshot makes the translation the total offset from
                    // startPoint; for example, start (100,100) and now (130,90) gives
                    // postTranslate(30,-10).
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                } else if(touchMode == 2) {
                    setScaleType(ScaleType.MATRIX);
                    float newSpacing = spacing(motionEvent);
                    if(newSpacing > 10f) {
                        currentMatrix.set(savedMatrix);
                        // This local shadows the field scale; for example, oldSpacing 200 and
                        // newSpacing 300 scale by 1.5 around the midpoint.
                        float scale = newSpacing / oldSpacing;
                        currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // constrainImage reads bitmap and displayMetrics, which setupView fills in, so it is
        // skipped while no bitmap is loaded.
        if(hasTouched && bitmap != null) {
            constrainImage(true, true);
        }
        setImageMatrix(currentMatrix);
        hasTouched = true;
        return true;
    }

    /**
     * Maps the bitmap's bounds through currentMatrix and compares them with the screen size. If
     * the image is smaller on both axes, it switches to FIT_CENTER and adds no shift. Otherwise an
     * axis smaller than the screen is placed a third of the spare space from the edge; for
     * example, screen height 1920, image height 900 and top 50 give (1920-900)/3-50 = 290. A
     * larger axis has its edge pulled back to close any gap.
     */
    protected void constrainImage(boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.set(currentMatrix);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        float deltaX = 0;
        float deltaY = 0;

        if(height < screenHeight && width < screenWidth) {
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            if(vertical) {
                if(height < screenHeight) {
                    deltaY = (screenHeight - height) / 3 - rect.top;
                } else if(rect.top > 0) {
                    deltaY = -rect.top;
                } else if(rect.bottom < screenHeight) {
                    deltaY = getHeight() - rect.bottom;
                } else {
                    deltaY = 0;
                }
            } else {
                deltaY = 0;
            }
            if(horizontal) {
                if(width < screenWidth) {
                    deltaX = (screenWidth - width) / 3 - rect.left;
                } else if(rect.left > 0) {
                    deltaX = -rect.left;
                } else if(rect.right < screenWidth) {
                    deltaX = screenWidth - rect.right;
                } else {
                    deltaX = 0;
                }
            } else {
                deltaX = 0;
            }
        }
        currentMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * The Euclidean distance between pointers 0 and 1, so the event must hold at least two
     * pointers; for example, (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent motionEvent) {
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return FloatMath.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Writes the average of the first two pointer positions into pointF, which becomes the pivot
     * for postScale.
     */
    private void calcMidPoint(PointF pointF, MotionEvent motionEvent) {
        float x = motionEvent.getX(0) + motionEvent.getX(1);
        float y = motionEvent.getY(0) + motionEvent.getY(1);
        pointF.set(x / 2, y / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after every draw, so the bitmap and screen metrics are read again on each redraw.
        setupView();
    }
}
