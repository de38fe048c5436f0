/*
 * Shows the details of one plan. startActivity puts the plan id into the intent. onCreate inflates
 * the layout, binds the views and builds the action bar, then asks MeridianTask for the plan with
 * the handler below as the reply target. A matching reply closes the progress dialog. On success,
 * findInfo fills in the name, the validity range and the text, and loads the picture, resizing the
 * image view to the bitmap once it arrives. The views must be bound before the request is sent,
 * because the reply writes into them.
 */
package com.weldavex.dr.ui.health_prescription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.MeridianTask;
import com.weldavex.dr.modle.MeridianInfo;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HealthMerdianDetailActivity extends BaseActivity {

	private TextView mTvName; 
	private TextView mTvDate; 
	private TextView mTvText; 
	private ImageView mIvPicture; 

	private CommonActionBar mActionBar; 
	
	
    /**
     * Set to this activity in onCreate; the action bar and the handler's toasts use it as their
     * context.
     */
    private Context mContext; 
    @Override
    protected boolean isHideActionbar() { 
    	return false;
    } 
    
    /**
     * The id travels under the key merdianId, which getDateMeridianInfo reads back from the
     * intent.
     */
    public static void startActivity(Context context,int merdianId) {
    	Intent intent = new Intent();
    	intent.putExtra("merdianId", merdianId);
    	intent.setClass(context, HealthMerdianDetailActivity.class);
		context.startActivity(intent);  
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);  
    	setContentView(R.layout.activity_healthmerdian_detail);   
    	mContext=this; 
    	initView(); 
    	initActionBar(); 
    	// The request is sent last so the views and the action bar exist before any reply reaches
    	// findInfo.
    	getDateMeridianInfo(); 
    	
    }   
    
	private void initActionBar() {
		mActionBar=new CommonActionBar(mContext); 
		mActionBar.setActionBarTitle("方案详情");   
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});
		// Places the custom bar, with its title and back button, into the support action bar
		// inherited from BaseActivity.
		mSupportActionBar.setCustomView(mActionBar); 
		
	} 
    /**
     * 方法描述：初始化控件
     */ 
    @Override
    protected void initView() {
    	mTvName = (TextView) findViewById(R.id.mTvName); 
    	mTvDate = (TextView) findViewById(R.id.mTvDate); 
    	mTvText = (TextView) findViewById(R.id.mTvText); 
    	mIvPicture = (ImageView) findViewById(R.id.mIvPicture); 
    }

   
    private void getDateMeridianInfo() {
    	
    	// A missing extra gives id 0, which is still sent as the query.
    	int merdianId = getIntent().getIntExtra("merdianId", 0); 
    	showProgreessDialog("数据加载中");
    	// The reply arrives later through handler, and the progress dialog stays up until a reply
    	// with the matching what value comes in.
    	MeridianTask.getInstance().QueryMeridianInfo(merdianId, handler); 
		
	}  
    /**
     * Only replies with what == 32 are handled, and only they close the progress dialog. arg1
     * carries the status: 12 is success with a MeridianInfo in obj, 11 is a parse failure, 13 is a
     * network error or refusal and 99 means no data.
     */
    private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.APINAME_MERIDIANINFO:
				dismissProgressDialog();
				doMsgEnvent(msg);
				break;
			default:
				break;
			}
		};
		// Turns the status in arg1 into a toast, or on HTTP_OK into the displayed plan. Any status
		// not listed is ignored without a message.
		private void doMsgEnvent(android.os.Message msg) {  
			dismissProgressDialog();  
			switch (msg.arg1) {/*根据接口功能返回值status例举出正确错误等响应情况*/  
			case Constants.HTTP_PARSE_ERROR:
				Log.i("test","数据解析失败");
				ToastUtils.showMessage(mContext, "网络错误");  
				break;
			case Constants.HTTP_OK: /* 成功 */
				// The cast relies on the task putting a MeridianInfo into obj whenever the status
				// is HTTP_OK.
				MeridianInfo datas = (MeridianInfo) msg.obj;  
				findInfo(datas);  
				break;
			case Constants.HTTP_NO_DATA:  
				ToastUtils.showMessage(mContext, "没有数据");
				break;  
			case Constants.HTTP_ERROR_NET:   
				ToastUtils.showMessage(mContext, "HTTP_ERROR_NET"); 
			    break;
			default: 
				break; 
			}
		}
    };
	    /**
	    * <p>Description:顯示獲取詳細信息 </p>
	    * @param datas
	    */
	    private void findInfo(MeridianInfo datas) {
	    	mTvName.setText(datas.getName());   
	    	// The two dates are concatenated as they are, so a null date shows up as the text
	    	// null.
	    	mTvDate.setText("有效日期："+datas.getStartDate()+"至"+datas.getEndDate()); 
	    	mTvText.setText(datas.getText()); 
	    	// Loads the picture by its URI through the shared ImageLoader. Only completion is
	    	// handled; start, failure and cancel leave the view untouched.
	    	ImageLoader.getInstance().displayImage(datas.getPicture(), mIvPicture, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				} 
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if (loadedImage != null) {  
						int bitmapWith = loadedImage.getWidth();  
						int bitmapHeight = loadedImage.getHeight(); 
						int imgViewWith = mIvPicture.getWidth();  
						// The height defaults to the bitmap's own height, which is kept when the
						// bitmap is at least as wide as the view.
						int imgViewHeight = bitmapHeight; 

						if (bitmapWith < imgViewWith) {  
							// Scales the height by view width divided by bitmap width to keep the
							// aspect ratio; for example, a 400x300 bitmap in a 1000 px wide view
							// gives 300 * 2.5 = 750.
							imgViewHeight = (int) (bitmapHeight * ((imgViewWith / 1.0) / bitmapWith));  
						}  
						ViewGroup.LayoutParams layoutParams = mIvPicture.getLayoutParams();  
						layoutParams.height = imgViewHeight;   
						// The width is always the view's current width, so a bitmap wider than the
						// view keeps its own height; for example, 1200x300 in a 1000 px view gets
						// 1000x300 params.
						layoutParams.width = imgViewWith;  
						mIvPicture.setLayoutParams(layoutParams);     

						mIvPicture.setImageBitmap(loadedImage);       
					}  
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
					
		}
		
}
