/*
 * Loads an image through ImageLoader with a listener that sets defaultImage as the view background
 * while loading and on failure, and puts the loaded bitmap into imageAware on success.
 */
package com.jallara.recovery.android.biz;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.objsp.framework.images.core.ImageLoader;
import com.objsp.framework.images.core.assite.FailReason;
import com.objsp.framework.images.core.listener.ImageLoadingListener;

public class ImageLoaderBiz {
	
	
	
	public static void loaderImage(ImageLoader imageLoader,String uri,final ImageView imageAware,final int defaultImage){
		// 加载图片，加载中和加载失败时以默认图片作背景
		imageLoader.displayImage(uri,imageAware,new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// This sets the background, not the image content, so the placeholder stays behind
				// the bitmap after loading completes.
				view.setBackgroundResource(defaultImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// 默认图片
				view.setBackgroundResource(defaultImage);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				imageAware.setImageBitmap(loadedImage);
			}
			
			// Cancellation sets defaultImage as the image content rather than the background,
			// unlike the start and failure cases.
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// 默认图片
				imageAware.setImageResource(defaultImage);
			}
		});
	}
}
