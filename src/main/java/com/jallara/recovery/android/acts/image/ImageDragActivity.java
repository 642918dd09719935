/*
 * Shows one image full screen, fetched by the id passed in the "imgId" extra, and closes on a tap.
 * initView reads the display size, installs the tap-to-close touch listener and starts
 * displayImage. When the bitmap arrives it goes to DragImageView, and on the first global layout
 * the usable height (display height minus status bar) and the width are passed to it. A null
 * bitmap shows a toast and finishes the activity.
 */
package com.jallara.recovery.android.acts.image;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.objsp.framework.images.core.assite.FailReason;
import com.objsp.framework.images.core.listener.ImageLoadingListener;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.views.CustomToast;
import com.jallara.recovery.android.views.DragImageView;

@ContentView(R.layout.nursing_open_image)
public class ImageDragActivity extends BaseActivity {

	private DragImageView dragImageView;
	private int state_height;// 状态栏的高度
	/**
	 * Read once in initView from the default display; used later to give DragImageView its usable
	 * area.
	 */
	private int window_height;// 屏幕高
	private int window_width;// 屏幕宽

	private ViewTreeObserver viewTreeObserver; // 定义这个对象是为了动态获得绘制界面的大小，从而获得状态栏高度

	/**
	 * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
	 * drag.
	 */
	private float startX;
	private float startY;
	/**
	 * Appended to the image address; null if the launching intent has no "imgId" extra.
	 */
	private String imgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		if(getIntent() != null){  
			imgId  = getIntent().getStringExtra("imgId");
        }    
		initView();
	}

	private void initView() {
		WindowManager wm = this.getWindowManager();
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();
		dragImageView = (DragImageView) findViewById(R.id.popupImage);
		dragImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 轻点（移动不足30像素）时关闭页面
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float stopX = event.getX();
					float stopY = event.getY();
					float distanceX = startX - stopX;
					float distanceY = startY - stopY;
					// Both axes must move less than 30 pixels to count as a tap. Down at (100,200)
					// and up at (120,215) gives 20 and 15, so the activity finishes; up at
					// (140,200) gives 40 on X, so it stays open.
					if (Math.abs(distanceX)<30&&Math.abs(distanceY)<30){
						finish();
					}
					break;
				}
				// Returning false lets DragImageView's own touch handling still receive every
				// event, so dragging keeps working alongside this listener.
				return false;
			}
		});
		displayImage();
	}
	
	private void displayImage() {
		String url = "http://api.care-service.example:8080/care-media/image/img/"
				+ imgId;
		imageLoader.loadImage(url, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				CustomToast.show(ImageDragActivity.this, "图片加载中，请稍后……", 3000);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View imageView,
					Bitmap loadedImage) {
				if(loadedImage != null){				
					dragImageView.setImageBitmap(loadedImage);
					dragImageView.setmActivity(ImageDragActivity.this);
					viewTreeObserver = dragImageView.getViewTreeObserver();
					// This listener is never removed and runs on every layout pass, so the
					// state_height check below keeps the size setup to one run.
					viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						
						@Override
						public void onGlobalLayout() {
							// Zero means the status bar has not been measured yet. frame.top of
							// the visible display frame is the status bar height; with a 1920
							// display height and a 72 top, DragImageView gets 1848.
							if (state_height == 0) {
								// 获取状况栏高度
								Rect frame = new Rect();
								getWindow().getDecorView()
										.getWindowVisibleDisplayFrame(frame);
								state_height = frame.top;
								dragImageView.setScreen_H(window_height - state_height);
								dragImageView.setScreen_W(window_width);
							}
						}
					});
				}else{
					CustomToast.show(ImageDragActivity.this, "图片缺失！", 3000);
					ImageDragActivity.this.finish();
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

}
