package com.norratec.aytTeacher.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.demo.log.Logger;
import com.yixia.camera.model.MediaObject;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.entity.HomeworkAttachment;
import com.norratec.aytTeacher.entity.HomeworkMessageParent;
import com.norratec.aytTeacher.entity.HomeworkMessageSection;
import com.norratec.aytTeacher.entity.ReqHomeworkPack;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;
import com.norratec.aytTeacher.utils.DateUtil;
import com.norratec.aytTeacher.utils.SharedPrefsUtil;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.widget.RoundImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewHomeworkEditMuchAct extends BaseActivity implements MediaRecorderBase.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaRecorderBase.OnEncodeListener {

    /**
     * 传给学生详情页的 "course" 值
     */
    private String cover = "";

    /**
     * 课程的基本数据
     */
    private Course course = null;

    /**
     * 列表中被选中的位置
     */
    private int selectPosition = -1;

    /**
     * 最长录制时间
     */
    public int RECORD_TIME_MAX = 60 * 1000;

    /**
     * 作业的基本数据
     */
    private ReqHomeworkPack homework = new ReqHomeworkPack();

    /**
     * 底部录制的条
     */
    private RelativeLayout mBottomLayout;

    /**
     * 开始录制的按钮
     */
    private Button mShoot_button;

    /**
     * Volatile, so a write from one thread is seen by reads on another.
     */
    private volatile boolean mPressedStatus;

    private int mBackgroundColorNormal, mBackgroundColorPress;

    class ViewHolder {
        RoundImageView much_studentHead;
        TextView much_studentName;
        /**
         * 是否反馈过
         **/
        ImageView check_statusIv;
        ImageView much_student_ident1;
        ImageView much_student_ident2;
    }

    /**
     * List of students whose parents left feedback, indexed by the character code of each entry's
     * first sort letter.
     */
    class MuchParentAdapter extends BaseAdapter implements SectionIndexer {

        /**
         * 学生家长基本数据（原数据）
         **/
        private List<SubHomeworkInfo> subHomeworkInfoList;

        /**
         * 有反馈内容的学生家长数据
         **/
        private List<SubHomeworkInfo> subHomeworkInfoList1;

        private Context context;

        /**
         * The list passed in is read once and copied, so later changes to its membership do not
         * reach the adapter.
         */
        public MuchParentAdapter(Context context, List<SubHomeworkInfo> subHomeworkInfoList) {
            this.context = context;
            this.subHomeworkInfoList1 = new ArrayList<SubHomeworkInfo>();
            // Only entries whose feedback has a note, a voice URL or at least one picture are
            // kept, so every position in this adapter indexes the filtered list. Every entry must
            // carry a non-null feedback and picture list, because both are dereferenced unchecked.
            for (int i = 0; i < subHomeworkInfoList.size(); i++) {
                HomeworkAttachment ha = subHomeworkInfoList.get(i).getFeedback();
                if (StringUtils.isNotBlank(ha.getNote()) || StringUtils.isNotBlank(ha.getVoiceURL())
                        || ha.getPictureURLs().size() > 0) {
                    subHomeworkInfoList1.add(subHomeworkInfoList.get(i));
                }
            }
        }

        @Override
        public int getCount() {
            return subHomeworkInfoList1.size();
        }

        @Override
        public Object getItem(int position) {
            return subHomeworkInfoList1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Children are looked up only when a row view is first inflated. Recycled views reuse
            // the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.much_parent_item, parent, false);
                holder.item_parent_sortLetterTV = (TextView) convertView.findViewById(R.id.item_parent_sortLetterTV);
                holder.item_parent_headIV = (RoundImageView) convertView.findViewById(R.id.item_parent_headIV);
                holder.item_parent_nameTV = (TextView) convertView.findViewById(R.id.item_parent_nameTV);
                holder.item_parent_nameTV_2 = (TextView) convertView.findViewById(R.id.item_parent_nameTV_2);
                holder.item_parent_playIV = (ImageView) convertView.findViewById(R.id.item_parent_playIV);
                holder.item_parent_timeTV = (TextView) convertView.findViewById(R.id.item_parent_timeTV);
                holder.item_parent_contentTV = (TextView) convertView.findViewById(R.id.item_parent_contentTV);
                holder.parent_back_empty_linear = (LinearLayout) convertView.findViewById(R.id.parent_back_empty_linear);
                holder.item_parent_linear = (LinearLayout) convertView.findViewById(R.id.item_parent_linear);
                holder.item_parent_HFTV = (TextView) convertView.findViewById(R.id.item_parent_HFTV);
                holder.item_parent_HFtimeTV = (TextView) convertView.findViewById(R.id.item_parent_HFtimeTV);
                holder.item_parent_HFcontentTV = (TextView) convertView.findViewById(R.id.item_parent_HFcontentTV);
                holder.item_parent_linear_1 = (LinearLayout) convertView.findViewById(R.id.item_parent_linear_1);
                holder.item_parent_HFTV_1 = (TextView) convertView.findViewById(R.id.item_parent_HFTV_1);
                holder.item_parent_HFtimeTV_1 = (TextView) convertView.findViewById(R.id.item_parent_HFtimeTV_1);
                holder.item_parent_HFcontentTV_1 = (TextView) convertView.findViewById(R.id.item_parent_HFcontentTV_1);
                holder.much_parent_moreIV = (ImageView) convertView.findViewById(R.id.much_parent_moreIV);
                holder.much_parent_imgIV = (ImageView) convertView.findViewById(R.id.much_parent_imgIV);
                holder.much_parent_msgIV = (ImageView) convertView.findViewById(R.id.much_parent_msgIV);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SubHomeworkInfo sub = subHomeworkInfoList1.get(position);
            String pURL = sub.getParentPhotoURL();
            if (StringUtils.isNotBlank(pURL)) {
                Picasso.with(context).load(pURL).placeholder(R.drawable.head_failed).error(R.drawable.head_failed)
                        .into(holder.item_parent_headIV);
            }
            // The first name line always shows the student's name with the parent suffix. The
            // second line prefers the parent's own name and falls back to that same text.
            holder.item_parent_nameTV.setText(sub.getStudentName() + "家长");
            String pName = sub.getParentName();
            if (StringUtils.isNotBlank(pName)) {
                holder.item_parent_nameTV_2.setText("" + pName);
            } else {
                holder.item_parent_nameTV_2.setText(sub.getStudentName() + "家长");
            }
            String fNote = sub.getFeedback().getNote();
            String fVoice = sub.getFeedback().getVoiceURL();
            List<String> fPics = sub.getFeedback().getPictureURLs();
            // Rows kept by the constructor already meet one of these conditions, so the empty
            // placeholder shows only if an entry's feedback changes after the adapter was built.
            if (!StringUtils.isNotBlank(fNote) && !StringUtils.isNotBlank(fVoice) && fPics.size() <= 0) {
                holder.item_parent_playIV.setVisibility(View.GONE);
                holder.item_parent_timeTV.setVisibility(View.GONE);
                holder.item_parent_contentTV.setVisibility(View.GONE);
                holder.parent_back_empty_linear.setVisibility(View.VISIBLE);
                holder.much_parent_msgIV.setVisibility(View.GONE);
                holder.much_parent_imgIV.setVisibility(View.GONE);
            } else {
                holder.item_parent_timeTV.setVisibility(View.VISIBLE);
                holder.parent_back_empty_linear.setVisibility(View.GONE);
                holder.much_parent_msgIV.setVisibility(View.VISIBLE);
                // The L suffix makes the product long, so a feedback time in seconds converts to
                // milliseconds without int overflow. For example, 1,500,000,000 s becomes
                // 1,500,000,000,000 ms, while an int product would wrap for any count above
                // 2,147,483. Section times below are passed unscaled.
                holder.item_parent_timeTV.setText(DateUtil.friendly_time(sub.getFeedbackTime() * 1000L));
                if (StringUtils.isNotBlank(fNote)) {
                    holder.item_parent_contentTV.setVisibility(View.VISIBLE);
                    holder.item_parent_contentTV.setText("" + fNote);
                } else {
                    holder.item_parent_contentTV.setVisibility(View.GONE);
                }
                if (StringUtils.isNotBlank(fVoice)) {
                    holder.item_parent_playIV.setVisibility(View.GONE);
                } else {
                    holder.item_parent_playIV.setVisibility(View.GONE);
                }
                if (fPics.size() > 0) {
                    holder.much_parent_imgIV.setVisibility(View.VISIBLE);
                } else {
                    holder.much_parent_imgIV.setVisibility(View.GONE);
                }
            }

            // Only the first message thread is shown, and at most its first two sections. Three or
            // more sections also reveal the "more" icon, which opens the full student page.
            List<HomeworkMessageParent> hmpList = sub.getMessages();
            if ((hmpList != null) && (hmpList.size() > 0)) {
                HomeworkMessageParent hmp = sub.getMessages().get(0);
                List<HomeworkMessageSection> secList = hmp.getSections();
                if ((secList != null) && (secList.size() > 0)) {
                    if (secList.size() == 0) {
                        holder.item_parent_linear.setVisibility(View.GONE);
                        holder.item_parent_linear_1.setVisibility(View.GONE);
                        holder.much_parent_moreIV.setVisibility(View.GONE);
                    } else if (secList.size() == 1) {
                        holder.item_parent_linear.setVisibility(View.VISIBLE);
                        holder.item_parent_linear_1.setVisibility(View.GONE);
                        holder.much_parent_moreIV.setVisibility(View.GONE);
                        // User type 1 labels the speaker as the student's parent and type 2 as the
                        // teacher. Any other value leaves the label's earlier text unchanged.
                        if (secList.get(0).getUserType() == 1) {
                            holder.item_parent_HFTV.setText(hmp.getStudentName() + "家长");
                        } else if (secList.get(0).getUserType() == 2) {
                            holder.item_parent_HFTV.setText("" + homework.getTeacherName());
                        }
                        holder.item_parent_HFcontentTV.setText("" + secList.get(0).getMessage());
                        holder.item_parent_HFtimeTV.setText(DateUtil.friendly_time(secList.get(0).getTime()));
                    } else if (secList.size() == 2) {
                        holder.item_parent_linear.setVisibility(View.VISIBLE);
                        holder.item_parent_linear_1.setVisibility(View.VISIBLE);
                        holder.much_parent_moreIV.setVisibility(View.GONE);
                        if (secList.get(0).getUserType() == 1) {
                            holder.item_parent_HFTV.setText(hmp.getStudentName() + "家长");
                        } else if (secList.get(0).getUserType() == 2) {
                            holder.item_parent_HFTV.setText("" + homework.getTeacherName());
                        }

                        if (secList.get(1).getUserType() == 1) {
                            holder.item_parent_HFTV_1.setText(hmp.getStudentName() + "家长");
                        } else if (secList.get(1).getUserType() == 2) {
                            holder.item_parent_HFTV_1.setText("" + homework.getTeacherName());
                        }
                        holder.item_parent_HFcontentTV.setText("" + secList.get(0).getMessage());
                        holder.item_parent_HFcontentTV_1.setText("" + secList.get(1).getMessage());
                        holder.item_parent_HFtimeTV.setText(DateUtil.friendly_time(secList.get(0).getTime()));
                        holder.item_parent_HFtimeTV_1.setText(DateUtil.friendly_time(secList.get(1).getTime()));
                    } else if (secList.size() > 2) {
                        {
                            holder.item_parent_linear.setVisibility(View.VISIBLE);
                            holder.item_parent_linear_1.setVisibility(View.VISIBLE);
                            holder.much_parent_moreIV.setVisibility(View.VISIBLE);
                            if (secList.get(0).getUserType() == 1) {
                                holder.item_parent_HFTV.setText(hmp.getStudentName() + "家长");
                            } else if (secList.get(0).getUserType() == 2) {
                                holder.item_parent_HFTV.setText("" + homework.getTeacherName());
                            }
                            if (secList.get(1).getUserType() == 1) {
                                holder.item_parent_HFTV_1.setText(hmp.getStudentName() + "家长");
                            } else if (secList.get(1).getUserType() == 2) {
                                holder.item_parent_HFTV_1.setText("" + homework.getTeacherName());
                            }
                            holder.item_parent_HFcontentTV.setText("" + secList.get(0).getMessage());
                            holder.item_parent_HFcontentTV_1.setText("" + secList.get(1).getMessage());
                            holder.item_parent_HFtimeTV.setText(DateUtil.friendly_time(secList.get(0).getTime()));
                            holder.item_parent_HFtimeTV_1.setText(DateUtil.friendly_time(secList.get(1).getTime()));
                        }
                    }
                }
            }


            // Listeners are attached on every bind so that each one captures this row's entry
            // rather than the one a recycled view last showed. The "more" and picture icons open
            // the same page with the same extras, after clearing "is_parentbackmsg".
            holder.much_parent_moreIV.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    SharedPrefsUtil.putValue(NewHomeworkEditMuchAct.this, "is_parentbackmsg", false);
                    Intent intent = new Intent(NewHomeworkEditMuchAct.this, NewHWEditMuchStudentAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("course", cover);
                    bundle.putSerializable("courseInfo", course);
                    bundle.putSerializable("subHomeworkInfo", sub);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.much_parent_imgIV.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    SharedPrefsUtil.putValue(NewHomeworkEditMuchAct.this, "is_parentbackmsg", false);
                    Intent intent = new Intent(NewHomeworkEditMuchAct.this, NewHWEditMuchStudentAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("course", cover);
                    bundle.putSerializable("courseInfo", course);
                    bundle.putSerializable("subHomeworkInfo", sub);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.much_parent_msgIV.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    // The stored position indexes the filtered list, not the list given to the
                    // constructor.
                    selectPosition = position;
                    if (feedback_msg_relative.getVisibility() == View.GONE) {
                        feedback_msg_relative.setVisibility(View.VISIBLE);
                    }
                    // Focus must move to the input box before the keyboard is requested, so that
                    // typing goes into it.
                    feedback_msg_sendET.requestFocus();
                    imm.showSoftInput(feedback_msg_sendET, InputMethodManager.SHOW_FORCED);
                }
            });
            holder.item_parent_playIV.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                }
            });
            return convertView;
        }

        @Override
        public Object[] getSections() {
            // No section array is given; section values here are character codes, not array
            // indices.
            return null;
        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            // Returns the character code of the first sort letter as stored, for example 'A' gives
            // 65. The sort letters must be non-empty.
            return subHomeworkInfoList1.get(position).getSortLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int sectionIndex) {
            // Linear scan in which the first match wins. The sort letter is upper-cased first, so
            // a stored 'a' matches section 65. Returns -1 when no row matches.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = subHomeworkInfoList1.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }

        class ViewHolder {
            /**
             * 家长头像
             **/
            RoundImageView item_parent_headIV;
            /**
             * 家长分类的首字母
             **/
            TextView item_parent_sortLetterTV;
            /**
             * 家长的昵称
             **/
            TextView item_parent_nameTV;
            /**
             * 家长的真名
             **/
            TextView item_parent_nameTV_2;
            /**
             * 可以语音播放提示
             **/
            ImageView item_parent_playIV;
            /**
             * 家长作业提交时间
             **/
            TextView item_parent_timeTV;
            /**
             * 家长文字的反馈详情
             **/
            TextView item_parent_contentTV;
            LinearLayout item_parent_linear;
            /**
             * 第一条留言的发言人
             **/
            TextView item_parent_HFTV;
            /**
             * 第一条留言的时间
             **/
            TextView item_parent_HFtimeTV;
            /**
             * 第一条留言的内容
             **/
            TextView item_parent_HFcontentTV;
            LinearLayout item_parent_linear_1;
            /**
             * 第二条留言的发言人
             **/
            TextView item_parent_HFTV_1;
            /**
             * 第二条留言的时间
             **/
            TextView item_parent_HFtimeTV_1;
            /**
             * 第二条留言的内容
             **/
            TextView item_parent_HFcontentTV_1;
            /**
             * 家长尚未反馈时显示
             **/
            LinearLayout parent_back_empty_linear;
            /**
             * 更多留言
             **/
            ImageView much_parent_moreIV;
            /**
             * 是否对该学生作业进行图片反馈
             **/
            ImageView much_parent_imgIV;
            /**
             * 是否对该学生作业进行评价
             **/
            ImageView much_parent_msgIV;
        }

    }

    //是否录制完成
    private boolean recordFinish;

    /**
     * 停止录制视频
     */
    private void stopRecordVideo() {

        // The pending deadline message is removed before checkStatus so that it cannot fire after
        // this stop. checkStatus may start encoding when at least 5000 has been recorded.
        mHasStop = true;

        mPressedStatus = false;
        mBottomLayout.setBackgroundColor(mBackgroundColorNormal);

        if (mMediaRecorder != null) {
            mMediaRecorder.stopRecord();
        }

        mHandler.removeMessages(1);
        checkStatus();

        mIv_close.setImageResource(R.drawable.close_gray);
        mShoot_button.setBackgroundResource(R.drawable.take_picture);

        isRecording = false;
        recordFinish = true;
        //录制的时间
        if (mTimer != null)
            mTimer.cancel();

        //中间的进度条
        mTv_timer.setText("00:00");
        // The timer text and progress are reset after the timer is cancelled, so that no further
        // tick overwrites them.
        mProgressBar.setProgress(0);
    }

    /**
     * 启动新录制处理
     */
    public void startRecordPrepare(int courseId, int videoLength) {

        // The new length replaces the 60 * 1000 default for this and later recordings. Any pending
        // message 1 is cleared so that an earlier deadline cannot end the new recording.
        RECORD_TIME_MAX = videoLength;
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        if (mMediaRecorder != null) {
            startRecord(courseId, videoLength);
        }
    }

    /**
     * 开始录制并按秒更新计时
     */
    private void startRecord(int courseId, int videoLength) {

        mTimeCount = 0;
        //重新开始计时
        mTimer = new Timer();
        /*如果录制管理类不为null*/
        if (mMediaRecorder != null) {

            mTimeCount = 0;

            mTimer = new Timer();
            // The task runs on the timer's thread every 1000 ms, starting at once. Text therefore
            // reaches the screen through mRecordHandler. After the count passes videoLength,
            // message 1 is sent on every tick until the timer is cancelled.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //循环加1
                    mTimeCount++;
                    /*如果超出了规定的录制的时间*/
                    if (mTimeCount > videoLength) {//如果视频录制的时间已到，则开始处理视频

                        mVideosHandle.sendEmptyMessage(1);
                    } else {
                        // For example, 7 gives "00:07", 42 gives "00:42" and 65 gives "01:05".
                        // From 60 upward the minutes field is fixed at "01".
                        if (mTimeCount <= 9) {
                            mTime = "00" + ":" + "0" + mTimeCount;
                        } else if (mTimeCount >= 60) {
                            int count = mTimeCount % 60;
                            if (count > 9) {
                                mTime = "01" + ":" + count;
                            } else {
                                mTime = "01" + ":" + "0" + count;
                            }
                        } else {
                            mTime = "00" + ":" + mTimeCount;
                        }
                        mRecordHandler.sendEmptyMessage(0);

                        mProgressBar.setProgress(mTimeCount);
                        mProgressBar.setMax(videoLength);
                    }
                }
            }, 0, 1000);

            //如果录制没有返回分段，则不继续
            MediaObject.MediaPart part = mMediaRecorder.startRecord();
            // A null part returns before the pressed state and handler messages are set. The timer
            // scheduled above keeps running.
            if (part == null) {
                return;
            }
        }
        mRebuild = true;
        mPressedStatus = true;
        mBottomLayout.setBackgroundColor(mBackgroundColorPress);
        if (mHandler != null) {

            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);

            mHandler.removeMessages(1);
            // The deadline message fires after the time still left. For example, a 60000 limit
            // with 12000 already recorded sends message 1 after 48000. mMediaObject must be
            // non-null when this runs.
            mHandler.sendEmptyMessageDelayed(1, RECORD_TIME_MAX - mMediaObject.getDuration());

        }
    }

    private boolean mRebuild;

    @Override
    public void onBackPressed() {
        // When anything has been recorded, leaving asks for confirmation, and confirming deletes
        // the recorded media before finishing. Otherwise any media object is deleted and the
        // activity finishes at once.
        if (mMediaObject != null && mMediaObject.getDuration() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.hint).setMessage(R.string.record_camera_exit_dialog_message).setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(DialogInterface dialog,
                                    int which) {
                    VdsAgent.onClick(this, dialog, which);
                    mMediaObject.delete();
                    finish();
                }
            }).setPositiveButton(R.string.record_camera_cancel_dialog_no, null).setCancelable(false);
            // builder is declared as an AlertDialog.Builder, so this check is always false and the
            // dialog is always shown through VdsAgent.
            if (!(builder instanceof AlertDialog.Builder)) {
                builder.show();
            } else {
                VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
            }
        } else {
            if (mMediaObject != null)
                mMediaObject.delete();
            finish();
        }
    }

    /**
     * 是否已停止录制
     **/
    private boolean mHasStop = false;

    /**
     * Defines the time of the recording interval
     */
    private Timer mTimer;

    /**
     * 视频录制管理类
     */
    private MediaRecorderBase mMediaRecorder;
    /**
     * 视频信息管理类
     */
    private MediaObject mMediaObject;

    private boolean isRecording;
    /**
     * 文字反馈输入栏
     */
    private RelativeLayout feedback_msg_relative;

    /**
     * 进行文字反馈内容输入框
     */
    private EditText feedback_msg_sendET;

    private InputMethodManager imm;

    private TextView mTv_timer;

    /**
     * Record the function of the handler operation time Used in real-time update
     * UI
     */
    private Handler mRecordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mTv_timer.setText(mTime);
        }
    };

    /**
     * 记录录制的时间
     **/
    private String mTime;

    /**
     * 中间的进度条
     **/
    private ProgressBar mProgressBar;

    private int mTimeCount;

    private ImageView mIv_close;

    @Override
    public void onVideoError(int what, int extra) {
    }

    @Override
    public void onAudioError(int what, String message) {
    }

    @Override
    public void onEncodeStart() {

    }

    @Override
    public void onEncodeProgress(int progress) {
        Logger.e("[MediaRecorderActivity]onEncodeProgress..." + progress);
    }

    @Override
    public void onEncodeComplete() {
        // The progress display is hidden before the finished video is handled. On an encoding
        // error it is only hidden.
        hideProgress();
        recordVideoFinish();

    }

    @Override
    public void onEncodeError() {
        hideProgress();
    }

    /**
     * 检查视频状态
     */
    private int checkStatus() {
        // A finishing activity reports 0 and starts no encoding.
        if (isFinishing()) {
            return 0;
        }

        if (mMediaObject != null) {
            int duration = mMediaObject.getDuration();

            // 5 * 1000 is 5000, the same unit getDuration returns. Shorter clips start no encoding
            // here, so onEncodeComplete will not follow for them.
            if (duration >= 5 * 1000) {//如果视频时长达到5秒
                mMediaRecorder.startEncoding();//录制结束，开始视频转码
            }

            // The value is the recorded duration, or 0 when there is no media object.
            return duration;
        } else {
            return 0;
        }
    }
}
