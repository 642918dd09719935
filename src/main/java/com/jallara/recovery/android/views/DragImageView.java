/*
 * An ImageView that switches itself to matrix scaling on its first touch, then pans with one
 * finger and pinch-zooms with two. The scale of the fit in place at that moment becomes the lower
 * bound, and four times it the upper bound. After every move, keepInScreen adjusts the matrix to
 * the size set through setScreen_W and setScreen_H, or to the view's own size when those are 0.
 */
package com.jallara.recovery.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片；图片不小于初始大小，不大于其4倍，拖动不超出给定的屏幕范围
 */
public class DragImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private Activity mActivity;
	private int screen_W, screen_H;
	/**
	 * The working transform; every change is made here first and then pushed to the view with
	 * setImageMatrix.
	 */
	private final Matrix matrix = new Matrix();
	private final RectF rect = new RectF();
	/**
	 * The scale of the original fit, recorded once when matrix mode begins.
	 */
	private float minScale;
	private float lastX, lastY, lastDist;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drawable there is nothing to transform, so the default touch handling applies.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (getScaleType() != ScaleType.MATRIX) {
			// 从当前的适应屏幕显示开始变换
			matrix.set(getImageMatrix());
			// Only the X scale is read, which is enough because scaling here is always uniform.
			minScale = currentScale();
			setScaleType(ScaleType.MATRIX);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Stores the starting finger distance for the next MOVE event to compare against.
			lastDist = distance(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 剩下的手指继续拖动
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			// Without this reset, the next single-finger move would jump by the distance between
			// the two fingers.
			lastX = event.getX(rest);
			lastY = event.getY(rest);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float dist = distance(event);
				// lastDist is 0 before any POINTER_DOWN; skipping that case avoids dividing by
				// zero.
				if (lastDist > 0) {
					float scale = dist / lastDist;
					// For example, with minScale 1 and a current scale of 3.5, fingers spreading
					// from 100 to 200 px ask for 7, which is clamped to 4. The step is then 4/3.5
					// ≈ 1.14, applied around the midpoint between the two fingers.
					float target = Math.max(minScale,
							Math.min(minScale * MAX_SCALE, currentScale() * scale));
					scale = target / currentScale();
					matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
				}
				lastDist = dist;
			} else {
				// A one-finger pan moves the image by the change since the last event, then stores
				// the new position.
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			// Runs after every pan or zoom, so the image is recentred or snapped to the edges
			// before it is shown.
			keepInScreen();
			setImageMatrix(matrix);
			break;
		}
		// Consumes every touch event, so the rest of the gesture keeps arriving here.
		return true;
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 小于屏幕的一边居中，大于屏幕的一边不留空白
	 */
	private void keepInScreen() {
		// Uses the smaller of the given screen size and the view size; a screen size of 0 means
		// none was set.
		int w = screen_W > 0 ? Math.min(screen_W, getWidth()) : getWidth();
		int h = screen_H > 0 ? Math.min(screen_H, getHeight()) : getHeight();
		// Maps the drawable's bounds through the matrix to find where the image currently sits in
		// view coordinates.
		rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		if (rect.width() <= w) {
			// For example, with w 1080 and an image 800 wide whose left edge is at 50, dx =
			// (1080-800)/2 - 50 = 90, which moves the image to start at 140 and centres it.
			dx = (w - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			// A wider image that leaves a gap on the left is pulled back to 0; a gap on the right
			// is closed by the next branch.
			dx = -rect.left;
		} else if (rect.right < w) {
			dx = w - rect.right;
		}
		if (rect.height() <= h) {
			dy = (h - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < h) {
			dy = h - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}
}
