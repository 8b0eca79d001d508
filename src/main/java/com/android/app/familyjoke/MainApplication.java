/*
 * Builds the catalogue once at application start from three parallel string arrays, linking each
 * item to its neighbours. It also hands out objects the whole app shares: the item list, one
 * LayoutParams for the overlay, one image loader and a single-thread executor.
 */
package com.android.app.familyjoke;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.view.WindowManager;

import cn.domob.android.ads.DomobAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds what the whole app shares: the catalogue, the ad settings, the overlay's LayoutParams,
 * the image loader and the executor.
 */
public class MainApplication extends Application {
	public boolean showAdv = true;
	// 每点击几次上一节/下一节计一次
	public static int click_cnt = 3;
	/**
	 * Counts pre/next taps towards click_cnt; the tests set it directly to reach the threshold.
	 */
	public static int user_click_cnt = 0;
	private List<DataItem> dataItems = new ArrayList<DataItem>();
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	private AsyncImageLoader loader = new AsyncImageLoader();
	/**
	 * One thread runs the submitted tasks in order, so once a later empty task finishes, every
	 * earlier one has finished; the tests rely on this.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	@Override
	public void onCreate() {
		super.onCreate();
		Resources res = getResources();
		String[] names = res.getStringArray(R.array.item_names);
		String[] values = res.getStringArray(R.array.item_values);
		String[] images = res.getStringArray(R.array.item_images);
		DataItem pre = null;
		// The length of names sets the count, so values and images must be at least as long or the
		// loop throws ArrayIndexOutOfBoundsException. The first item keeps a null preItem and the
		// last a null nextItem.
		for (int i = 0; i < names.length; i++) {
			DataItem item = new DataItem(names[i], values[i], images[i]);
			if (pre != null) {
				pre.setNextItem(item);
				item.setPreItem(pre);
			}
			dataItems.add(item);
			pre = item;
		}
	}

	public List<DataItem> getDataItems() {
		return dataItems;
	}

	public DomobAdView getAdView(Activity activity) {
		return new DomobAdView(activity);
	}

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

	public AsyncImageLoader getLoader() {
		return loader;
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}
}
