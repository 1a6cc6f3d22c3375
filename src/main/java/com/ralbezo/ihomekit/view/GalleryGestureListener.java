package com.ralbezo.ihomekit.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A double tap on the shown photo zooms it to three times its fitted size about the tap, or back
 * to the fitted size when it is already zoomed.
 */
class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final QGallery gallery;

    GalleryGestureListener(QGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        View view = gallery.getSelectedView();
        if (view instanceof QImageView) {
            QImageView image = (QImageView) view;
            // Remembered so that the gallery knows which image is zoomed.
            gallery.currentImage = image;
            float fitted = image.getScaleRate();
            // Any scale above the fitted one counts as zoomed, so the double tap goes back.
            if (image.getScale() > fitted) {
                image.animateZoom(fitted, e.getX(), e.getY(), 200F);
            } else {
                // For example, fitted 0.5 zooms to 1.5 over 200 ms.
                image.animateZoom(fitted * 3, e.getX(), e.getY(), 200F);
            }
        }
        // Consumes the double tap even when the selected view is not a QImageView.
        return true;
    }
}
