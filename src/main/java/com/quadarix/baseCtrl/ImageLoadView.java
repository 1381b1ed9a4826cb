package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * An ImageView that loads its picture from a URL through the image loader, which the first view
 * that loads initialises for the whole application.
 */
public class ImageLoadView extends ImageView
{
	/**
	 * Told when a picture has been delivered; optional.
	 */
	LoadCompleteCallback loadCompleteCallback = null;

	public ImageLoadView(Context context)
	{
		super(context);
	}

	public ImageLoadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setLoadCompleteCallback(LoadCompleteCallback callback)
	{
		this.loadCompleteCallback = callback;
	}

	/**
	 * Shows the placeholder while loading, and keeps it when the url is null or fails.
	 */
	public void loadImage(String url, int placeholderResId)
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderResId).showImageForEmptyUri(placeholderResId)
				.showImageOnFail(placeholderResId).cacheInMemory(true).cacheOnDisk(true).build();
		getLoader().displayImage(url, this, options, new ImageLoadCompleteListener(this));
	}

	/**
	 * Loads the url without any placeholder: the old picture stays until the new one arrives.
	 */
	public void setSrcNoDefault(String url)
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).build();
		getLoader().displayImage(url, this, options, new ImageLoadCompleteListener(this));
	}

	private ImageLoader getLoader()
	{
		ImageLoader loader = ImageLoader.getInstance();
		synchronized (ImageLoader.class)
		{
			if (!loader.isInited())
			{
				loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
			}
		}
		return loader;
	}
}
