// Stand-in for the SlidingMenu library (jfeinstein): a small view that slides the activity's content aside to show a menu behind it.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;
	private View menu;
	private View content;
	private boolean showing;
	private final int touchSlop;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		placeMenu();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** SLIDING_CONTENT：把 Activity 现有的内容视图移入本视图，菜单在其后 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// The slideStyle argument is ignored and the content view is always moved; the library
		// also supports SLIDING_WINDOW, which slides the whole window, action bar included.
		ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		menu.setVisibility(View.INVISIBLE);
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		placeMenu();
	}

	/** 菜单宽度为本视图宽度减去 behindOffset，贴在滑出的一侧 */
	private void placeMenu() {
		if (menu != null) {
			LayoutParams params = (LayoutParams) menu.getLayoutParams();
			params.leftMargin = mode == LEFT ? 0 : behindOffset;
			params.rightMargin = mode == LEFT ? behindOffset : 0;
			menu.setLayoutParams(params);
		}
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void showMenu() {
		showing = true;
		menu.setVisibility(View.VISIBLE);
		menu.setAlpha(1 - fadeDegree);
		menu.animate().alpha(1).start();
		int width = getWidth() - behindOffset;
		content.animate().translationX(mode == LEFT ? width : -width).start();
	}

	public void showContent() {
		showing = false;
		menu.animate().alpha(1 - fadeDegree).start();
		content.animate().translationX(0).withEndAction(new Runnable() {
			public void run() {
				if (!showing) {
					menu.setVisibility(View.INVISIBLE);
				}
			}
		}).start();
	}

	/** 内容边缘的阴影 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && content != null && content.getTranslationX() != 0) {
			int edge = (int) content.getTranslationX() + (mode == LEFT ? 0 : getWidth());
			int shadowLeft = mode == LEFT ? edge - shadowWidth : edge;
			shadow.setBounds(shadowLeft, 0, shadowLeft + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	/** 全屏触摸：横向划过触摸阈值即打开或收起菜单 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Under TOUCHMODE_MARGIN no touch ever opens the menu here, while the library opens it
		// with a swipe that starts at the screen edge.
		if (touchMode != TOUCHMODE_FULLSCREEN || menu == null) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return Math.abs(ev.getX() - downX) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			return touchMode == TOUCHMODE_FULLSCREEN && menu != null;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The menu only toggles on release, after a swipe past the touch slop, and the content
			// does not follow the finger as it does in the library.
			float dx = mode == LEFT ? ev.getX() - downX : downX - ev.getX();
			if (dx > touchSlop && !showing) {
				showMenu();
			} else if (dx < -touchSlop && showing) {
				showContent();
			}
		}
		return true;
	}
}
