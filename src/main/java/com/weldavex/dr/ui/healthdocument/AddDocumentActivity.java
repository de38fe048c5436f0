/*
 * Screen for writing a health note or diary entry as text plus attachments of one kind: up to four
 * images (photos or map snapshots), or up to two files or videos. onCreate reads the intent
 * extras, init binds the views, and in edit mode initEdit loads the passed note and its
 * attachments into the preview slots. Each add button checks the type lock and the count, sets
 * file_type and opens a picker. onActivityResult shows the picked item in the next free slot and
 * uploads it, and addUploaded appends the returned id to listIds and the attachment to attachs,
 * two lists kept in the same order. The confirm button posts the text and the comma-joined ids;
 * server replies come back through handler to doMsgEnvent, which finishes the screen with a result
 * on success or trims both lists after the newest attachment is deleted.
 */
package com.weldavex.dr.ui.healthdocument;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldavex.dr.http.xutil_task.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.http.xutil_task.DeletFileTask;
import com.weldavex.dr.http.xutil_task.HealthControllerTask;
import com.weldavex.dr.http.xutil_task.UploadFileTask;
import com.weldavex.dr.http.xutil_task.UploadFileTask.UploadCallBack;
import com.weldavex.dr.modle.Attach;
import com.weldavex.dr.modle.HealthNote;
import com.weldavex.dr.modle.UploadFileFrom;
import com.weldavex.dr.ui.BaseActivity;
import com.weldavex.dr.ui.message.DownAttachActivity;
import com.weldavex.dr.ui.message.PhotoActivity;
import com.weldavex.dr.util.BroadCastUtils;
import com.weldavex.dr.util.FileUtils;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.JsonUtil;
import com.weldavex.dr.util.Logger;
import com.weldavex.dr.util.StringUtil;
import com.weldavex.dr.util.ToastUtils;
import com.weldavex.dr.view.CommonActionBar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves the four add buttons, the confirm text and the delete button. The picker
 * round trips rely on fields: file_type, file, isFirst, listIds and attachs keep their values
 * between the button tap and onActivityResult.
 */
