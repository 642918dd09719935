/*
 * Sets up the shared ImageLoader with memory and disk caching enabled by default for every display
 * call. Its disk cache has no size limit and sits in a directory named by cacheDir. Views such as
 * SlideShowView use the same ImageLoader instance that this initializes.
 */
package com.jallara.recovery.android.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.objsp.framework.images.core.ImageLoader;

/**
 * 图片加载框架配置
 */
public class ImageLoaderConfig {

	/**
	 * 初始化ImageLoader：内存缓存，磁盘缓存放在cacheDir目录下
	 * 
	 * @param context
	 * @param cacheDir
	 */
	public static void initImageLoader(Context context, String cacheDir) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.diskCache(new UnlimitedDiskCache(StorageUtils
						.getOwnCacheDirectory(context, cacheDir)))
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}
}
