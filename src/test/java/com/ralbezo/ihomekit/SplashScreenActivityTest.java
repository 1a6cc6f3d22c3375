/*
 * Checks that the splash view paints the app's version name taken from the package info. The test
 * replaces the view's private surface holder with one whose canvas records every drawText string
 * instead of painting. It then calls surfaceChanged with a 480 by 800 size, after which the
 * version name must be among the recorded strings.
 */
package com.ralbezo.ihomekit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Test
    public void splashShowsTheManifestVersion() throws Exception {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Splash splash = activity.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, splash.getVisibility());

        List<String> drawn = new ArrayList<>();
        // The overridden drawText only collects the text and draws nothing, so the assertion
        // checks what was asked to be painted, not pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        // The holder field is private, so reflection swaps it in; this has to happen before
        // surfaceChanged runs, or the view would draw through its own holder.
        java.lang.reflect.Field holder = Splash.class.getDeclaredField("holder");
        holder.setAccessible(true);
        holder.set(splash, new CanvasHolder(canvas));
        // The holder argument is null; the test expects drawing to go through the injected field
        // rather than through this parameter.
        splash.surfaceChanged(null, 0, 480, 800);
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertTrue(drawn.contains(version));
    }

    /** A surface holder whose canvas is the test's. */
    private static class CanvasHolder implements SurfaceHolder {
        private final Canvas canvas;
        CanvasHolder(Canvas canvas) { this.canvas = canvas; }
        /**
         * Every lockCanvas call returns the one recording canvas, and unlockCanvasAndPost ignores
         * it, so nothing is posted to a real surface.
         */
        @Override public Canvas lockCanvas(Rect dirty) { return canvas; }
        @Override public Canvas lockCanvas() { return canvas; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * The frame matches both the 480 by 800 bitmap and the size passed to surfaceChanged.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 800); }
        @Override public Surface getSurface() { return null; }
    }
}
