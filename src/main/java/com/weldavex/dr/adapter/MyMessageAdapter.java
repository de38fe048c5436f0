/*
 * Binds a list of chat Message objects to rows of the adapter_my_message layout. Each row has two
 * halves: mRlReceiver for messages whose user id equals the logged-in user's id, and mllSender for
 * everyone else. getView reuses rows through a ViewHolder kept in the view tag and hides the half
 * that does not apply. It fills the other half with avatar, time and either text, an image or a
 * file name, all taken from the first attachment only. Image taps open SimpleSampleActivity, and
 * file-name taps either open a local file or start DownAttachActivity depending on
 * isFileFromLocal.
 */
package com.weldavex.dr.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldavex.Constants;
import com.weldavex.dr.R;
import com.weldavex.dr.SimpleSampleActivity;
import com.weldavex.dr.modle.Message;
import com.weldavex.dr.modle.attachment;
import com.weldavex.dr.ui.message.DownAttachActivity;
import com.weldavex.dr.util.FileUtils;
import com.weldavex.dr.util.ImageLoaderOptions;
import com.weldavex.dr.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before setMessages is called; setMessages
     * stores the caller's list reference itself, so later changes to that list show after the next
     * notifyDataSetChanged.
     */
    private List<Message> messages = new ArrayList<Message>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * When true, tapping a file attachment whose getAttachUrl is a local path (a file sent from
     * this screen) opens it directly. Otherwise tapping it starts DownAttachActivity with the
     * attachment name and URL.
     */
    private boolean isFileFromLocal;

    public boolean isFileFromLocal() {
        return isFileFromLocal;
    }

    public void setFileFromLocal(boolean fileFromLocal) {
        isFileFromLocal = fileFromLocal;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the ListView redraws only
     * when the caller notifies it.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public MyMessageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so an id follows the position, not the message,
        // when the list changes.
        return position;
    }

    /**
     * Reassigned at the start of every getView call, so it only carries state within a single
     * call.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout params are not taken from the
            // ListView.
            convertView = inflater.inflate(R.layout.adapter_my_message, null);
            holder.mImgSenderPhoto = (ImageView) convertView
                    .findViewById(R.id.mImgSenderPhoto);
            holder.mImgDoctorPhoto = (ImageView) convertView
                    .findViewById(R.id.mImgDoctorPhoto);
            holder.mTvsendContent = (TextView) convertView
                    .findViewById(R.id.mTvsendContent);
            holder.mTvReplayContent = (TextView) convertView
                    .findViewById(R.id.mTvReplayContent);
            holder.mTvSendTime = (TextView) convertView
                    .findViewById(R.id.mTvSendTime);
            holder.mTvReplayTime = (TextView) convertView
                    .findViewById(R.id.mTvReplayTime);
            holder.mllSender = (LinearLayout) convertView
                    .findViewById(R.id.mllSender);
            holder.mRlReceiver = (RelativeLayout) convertView
                    .findViewById(R.id.mRlReceiver);

            holder.mTvSenderAttach = (TextView) convertView
                    .findViewById(R.id.mTvSenderAttach);

            holder.mIvReplayImg = (ImageView) convertView
                    .findViewById(R.id.mIvReplayImg);
            holder.mIvSendImg = (ImageView) convertView
                    .findViewById(R.id.mIvSendImg);
            // Storing the holder in the tag lets later calls skip the findViewById lookups for a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may come from a message that had a link or an underlined file name;
            // clearing the auto-link mask and the paint flags here stops that styling from
            // carrying over before the branches below set their own.
            holder.mTvReplayContent.setAutoLinkMask(0);
            holder.mTvReplayContent.getPaint().setFlags(0);
            holder.mTvsendContent.getPaint().setFlags(0);
            holder.mTvsendContent.setAutoLinkMask(0);
        }

        if (messages != null && messages.size() > 0) {

            Message mMsg = messages.get(position);
            // Ownership is decided by comparing the logged-in user's id with the message's user
            // id; userid must be non-null because equals is called on it.
            String userid = Constants.getUserBean().getUser_id();
            String senderid = mMsg.getUserid();

            // Messages sent by the logged-in user go in the mRlReceiver half, with the avatar in
            // mImgDoctorPhoto.
            if (userid.equals(senderid)) {// 本地用户发送的消息

                holder.mllSender.setVisibility(View.GONE);
                holder.mRlReceiver.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mMsg.getAvatar(),
                        holder.mImgDoctorPhoto, ImageLoaderOptions.ROUND_OPTION);
                holder.mTvReplayTime.setText(mMsg.getCreatetime());
                // Only the first attachment decides the row's look: "img" shows a picture, "file"
                // shows its name, and anything else, or no attachments at all, falls back to the
                // message text. The list is final so the click listeners below can capture it.
                final List<attachment> attachments = mMsg.getAttachments();
                if (attachments != null && attachments.size() > 0
                        && attachments.get(0).getAttachType().equals("img")) {
                    holder.mTvReplayContent.setVisibility(View.GONE);
                    holder.mIvReplayImg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(attachments.get(0).getAttachUrl(),
                            holder.mIvReplayImg, ImageLoaderOptions.MSG_OPTION);
                    // The listener reads the URL from the list captured at bind time when tapped
                    // and opens it in SimpleSampleActivity.
                    holder.mIvReplayImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleSampleActivity.startActivity(mContext, attachments.get(0).getAttachUrl());
                        }
                    });
                } else if (attachments != null && attachments.size() > 0
                        && attachments.get(0).getAttachType().equals("file")) {

                    holder.mTvReplayContent.setVisibility(View.VISIBLE);
                    holder.mIvReplayImg.setVisibility(View.GONE);
                    Logger.i("file", "attachments.get(0).getAttachName():" + attachments.get(0).getAttachName());
                    holder.mTvReplayContent
                            .setText(attachments.get(0).getAttachName());
                    // The underline marks the file name as tappable; setFlags replaces all paint
                    // flags, so anti-aliasing is switched back on right after.
                    holder.mTvReplayContent.getPaint().setFlags(
                            Paint.UNDERLINE_TEXT_FLAG);
                    holder.mTvReplayContent.getPaint().setAntiAlias(true);
                    if (isFileFromLocal && !attachments.get(0).getAttachUrl().startsWith("http")) {
                        holder.mTvReplayContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FileUtils.openFile(new File(attachments.get(0).getAttachUrl()));
                            }
                        });
                    } else {
                        holder.mTvReplayContent
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        String url = attachments.get(0).getAttachUrl();
                                        DownAttachActivity.startActivity(mContext, attachments.get(0).getAttachName(), url);
                                    }
                                });
                    }

                } else {
                    holder.mTvReplayContent.setVisibility(View.VISIBLE);
                    holder.mIvReplayImg.setVisibility(View.GONE);
                    // Removes the file-name underline and click a recycled row may still carry.
                    holder.mTvReplayContent.getPaint().setFlags(0);
                    holder.mTvReplayContent.setOnClickListener(null);
                    if (mMsg.getText().startsWith("http://") || mMsg.getText().startsWith("www.")) {
                        holder.mTvReplayContent
                                .setAutoLinkMask(Linkify.ALL);
                        holder.mTvReplayContent.setText(mMsg.getText());
                    } else {
                        holder.mTvReplayContent.setText(mMsg.getText());
                    }

                }

            } else {// 对方发送的消息
                // Other side's message. The text is shown, its click dropped and the image hidden
                // first, as a recycled row may hold a picture or file; the text is then replaced by
                // the attachment name, or hidden behind the image, when an attachment is present.
                holder.mRlReceiver.setVisibility(View.GONE);
                holder.mllSender.setVisibility(View.VISIBLE);
                holder.mTvsendContent.setVisibility(View.VISIBLE);
                holder.mTvsendContent.setOnClickListener(null);
                holder.mIvSendImg.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(mMsg.getAvatar(),
                        holder.mImgSenderPhoto, ImageLoaderOptions.ROUND_OPTION);
                // Same link rule as for the user's own messages, with the mask set before setText.
                // This text is later hidden if the first attachment is an image, or replaced by
                // the file name if it is a file.
                if (mMsg.getText().startsWith("http://")
                        || mMsg.getText().startsWith("www.")) {
                    holder.mTvsendContent
                            .setAutoLinkMask(Linkify.ALL);
                    holder.mTvsendContent.setText(mMsg
                            .getText());
                } else {
                    holder.mTvsendContent.setText(mMsg
                            .getText());
                }

                holder.mTvSendTime.setText(mMsg.getCreatetime());
                // Same first-attachment rule as for own messages, applied to mTvsendContent and
                // mIvSendImg.
                final List<attachment> attachments = mMsg.getAttachments();
                if (attachments != null && attachments.size() > 0
                        && attachments.get(0).getAttachType().equals("img")) {
                    holder.mTvsendContent.setVisibility(View.GONE);
                    holder.mIvSendImg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(attachments.get(0).getAttachUrl(),
                            holder.mIvSendImg, ImageLoaderOptions.MSG_OPTION);
                    holder.mIvSendImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleSampleActivity.startActivity(mContext, attachments.get(0).getAttachUrl());
                        }
                    });
                } else if (attachments != null && attachments.size() > 0
                        && attachments.get(0).getAttachType().equals("file")) {
                    holder.mTvsendContent.setVisibility(View.VISIBLE);
                    holder.mIvSendImg.setVisibility(View.GONE);
                    Logger.i("file", "attachments.get(0).getAttachName():" + attachments.get(0).getAttachName());
                    holder.mTvsendContent
                            .setText(attachments.get(0).getAttachName());
                    // Anti-aliasing is restored after setFlags for the same reason as in the
                    // own-message half.
                    holder.mTvsendContent.getPaint().setFlags(
                            Paint.UNDERLINE_TEXT_FLAG);
                    holder.mTvsendContent.getPaint().setAntiAlias(true);
                    // Same local-open or download choice as for own messages.
                    if (isFileFromLocal && !attachments.get(0).getAttachUrl().startsWith("http")) {
                        holder.mTvsendContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FileUtils.openFile(new File(attachments.get(0).getAttachUrl()));
                            }
                        });
                    } else {
                        holder.mTvsendContent
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        String url = attachments.get(0).getAttachUrl();
                                        DownAttachActivity.startActivity(mContext, attachments.get(0).getAttachName(), url);
                                    }
                                });
                    }

                }
            }

        }
        return convertView;
    }

    /**
     * Holds the views of both halves of the row, so either half stays reachable after the row is
     * recycled for a message from the other side.
     */
    class ViewHolder {
        ImageView mImgSenderPhoto;
        ImageView mImgDoctorPhoto;
        TextView mTvsendContent;
        TextView mTvReplayContent;

        TextView mTvReplayTime, mTvSendTime, mTvSenderAttach;

        LinearLayout mllSender;
        RelativeLayout mRlReceiver;

        ImageView mIvReplayImg, mIvSendImg;
    }

    /**
     * Fires an ACTION_VIEW intent for the given URL through the adapter's context, leaving the
     * system to choose an activity that handles it.
     */
    public void startOpenUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }
}
