/*
 * Draws a vertical picker on a Canvas: the current item sits in a centred band, with neighbours
 * above and below. Items come from a text WheelAdapter, which takes priority when set, or from a
 * WheelViewAdapter whose views are cached per index. Finger moves feed doScroll, which turns pixel
 * offset into item changes and keeps scrollingOffset within about half an item. On release a
 * Scroller fling is replayed through computeScroll into doScroll, and justify then animates any
 * leftover offset back to zero. Listeners added with addChangingListener hear every change of
 * currentItem.
 */
package com.jallara.recovery.android.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jallara.recovery.R;

import elraRen.UIutils.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件（竖向），用Canvas绘制，手指拖动和快速滑动选择。
 * 文字项用WheelAdapter（setAdapter），视图项用旧版的WheelViewAdapter（setViewAdapter）。
 */
public class WheelView extends View {

	/** 文字大小（像素） */
	public int TEXT_SIZE;
	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int CENTER_COLOR = 0xFF333333;
	private static final int ITEMS_COLOR = 0xFF999999;

	private WheelAdapter adapter;
	private WheelViewAdapter viewAdapter;
	/** WheelViewAdapter.getItem 需要的父容器，不显示 */
	private final LinearLayout itemsParent;
	/**
	 * Views from viewAdapter keyed by index; cleared only when a new viewAdapter is set.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private int currentItem;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean cyclic;
	private String label;
	private Drawable centerDrawable;
	private GradientDrawable topShadow, bottomShadow;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/**
	 * Set in onMeasure; while it is 0, onDraw draws nothing and touches are ignored.
	 */
	private int itemHeight;
	/** 当前项相对中间位置的偏移（像素），向下为正 */
	private float scrollingOffset;
	private final Scroller scroller;
	private VelocityTracker velocity;
	private float lastY;
	private int lastScrollY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default 20dp in pixels; WheelMain overwrites it after setAdapter.
		TEXT_SIZE = (int) (20 * getResources().getDisplayMetrics().density);
		itemsParent = new LinearLayout(context);
		scroller = new Scroller(context);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemViews.clear();
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** 显示在中间项右侧的单位文字，如“年” */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** 中间选中项的底图 */
	public void setWheelForeground(int resource) {
		centerDrawable = getResources().getDrawable(resource);
		invalidate();
	}

	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Cyclic wheels wrap and others clamp: with 12 items, -1 becomes 11 when cyclic and 0
		// otherwise, and 15 becomes 3 when cyclic and 11 otherwise.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		// Stops any running fling so computeScroll cannot move away from the new item.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	private void changeCurrent(int index) {
		// Listeners are told only when the index actually changes, so setting the current item
		// again triggers nothing.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private int getItemsCount() {
		if (adapter != null) {
			return adapter.getItemsCount();
		}
		// With neither adapter set the count is 0, which makes setCurrentItem, onDraw and
		// onTouchEvent return early.
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	private View getItemView(int index) {
		View v = itemViews.get(index);
		if (v == null) {
			// Each view is built once with a null convertView and the hidden itemsParent, then
			// reused on every draw.
			v = viewAdapter.getItem(index, null, itemsParent);
			itemViews.put(index, v);
		}
		return v;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A TEXT_SIZE set after layout changes the drawn text at once, but changes itemHeight only
		// at the next measure.
		paint.setTextSize(TEXT_SIZE);
		int width;
		if (adapter == null && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View v = getItemView(0);
			v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			// In view mode, the first item's unconstrained size sets both the row height and the
			// wanted width.
			itemHeight = v.getMeasuredHeight();
			width = v.getMeasuredWidth();
		} else {
			// In text mode a row is twice the text size, and the width is the widest value in "0"
			// digits plus 2 * TEXT_SIZE plus the label. Example: TEXT_SIZE 57 and 4 digits give 4
			// digit widths + 114px.
			itemHeight = TEXT_SIZE * 2;
			int length = adapter != null ? adapter.getMaximumLength() : 0;
			width = (int) (paint.measureText("0") * Math.max(length, 1) + TEXT_SIZE * 2);
			if (label != null) {
				width += (int) paint.measureText(label);
			}
		}
		// Height asks for visibleItems rows, 5 by default, e.g. 5 * 114 = 570px.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		int centerTop = (h - itemHeight) / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, centerTop, w, centerTop + itemHeight);
			centerDrawable.draw(canvas);
		}
		paint.setTextSize(TEXT_SIZE);
		// Rows above the centre that fit, plus one, so rows sliding in at the edges are drawn
		// during a scroll. Example: h 570, itemHeight 114 gives centerTop 228 and half 3, so rows
		// -3..3 are drawn.
		int half = centerTop / itemHeight + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float top = centerTop + i * itemHeight + scrollingOffset;
			if (adapter != null) {
				drawText(canvas, adapter.getItem(index), top, i == 0);
			} else {
				View v = getItemView(index);
				// Each view is measured and laid out to exactly the wheel width and one row height
				// before it is drawn at its row's offset.
				v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				v.layout(0, 0, w, itemHeight);
				canvas.save();
				canvas.translate(0, top);
				v.draw(canvas);
				canvas.restore();
			}
		}
		// Shadows are drawn last, over the items, each one row tall at the top and bottom edges.
		topShadow.setBounds(0, 0, w, itemHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, h - itemHeight, w, h);
		bottomShadow.draw(canvas);
	}

	private void drawText(Canvas canvas, String text, float top, boolean center) {
		if (text == null) {
			return;
		}
		paint.setColor(center ? CENTER_COLOR : ITEMS_COLOR);
		paint.setTextAlign(Paint.Align.CENTER);
		float x = getWidth() / 2f;
		// ascent is negative, so this baseline puts the middle of the text at the middle of the
		// row.
		float baseline = top + (itemHeight - paint.ascent() - paint.descent()) / 2;
		canvas.drawText(text, x, baseline, paint);
		if (center && label != null) {
			paint.setTextAlign(Paint.Align.LEFT);
			// The label sits right of the centred value with a gap of a quarter of TEXT_SIZE.
			canvas.drawText(label, x + paint.measureText(text) / 2 + TEXT_SIZE / 4, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
			// Consumes the event even when disabled or empty.
			return true;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			lastScrollY = 0;
			// Velocity is in pixels per second; the fling starts at 0 with very wide bounds, and
			// computeScroll turns its positions into deltas for doScroll.
			scroller.fling(0, 0, 0, (int) velocity.getYVelocity(), 0, 0,
					-Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			velocity.recycle();
			velocity = null;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 移动dy像素；越过半项时换到相邻项，不循环时停在两端
	 */
	private void doScroll(float dy) {
		int count = getItemsCount();
		scrollingOffset += dy;
		// Whole rows crossed turn into item steps. Example: itemHeight 100 and offset 60 give one
		// step, the previous item, and an offset of -40; dragging down moves to earlier items.
		int steps = Math.round(scrollingOffset / itemHeight);
		int pos = currentItem - steps;
		scrollingOffset -= steps * itemHeight;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos <= 0) {
			pos = 0;
			scrollingOffset = Math.min(scrollingOffset, 0);
		} else if (pos >= count - 1) {
			pos = count - 1;
			scrollingOffset = Math.max(scrollingOffset, 0);
		}
		changeCurrent(pos);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// invalidate in doScroll leads to another draw, which calls computeScroll again; this
		// keeps the fling and justify animations running until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				// After a fling or a justify scroll ends, justify aligns the row; once the offset
				// rounds to 0 it just zeroes it.
				justify();
			}
		}
	}

	/** 滚动停止后对齐到当前项 */
	private void justify() {
		int distance = Math.round(scrollingOffset);
		if (distance != 0) {
			lastScrollY = 0;
			// Scrolls the rounded offset away over 300ms, through computeScroll and doScroll like
			// a fling.
			scroller.startScroll(0, 0, 0, -distance, 300);
		} else {
			scrollingOffset = 0;
		}
		invalidate();
	}
}
