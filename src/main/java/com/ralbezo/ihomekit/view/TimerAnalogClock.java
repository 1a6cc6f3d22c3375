/*
 * Analog clock face that shows an hour and minute set by the caller rather than the current time.
 * The hands are drawables rotated about the view's center, and an optional shading layer chosen by
 * the enabled and pressed states is drawn over the dial. onSizeChanged and the time setters mark
 * the bounds dirty, and onDraw recomputes drawable bounds only then. The drawables come from
 * resources, and each setter that replaces one triggers a redraw.
 */
package com.ralbezo.ihomekit.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.util.LogUtil;

public class TimerAnalogClock extends View {

    private static String TAG = "TimerAnalogClock";


    private Drawable dial;
    private Drawable hourHand;
    private Drawable minuteHand;
    /** AM or PM shading drawn over the dial: normal, pressed, and for a disabled clock. */
    private Drawable mask;
    private Drawable maskLight;
    private Drawable maskOff;

    /**
     * These hold the raw hour and minute values; onDraw converts them to degrees.
     */
    private float hourAngle;
    private float minuteAngle;

    /**
     * True when the drawable bounds must be recomputed on the next draw. onDraw clears it at the
     * start.
     */
    private boolean boundsDirty;
    private boolean attached;

    /**
     * Intrinsic size of the dial loaded in the constructor, used by onMeasure.
     */
    private int dialWidth;
    private int dialHeight;

    private Resources resources;


    public TimerAnalogClock(Context context) {
        this(context, null);
    }

    public TimerAnalogClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerAnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        resources = context.getResources();

        if (dial == null) dial = resources.getDrawable(R.drawable.time_point);
        if (hourHand == null) hourHand = resources.getDrawable(R.drawable.timer_hour);
        if (minuteHand == null) minuteHand = resources.getDrawable(R.drawable.timer_minute);

        // Sets both values to 0 and marks the bounds dirty, so the first draw positions every
        // drawable.
        resetTime();
        dialWidth = dial.getIntrinsicWidth();
        dialHeight = dial.getIntrinsicHeight();
    }

    public void setDial(Drawable dial) {
        this.dial = dial;
        invalidate();
    }

    public void setHourHand(Drawable hourHand) {
        this.hourHand = hourHand;
        invalidate();
    }

    public void setMinuteHand(Drawable minuteHand) {
        this.minuteHand = minuteHand;
        invalidate();
    }

    public void setDial(int id) {
        dial = resources.getDrawable(id);
        invalidate();
    }

    public void setHourHand(int id) {
        hourHand = resources.getDrawable(id);
        invalidate();
    }

    public void setMinuteHand(int id) {
        minuteHand = resources.getDrawable(id);
        invalidate();
    }

    public void setDrawables(int dial, int hourHand, int minuteHand) {
        this.dial = resources.getDrawable(dial);
        this.hourHand = resources.getDrawable(hourHand);
        this.minuteHand = resources.getDrawable(minuteHand);
        invalidate();
    }

    /**
     * There are no mask images until this is called, and onDraw skips the shading whenever the
     * chosen mask is null.
     */
    public void setMaskImages(int mask, int maskLight, int maskOff) {
        this.mask = resources.getDrawable(mask);
        this.maskLight = resources.getDrawable(maskLight);
        this.maskOff = resources.getDrawable(maskOff);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtil.logVerbose(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        if (!attached) {
            attached = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.logVerbose(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (attached) {
            attached = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.logVerbose(TAG, "onMeasure");
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float widthScale = 1f;
        float heightScale = 1f;

        // The clock shrinks only when the parent sets a limit smaller than the dial, and it keeps
        // the aspect ratio: a 400 by 400 dial limited to 300 wide gives scale 0.75 and a 300 by
        // 300 measure.
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < dialWidth) {
            widthScale = (float) widthSize / dialWidth;
        }
        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < dialHeight) {
            heightScale = (float) heightSize / dialHeight;
        }
        float scale = Math.min(widthScale, heightScale);

        // resolveSize then fits this size into the spec, so an exact size from the parent still
        // wins.
        setMeasuredDimension(resolveSize((int) (dialWidth * scale), widthMeasureSpec),
                resolveSize((int) (dialHeight * scale), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogUtil.logVerbose(TAG, "onSizeChanged");
        super.onSizeChanged(w, h, oldw, oldh);
        boundsDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.logVerbose(TAG, "canvas");
        // The flag is read and cleared first, so the bounds set below are reused until the next
        // size or time change.
        boolean changed = boundsDirty;
        if (changed) {
            boundsDirty = false;
        }

        final int availableWidth = getWidth();
        final int availableHeight = getHeight();

        final int x = availableWidth / 2;
        final int y = availableHeight / 2;

        final Drawable dial = this.dial;
        int w = dial.getIntrinsicWidth();
        int h = dial.getIntrinsicHeight();

        boolean scaled = false;

        // When the view is smaller than the dial, the canvas is scaled about the center instead of
        // changing the bounds. The matching restore comes after the minute hand.
        if (availableWidth < w || availableHeight < h) {
            scaled = true;
            final float scale = Math.min((float) availableWidth / (float) w,
                    (float) availableHeight / (float) h);
            canvas.save();
            canvas.scale(scale, scale, x, y);
        }

        if (changed) {
            // Each drawable is centered on the view's center at its intrinsic size, so the canvas
            // transforms do all the scaling and rotating.
            dial.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y + (h / 2));
        }
        dial.draw(canvas);
        // Disabled takes precedence over pressed, and the shade uses exactly the dial's bounds.
        Drawable shade = !isEnabled() ? maskOff : isPressed() ? maskLight : mask;
        if (shade != null) {
            shade.setBounds(dial.getBounds());
            shade.draw(canvas);
        }

        // Each hand has its own save and restore, so its rotation does not carry over to whatever
        // is drawn next.
        canvas.save();
        // Twelve hours make a full turn: hour 3 gives 3 / 12 × 360 = 90 degrees clockwise.
        canvas.rotate(hourAngle / 12.0f * 360.0f, x, y);
        final Drawable hourHand = this.hourHand;
        if (changed) {
            w = hourHand.getIntrinsicWidth();
            h = hourHand.getIntrinsicHeight();
            hourHand.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y + (h / 2));
        }
        hourHand.draw(canvas);
        canvas.restore();

        canvas.save();
        // Sixty minutes make a full turn: minute 15 gives 15 / 60 × 360 = 90 degrees.
        canvas.rotate(minuteAngle / 60.0f * 360.0f, x, y);

        final Drawable minuteHand = this.minuteHand;
        if (changed) {
            w = minuteHand.getIntrinsicWidth();
            h = minuteHand.getIntrinsicHeight();
            minuteHand.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y + (h / 2));
        }
        minuteHand.draw(canvas);
        canvas.restore();

        if (scaled) {
            canvas.restore();
        }
    }

    private void resetTime() {
        minuteAngle = 0f;
        hourAngle = 0f;
        boundsDirty = true;
    }

    public void setHour(int hour) {
        hourAngle = hour;
        boundsDirty = true;
        invalidate();
    }

    public void setMinute(int minute) {
        minuteAngle = minute;
        boundsDirty = true;
        invalidate();
    }

    /**
     * Sets both values and marks the bounds dirty, with a single redraw.
     */
    public void setTime(int hour, int minute) {
        minuteAngle = minute;
        hourAngle = hour;
        boundsDirty = true;
        invalidate();
    }

    /**
     * Returns a new array of {hour, minute} holding the values that were passed in, not degrees.
     */
    public float[] getTime() {
        return new float[]{hourAngle, minuteAngle};
    }
}
