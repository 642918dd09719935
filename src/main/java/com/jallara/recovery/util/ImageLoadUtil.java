/*
 * Loads remote images into views in two ways. The first four methods hand the URL and a "cache"
 * file from UtilFile.makeFile to the UtilHandlerDownFiles downloader for the given context, and
 * apply the result to the view inside a callback, so the view changes only once that callback
 * runs; a MalformedURLException or IOException is only printed and the view is left as it was.
 * displayImageView instead goes through Universal Image Loader with memory and disk caching.
 */
package com.jallara.recovery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.jallara.recovery.android.views.DragImageView;
import com.jallara.recovery.android.views.RoundImageView;
import elraRen.utils.UtilFile;
import elraRen.utils.net.UtilHandlerDownFiles;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class ImageLoadUtil {

	public static void setRoundImage(final Context context, final RoundImageView img,
			String url, final int drawable) {
		try {
			Log.i("img-load", "url: " + url);
			File file = UtilFile.makeFile("cache");
			UtilHandlerDownFiles.getDownFile(context).downLoad(url,
					file, new UtilHandlerDownFiles.HandlerDownFilesCallBack() {

						@Override
						public void downFiles(Uri uri) {
							// A null URI means the download produced nothing; the fallback
							// drawable is then shown unless it is 0, in which case the view keeps
							// its current image.
							if(uri != null)
								img.setURI(uri);
							else if(drawable != 0)
								img.setSrc(drawable);
						}
					}, false);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 下载图片并设置为视图背景
	 * @param context
	 * @param img
	 * @param url
	 */
	public static void setRoundImageSpecifyWH(final Context context, final RoundImageView img,
			String url) {
		try {
			Log.i("img-load", "url: " + url);
			File file = UtilFile.makeFile("cache");
			UtilHandlerDownFiles.getDownFile(context).downLoad(url,
					file, new UtilHandlerDownFiles.HandlerDownFilesCallBack() {

						@Override
						public void downFiles(Uri uri) {
							if(uri != null) {
								try {
									// The downloaded file is decoded into a full Bitmap through
									// the content resolver and set as the view's background, not
									// its source; a null URI leaves the view unchanged.
									Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
									img.setBackground(bitmap);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}, false);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setImageView(Context context, final ImageView img,
			String url) {
		try {
			Log.i("img-load", "url: " + url);
			File file = UtilFile.makeFile("cache");
			UtilHandlerDownFiles.getDownFile(context).downLoad(url,
					file, new UtilHandlerDownFiles.HandlerDownFilesCallBack() {
						@Override
						public void downFiles(Uri uri) {
							// The URI is passed on as is, including null.
							img.setImageURI(uri);
						}
					}, false);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setImageViewBitMap(final Context context,
			final DragImageView img, String url, final UtilHandlerDownFiles.HandlerDownImageCallback callback) {
		Log.i("img-load", "url: " + url);
		// A caller-supplied callback replaces the default one entirely, so img is only updated
		// when callback is null; the default path sets the decoded bitmap straight on the
		// DragImageView.
		if (callback != null)
			try {
				File file = UtilFile.makeFile("cache");
				UtilHandlerDownFiles.getDownFile(context).downLoadImage(url,
						file, callback, false);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		else {
			try {
				File file = UtilFile.makeFile("cache");
				UtilHandlerDownFiles.getDownFile(context).downLoadImage(url,
						file, new UtilHandlerDownFiles.HandlerDownImageCallback() {
							@Override
							public void downImage(Bitmap bitmap) {
								img.setImageBitmap(bitmap);
							}
						}, false);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 普通加载图片
	 * @param ctx
	 * @param imageUrl
	 * @param mImageView
	 * @param onFailImg 加载失败时显示的图片
	 */
	public static void displayImageView(Context ctx, String imageUrl,ImageView mImageView,int onFailImg){
		
		// init runs on every call; Universal Image Loader keeps the first configuration and
		// ignores later init calls, so only the first call's context matters for the
		// configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(onFailImg)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		ImageLoader.getInstance().displayImage(imageUrl, mImageView, options);
	}

}
