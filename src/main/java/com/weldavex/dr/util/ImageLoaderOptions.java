/*
 * Shared Universal Image Loader settings: size limits for the caches and for decoded images, and
 * ready-built DisplayImageOptions that views pass when loading images. Each options object is
 * built once, when the class loads. Each one fixes the placeholder shown while loading, for an
 * empty URI and on failure, and turns on memory and disk caching.
 */
package com.weldavex.dr.util;

import com.weldavex.dr.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The memory limit works out to 1024*1024*2 = 2,097,152 (2 MB) and the disk limit to 1024*1024*50
 * = 52,428,800 (50 MB). Decoded images are capped at 480 by 800.
 */
public class ImageLoaderOptions {
	// 最大占用2m内存
	public static final int MAX_IMAGE_MEMORY_CACHE_SIZE = 1024 * 1024 * 2;

	// 缓存磁盘50M
	public static final int MAX_IMAGE_DISK_CACHE_SIZE = 1024 * 1024 * 50;

	// 缓存图片数量
	public static final int MAX_IMAGE_DISK_FILE_COUNT = 200;
	
	// 图片压缩宽度
	public static final int MAX_IMAGE_WIDTH = 480;

	// 图片压缩高度
	public static final int MAX_IMAGE_HEIGHT = 800;

	
	/**
	 * Rounds corners with a radius of 20, while ROUND_OPTION uses 150 so avatars come out nearly
	 * circular. This field calls showStubImage and cacheOnDisc where the others call
	 * showImageOnLoading and cacheOnDisk.
	 */
	public static DisplayImageOptions optionsSomeRound = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ico_attach_loading) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ico_attach_loading) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.img_failed) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
			.build(); // 构建完成
	
	
	/**
	 * 圆角头像的展示效果
	 */
	public static final DisplayImageOptions ROUND_OPTION = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_head_default_icon) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ic_head_default_icon) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ic_head_default_icon) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(150)) // 设置成圆角图片
			.build(); // 构建完成
	

	/**
	 * 对话显示的展示效果
	 */
	public static final DisplayImageOptions MSG_OPTION = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ico_photoloading) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ico_photoloading) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ico_photoloading) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.build(); // 构建完成

	/**
	 * Uses the same placeholders as optionsSomeRound but sets no rounded displayer, so attachments
	 * keep square corners.
	 */
	public static final DisplayImageOptions ATTACH_OPTION = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ico_attach_loading) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ico_attach_loading) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.img_failed) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.build(); // 构建完成

}
