/*
 * Shows the attachments of one message: startActivity passes the list as a Serializable intent
 * extra, and onCreate reads it back before initView uses it. initView splits the list by type,
 * showing up to two non-image URLs as text and loading up to four image URLs into four ImageViews
 * through Universal Image Loader. Tapping a filled image view opens SimpleSampleActivity with that
 * image's URL, and the action bar's back button finishes the activity.
 */
package com.weldavex.dr.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavex.dr.R;
import com.weldavex.dr.SimpleSampleActivity;
import com.weldavex.dr.modle.attachment;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.view.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class AttachmentActivcity extends BaseActivity{
	private static final String TAG = AttachmentActivcity.class.getSimpleName();
    private TextView mTvWeb ;
    private TextView mTvWeb1;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private TextView mTvContent;
    private CommonActionBar mActionBar;
    private Context mContext;
    /**
     * Null when the activity was started without the "attach" extra; then initView only looks up
     * its views and sets no text, images or listeners.
     */
    private List<attachment> attachs;
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	public static void startActivity(Context context, List<attachment> attachs) {
		Intent intent = new Intent();
		// The cast requires the list's runtime class to be Serializable, such as ArrayList;
		// onCreate reads the list back from the same "attach" key.
		intent.putExtra("attach", (Serializable) attachs);
		intent.setClass(context, AttachmentActivcity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attachment);
		mContext = this;
		// Must be read before initView, which reads this field.
		attachs=(List<attachment>) getIntent().getSerializableExtra("attach");
		// Runs after mContext is set, since the action bar is built with it.
		initActionBar();
		initView();
	}
	@Override
	protected void initView() {
		mTvWeb = (TextView) findViewById(R.id.mTvWeb);
	    mTvWeb1 = (TextView) findViewById(R.id.mTvWeb1);
		mIv1=(ImageView) findViewById(R.id.mIv1);
		mIv2=(ImageView) findViewById(R.id.mIv2);
		mIv3=(ImageView) findViewById(R.id.mIv3);
		mIv4=(ImageView) findViewById(R.id.mIv4);
		if (null != attachs) {
			int length = attachs.size();
			// At least four slots, one for each image view; an empty view's slot is null, and
			// tapping it opens nothing.
			final String[] imgs = new String[Math.max(length, 4)];
			// Sized to the whole list because every attachment could be a file; ni and nf count
			// how many of each kind were found.
			String[] files = new String[length];
			int ni = 0, nf = 0;
			for (int i = 0; i < length; i++) {
				// Only the exact type "img" counts as an image, and any other type goes to files.
				// Example: types [img, doc, img] give imgs = [u0, u2, null, null], files = [u1,
				// null, null], ni = 2, nf = 1.
				if(attachs.get(i).getAttachType().equals("img")){
					imgs[ni++] = attachs.get(i).getAttachUrl();
				}else{
					files[nf++] = attachs.get(i).getAttachUrl();
				}
			}
			// Only the first two files are shown; mTvWeb1 is made visible here only when a second
			// one exists.
			if(nf == 1){
				mTvWeb.setText(files[0]);
			}else if(nf >= 2){
				mTvWeb.setText(files[0]);
				mTvWeb1.setVisibility(View.VISIBLE);
				mTvWeb1.setText(files[1]);
			}
			// Each branch fills the first ni views in order, and images past the fourth are not
			// shown.
			if(ni == 1){
				ImageLoader.getInstance().displayImage(imgs[0], mIv1, ImageLoaderOptions.ATTACH_OPTION);
			}else if (ni == 2) {
				ImageLoader.getInstance().displayImage(imgs[0], mIv1, ImageLoaderOptions.ATTACH_OPTION);
				ImageLoader.getInstance().displayImage(imgs[1], mIv2, ImageLoaderOptions.ATTACH_OPTION);
			}else if (ni == 3) {
				ImageLoader.getInstance().displayImage(imgs[0], mIv1, ImageLoaderOptions.ATTACH_OPTION);
				ImageLoader.getInstance().displayImage(imgs[1], mIv2, ImageLoaderOptions.ATTACH_OPTION);
				ImageLoader.getInstance().displayImage(imgs[2], mIv3, ImageLoaderOptions.ATTACH_OPTION);
			}else if(ni >= 4){
				ImageLoader.getInstance().displayImage(imgs[0], mIv1, ImageLoaderOptions.ATTACH_OPTION);
				ImageLoader.getInstance().displayImage(imgs[1], mIv2, ImageLoaderOptions.ATTACH_OPTION);
				ImageLoader.getInstance().displayImage(imgs[2], mIv3, ImageLoaderOptions.ATTACH_OPTION);
				ImageLoader.getInstance().displayImage(imgs[3], mIv4, ImageLoaderOptions.ATTACH_OPTION);
			}
			// Each listener reads its own fixed slot of the final imgs array captured from this
			// call.
			mIv1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imgs[0] != null)
						SimpleSampleActivity.startActivity(mContext,
								imgs[0]);
				}
			});
			mIv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imgs[1] != null)
						SimpleSampleActivity.startActivity(mContext,
								imgs[1]);
				}
			});
			mIv3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imgs[2] != null)
						SimpleSampleActivity.startActivity(mContext,
								imgs[2]);
				}
			});
			mIv4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imgs[3] != null)
						SimpleSampleActivity.startActivity(mContext,
								imgs[3]);
				}
			});
		}
	}
	
	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("附件");
		mActionBar.setLeftImgBtn(R.drawable.ic_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The back button closes this screen.
						AttachmentActivcity.this.finish();
					}
				});
		mSupportActionBar.setCustomView(mActionBar);
	}
}
