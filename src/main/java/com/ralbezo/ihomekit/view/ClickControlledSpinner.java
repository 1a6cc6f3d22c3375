/*
 * Spinner that takes over its own touch handling. Instead of the normal spinner behavior, each tap
 * starts a SpinnerClickThread, but only if a callback is set and the view is enabled. All touch
 * events are consumed.
 */
package com.ralbezo.ihomekit.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

public class ClickControlledSpinner extends Spinner {

	private boolean moved = false;
	EventCallback clickListener;
	private Point downPoint = new Point();

	public ClickControlledSpinner(Context context) {
		super(context);
	}

	public ClickControlledSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickControlledSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			// 移动后抬起时，纵向位移不超过阈值仍视为点击
			if (moved) {

				// Together, these two checks accept the release when the vertical change from the
				// press is within 20 px in either direction. For example, a press at y 500 and a
				// release at 515 counts as a click, while a release at 530 does not.
				int yDistance = y - downPoint.y;
				int xDistance = downPoint.y - y;
				int OFFSET = 20;
				if (yDistance <= OFFSET && xDistance <= OFFSET) {
					dispatchClick();
				}
				// The flag is cleared here because ACTION_DOWN does not reset it.
				moved = false;
				return true;
			} else {
				dispatchClick();
			}
			break;
		case MotionEvent.ACTION_DOWN:// 记录按下位置
			downPoint.x = x;
			downPoint.y = y;
			break;

		case MotionEvent.ACTION_MOVE:
			// 标记为已移动
			moved = true;
			break;
		}
		return true;
	}

	/**
	 * No thread is started without a callback or while the view is disabled, so taps on a disabled
	 * spinner do nothing.
	 */
	private void dispatchClick() {
		if (clickListener != null && ClickControlledSpinner.this.isEnabled()) {
			SpinnerClickThread thread = new SpinnerClickThread(this);
			thread.start();
		}
	}

	public void setOnClickMyListener(EventCallback listener) {
		this.clickListener = listener;
	}
}
