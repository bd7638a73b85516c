/*
 * Static helpers that display a URL into an ImageView through the shared Universal Image Loader
 * instance. The shorter loadImage overloads chain into the four-argument one. That one can evict
 * the URL from both caches first and can tie a ProgressBar's visibility to the load callbacks.
 * loadImageWithOption passes caller options straight through, and roundCornersOpiton builds one
 * such option set.
 */
package com.evranex.agent.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AgentImageLoader {
	
	public static final String IMG_BAIDU_STATIC = "http://203.0.113.10/buyhouse/images/style/ic_marker.png";

	public static void loadImage(final String fullUrl, final ImageView imageView) {
		loadImage(fullUrl, imageView, null);
	}

	public static void loadImage(final String fullPath, final ImageView imageView, 
			final ProgressBar prgoessBar) {
		loadImage(fullPath, imageView, prgoessBar, false);
	}

	public static void loadImage(final String fullPath, final ImageView imageView, 
			final ProgressBar prgoessBar, final boolean isClearCache) {
		// Evicting the URL from both memory and disc caches before display forces the image to be
		// fetched again when the content behind the same URL has changed.
		if (isClearCache) {
			MemoryCacheUtil.removeFromCache(fullPath, ImageLoader.getInstance().getMemoryCache());
			DiscCacheUtil.removeFromCache(fullPath, ImageLoader.getInstance().getDiscCache());
		}
		
		if (prgoessBar == null) {
			ImageLoader.getInstance().displayImage(fullPath, imageView);
		} else {
			// The bar is shown when loading starts and hidden on both success and failure, so a
			// failed load does not leave it visible.
			ImageLoader.getInstance().displayImage(fullPath, imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					prgoessBar.setVisibility(View.VISIBLE);

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					prgoessBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					prgoessBar.setVisibility(View.GONE);
				}
			});
		}
	}

	public static void loadImageWithOption(final String fullPath, final ImageView imageView, 
			final DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(fullPath, imageView, options);
	}

	public static DisplayImageOptions roundCornersOpiton() {
		// Corners are rounded by 10 pixels, and the loaded bitmap is kept in both the memory and
		// the disc cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}

}
