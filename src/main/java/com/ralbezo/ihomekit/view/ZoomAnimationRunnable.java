/*
 * Runs one frame of an animated zoom and reposts itself on the view's handler until its duration
 * is used up.
 */
package com.ralbezo.ihomekit.view;

/**
 * One step of QImageView.animateZoom: the scale grows linearly from oldScale by incrementPerMs
 * until durationMs have passed, about the pivot.
 */
class ZoomAnimationRunnable implements Runnable {
    final QImageView view;
    private final float durationMs;
    private final long startTime;
    private final float oldScale;
    private final float incrementPerMs;
    private final float pivotX;
    private final float pivotY;

    ZoomAnimationRunnable(QImageView view, float durationMs, long startTime, float oldScale,
            float incrementPerMs, float pivotX, float pivotY) {
        this.view = view;
        this.durationMs = durationMs;
        this.startTime = startTime;
        this.oldScale = oldScale;
        this.incrementPerMs = incrementPerMs;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void run() {
        // Elapsed time is capped at durationMs, so the last step lands exactly on oldScale +
        // incrementPerMs * durationMs. For example, 1.0 to 3.0 over 200 ms is 0.01 per ms, which
        // gives 2.0 at 100 ms.
        float elapsed = Math.min(durationMs, System.currentTimeMillis() - startTime);
        view.zoomToPoint(oldScale + incrementPerMs * elapsed, pivotX, pivotY);
        if (elapsed < durationMs) {
            view.handler.post(this);
        }
    }
}
