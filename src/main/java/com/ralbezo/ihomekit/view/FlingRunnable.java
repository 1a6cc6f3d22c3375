package com.ralbezo.ihomekit.view;

/**
 * One step of QImageView.fling: moves the image vertically at speed pixels per ms until
 * durationMs have passed; flingOffset holds the distance moved so far.
 */
class FlingRunnable implements Runnable {
    final QImageView view;
    private final float durationMs;
    private final long startTime;
    private final float speed;

    FlingRunnable(QImageView view, float durationMs, long startTime, float speed) {
        this.view = view;
        this.durationMs = durationMs;
        this.startTime = startTime;
        this.speed = speed;
    }

    @Override
    public void run() {
        // Capped so the last step lands at exactly speed * durationMs.
        float elapsed = Math.min(durationMs, System.currentTimeMillis() - startTime);
        float offset = speed * elapsed;
        // Moves only by the change since the last step; for example, offset 30 after 20 moves 10
        // px.
        view.translateBy(0, offset - view.flingOffset);
        view.flingOffset = offset;
        if (elapsed < durationMs) {
            view.handler.post(this);
        }
    }
}
