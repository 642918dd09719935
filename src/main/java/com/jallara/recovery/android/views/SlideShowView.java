/*
 * An auto-playing image carousel. initData turns a list of NewsEntity items into one ImageView and
 * one dot per item, installs a PagerAdapter over those views and starts a Handler loop. The loop
 * moves to the next page every 4 seconds, wrapping back to the first. A page-change listener keeps
 * the focused dot in step with the page, whether it changed by the timer or by a swipe. Attaching
 * to a window restarts the loop, detaching cancels it, and the loop runs only when there are at
 * least two images.
 */
package com.jallara.recovery.android.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallara.recovery.R;
import com.jallara.recovery.android.entity.NewsEntity;
import com.objsp.framework.images.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部自动轮播图，下方圆点指示当前页
 */
public class SlideShowView extends FrameLayout {

	private static final long INTERVAL = 4000;
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private final List<ImageView> images = new ArrayList<ImageView>();
	private final List<View> dots = new ArrayList<View>();
	private final Handler handler = new Handler();
	/**
	 * Re-posts itself after each step, so a single posting keeps the loop running until
	 * removeCallbacks is called.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With 3 images, page 2 moves to (2+1) % 3 = 0, the first image.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
			handler.postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.nursing_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Walks the dot list on every page change; dot i is focused only when i equals the
				// new page.
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setBackgroundResource(i == position ? R.drawable.dot_focus
							: R.drawable.dot_blur);
				}
			}
		});
	}

	/**
	 * 按轮播图列表生成图片页和圆点，并开始自动轮播
	 */
	public void initData(Context context, List<NewsEntity> list) {
		// Clearing first lets initData run again with a new list without leaving old pages or dots
		// behind.
		images.clear();
		dots.clear();
		dotLayout.removeAllViews();
		// The dot size is 8dp in pixels, for example 24 px at density 3; half of it is used as the
		// gap on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < list.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each page's image address is a fixed media path followed by the item's image id.
			ImageLoader.getInstance().displayImage(
					"http://api.care-service.example:8080/care-media/image/img/"
							+ list.get(i).getImageId(), iv);
			images.add(iv);
			View dot = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			// Only the first dot starts focused, matching the first page.
			dot.setBackgroundResource(i == 0 ? R.drawable.dot_focus : R.drawable.dot_blur);
			dotLayout.addView(dot, lp);
			dots.add(dot);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The pages are the ImageViews themselves, so an identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each ImageView is added to and removed from the pager as needed, while the list
				// keeps the same instances for reuse.
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// startPlay removes any pending step first, so calling initData again does not start a
		// second loop.
		startPlay();
	}

	private void startPlay() {
		handler.removeCallbacks(next);
		// A single image does not rotate; with an empty list, the modulo in next would divide by
		// zero.
		if (images.size() > 1) {
			handler.postDelayed(next, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the loop when the view returns to a window after onDetachedFromWindow stopped
		// it.
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending step keeps the Handler from moving pages on a view that is no
		// longer attached.
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
