// Stand-in for the camera SDK (com.tutk): the view that shows one channel of a Camera. It draws
// each frame that the attached channel delivers, zooms by pinch up to setMaxZoom and reports taps.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class Monitor extends SurfaceView {

    public boolean mEnableDither;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector pinchDetector;
    private MonitorClickListener clickListener;
    private Camera camera;
    private int avChannel;
    private float maxZoom = 1.0f;
    private float zoom = 1.0f;
    private volatile boolean hasSurface;

    private final IRegisterIOTCListener frameListener = new IRegisterIOTCListener() {
        public void receiveFrameData(Camera c, int ch, Bitmap bmp) {
            if (c == camera && ch == avChannel) {
                draw(bmp);
            }
        }

        public void receiveFrameDataForMediaCodec(Camera c, int ch, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
        }

        public void receiveFrameInfo(Camera c, int ch, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        }

        public void receiveSessionInfo(Camera c, int resultCode) {
        }

        public void receiveChannelInfo(Camera c, int ch, int resultCode) {
        }

        public void receiveIOCtrlData(Camera c, int ch, int avIOCtrlMsgType, byte[] data) {
        }
    };

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                hasSurface = true;
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                hasSurface = false;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.OnClick();
                }
                return true;
            }
        });
        pinchDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1.0f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                return true;
            }
        });
    }

    public void attachCamera(Camera camera, int avChannel) {
        deattachCamera();
        this.camera = camera;
        this.avChannel = avChannel;
        camera.registerIOTCListener(frameListener);
    }

    public void deattachCamera() {
        if (camera != null) {
            camera.unregisterIOTCListener(frameListener);
            camera = null;
        }
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = Math.max(1.0f, maxZoom);
    }

    public void SetOnMonitorClickListener(MonitorClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinchDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    /** Draws the frame centred, kept in proportion, enlarged by the pinch zoom. */
    private void draw(Bitmap frame) {
        if (!hasSurface) {
            return;
        }
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            float scale = zoom * Math.min((float) canvas.getWidth() / frame.getWidth(), (float) canvas.getHeight() / frame.getHeight());
            float w = frame.getWidth() * scale;
            float h = frame.getHeight() * scale;
            float left = (canvas.getWidth() - w) / 2;
            float top = (canvas.getHeight() - h) / 2;
            paint.setDither(mEnableDither);
            canvas.drawBitmap(frame, null, new RectF(left, top, left + w, top + h), paint);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
