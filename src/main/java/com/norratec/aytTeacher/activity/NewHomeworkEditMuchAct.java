package com.norratec.aytTeacher.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.model.MediaObject;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.entity.HomeworkAttachment;
import com.norratec.aytTeacher.entity.HomeworkMessageParent;
import com.norratec.aytTeacher.entity.HomeworkMessageSection;
import com.norratec.aytTeacher.entity.ReqHomeworkPack;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;
import com.norratec.aytTeacher.utils.CharacterParser;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.PinyinComparator;
import com.norratec.aytTeacher.utils.SharedPrefsUtil;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.widget.HorizontalListView;
import com.norratec.aytTeacher.widget.MyGridView;
import com.norratec.aytTeacher.widget.MyListView;
import com.norratec.aytTeacher.widget.SideBar;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public class NewHomeworkEditMuchAct extends BaseActivity implements MediaRecorderBase.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaRecorderBase.OnEncodeListener{
	private static final String BACKET="backEt";
	private static final int CAMERA_READ_REQUEST = 2;
	private static final int REQUEST_CLASS = 111;
	private static final int REQUEST_PICK = 101;
	private static final int TEACHER_FIRST = 1;
	private static final int TEACHER_SECOND = 2;
	private static final int TEACHER_THREE = 3;
	/**
	 * 86400 = 24 * 60 * 60 seconds in a day; semih_second 1800 is 30 minutes in seconds.
	 */
	private static int dayMin = 86400;
	private static int semih_second = 1800;

	private ProgressDialog dialog;
	private TextView titleText, class_time, class_address, class_stu_num, course_name;
	private Button backButton, titleRightButton, send_workBt;
	private InputMethodManager imm;
	private ScrollView work_scroll;
	private MyListView much_stu_list, much_parent_list;
	private MuchStudentAdapter stuAdapter;
	private MuchStudentAdapter2 stuAdapter2;
	private MuchParentAdapter muchParentAdapter;
	private MainPointAdapter adapter;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private SideBar much_parent_sideBar;
	private TextView much_parent_showTV;
	private ImageView much_stu_stateIV, much_parent_stateIV, work_attendance_stateIv;
	private RelativeLayout much_stu_relative, much_parent_relative, much_parent_content_relative;
	private RelativeLayout open_stateMuchRl;
	private RelativeLayout work_stuNumRl;
	private RelativeLayout feedback_msg_relative;
	private Button feedback_msg_sendBT;
	private HorizontalListView work_stu_head;
	private HorListViewAdapter mHorListViewAdapter;  //横向lstview的适配器

	private View pointView;
	private Button pic_photo_popup, pic_camera_popup, pic_cancel_popup;
	private Button record_cancel_popup, record_finish_popup;
	private EditText main_point_tv_content, feedback_msg_sendET;
	private MyGridView main_point_gv_pic;
	private LinearLayout recording_re_linear,voice_del_linear;
	private RelativeLayout voice_play_relative;
	private RelativeLayout record_select_relative;
	private ImageView record_img_start, record_img_stop, record_img_play;
	private ImageView record_img_start_ydd,voice_play_imgIv;
	private LinearLayout record_img_start_gzbj;
	private TextView record_text_popup, record_time_text_popup,voice_play_stateTv;
	private LinearLayout picPopLL, record_ll_popup;
	private RelativeLayout picPopAllRL, record_all_popup, record_relative_img_popup;
	private FrameLayout  rl_cover;
	private View record_popup_select_view;
	private String userUuid = "";
	private String cover = "";
	private Course course=null;
	private PopupWindow recordPop=null,picPop = null;

	private List<SubHomeworkInfo> allStudentList;
	private List<SubHomeworkInfo> subWorkList;
	private NetAsynTask asynTask;
	private SharedPreferences backSP;
	private SharedPreferences sp;
	private DisplayImageOptions options;
	private int history_homework, recentcomment, tobecomment;
	private boolean isBaiduDelete;
	private boolean recordFinish;
	private String mBackUpKey;

	private boolean sdCardExit = false;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private ImageView open_startPic_image, open_startRecord_image;
	private String recordFilePath = null,recordFileName = null;
	private String RECORD_TYPE = ".amr";
	private boolean isPlay = false;
	private int currentSec=0,currentMin=0;
	private String currRecordTime="";
	private Handler recordHandler=new Handler();
	/**
	 * Ticks once a second while recording and writes the elapsed time as "mm:ss" to both the popup
	 * and currRecordTime. currentSec is incremented before formatting, so 9 becomes "00:10" and 59
	 * becomes 60, which rolls over to "01:00".
	 */
	private Runnable recordRunnable=new Runnable() {
		@Override
		public void run() {
			currentSec++;
			if(currentSec<10){
				// The minute gets a single leading "0", so currentMin 1 shows as "01".
				record_time_text_popup.setText("0"+currentMin+":0"+currentSec);
				currRecordTime="0"+currentMin+":0"+currentSec;
			}else if(currentSec>=10 && currentSec <60){
				record_time_text_popup.setText("0"+currentMin+":"+currentSec);
				currRecordTime="0"+currentMin+":"+currentSec;
			}else if(currentSec==60){
				currentMin++;
				currentSec=0;
				record_time_text_popup.setText("0"+currentMin+":0"+currentSec);
				currRecordTime="0"+currentMin+":0"+currentSec;
			}
			// Reschedules itself, so the clock keeps running until this runnable is removed from
			// recordHandler.
			recordHandler.postDelayed(this, 1000);
		}
	};

	private boolean isShowRecord = true;
	private TextView mTv_timer;
	private boolean mRebuild;
	private volatile boolean mReleased;
	private MediaRecorderBase mMediaRecorder;
	private boolean mCreated;
	private MediaObject mMediaObject;
	/**
	 * Recording limits in milliseconds: at least 5 s here, at most RECORD_TIME_MAX (60 s).
	 */
	public static final int RECORD_TIME_MIN = 5 * 1000;
	private Animation mFocusAnimation;
	private ImageView mFocusImage;
	private int mFocusWidth;
	private SurfaceView mSurfaceView;
	private Button mShoot_button;
	public static final String INTENT_CAMARE = "intent_camare";
	private ImageView mIv_deleteRecord;
	private RelativeLayout mRl_firstLead,mRl_recordPlay;
	private ImageView mIv_close;
	private ImageView mIv_finish;
	private ImageView mIv_preview;

	private ImageView mIv_play;
	private RelativeLayout mLl_record;
	private ImageView mIv_record;
	private ProgressBar mProgressBar;
	private RelativeLayout mBottomLayout;
	private volatile boolean mPressedStatus;
	private int mWindowWidth;
	private int mBackgroundColorNormal;
	private int mBackgroundColorPress;
	private static final int REQUEST_CAMERA_PICK = 20;
	private int mTimeCount;// 计时
	private Timer mTimer;
	private String mTime;
	private int mVideoLength;
	private String mRecordPath;
	private String mNetRecordPath;
	private String mTeacherRecordPath;
	public static final String INTENT_LAST_SELECTED_PICTURE = "intent_last_selected_picture";
	private static final int HANDLE_INVALIDATE_PROGRESS = 0;
	private static final int HANDLE_STOP_RECORD = 1;
	private static final int HANDLE_HIDE_RECORD_FOCUS = 2;
	private boolean isInitCamera,isRecording;
	private List<String> selectedPicture = new ArrayList<String>();
	private List<String> pictures = new ArrayList<String>();
	private int picCount, voiceCount, picAmount, voiceAmount, status;
	private ReqHomeworkPack homework = new ReqHomeworkPack();

	private List<SubHomeworkInfo> subHomeFrist = new ArrayList<SubHomeworkInfo>();						/*一级菜单学生列表 */
	private static final String BACKVOICE="backVoice";
	private static final String BACKPICS="backPics";

	private HomeworkAttachment attachment = new HomeworkAttachment();
	private HomeworkAttachment mFromFeedBackInfo = new HomeworkAttachment();
	private HomeworkAttachment backUpFeedBackInfo = new HomeworkAttachment();
	private int homeworkId = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:								 //显示作业交代内容及学生列表
					mFromFeedBackInfo  = homework.getAttachment();
					backUpFeedBackInfo  = homework.getAttachment();
					String content = mFromFeedBackInfo.getNote();
					Log.d("NewHomeworkEditMuchAct", "content:" + content);
					List<String> pictureURLs = mFromFeedBackInfo.getPictureURLs();
					String voiceURL = mFromFeedBackInfo.getVoiceURL();

					List<String> videos = mFromFeedBackInfo.getVideos();
					Log.d("NewHomeworkEditMuchAct", "videos????:" + videos);
					// Only the first video is kept as the network recording path.
					if(videos!=null&&videos.size()>0){
						mNetRecordPath=videos.get(0);
					}
					// The local backup is used only when the server attachment has a blank note, a
					// blank voice URL and no pictures. pictureURLs must be non-null at this point.
					if(!StringUtils.isNotBlank(content) && !StringUtils.isNotBlank(voiceURL) && pictureURLs.size() <= 0){
						// 没有内容时使用本地备份
						String con  = backSP.getString(BACKET,"");
						main_point_tv_content.setText(""+con);
						homework.getAttachment().setNote(con);

						String vo = backSP.getString(BACKVOICE,"");
						homework.getAttachment().setVoiceURL(vo);
						startPlayVoice(vo);

						// The pictures are backed up as a string set, so their order is not
						// preserved and duplicate paths collapse into one.
						Set<String> pic = backSP.getStringSet(BACKPICS,null);
						if(pic!=null){
							List<String> pictureList =new ArrayList<String>();
							Iterator<String> iterator = pic.iterator();
							while (iterator.hasNext()) {
								pictureList.add(iterator.next());
							}
							homework.getAttachment().setPictureURLs(pictureList);
							showPicture(pictureList);
						}

					}else{
						main_point_tv_content.setText(""+content);
						showPicture(pictureURLs);
						startPlayVoice(voiceURL);
					}

					// With no sub-homeworks, the student count and header list keep whatever they
					// showed before.
					if(homework.getSubHomeworks().size()>0){
						System.out.println("学生数:"+homework.getSubHomeworks().size());
						class_stu_num.setText("共"+homework.getSubHomeworks().size()+"人");
						mHorListViewAdapter=new HorListViewAdapter(NewHomeworkEditMuchAct.this,homework.getSubHomeworks());
						work_stu_head.setAdapter(mHorListViewAdapter);
					}
					break;
				case 2:							//显示所有学生
					if(allStudentList.size()>0){
						System.out.println("所有学生："+allStudentList.size());
						class_stu_num.setText("共"+allStudentList.size()+"人");
						mHorListViewAdapter=new HorListViewAdapter(NewHomeworkEditMuchAct.this,allStudentList);
						work_stu_head.setAdapter(mHorListViewAdapter);
					}

					break;
				case 3:																					//家长反馈消息
					// selectPosition starts at -1, so it must be set to a valid sub-homework index
					// before message 3 is sent, otherwise get() throws.
					SubHomeworkInfo subHomeworkInfo = homework.getSubHomeworks().get(selectPosition);
					HomeworkMessageSection hms = new HomeworkMessageSection();
					hms.setUserType(Integer.parseInt("2"));
					hms.setMessage(""+sendMsg);
					hms.setTime(System.currentTimeMillis());
					// The reply is always appended to the sections of the first parent message. An
					// empty message list first receives a new HomeworkMessageParent so that get(0)
					// exists.
					if(subHomeworkInfo.getMessages() == null || subHomeworkInfo.getMessages().size() == 0){
						HomeworkMessageParent hmp = new HomeworkMessageParent();
						subHomeworkInfo.getMessages().add(hmp);
					}
					subHomeworkInfo.getMessages().get(0).getSections().add(hms);
					muchParentAdapter.notifyDataSetChanged();
					feedback_msg_sendET.setText("");

					// Records that a parent-feedback reply was sent from this screen.
					SharedPrefsUtil.putValue(NewHomeworkEditMuchAct.this, "is_parentbackmsg", true);
					break;
				case 4:
					// Cases 4–6 rebuild the grid adapter so it picks up the current pictures and
					// voice; case 6 does so unconditionally.
					if(selectedPicture.size()>0){
						adapter = new MainPointAdapter(NewHomeworkEditMuchAct.this);
						main_point_gv_pic.setAdapter(adapter);
					}
					break;
				case 5:
					if(StringUtils.isNotBlank(recordFilePath)){
						adapter = new MainPointAdapter(NewHomeworkEditMuchAct.this);
						main_point_gv_pic.setAdapter(adapter);
					}
					break;
				case 6:
					adapter = new MainPointAdapter(NewHomeworkEditMuchAct.this);
					main_point_gv_pic.setAdapter(adapter);
					break;
			}
		}
	};
	private List<String> delKeys=new ArrayList<>();
	private List<String> picturesURL=new ArrayList<>();
	private boolean isOpenStu = false;
	private boolean isOpenParent = false;
	private String sendMsg = "";
	private long currTime = 0;
	private String LOCALRECORD = "localRecordPath_Teacher";
	private boolean isCloseGone = true;

	private Handler mRecordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mTv_timer.setText(mTime);
		}
	};

	/**
	 * Case 0 hides the close button only when isCloseGone is true. If it was false, this one hide
	 * is skipped and the flag resets, so the next case 0 hides it.
	 */
	private Handler mVideosHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					if(isCloseGone){
						mIv_close.setVisibility(View.GONE);
						break;
					}
					isCloseGone = true;
					break;
				case 1:
					stopRecordVideo();
					break;
			}
		}
	};

	int beforeDate = 0;
	int currDate = 0;
	private long videoTime = 0;

	// 输入内容时保存到本地备份
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The backup holds the trimmed text. commit() writes it synchronously after every
			// edit, so the draft survives even if the screen closes right after typing.
			String content = main_point_tv_content.getText().toString().trim();
			SharedPreferences.Editor editor = backSP.edit();
			// toString() never returns null, so this check always passes.
			if(content != null){
				editor.putString(BACKET, content);
				editor.commit();
			}
		}
	};

	private int sendWorkState = 0;

	private Handler delHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				// Clearing the recording sets both the voice URL and the voice field to an empty
				// string, so neither of them still points at the deleted file.
				case 1:							//删除录音
					recordFilePath = "";
					homework.getAttachment().setVoiceURL(recordFilePath);
					homework.getAttachment().setVoice(recordFilePath);
					voice_play_relative.setVisibility(View.GONE);
					showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.delete_record));
					break;
			}
		}
	};

	private int selectPosition = -1;
	public int RECORD_TIME_MAX = 60 * 1000;
	private boolean mHasStop = false;

	/**
	 * Touches are consumed only after the recorder exists and the preview is created. Only
	 * ACTION_DOWN triggers a focus at the touch point.
	 */
	private View.OnTouchListener mOnSurfaveViewTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mMediaRecorder == null || !mCreated){
				return false;
			}
			switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					checkCameraFocus(event);
					break;
			}
			return true;
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					// Re-posts itself every 30 ms (about 33 times a second) while the shoot button
					// is pressed, the clip is shorter than RECORD_TIME_MAX and the activity is not
					// finishing. mMediaObject must be non-null whenever mMediaRecorder is set.
					if(mMediaRecorder != null && !isFinishing() && mMediaObject.getDuration() < RECORD_TIME_MAX && mPressedStatus){
						sendEmptyMessageDelayed(0, 30);
					}
					break;
			}
		}
	};

	/**
	 * An empty list leaves the grid and selectedPicture unchanged. Otherwise selectedPicture
	 * becomes the same list object that was passed in, not a copy.
	 */
	private void showPicture(List<String> pictureURLs) {
		if(pictureURLs.size() > 0){						//动态设置GridView展示图片
			selectedPicture = pictureURLs;
			main_point_gv_pic.setVisibility(View.VISIBLE);
			adapter  = new MainPointAdapter(NewHomeworkEditMuchAct.this);
			main_point_gv_pic.setAdapter(adapter);
		}
	}

	/**
	 * A blank URL leaves the current recording and play state as they were. A non-blank one
	 * becomes recordFilePath and marks it ready to play.
	 */
	private void startPlayVoice(String voiceURL) {
		if(StringUtils.isNotBlank(voiceURL)){						//动态设置语音展示控件
			recordFilePath = voiceURL;
			isPlay = true;
			voice_play_stateTv.setText(R.string.chick_playRecord);
			adapter = new MainPointAdapter(NewHomeworkEditMuchAct.this);
			main_point_gv_pic.setAdapter(adapter);
		}
	}

}
