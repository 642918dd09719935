// Stand-in for the objsp framework's ImageLoader: hands on to universal-image-loader's singleton.
package com.objsp.framework.images.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.objsp.framework.images.core.assite.FailReason;
import com.objsp.framework.images.core.listener.ImageLoadingListener;

public class ImageLoader {

	private static ImageLoader instance;
	private final com.nostra13.universalimageloader.core.ImageLoader loader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Must run once before any display or load (a second init is ignored). */
	public void init(ImageLoaderConfiguration config) {
		loader.init(config);
	}

	public void displayImage(String uri, ImageView imageView) {
		loader.displayImage(uri, imageView);
	}

	public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
		loader.displayImage(uri, imageView, wrap(listener));
	}

	public void loadImage(String uri, ImageLoadingListener listener) {
		loader.loadImage(uri, wrap(listener));
	}

	/**
	 * A null listener is not replaced, so the first callback throws NullPointerException;
	 * universal-image-loader itself accepts a null listener.
	 */
	private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(
			final ImageLoadingListener l) {
		return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				l.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				// The library's failure type and cause are dropped, and the listener always gets
				// an empty FailReason.
				l.onLoadingFailed(imageUri, view, new FailReason());
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				l.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				l.onLoadingCancelled(imageUri, view);
			}
		};
	}
}
