/*
 * Lists one expert's articles and opens a chosen article in DoctorArticlActivity. initView asks
 * DoctorTask for the articles of the doctor id from the intent. The answer comes back as a message
 * to the handler, which stores the list and only then attaches the adapter. A text watcher on the
 * search box filters the stored articles by substring and points the adapter at either the matches
 * or the full list.
 */
package com.weldavex.dr.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.DoctorArticlAdapter;
import com.weldavex.dr.http.xutil_task.DoctorTask;
import com.weldavex.dr.modle.Article;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.view.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家文章Activity
 *
 */
public class DoctorArticleListActivity extends BaseActivity {

	private static final String TAG = DoctorArticleListActivity.class.getSimpleName();
	private EditText mEtSearch;
	/**
	 * 专家文章List集合
	 */
	private List<Article> mArticles;
	/**
	 * 搜索文章List集合
	 */
	private List<Article> mSearchArticles;

	private CommonActionBar mActionBar;

	private Context mContext;

	/**
	 * 专家文章ListView
	 */
	private ListView mlvDoctorArticls;
	/**
	 * 专家文章Adapter
	 */
	private DoctorArticlAdapter mAdapter;

	public static void startActivity (Context context, String doctorId){
		Intent intent = new Intent();
		intent.putExtra("doctor_id", doctorId);
		intent.setClass(context, DoctorArticleListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_doctor_articl);
		mSearchArticles = new ArrayList<Article>();
		// Empty until the articles arrive, so a search typed before then finds nothing.
		mArticles = new ArrayList<Article>();
		initActionBar();
		initView();
	}

	@Override
	protected void initView() {
		Logger.i(TAG, "initview");
		mEtSearch = (EditText) findViewById(R.id.mEtSearch);
		mlvDoctorArticls = (ListView) findViewById(R.id.mlvDoctorArticls);
		mAdapter = new DoctorArticlAdapter(mContext);
		// Null when the activity was started without this extra. It is passed on unchanged.
		String doctorId = getIntent().getStringExtra("doctor_id");
		Logger.e(TAG, "doctorId:" + doctorId);
		// Results arrive asynchronously through the handler below, and mArticles stays empty until
		// they do.
		DoctorTask.getInstance(mContext).getDoctorArticles(doctorId,handler);
		mlvDoctorArticls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read from what the list shows, which is the filtered list during a search.
				DoctorArticlActivity.startActivity(mContext, ((Article) parent.getItemAtPosition(position)).getUrl());
			}
		});
		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only text counts as empty and brings back the full list.
				if (!TextUtils.isEmpty(s.toString().trim())){
					for (int i = 0; i < mArticles.size(); i ++ ){
						Article article = mArticles.get(i);
						// Case-sensitive substring match against the article's string form.
						if (article.toString().contains(s)){
							mSearchArticles.add(article);
						}
					}

					// Before data arrives no adapter is attached to the list, so this update shows
					// nothing yet.
					mAdapter.setArticles(mSearchArticles);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.setArticles(mArticles);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// The match list lives for one edit only: created here, filled in onTextChanged,
				// then set to null in afterTextChanged.
				mSearchArticles = new ArrayList<Article>();
			}

			@Override
			public void afterTextChanged(Editable s) {
				mSearchArticles = null;
			}
		});
	}

	/**
	 * 处理数据呈现的Handler.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			// Only messages whose what equals Constants.Doctor_Article are handled, and others are
			// ignored.
			switch (msg.what) {
			case Constants.Doctor_Article:// 第一步，处理所有的WHAT情况分出来，且让函数内部去分出相同what下，不同arg1的情况
				doMessageEvent(msg);
				break;
			default:
				break;
			}
		};
		/**
		 * 实际的异步消息队列Handler的处理事件.
		 * @param msg 异步处理之后的msg
		 */
		@SuppressWarnings("unchecked")
		private void doMessageEvent(android.os.Message msg) {
			// arg1 carries the request outcome. Any value other than Constants.HTTP_OK is ignored,
			// so a failure leaves the screen as it was and tells the user nothing.
			switch (msg.arg1) {
			case Constants.HTTP_OK:
				if (msg.obj!= null) {
					// The adapter is attached only once data has arrived. With a null payload the
					// list keeps no adapter and mArticles stays empty.
					mArticles = (List<Article>) msg.obj;
					Logger.d(TAG, "mArticles:" + mArticles.toString());
					mAdapter.setArticles(mArticles);
					mlvDoctorArticls.setAdapter(mAdapter);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Puts a custom view in the action bar, with the title and a back button that finishes this
	 * screen.
	 */
	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("专家文章");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoctorArticleListActivity.this.finish();
			}
		});
		mSupportActionBar.setCustomView(mActionBar);
	}
}
