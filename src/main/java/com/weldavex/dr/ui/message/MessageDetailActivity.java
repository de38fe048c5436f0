/*
 * Shows the conversation with one sender and sends new messages to them. getData fetches the
 * existing list with MessageDetailTask and hands it to MyMessageAdapter. The send button calls
 * doSendMsg with no attachment id, which posts the text with SendMsgTask and, on success, appends
 * a local copy of the message through sendImg. Attachments come from camera, gallery, file or
 * video pickers: onActivityResult stores the picked path in filrUrl, the type in file_type and the
 * File in CamreaAndChoosePicUtil.file. UploadeFile then uploads it and passes the returned
 * attachment id to doSendMsg, so these shared fields must be set before UploadeFile runs.
 */
package com.weldavex.dr.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.adapter.MyMessageAdapter;
import com.weldavex.dr.http.ICallBack;
import com.weldavex.dr.http.task.MessageDetailTask;
import com.weldavex.dr.http.task.SendMsgTask;
import com.weldavex.dr.http.xutil_task.UploadFileTask;
import com.weldavex.dr.modle.Message;
import com.weldavex.dr.modle.UploadFileFrom;
import com.weldavex.dr.modle.attachment;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.util.CamreaAndChoosePicUtil;
import com.weldavex.dr.util.FileUtils;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the list's touch listener, which hides the chooser panel without
 * calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class MessageDetailActivity extends BaseActivity {
	private Context mContext;
	private TextView mEtContent;
	private TextView mTvSend;
	/**
	 * Intent extra keys shared by startActivity and onCreate.
	 */
	public static final String SENDER_NAME = "senderName";
	public static final String SENDER_ID = "sendId";
	private ListView mLvMsg;
	private String sendid;
	private static final String TAG = MessageDetailActivity.class
			.getSimpleName();
	/**
	 * Null until getData returns a list or the first local send creates one; this list object is
	 * what gets passed to the adapter.
	 */
	private List<Message> messages;
	private MyMessageAdapter mAdapter;

	public static void startActivity(Context context, String senderName, String sendId) {
		Intent intent = new Intent();
		intent.putExtra(SENDER_NAME, senderName);
		intent.putExtra(SENDER_ID, sendId);
		intent.setClass(context, MessageDetailActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		mContext = this;
		String name = getIntent().getStringExtra(SENDER_NAME);
		sendid = getIntent().getStringExtra(SENDER_ID);
		initActionBar(name);
		initView();
		// Called after initView because the success callback uses mAdapter.
		getData();
	}

	private void getData() {
		showProgreessDialog("数据获取中");
		MessageDetailTask task = new MessageDetailTask(Constants.getUserBean()
				.getUser_id(), sendid);
		// The reply is parsed as a list of Message, so onSuccess receives a List<Message>.
		task.setParserType(task.TYPE_OBJ_LIST, Message.class);
		task.doStringGet();
		task.setCallBack(new ICallBack() {

			@Override
			public <T> void onSuccess(T response, String descr) {
				dismissProgressDialog();
				messages = (List<Message>) response;
				// A null result leaves the adapter as it was.
				if (messages != null) {
					Logger.d(TAG, "messages:" + messages.toString());
					mAdapter.setMessages(messages);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNetError(VolleyError error) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
			}

			@Override
			public <T> void onDataError(T response) {
				dismissProgressDialog();
				ToastUtils.showMessage(mContext, response.toString());
			}

		});
	}

	@Override
	protected void initView() {
		mEtContent = (TextView) findViewById(R.id.mEtContent);
		mTvSend = (TextView) findViewById(R.id.mTvSend);
		mTvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty attachment id marks a text-only send, which needs non-blank text.
				doSendMsg("");
			}
		});
		mLvMsg = (ListView) findViewById(R.id.mLvMsg);
		mAdapter = new MyMessageAdapter(mContext);
		mLvMsg.setAdapter(mAdapter);
		// Returning false lets the list keep handling the touch for scrolling and clicks.
		// mLlButtomChoose is assigned just below, before any touch can arrive.
		mLvMsg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mLlButtomChoose.setVisibility(View.GONE);
				return false;
			}
		});
		mLlButtomChoose=(LinearLayout) findViewById(R.id.mLlButtomChoose);
		mIBchooseMore = (ImageButton) findViewById(R.id.mIBchooseMore);
		mIBchooseMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLlButtomChoose.setVisibility(View.VISIBLE);
			}
		});
		
	}
	private void doSendMsg(final String attachid) {
		// Trimmed, so text made only of spaces counts as empty and is refused when there is no
		// attachment id.
		final String content = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(attachid)
				&& TextUtils.isEmpty(content)) {
			ToastUtils.showMessage(mContext, "请输入内容");
		} else {
			showProgreessDialog("消息发送中");
			// Sends the conversation's sendid, the current user's id, the text and the attachment
			// id, which is empty for text-only sends.
			SendMsgTask task = new SendMsgTask(sendid, Constants.getUserBean()
					.getUser_id(), content, attachid);
			task.setParserType(task.TYPE_STRING, null);
			task.doStringGet();
			task.setCallBack(new ICallBack() {

				@Override
				public <T> void onSuccess(T response, String descr) {
					dismissProgressDialog();
					// Appends the sent message to the list locally. filrUrl holds the picked
					// attachment until it is sent, then is emptied so later sends are text-only;
					// a text-only send never shows it, even when its upload failed.
					sendImg(TextUtils.isEmpty(attachid) ? "" : filrUrl);
					filrUrl = "";
					Logger.d(TAG, "descr:" + descr);
					// Only a text-only send clears the input; after an attachment send the typed
					// text stays.
					if (TextUtils.isEmpty(attachid)) {
						mEtContent.setText("");
					}
				}

				@Override
				public void onNetError(VolleyError error) {
					dismissProgressDialog();
					ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
				}

				@Override
				public <T> void onDataError(T response) {
					dismissProgressDialog();
					ToastUtils.showMessage(mContext, response.toString());
				}

			});

		}
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	// 拍照处理
	public void takeCamrea(View view) {
		Logger.d(TAG, "拍照");
		CamreaAndChoosePicUtil.btnTakeCamre(this, CAMREA_CODE);
	}

	// 相册处理
	public void choosePhoto(View view) {
		Logger.d(TAG, "相册");
		CamreaAndChoosePicUtil.btnChoosePhotoFrom(this, CHOOSE_CODE);
	}

	// 文件选取
	public void takeDoucment(View view) {
		Logger.d(TAG, "文件");
		selectFile();
	}

	// 视频
	public void takeVideo(View view) {
		Logger.d(TAG, "视频");
		selectVeido();
	}

	// 选文件
	private static final int SELECT_FILE = 3;

	private void selectFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, SELECT_FILE);
	}

	// 选视频
	private static final int VIDEO = 4;

	private void selectVeido() {
		// For VIDEO results, onActivityResult later sets file_type to "file", replacing this value
		// before upload.
		file_type = "video";
		Intent intent = new Intent();
		intent.setType("video/*"); // 设置文件类型
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, VIDEO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return another result code and are ignored, leaving the shared fields
		// as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMREA_CODE: {
				// Precondition: CamreaAndChoosePicUtil.file already points at the captured photo;
				// only the URL and type are set here.
				filrUrl = "file://" + CamreaAndChoosePicUtil.file.getAbsolutePath();
				Logger.d(TAG, "进行拍照 file path:" + filrUrl);
				file_type = "img";
				UploadeFile();
			}
				break;
			case CHOOSE_CODE: {
				// The picked image Uri is turned into a real file path so that UploadeFile can
				// read it.
				CamreaAndChoosePicUtil.file = getFile(data.getData());
				if (CamreaAndChoosePicUtil.file == null) {
					ToastUtils.showMessage(mContext, "无法读取所选文件");
					break;
				}
				filrUrl = "file://" + CamreaAndChoosePicUtil.file.getAbsolutePath();
				Logger.d(TAG, "进行相册选取 file path:" + filrUrl);
				file_type = "img";
				UploadeFile();
			}
				break;
			case SELECT_FILE:
			case VIDEO: {
				mAdapter.setFileFromLocal(true);
				Uri uri = data.getData();
				filrUrl = FileUtils.getPath(this, uri);
				Logger.d(TAG, "文件path：" + filrUrl);
				// A document-provider Uri may give no path.
				if (filrUrl == null) {
					ToastUtils.showMessage(mContext, "无法读取所选文件");
					break;
				}
				File file = new File(filrUrl);
				CamreaAndChoosePicUtil.file = file;
				// Example: "/sdcard/Download/report.pdf" gives fileName "report.pdf". Only this
				// branch sets fileName.
				fileName = filrUrl
						.substring(filrUrl.lastIndexOf("/") + 1);
				file_type = "file";
				UploadeFile();
			}
				break;
			}
		}
	};
	private String filrUrl = "";
	private ImageButton mIBchooseMore;
	private LinearLayout mLlButtomChoose;
	/**
	 * Type sent with the upload and stored on the local attachment: "img" or "file", as set in
	 * onActivityResult.
	 */
	private String file_type = "";
	private String fileName;
	private RelativeLayout mRootLayout;

	/**
	 * Builds the local copy from the current user's id and avatar, the current time and the input
	 * box text, and adds an attachment entry only when path is non-empty. Image attachments keep
	 * the fileName from an earlier file pick, or null.
	 */
	private void sendImg(String path) {
		attachment attach = new attachment();
		List<attachment> mAttachs = new ArrayList<attachment>();
		Message message = new Message();
		if(!TextUtils.isEmpty(path)){
			attach.setAttachType(file_type);
			attach.setAttachUrl(path);
			attach.setAttachName(fileName);
			Logger.i(TAG, "fileName:"+ fileName);
			mAttachs.add(attach);
			message.setAttachments(mAttachs);
		}
		message.setUserid(Constants.getUserBean().getUser_id());
		message.setAvatar(Constants.getUserBean().getUser_photo_url());
		message.setCreatetime(getCurrentTime());
		// Read here before doSendMsg clears the box, so a text-only message keeps its text.
		message.setText(mEtContent.getText().toString());
		if(null == messages)
		messages = new ArrayList<Message>();
		messages.add(message);
		// A one-element list was either just created or was empty before, so it is handed to the
		// adapter; a longer one was already passed by getData or by an earlier send.
		if(messages.size() == 1){
			mAdapter.setMessages(messages);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Uploads CamreaAndChoosePicUtil.file with file_type for the current user. onStart shows the
	 * dialog, and a parsed success response passes its attachment id to doSendMsg.
	 */
	private void UploadeFile() {
		UploadFileTask.getInstance().uploadFile(Constants.getUserBean().getUser_id(),
				file_type, CamreaAndChoosePicUtil.file, new UploadFileTask.UploadCallBack() {

					@Override
					public void onStart() {
						// This dialog is dismissed by doSendMsg's callbacks once the message
						// request finishes, or below when the upload fails.
						showProgreessDialog("消息发送中");
					}

					@Override
					public void onSuccess(String response) {
						Logger.i(TAG, response);
						// The JSON reply is mapped to UploadFileFrom, whose attachment id becomes
						// the message's attachment.
						UploadFileFrom fileFrom = JsonUtil.getObject(response,
								UploadFileFrom.class);
						Logger.i(TAG, "fileFrom:" + fileFrom.toString());
						doSendMsg(fileFrom.getAttachId());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Upload failures end here without sending a message, and filrUrl keeps
						// the picked path until the next pick or the next successful send.
						dismissProgressDialog();
						ToastUtils.showMessage(mContext, "网络已断开，请检查网络设置");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onNoData(String response) {
						dismissProgressDialog();
						ToastUtils.showMessage(mContext, response);
					}
				});

	}

	private static final int CAMREA_CODE = 1;
	private static final int CHOOSE_CODE = 2;

	/**
	 * managedQuery ties the cursor to this activity's lifecycle. The path comes from the first
	 * row's DATA column; null when a document-provider Uri has no such column or no path there.
	 */
	private File getFile(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);

		int actual_image_column_index = actualimagecursor
				.getColumnIndex(MediaStore.Images.Media.DATA);

		actualimagecursor.moveToFirst();

		// A negative index means the cursor has no DATA column.
		String img_path = actual_image_column_index < 0 ? null : actualimagecursor
				.getString(actual_image_column_index);
		if (img_path == null) {
			return null;
		}
		return new File(img_path);
	}

}
