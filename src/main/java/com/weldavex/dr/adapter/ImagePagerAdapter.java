/*
 * Backs a ViewPager with one ImageView per Banner, created on demand and loaded asynchronously
 * through Universal Image Loader from the banner's image address.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavex.dr.modle.Banner;
import com.weldavex.dr.util.ImageLoaderOptions;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<Banner> mBanners;

	public ImagePagerAdapter(Context context, List<Banner> banners) {
		this.mContext = context;
		this.mBanners = banners;
	}

	@Override
	public int getCount() {
		return mBanners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		// FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(mBanners.get(position).getImage(), imageView, ImageLoaderOptions.ATTACH_OPTION);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Undoes the addView from instantiateItem, so pages the pager drops also leave the
		// container.
		container.removeView((View) object);
	}
}
