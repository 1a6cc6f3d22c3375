/*
 * Handles pinch zoom on the gallery's selected photo. The second finger down records the finger
 * distance and the current scale, and each move rescales from those. When the last finger lifts,
 * swiping comes back only if the photo is at or below the scale getScaleRate returns. Returning
 * false hands the event on to the gallery.
 */
package com.ralbezo.ihomekit.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two fingers zoom the shown photo about their middle, by the change of their distance; while they
 * do, the gallery does not swipe. One finger is left to the gallery.
 */
class GalleryTouchListener implements View.OnTouchListener {
    final QGallery gallery;
    private float startDistance;
    private float startScale;

    GalleryTouchListener(QGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View selected = gallery.getSelectedView();
        if (!(selected instanceof QImageView)) {
            return false;
        }
        QImageView image = (QImageView) selected;
        gallery.currentImage = image;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = image.getScale();
                gallery.gallerySwipeEnabled = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A zero start distance, set when a finger lifts, stops the zoom until a new
                // second finger lands.
                if (event.getPointerCount() < 2 || startDistance <= 0) {
                    return false;
                }
                // The new scale is the start scale times the distance ratio. For example, start
                // 1.0 with fingers 200 px apart, now 300 px apart, gives 1.5 about the fingers'
                // midpoint.
                image.zoomToPoint(startScale * distance(event) / startDistance,
                        (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                startDistance = 0;
                return true;
            case MotionEvent.ACTION_UP:
                gallery.gallerySwipeEnabled = image.getScale() <= image.getScaleRate();
                return false;
            default:
                return false;
        }
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