public class AddDocumentActivity extends BaseActivity implements
		OnClickListener {

	private final static String TAG = AddDocumentActivity.class.getSimpleName();

	/**
	 * Starts the screen with no extras, so eidt is null and isDiary is false, which gives add mode
	 * for a health document.
	 */
	public static void startActivity(Context context) {
		Intent i = new Intent();
		i.setClass(context, AddDocumentActivity.class);
		context.startActivity(i);
	}

	/**
	 * Static, so it is shared by every instance and readable from other classes. onBackPressed
	 * sets it to true and onCreate resets it to false.
	 */
	public static boolean isBack = false;

	private CommonActionBar mActionBar;

	private TextView tvContent;
	private TextView tvPrePer;
	private TextView tv_prper2;

	private ImageButton imgDelete;

	private ImageButton imgAddMap;

	private ImageButton imgAddFile;

	private ImageButton imgAddVedio;

	private ImageButton imgAddImg;

	private TextView tvSure;

	// 文件
	private File file;

	private List<File> files;

	private List<String> docPath = new ArrayList<String>();

	private AlertDialog dialog;

	private Context mContext;

	private static final String IMAGE_UNSPECIFIED = "image/*";

	private String fileName;

	private String imgPath;

	/**
	 * Request codes for startActivityForResult; onActivityResult compares requestCode with them.
	 * PHOTO_GRAPH and PHOTO_ZOOM both end in the shared bitmap preview and upload block.
	 */
	private static final int PHOTO_GRAPH = 1;// 拍照

	private static final int PHOTO_ZOOM = 2; // 缩放

	private static final int PHOTO_RESOULT = 3;// 结果

	/**
	 * SELECT_FILE, MAP and VIDEO each have their own block in onActivityResult, each ending in its
	 * own upload.
	 */
	private static final int SELECT_FILE = 11;

	private static final int MAP = 12;

	private static final int VIDEO = 13;

	private String[] urls;

	/**
	 * Holds the "edit" intent extra. Only the exact string "edit" switches init into edit mode.
	 */
	private String eidt;

	/**
	 * mllimg holds the first row of previews and is shown for any image. mllimg1 holds the second
	 * row (imgEidt2, imgEidt3) and is made visible once a third image is placed.
	 */
	private LinearLayout mllimg;

	private LinearLayout mllimg1;

	private HealthNote note;

	/**
	 * In edit mode this list comes from the intent; addUploaded appends to it and a confirmed
	 * delete removes its last entry. Index i matches index i of listIds, and the slot click
	 * listeners read it by those indexes.
	 */
	private List<Attach> attachs;

	private ImageView imgEidt;

	private ImageView imgEidt1;

	private ImageView imgEidt2;

	private ImageView imgEidt3;

	/**
	 * The size of this list does three jobs: it picks the next free preview slot (0 → first slot),
	 * it is checked against the 4 or 2 limit, and it supplies the ids that addDoc sends. Deletion
	 * always targets its last entry.
	 */
	private List<String> listIds;

	@Override
	public void onBackPressed() {
		// The flag is set before super.onBackPressed(), which finishes the activity. The back
		// arrow in initActionBar calls finish() directly and leaves the flag false.
		isBack = true;
		super.onBackPressed();

	}

	/**
	 * Read from the "isDiary" extra. It picks the diary title in initActionBar and the
	 * AddHealthDiary call in addDoc.
	 */
	private boolean isDiary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.add_document_main);
		// Both flags are reset on each creation; isFirst stays true until the first successful
		// upload or until initEdit finds existing attachments.
		isBack = false;
		isFirst = true;
		files = new ArrayList<File>();
		listIds = new ArrayList<String>();

		// Must be read before init(), which tests it to choose between add and edit mode.
		eidt = getIntent().getStringExtra("edit");

		isDiary = getIntent().getBooleanExtra("isDiary", false);

		// The slot views are bound here, before init(), because initEdit fills them.
		imgEidt = (ImageView) findViewById(R.id.img_edit);
		imgEidt1 = (ImageView) findViewById(R.id.img_edit1);
		imgEidt2 = (ImageView) findViewById(R.id.img_edit2);
		imgEidt3 = (ImageView) findViewById(R.id.img_edit3);
		mllimg = (LinearLayout) findViewById(R.id.mllimg);
		mllimg1 = (LinearLayout) findViewById(R.id.mllimg1);

		init();

	}

	private void initEdit() {
		// Needs note to be non-null; init sets it from the "note" extra just before calling this.
		tvContent.setText(note.getContent());
		if (attachs != null && attachs.size() > 0) {
			Logger.i(TAG, "attachs:" + attachs.toString());
			int length = attachs.size();
			// In edit mode the first attachment's type becomes the type the rest must match, as
			// after a first upload.
			file_type = attachs.get(0).getAttachType();
			isFirst = false;
			// Copies the existing ids so that the limits, the delete button and addDoc all take
			// the note's current attachments into account.
			for (int i = 0; i < length; i++) {
				listIds.add(attachs.get(i).getAttachId());
			}
			Logger.i(TAG, "listIds:" + listIds.size());
			// The first attachment's type decides the layout for all of them. Image notes use up
			// to four slots; lengths 3 and 4 also open the second row. Any other length falls to
			// default, so nothing is loaded.
			if (attachs.get(0).getAttachType().equals("img")) {
				mllimg.setVisibility(View.VISIBLE);

				switch (length) {
				case 1:
					ImageLoader.getInstance().displayImage(
							attachs.get(0).getAttachUrl(), imgEidt,
							ImageLoaderOptions.ATTACH_OPTION);
					break;
				case 2:
					ImageLoader.getInstance().displayImage(
							attachs.get(0).getAttachUrl(), imgEidt,
							ImageLoaderOptions.ATTACH_OPTION);
					ImageLoader.getInstance().displayImage(
							attachs.get(1).getAttachUrl(), imgEidt1,
							ImageLoaderOptions.ATTACH_OPTION);
					break;
				case 3:
					mllimg1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							attachs.get(0).getAttachUrl(), imgEidt,
							ImageLoaderOptions.ATTACH_OPTION);
					ImageLoader.getInstance().displayImage(
							attachs.get(1).getAttachUrl(), imgEidt1,
							ImageLoaderOptions.ATTACH_OPTION);
					ImageLoader.getInstance().displayImage(
							attachs.get(2).getAttachUrl(), imgEidt2,
							ImageLoaderOptions.ATTACH_OPTION);
					break;
				case 4:
					mllimg1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							attachs.get(0).getAttachUrl(), imgEidt,
							ImageLoaderOptions.ATTACH_OPTION);
					ImageLoader.getInstance().displayImage(
							attachs.get(1).getAttachUrl(), imgEidt1,
							ImageLoaderOptions.ATTACH_OPTION);
					ImageLoader.getInstance().displayImage(
							attachs.get(2).getAttachUrl(), imgEidt2,
							ImageLoaderOptions.ATTACH_OPTION);
					ImageLoader.getInstance().displayImage(
							attachs.get(3).getAttachUrl(), imgEidt3,
							ImageLoaderOptions.ATTACH_OPTION);
					break;

				default:
					break;
				}

				// Each listener reads attachs at tap time, so it opens whatever attachment sits at
				// that index at that moment, including one appended later by addUploaded.
				imgEidt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PhotoActivity.startActivity(mContext, attachs.get(0)
								.getAttachUrl());
					}
				});

				imgEidt1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PhotoActivity.startActivity(mContext, attachs.get(1)
								.getAttachUrl());

					}
				});

				imgEidt2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PhotoActivity.startActivity(mContext, attachs.get(2)
								.getAttachUrl());
					}
				});

				imgEidt3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						PhotoActivity.startActivity(mContext, attachs.get(3)
								.getAttachUrl());
					}
				});
			} else {
				// Non-image attachments are shown as their URL text in the two text rows. Only
				// lengths 1 and 2 are filled, which matches the two-file limit in onClick.
				if (length == 1) {
					tvPrePer.setText(attachs.get(0).getAttachUrl());
				} else if (length == 2) {
					tv_prper2.setVisibility(View.VISIBLE);
					tvPrePer.setText(attachs.get(0).getAttachUrl());
					tv_prper2.setText(attachs.get(1).getAttachUrl());
				}
				// Both rows get the underline paint flag, even when the second row stays hidden.
				tvPrePer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tv_prper2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

				// Tapping a row opens the download screen with that attachment's name and URL.
				tvPrePer.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						DownAttachActivity.startActivity(mContext, attachs
								.get(0).getAttachName(), attachs.get(0)
								.getAttachUrl());

					}
				});

				tv_prper2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						DownAttachActivity.startActivity(mContext, attachs
								.get(1).getAttachName(), attachs.get(1)
								.getAttachUrl());
					}
				});

			}
		}

	}

	/**
	 * Builds a confirmation dialog whose confirm action deletes the whole note by note.getId(), so
	 * note must be set (edit mode). The server's answer arrives in handler.
	 */
	private void showDelete() {
		dialog = new AlertDialog.Builder(this).create();
		View view = getLayoutInflater().inflate(R.layout.dialog_sure, null);
		// This local tvSure belongs to the dialog layout and is separate from the activity's field
		// of the same name.
		TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);

		tvSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.i(TAG, "delete....");
				showProgreessDialog("档案删除中");
				HealthControllerTask.getInstance().DeleteDocument(note.getId(),
						handler);
				// The dialog closes right away; the progress dialog stays up until handler
				// receives the reply.
				dialog.dismiss();
			}
		});

		tvCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view);
		dialog.show();
	}

	/**
	 * findView must run first, because initEdit and setOnClicker use the views it binds.
	 */
	private void init() {
		findView();
		initActionBar();

		if ("edit".equals(eidt)) {
			isAdd = false;
			// The note comes from the "note" extra and the list from the "attachs" extra, read as
			// Serializable and cast without a check.
			note = (HealthNote) getIntent().getExtras().get("note");
			attachs = (List<Attach>) getIntent().getSerializableExtra("attachs");
			boolean edit_diary = getIntent().getBooleanExtra("edit_diary",
					false);
			// The "edit_diary" extra only swaps the title to the diary-edit text.
			if (edit_diary) {
				mActionBar.setActionBarTitle("编辑日记");
			}
			initEdit();
		} else {
			isAdd = true;
		}
		setOnClicker();
	}

	private void setOnClicker() {
		imgAddMap.setOnClickListener(this);
		imgAddFile.setOnClickListener(this);
		imgAddVedio.setOnClickListener(this);
		imgAddImg.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		imgDelete.setOnClickListener(this);
	}

	private void findView() {
		tvContent = (TextView) this.findViewById(R.id.tv_docname);
		tvPrePer = (TextView) this.findViewById(R.id.tv_prper);
		tv_prper2 = (TextView) this.findViewById(R.id.tv_prper2);
		// The button bound to R.id.img_add is the delete button: onClick's img_add case removes
		// the newest attachment.
		imgDelete = (ImageButton) this.findViewById(R.id.img_add);
		imgAddMap = (ImageButton) this.findViewById(R.id.img_add_map);
		imgAddFile = (ImageButton) this.findViewById(R.id.img_add_file);
		imgAddVedio = (ImageButton) this.findViewById(R.id.img_add_vedio);
		imgAddImg = (ImageButton) this.findViewById(R.id.img_add_img);
		tvSure = (TextView) this.findViewById(R.id.tv_sure);
	}

	/**
	 * The back arrow finishes the screen without a result. The title comes from isAdd and, in add
	 * mode, from isDiary.
	 */
	private void initActionBar() {
		mActionBar = new CommonActionBar(this);
		mActionBar.setLeftImgBtn(R.drawable.ic_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (isAdd) {
			if (isDiary)
				mActionBar.setActionBarTitle("添加日记");
			else
				mActionBar.setActionBarTitle("查看档案");
		} else {
			mActionBar.setActionBarTitle("编辑档案");
		}
		mSupportActionBar.setCustomView(mActionBar);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * Possible values are "text", "img", "file" and "video". The picker methods set it when the
	 * picker opens, not when a result returns. It is sent as the upload type, stored by
	 * addUploaded, and chooses image slots or text rows when a deletion is handled.
	 */
	private String file_type = "text";// 判断一个档案中只能有一种档案存在（只能是文本、文件、图片）默认应该是文本

	private boolean isFirst = true;

	/**
	 * False only in edit mode. There, addDoc sends the note id and prefers the "time" extra over
	 * today's date.
	 */
	private boolean isAdd = true;

	// 判断是否是第一次插入档案，如果是，那么继续插入，如果不是，只能做一次改变
	private boolean isOnlyOne(String type) {
		// True while nothing has uploaded yet in this screen (isFirst), or when the type asked for
		// matches the current one. The first successful upload, or opening a note that has
		// attachments, clears isFirst and so locks the type.
		if (file_type.equals(type) || isFirst) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks the server to delete the newest id. The local lists and views change only when the
		// DEL reply reports HTTP_OK in doMsgEnvent. With no ids, nothing is sent.
		case R.id.img_add:
			if (!listIds.isEmpty()) {
				DeletFileTask.getInstance().deletFileTask(
						listIds.get(listIds.size() - 1), handler);
			}
			break;
		case R.id.img_add_img:
			// Example: once a photo has uploaded, file_type is "img" and isFirst is false, so
			// image and map taps pass, while the file and video buttons get the one-type toast.
			if (isOnlyOne("img")) {
				// Photos and maps both use type "img" and share the four slots. With two photos
				// uploaded, a map still fits; at four ids the toast is shown instead.
				if (listIds.size() == 4) {
					Toast.makeText(getApplicationContext(), "一次最多添加4张图片",
							Toast.LENGTH_LONG).show();
				} else {
					showSelect();
				}
			} else {
				Toast.makeText(getApplicationContext(), "一次只能添加一种类型的档案",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.img_add_file:
			// Files and videos are capped at two because only the two text rows can show them.
			if (isOnlyOne("file")) {
				if (listIds.size() == 2) {
					Toast.makeText(getApplicationContext(), "一次最多添加两个文件",
							Toast.LENGTH_LONG).show();
				} else {
					selectFile();
				}

			} else {
				Toast.makeText(getApplicationContext(), "一次只能添加一种类型的档案",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_add_map:
			if (isOnlyOne("img")) {
				if (listIds.size() == 4) {
					Toast.makeText(getApplicationContext(), "一次最多添加4个地图",
							Toast.LENGTH_LONG).show();
				} else {
					turnToMap();
				}
			} else {
				Toast.makeText(getApplicationContext(), "一次只能添加一种类型的档案",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_add_vedio:
			if (isOnlyOne("video")) {
				if (listIds.size() == 2) {
					Toast.makeText(getApplicationContext(), "一次最多添加两个文件",
							Toast.LENGTH_LONG).show();
				} else {
					selectVeido();
				}

			} else {
				Toast.makeText(getApplicationContext(), "一次只能添加一种类型的档案",
						Toast.LENGTH_LONG).show();
			}
			break;
		// The confirm text sends the note, with its text and attachment ids, to the server.
		case R.id.tv_sure:
			addDoc();
			break;
		default:
			break;
		}

	}

	/**
	 * The map screen's result returns a local image path in the "map" extra and is handled by the
	 * MAP block.
	 */
	private void turnToMap() {
		file_type = "img";
		Intent i = new Intent();
		i.setClass(getApplicationContext(), HealthMapActivity.class);
		this.startActivityForResult(i, MAP);
	}

	@SuppressLint("SimpleDateFormat")
	private void addDoc() {
		
		// The default date is today in yyyy-MM-dd form; edit mode or a diary with a "time" extra
		// replaces it.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = df.format(new Date());
		String updata_content = tvContent.getText().toString();

		// Every id gets a trailing comma and the last one is cut off: ids a and b build "a,b," and
		// substring gives "a,b". With no ids, attachIDs stays "".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < listIds.size(); i++) {
			builder.append(listIds.get(i) + ",");
		}
		String attachIDs = "";
		if (listIds.size() != 0) {
			attachIDs = builder.toString().substring(0, builder.length() - 1);
		}

		// The save is refused only when the text is empty and there are no attachments; either one
		// alone is enough.
		if (StringUtil.isNullOrEmpty(updata_content) && listIds.size() == 0) {
			Toast.makeText(getApplicationContext(), "请先选择要添加的内容", Toast.LENGTH_SHORT).show();
		} else {
			String noteId = "";
			if (!isAdd) {
				noteId = note.getId();
				
				String givenTime = getIntent().getStringExtra("time");
				if (!TextUtils.isEmpty(givenTime)) {
					time = givenTime;
				}
				
			}
			showProgreessDialog("上传中……………");
			// The diary path also takes the "time" extra in add mode, which the health-note path
			// does not.
			if (isDiary) {
				String givenTime = getIntent().getStringExtra("time");
				if (!TextUtils.isEmpty(givenTime)) {
					time = givenTime;
				}
				HealthControllerTask.getInstance().AddHealthDiary(

				com.weldavex.Constants.getPatientId(), time, updata_content, attachIDs,
						isAdd, noteId, handler);
			} else {
				
			HealthControllerTask.getInstance().AddHealthNoteDay(

					com.weldavex.Constants.getPatientId(), time, updata_content, attachIDs,
							isAdd, noteId, handler);
			}
			
		}

	}

	/**
	 * Accepts any MIME type but only openable content; the choice is handled in the SELECT_FILE
	 * block.
	 */
	private void selectFile() {
		file_type = "file";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, SELECT_FILE);

	}

	/**
	 * Video-only picker; the result is handled in the VIDEO block the same way as a file.
	 */
	private void selectVeido() {
		file_type = "video";
		Intent intent = new Intent();
		intent.setType("video/*"); 
		intent.setAction(Intent.ACTION_GET_CONTENT);
		
		startActivityForResult(intent,VIDEO);
		
	}

	/**
	 * Built once when the activity object is created, as the external storage root plus "/map/".
	 */
	private String photoUrlPathDriectory = Environment
			.getExternalStorageDirectory() + "/map/";

	/**
	 * Makes the directory if needed and names the target after day-of-month and seconds: on day 5
	 * at second 7 the name is "document57.jpg". The camera intent carries no output location, so
	 * the photo returns as a bitmap in the "data" extra, and the PHOTO_GRAPH block writes it into
	 * this file.
	 */
	private void btnTakeCamre() {
		file = new File(photoUrlPathDriectory);
		if (!file.exists()) {
			file.mkdirs();
		}

		fileName = "document" + new Date().getDate() + new Date().getSeconds()
				+ ".jpg";

		file = new File(photoUrlPathDriectory, fileName);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

		startActivityForResult(intent, PHOTO_GRAPH);
	}

	/**
	 * The picked image comes back under PHOTO_ZOOM; that block replaces file with the path read
	 * from the image's media row.
	 */
	private void btnChoosePhotoFrom() {

		fileName = "document" + new Date().getDate() + new Date().getSeconds()
				+ ".jpg";

		file = new File(photoUrlPathDriectory, fileName);

		Intent intent = new Intent(Intent.ACTION_PICK,
				null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_ZOOM);
	}

	/**
	 * Asks a crop activity for a 1:1 aspect ratio and 300x500 output, returned as data in the
	 * result under PHOTO_RESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Logger.i(TAG, "图片Uri：" + uri);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 500);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESOULT);
	}

	/**
	 * The negative button starts the camera and the positive button opens the gallery; the type is
	 * locked to "img" before either is chosen.
	 */
	private void showSelect() {
		file_type = "img";
		new AlertDialog.Builder(this)
				.setNegativeButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						btnTakeCamre();
						dialog.dismiss();
					}
				}).setPositiveButton("相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						btnChoosePhotoFrom();
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Divides by 1048576 to 2 decimals, rounding up, and returns MB only when the result is above
	 * 1. Example: 1572864 bytes gives 1.5, so "1.5MB". 2048 bytes gives 0.01 MB, so it falls
	 * through to 2048/1024 = 2.00 and "2.0KB". Exactly 1048576 gives 1.0, which is not above 1, so
	 * the answer is "1024.0KB".
	 */
	public static String bytes2kb(long bytes) { 
		BigDecimal filesize = new BigDecimal(bytes); 
		BigDecimal megabyte = new BigDecimal(1024 * 1024); 
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP) 
		.floatValue(); 
		if (returnValue > 1) 
		return (returnValue + "MB"); 
		BigDecimal kilobyte = new BigDecimal(1024); 
		returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP) 
		.floatValue(); 
		return (returnValue + "KB"); 
		} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored. The blocks below are separate ifs, each testing
		// requestCode; the bitmap block runs after either photo path.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			if (requestCode == PHOTO_GRAPH) {// 调用系统照相机拍摄
				Environment.getExternalStorageState();
				Bundle bundle = data.getExtras();
				// Writes the returned bitmap to file as a JPEG at quality 100, so the later upload
				// sends that JPEG.
				bitmap = (Bitmap) bundle.get("data");
				FileOutputStream output = null;

				try {
					output = new FileOutputStream(file
							.getAbsoluteFile());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} finally {
					// The stream is flushed and closed even when opening it failed partway, as
					// long as it was created.
					if (output != null) {
						try {
							output.flush();
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
			if (requestCode == PHOTO_ZOOM) {
				Uri uri = data.getData();
				Cursor cursor = mContext.getContentResolver().query(uri,
						null, null, null, null);
				cursor.moveToFirst();
				// The columns are read by position, so the provider's column order decides which
				// value lands in imgPath.
				String id = cursor.getString(0);
				String imgPath = cursor.getString(1);
				String displayName = cursor.getString(2);
				String mimeType = cursor.getString(3);
				cursor.close();
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// BitmapFactory rounds inSampleSize down to a power of two, so 10 acts as 8: a
				// 4000x3000 image decodes to 500x375. Only the preview shrinks; file points at the
				// full original, and that is what gets uploaded.
				options.inSampleSize = 10; // width，hight设为原来的十分一

				 file = new File(imgPath);

				bitmap = BitmapFactory.decodeFile(imgPath, options);
			}

			// A bitmap exists only after the camera or gallery paths. The slot is picked by the
			// count of uploaded ids: 0 → imgEidt, 1 → imgEidt1, 2 → imgEidt2 plus the second row,
			// 3 → imgEidt3.
			if (bitmap != null) {
				tvPrePer.setVisibility(View.GONE); 
				mllimg.setVisibility(View.VISIBLE);

				if (listIds.size() == 0) {
					imgEidt.setVisibility(View.VISIBLE);
					imgEidt.setImageBitmap(bitmap);
				} else if (listIds.size() == 1) {
					imgEidt1.setVisibility(View.VISIBLE);
					imgEidt1.setImageBitmap(bitmap);
				} else if (listIds.size() == 2) {
					mllimg1.setVisibility(View.VISIBLE);
					imgEidt2.setVisibility(View.VISIBLE);
					imgEidt2.setImageBitmap(bitmap);
				} else if (listIds.size() == 3) {
					imgEidt3.setVisibility(View.VISIBLE);
					imgEidt3.setImageBitmap(bitmap);
				}

				// The preview is placed before the upload starts; listIds grows only in
				// onSuccess(String), so the slot count moves only after the server has returned an
				// id.
				UploadFileTask.getInstance().uploadFile(
						com.weldavex.Constants.getPatientId(), file_type, file,
						new UploadCallBack() {

							@Override
							public void onStart() {
								showProgreessDialog("图片上传中");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "网络错误");
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(String response) {
								Logger.i(TAG, response);
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "图片上传成功");
								UploadFileFrom fileFrom = JsonUtil.getObject(
										response, UploadFileFrom.class);
								Logger.i(TAG, "fileFrom:" + fileFrom.toString());
								addUploaded(fileFrom);

								// Clearing isFirst locks file_type for the rest of this screen.
								isFirst = false;

							}

							@Override
							public void onNoData(String response) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, response);

							}
						});

			}

			if (requestCode == SELECT_FILE) {
				Uri uri = data.getData();

				String path = FileUtils.getPath(this, uri);
				// A document-provider Uri may give no path.
				if (path == null) {
					ToastUtils.showMessage(mContext, "无法读取所选文件");
					return;
				}
				File file = new File(path);
				// Keeps the text after the last slash: "/sdcard/Download/report.pdf" gives
				// "report.pdf". The first file goes to tvPrePer, and any later one to the second
				// row.
				String name = path.substring(path.lastIndexOf("/") + 1);
				if (listIds.size() == 0) {
					tvPrePer.setText(name);
					tv_prper2.setVisibility(View.GONE);
				} else {
					tv_prper2.setText(name);
					tv_prper2.setVisibility(View.VISIBLE);
				}

				UploadFileTask.getInstance().uploadFile(
						com.weldavex.Constants.getPatientId(), file_type, file,
						new UploadCallBack() {

							@Override
							public void onStart() {
								showProgreessDialog("文件上传中");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "网络错误");
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(String response) {
								Logger.i(TAG, response);
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "文件上传成功");
								UploadFileFrom fileFrom = JsonUtil.getObject(
										response, UploadFileFrom.class);
								Logger.i(TAG, "fileFrom:" + fileFrom.toString());
								addUploaded(fileFrom);

								isFirst = false;

							}

							@Override
							public void onNoData(String response) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, response);

							}
						});

			}
			if (requestCode == MAP) {
				String path = data.getStringExtra("map");
				Logger.i(TAG, "path::"+path);
				File mapFile = new File(path);

				tvPrePer.setVisibility(View.GONE);
				mllimg.setVisibility(View.VISIBLE);

				if (listIds.size() == 0) {
					imgEidt.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + path,
							imgEidt);
				} else if (listIds.size() == 1) {
					imgEidt1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + path,
							imgEidt1);
				} else if (listIds.size() == 2) {
					mllimg1.setVisibility(View.VISIBLE);
					imgEidt2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + path,
							imgEidt2);
				} else if (listIds.size() == 3) {
					imgEidt3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("file://" + path,
							imgEidt3);
				}

				UploadFileTask.getInstance().uploadFile(
						com.weldavex.Constants.getPatientId(), file_type, mapFile,
						new UploadCallBack() {

							@Override
							public void onStart() {
								showProgreessDialog("图片上传中");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "网络错误");
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(String response) {
								Logger.i(TAG, response);
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "图片上传成功");
								UploadFileFrom fileFrom = JsonUtil.getObject(
										response, UploadFileFrom.class);
								Logger.i(TAG, "fileFrom:" + fileFrom.toString());
								addUploaded(fileFrom);

								isFirst = false;

							}

							@Override
							public void onNoData(String response) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, response);

							}
						});

			}
			
			// Handled like SELECT_FILE: the path comes from the Uri, the name from the last path
			// segment, and the upload type is "video".
			if(VIDEO == requestCode  ){
				Uri uri = data.getData();

				String path = FileUtils.getPath(this, uri);
				// A document-provider Uri may give no path.
				if (path == null) {
					ToastUtils.showMessage(mContext, "无法读取所选文件");
					return;
				}
				File file = new File(path);
				String name = path.substring(path.lastIndexOf("/") + 1);
				if (listIds.size() == 0) {
					tvPrePer.setText(name);
					tv_prper2.setVisibility(View.GONE);
				} else {
					tv_prper2.setText(name);
					tv_prper2.setVisibility(View.VISIBLE);
				}

				UploadFileTask.getInstance().uploadFile(
						com.weldavex.Constants.getPatientId(), file_type, file,
						new UploadCallBack() {

							@Override
							public void onStart() {
								showProgreessDialog("视频上传中");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "网络错误");
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(String response) {
								Logger.i(TAG, response);
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, "视频上传成功");
								UploadFileFrom fileFrom = JsonUtil.getObject(
										response, UploadFileFrom.class);
								Logger.i(TAG, "fileFrom:" + fileFrom.toString());
								addUploaded(fileFrom);

								isFirst = false;

							}

							@Override
							public void onNoData(String response) {
								dismissProgressDialog();
								ToastUtils.showMessage(mContext, response);

							}
						});
			}
		}

	}

	/**
	 * Returns RESULT_OK to the caller's onActivityResult and closes the screen. It is a
	 * no-argument overload beside Activity.setResult(int, Intent).
	 */
	private void setResult() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),
				HealthDocumentActivity.class);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Maps an uploaded file name to its attach id; a second upload with the same file name
	 * replaces the earlier entry.
	 */
	private Map<String, String> idMaps = new HashMap<String, String>();

	/**
	 * Records a finished upload: its id for the note, and the attachment itself in attachs, so
	 * that the slot it fills opens it like the attachments the note came with.
	 */
	private void addUploaded(UploadFileFrom fileFrom) {
		idMaps.put(fileFrom.getFileName(), fileFrom.getAttachId());
		listIds.add(fileFrom.getAttachId());
		Attach attach = new Attach();
		attach.setAttachId(fileFrom.getAttachId());
		attach.setAttachName(fileFrom.getFileName());
		// The type stored is file_type at the moment the reply arrives, which is the type locked
		// by the picker.
		attach.setAttachType(file_type);
		attach.setAttachUrl(fileFrom.getAttachUrl());
		if (attachs == null) {
			attachs = new ArrayList<Attach>();
		}
		attachs.add(attach);
	}

	/**
	 * Created as a field, so it binds to the thread that builds the activity, the main thread, and
	 * the UI work in doMsgEnvent runs there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// msg.what picks the reply: ADD_NOTE for the saved note, DEL_NOTE for the deleted
			// document, DEL for the deleted newest attachment. An HTTP_ERROR_NET result also
			// carries a server refusal.
			case Constants.ADD_NOTE: // 添加
				doMsgEnvent(msg, 0);
				dismissProgressDialog();
				break;
			case Constants.DEL_NOTE: // 更改
				doMsgEnvent(msg, 1);
				dismissProgressDialog();
				break;
			case Constants.DEL: // 删除
				doMsgEnvent(msg, 2);
				dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	private String[] fileIdS;

	/**
	 * action is 0 for a saved note, 1 for a deleted document and 2 for a deleted attachment;
	 * msg.arg1 carries the status code that each branch switches on.
	 */
	private void doMsgEnvent(Message msg, int action) {
		dismissProgressDialog();
		if (action == 0) {// 添加
			switch (msg.arg1) {
			case Constants.HTTP_PARSE_ERROR:
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(getApplicationContext(), "网络错误");
				break;
			case Constants.HTTP_OK:

				if (docPath.size() != 0) {
					setResult();

				} else {
					setResult();
				}
				// Runs after setResult() has called finish(); finish only schedules the close, so
				// the broadcast is still sent.
				BroadCastUtils.sendAddDiarySuccessBroadCast(mContext);

				break;
			case Constants.HTTP_NO_DATA:
				ToastUtils.showMessage(getApplicationContext(), "没有数据");
				break;
			case Constants.HTTP_ERROR_NET:
				Logger.e(TAG, "HTTP_ERROR_NET");
				ToastUtils.showMessage(getApplicationContext(), "HTTP_ERROR_NET");
				break;

			default:
				break;
			}

		} else if (action == 1) {// 更改
			switch (msg.arg1) {
			case Constants.HTTP_PARSE_ERROR:
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(getApplicationContext(), "网络错误");
				break;
			case Constants.HTTP_OK:

				// In the delete-document branch, success closes the screen with a result but sends
				// no broadcast.
				if (docPath.size() != 0) {
					setResult();

				} else {
					setResult();
				}

				break;
			case Constants.HTTP_NO_DATA:
				ToastUtils.showMessage(getApplicationContext(), "没有数据");
				break;
			case Constants.HTTP_ERROR_NET:
				Logger.e(TAG, "HTTP_ERROR_NET");
				ToastUtils.showMessage(getApplicationContext(), "HTTP_ERROR_NET");
				break;

			default:
				break;
			}
		} else if (action == 2) {

			// 删除
			switch (msg.arg1) {
			case Constants.HTTP_PARSE_ERROR:
				Log.i("test", "数据解析失败");
				ToastUtils.showMessage(getApplicationContext(), "网络错误");
				break;
			case Constants.HTTP_OK:

				ToastUtils.showMessage(mContext, "删除成功");
				// The size is read before the removal below, so it still counts the deleted item.
				// With three images, slot 3 (imgEidt2) is hidden and the second row closes with
				// it; with two files, only the second text row is hidden.
				if (file_type.equals("img")) {
					if (listIds.size() == 4) {
						imgEidt3.setVisibility(View.GONE);
					} else if (listIds.size() == 3) {
						imgEidt2.setVisibility(View.GONE);
						mllimg1.setVisibility(View.GONE);
					} else if (listIds.size() == 2) {
						imgEidt1.setVisibility(View.GONE);
					} else if (listIds.size() == 1) {
						imgEidt.setVisibility(View.GONE);

					}
				} else {

					if (listIds.size() == 2) {
						tv_prper2.setVisibility(View.GONE);
					} else if (listIds.size() == 1) {
						tvPrePer.setVisibility(View.GONE);
					}
				}
				
				// Needs at least one id: on an empty list, remove(-1) throws. attachs holds the
				// same attachments in the same order, so its last one goes too.
				listIds.remove(listIds.size() - 1);
				attachs.remove(attachs.size() - 1);
				break;
			case Constants.HTTP_NO_DATA:
				ToastUtils.showMessage(getApplicationContext(), "没有数据");
				break;
			case Constants.HTTP_ERROR_NET:
				Logger.e(TAG, "HTTP_ERROR_NET");
				ToastUtils.showMessage(getApplicationContext(), "HTTP_ERROR_NET");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Left empty; this screen binds its views in onCreate and findView.
	 */
	@Override
	protected void initView() {
	}

	private File getFile(Uri uri) {

		// Asks the media provider for only the file path column, moves to the first row and wraps
		// that path in a File.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		return new File(img_path);
	}

	/**
	 * 图片压缩
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {

		// The first pass encodes at quality 100. While the result is over 100 KB (integer
		// division, so 103424 bytes or more), the loop re-encodes at options and then lowers it by
		// 10, giving the quality sequence 100, 100, 90, 80 and so on. The final bytes are then
		// decoded back into a Bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		return bitmap;
	}

}
