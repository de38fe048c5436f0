/*
 * Loads a comment list through CommentTask, which replies to the handler field with what
 * HEALTH_COMMENT; the handler stores the result in list and refills the adapter. onCreate shows a
 * progress dialog before the request, and doMsgEnvent dismisses it on every reply. The search
 * watcher filters from list, so it only sees what the last successful reply stored. Clearing the
 * search field calls getDate again, so the data is fetched from the server anew rather than
 * restored from list.
 */
package com.weldavex.dr.ui.health_prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.CommentAdapter;
import com.weldavex.dr.http.xutil_task.CommentTask;
import com.weldavex.dr.modle.Comment;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists doctor comments when the "DoctorComment" extra is true, otherwise the user's own, and
 * filters the loaded comments locally as the search text changes.
 */
public class MyComentActivity extends BaseActivity {
	private final static String TAG = MyComentActivity.class.getSimpleName();
	private CommonActionBar mActionBar;
	private ListView mPtLvListview;
	private EditText mEtsearch;
	private CommentAdapter adapter;
	private Context mContext;
	/**
	 * Holds the last server result. The search filter only reads it, so the full set stays
	 * available while the adapter shows a subset.
	 */
	private List<Comment> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "onCreate:" + savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Set before initActionBar, because the CommonActionBar constructor is given mContext.
		mContext = this;
		showProgreessDialog("数据获取中");
		initActionBar();
		initView();
		// Runs after initView because the reply fills the adapter that initView creates.
		getDate();
	}

	@Override
	protected void initView() {
		mPtLvListview = (ListView) findViewById(R.id.mPtLvListview);
		adapter = new CommentAdapter(getApplicationContext());
		mPtLvListview.setAdapter(adapter);
		mPtLvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		mEtsearch = (EditText) findViewById(R.id.mEtsearch);
		mEtsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is trimmed, so a field holding only spaces counts as empty and triggers
				// a reload.
				String searchString = s.toString().trim();
				if (!TextUtils.isEmpty(searchString)) {
					// filter the loaded comments locally
					List<Comment> newList = new ArrayList<Comment>();
					// The null check in the loop condition gives an empty result when a search is
					// typed before the first reply arrives.
					for (int i = 0; list != null && i < list.size(); i++) {
						// The match is a case-sensitive substring test over six fields. For
						// example, "good" keeps a comment whose text contains "good" but not one
						// that only has "Good".
						if (list.get(i).getTrueName().contains(searchString)
								|| list.get(i).getRaty1()
										.contains(searchString)
								|| list.get(i).getRaty2()
										.contains(searchString)
								|| list.get(i).getRaty3()
										.contains(searchString)
								|| list.get(i).getCreatetime()
										.contains(searchString)
								|| list.get(i).getText()
										.contains(searchString))
							newList.add(list.get(i));
					}
					// Only the adapter's contents are replaced; list keeps the unfiltered set for
					// the next keystroke.
					adapter.clearDatas();
					adapter.addDatas(newList);
				} else {
					// This reload shows no progress dialog, and its reply goes through the same
					// handler.
					getDate();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		mActionBar = new CommonActionBar(mContext);
		mActionBar.setActionBarTitle("我的评论");
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(mActionBar);
	}

	/**
	 * The handler is created while the activity is constructed, so it exists before onCreate calls
	 * getDate. It is bound to the looper of that thread, which lets handleMessage update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// comment list request
			case Constants.HEALTH_COMMENT:
				doMsgEnvent(msg);
				break;

			default:
				break;
			}
		}

		private void doMsgEnvent(Message msg) {
			// The dialog is dismissed before arg1 is checked, so any result code closes it,
			// including codes that no case handles.
			dismissProgressDialog();
			switch (msg.arg1) {
			// request succeeded
			case Constants.HTTP_OK:
				// This is assigned even when msg.obj is null. The adapter then keeps its old rows,
				// but later searches match nothing.
				list = (List<Comment>) msg.obj;
				if (list != null) {
					Logger.e(TAG, "video:" + list.toString());
					adapter.clearDatas();
					adapter.addDatas(list);
				}
				break;
			// network error or refusal
			case Constants.HTTP_ERROR_NET:
				Logger.e(TAG, "HTTP_ERROR_NET");
				ToastUtils.showMessage(mContext, "HTTP_ERROR_NET");
				break;

			default:
				break;
			}
		}
	};

	private void getDate() {
		 boolean doctorComment = getIntent().getBooleanExtra("DoctorComment",
		 false);
		 // DoctorId is only passed on the doctor branch.
		 String doctorId= getIntent().getStringExtra("DoctorId");
		if (doctorComment) {
			Log.i(TAG, "请求医生评论");
			CommentTask.getInstance().QueryDoctorCommentList(
					doctorId,
					handler);
		} else {
			Log.i(TAG, "请求我的评论");
			// The user id string is parsed as a long, so a non-numeric id throws
			// NumberFormatException here.
			CommentTask.getInstance().QueryCommentList(Long.parseLong(Constants.getUserBean().getUser_id()), handler);
		}
	}

	/**
	 * The intent carries no extras, so DoctorComment defaults to false and the user's own comments
	 * load.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MyComentActivity.class);
		context.startActivity(intent);
	}
}
