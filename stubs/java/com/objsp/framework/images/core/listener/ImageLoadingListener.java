// Stand-in for the objsp framework's ImageLoadingListener: image loading callbacks, on the main thread.
package com.objsp.framework.images.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.objsp.framework.images.core.assite.FailReason;

public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
