/*
 * Shows the user's team of doctors and supports search, deleting a member and a join mode for
 * adding doctors. getData loads the team through MyTeadTask into mDoctorLists and the adapter. The
 * right action-bar button sets isJoin and requests the full doctor list from DoctorTask; that list
 * reaches handler, replaces mDoctorLists and switches the adapter to join mode. The back button
 * leaves join mode by reloading the team instead of closing. Search and item clicks work on
 * whichever list was loaded last.
 */
package com.weldavex.dr.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.MyTeamAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.AddDoctorTask;
import com.weldavex.dr.http.task.DeleteMyTeamTask;
import com.weldavex.dr.http.task.MyTeadTask;
import com.weldavex.dr.http.xutil_task.DoctorTask;
import com.weldavex.dr.modle.DoctorLists;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.SearchActionBar;

import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends BaseActivity {

	private static final String TAG = MyTeamActivity.class.getSimpleName();
	private Context mContext;
	private MyTeamAdapter mAdapter;
	private PullToRefreshListView pull_refresh_list;
	/**
	 * Holds the team or, in join mode, the full doctor list; the search watcher filters this list.
	 */
	private List<DoctorLists> mDoctorLists;
	private SearchActionBar mSearchActionBar; 
	/**
	 * True from the join-button press until back is pressed; decides whether back leaves join mode
	 * or closes the screen.
	 */
	private boolean isJoin = false; 
	/**
	 * Replaced with a new list in beforeTextChanged before each edit, so matches from one
	 * keystroke do not pile into the next.
	 */
	private List<DoctorLists> mSearchDoctorLists; 

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MyTeamActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_search);
		mContext = this;
		initActionBar("我的团队");
		// Adds this screen's right button for join mode and its back button, after the titled
		// setup on the line above.
		initActionBar();
		initView();
		// getData comes after initView because its callback uses the adapter that initView
		// creates.
		getData();
	}

	private void initActionBar() {
		mcActionBar.setRightImageBtn(R.drawable.btn_add_selector2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the button stops a second join request while already in join mode; the
				// back handler shows it again.
				isJoin = true; 
				mcActionBar.hideRightImageBtn(); 
				// The result arrives later as a Constants.Doctor_List message on handler, not
				// through a callback here.
				DoctorTask.getInstance(mContext).getDoctorList("全部科室", handler);
			}
		});
		mcActionBar.setLeftImgBtn(R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In join mode, back restores the team list and the normal adapter mode and keeps
				// the screen open.
				if(isJoin){
					mcActionBar.showRightImageBtn(); 
					getData(); 
					mAdapter.setJoin(false); 
					isJoin = false; 
				}else{
					finish();
				}
			}
		});
	}

	private void getData() {

		MyTeadTask mMyTeadTask = new MyTeadTask();
		mMyTeadTask.setParserType(mMyTeadTask.TYPE_OBJ_LIST, DoctorLists.class);
		mMyTeadTask.doStringGet();
		mMyTeadTask.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				Logger.d(TAG, "onSuccess:" + response);
				// mDoctorLists is also what the search filters, so each reload changes what
				// searching sees. A null response leaves it empty, not null.
				mDoctorLists = response != null ? (List<DoctorLists>) response : new ArrayList<DoctorLists>();
				// A null or empty result clears the adapter.
				if (mDoctorLists != null && mDoctorLists.size() > 0) {
					mAdapter.setmDoctorLists(mDoctorLists);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.clearData();
				}
			}

			@Override
			public void onNetError(VolleyError error) {
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}

			@Override
			public <T> void onDataError(T response) {
				ToastUtils.showMessage(mContext, response.toString());
			}
		});
	}

	@Override
	protected void initView() {
		mDoctorLists = new ArrayList<DoctorLists>();
		mAdapter = new MyTeamAdapter(mContext, mDoctorLists);
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pull-to-refresh is switched off, so the widget acts as a plain list.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_refresh_list.setAdapter(mAdapter);
		pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter list is indexed one below the clicked position, treating row 0 as a
				// header; in join mode the adapter holds all doctors, so a click opens any
				// doctor's details.
				String doctor_id = mAdapter.getmDoctorLists().get(position - 1).getDoctor_id();
				Logger.i(TAG, "doctorid:" + doctor_id);
				DoctorDetailActivity.startActivity(mContext, doctor_id);
			}
		});
		pull_refresh_list.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setMessage("是否删除该团队？");
				// The confirming label sits on the negative button and the cancel label on the
				// positive one; the labels, not the button slots, carry the meaning.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgreessDialog("数据请求中");
						// A member is removed by its userid, while item clicks open details by
						// doctor_id; the same one-below-position indexing applies.
						DeleteMyTeamTask mDeleteMyTeamTask = new DeleteMyTeamTask(mAdapter.getmDoctorLists().get(pos - 1).getUserid());
						mDeleteMyTeamTask.setParserType(mDeleteMyTeamTask.TYPE_STRING, null);
						mDeleteMyTeamTask.doStringGet();
						mDeleteMyTeamTask.setCallBack(new ICallBack() {

							@Override
							public <T> void onSuccess(T response, String descr) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "删除成功");
								// Reloading after success drops the removed entry; both failure
								// paths leave the list as it was.
								getData();
							}

							@Override
							public void onNetError(VolleyError error) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "服务器出错，删除失败");
							}

							@Override
							public <T> void onDataError(T response) {
								// A data error only closes the progress dialog and shows no
								// message.
								dismissProgressDialog();
							}
						});
						
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				return true;
			}
		});


		mSearchActionBar = (SearchActionBar) findViewById(R.id.mSearchActionBar);
		mSearchActionBar.addTextChangListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Entries match when their toString contains the typed text exactly as typed,
				// untrimmed and case-sensitive, although the emptiness test uses the trimmed text.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					for (int i = 0; i < mDoctorLists.size(); i++) {
						DoctorLists doctorLists = mDoctorLists.get(i);
						if (doctorLists.toString().contains(s)) {
							mSearchDoctorLists.add(doctorLists);
						}
					}
					mAdapter.setmDoctorLists(mSearchDoctorLists);
					mAdapter.notifyDataSetChanged();
				} else {
					// Empty text restores the full list that was loaded last.
					mAdapter.setmDoctorLists(mDoctorLists);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mSearchDoctorLists = new ArrayList<DoctorLists>();

			}

			@Override
			public void afterTextChanged(Editable s) {
					
			}
		});
	}

	/**
	 * Created together with the activity on the main thread, so handleMessage runs there and can
	 * update the views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only Doctor_List messages are handled; all other codes are ignored.
			case Constants.Doctor_List:
				doMessage(msg);
				break;

			default:
				break;
			}
		}

		private void doMessage(Message msg) {
			// arg1 carries the result code and obj the doctor list or the error text.
			switch (msg.arg1) {
			case Constants.HTTP_OK:
				if (msg.obj != null) {
					// Replacing the team list means searching in join mode filters all doctors;
					// leaving join mode reloads the team through getData.
					mDoctorLists = (List<DoctorLists>) msg.obj;
					Logger.i(TAG, "HTTP_OK mDoctorLists:" + mDoctorLists.toString());
					mAdapter.setJoin(true, mDoctorLists, new MyTeamAdapter.JoinListener() {
						
						@Override
						public void JoinDoctor(final String doctor_id) {
							Logger.d(TAG, "要添加的医生id："+doctor_id);
							new AlertDialog.Builder(mContext).setMessage("是否加入").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {

									// Adding a doctor does not reload anything; the team list is
									// fetched again when back leaves join mode.
									AddDoctorTask mAddDoctorTask = new AddDoctorTask(doctor_id);
									mAddDoctorTask.setParserType(mAddDoctorTask.TYPE_STRING, null);
									mAddDoctorTask.doStringGet();
									mAddDoctorTask.setCallBack(new ICallBack() {
										
										@Override 
										public <T> void onSuccess(T response, String descr) {
											// Success shows the server's description only when it
											// is non-empty.
											if(!TextUtils.isEmpty(descr)){
												ToastUtils.showMessage(mContext, descr);
											}
										}
										
										@Override
										public void onNetError(VolleyError error) {
											ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
										}
										
										@Override
										public <T> void onDataError(T response) {
											ToastUtils.showMessage(mContext, response.toString());
										}
									});
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						}
					});
				}
				
				break;
			case Constants.HTTP_ERROR_NET:
				ToastUtils.showMessage(mContext, (String)msg.obj);
				break;
			case Constants.HTTP_NO_DATA:
				ToastUtils.showMessage(mContext, "没有数据");
				break;
			}

		}

	};

}
