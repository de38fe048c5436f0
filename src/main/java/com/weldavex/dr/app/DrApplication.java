/*
 * Sets up process-wide state when the app starts. It keeps a static reference to the application
 * context for code that has none, and tracks opened activities through weak references so exit can
 * finish them. It also configures the shared image loader's memory and disk caches. onCreate must
 * run before any static caller reads the context, and the activity list holds only activities that
 * called addActivity.
 */
package com.weldavex.dr.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class DrApplication extends Application {

	/** 全局的Context */
	private static Context mInstance;

	/** 每一个Activity放入这个mList中 **/
	private static List<WeakReference<Activity>> mList = new LinkedList<WeakReference<Activity>>();

	/**
	 * Returns null until onCreate has run, so static initialisers that read it, such as the
	 * request queue in VolleyRequest, must not run earlier.
	 */
	public static Context getmInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		initImageLoader(this);
	}

	/** 添加activity **/
	public static void addActivity(Activity activity) {
		// Weak references let finished activities be garbage-collected; entries are never removed
		// here, and exit skips the cleared ones.
		mList.add(new WeakReference<Activity>(activity));
	}

	/** finish 所有Activity并退出应用 **/
	public static void exit() {
		try {
			for (WeakReference<Activity> reference : mList) {
				Activity activity = reference.get();
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not finishing succeeded, so the process always terminates once exit
			// is called.
			System.exit(0);
		}
	}

	/** 初始化ImageLoader **/
	private void initImageLoader(Context context) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();

		int maxImageMemoryCacheSize;

		// Zero falls back to the fixed ImageLoaderOptions size; otherwise a 64 MB heap (67108864
		// bytes) gives an 8388608-byte LRU memory cache.
		if (maxMemory == 0) {
			// set min/max cache size in 2MB size
			maxImageMemoryCacheSize = ImageLoaderOptions.MAX_IMAGE_MEMORY_CACHE_SIZE;
		} else {
			// set 1/8 app max memory size to image memory cache size;
			maxImageMemoryCacheSize = maxMemory / 8;
		}
		Logger.i("app", "ImageLoader maxImageMemoryCacheSize = " + maxImageMemoryCacheSize);
		// The configuration is installed once into the singleton, so every later
		// ImageLoader.getInstance() caller shares these limits.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCache(new LruMemoryCache(maxImageMemoryCacheSize))
		// 缓存在内存的图片配置（最大大小）
				.memoryCacheExtraOptions(ImageLoaderOptions.MAX_IMAGE_WIDTH, ImageLoaderOptions.MAX_IMAGE_HEIGHT)
				// 线程优先级
				.threadPriority(Thread.MIN_PRIORITY + 2)
				// 同一图片不在内存中缓存多种尺寸
				.denyCacheImageMultipleSizesInMemory()
				// 存储在硬盘的大小
				.diskCacheSize(ImageLoaderOptions.MAX_IMAGE_DISK_CACHE_SIZE)
				// 硬盘缓存文件的最大数量
				.diskCacheFileCount(ImageLoaderOptions.MAX_IMAGE_DISK_FILE_COUNT)
				// 缓存文件命名方法
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// 按后进先出的顺序处理加载任务
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// 将个性化化配制到单例模块中
		ImageLoader.getInstance().init(config);

	}

}
