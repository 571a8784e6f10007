/*
 * Lets a teacher compose and send one shared homework for a group lesson (a note, up to six
 * pictures, one voice clip and one short camera video), and shows the lesson's students and their
 * parents' feedback, with a way to reply to a parent. onCreate runs findViews, which builds a
 * Course from the intent and starts either the homework-detail request (initWorkTask, when
 * homeworkId is above zero) or the student-list request (initStudentListTask). Their results reach
 * the adapters through messages 1 and 2 on handler. Drafts are saved as they change into a
 * preferences file named after the lesson start time, and that file is cleared once a send
 * succeeds. Sending uploads local pictures first, then the local voice clip, and only then posts
 * the homework. Every request goes through the shared asynTask field, so each init method must be
 * followed at once by its execute call.
 */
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
import com.norratec.aytTeacher.utils.HttpUrl;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.PinyinComparator;
import com.norratec.aytTeacher.utils.SharedPrefsUtil;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.widget.HorizontalListView;
import com.norratec.aytTeacher.widget.MyGridView;
import com.norratec.aytTeacher.widget.MyListView;
import com.norratec.aytTeacher.widget.SideBar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import com.norratec.aytTeacher.utils.DateUtil;
import com.norratec.aytTeacher.utils.YzConstant;
import java.io.File;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yixia.camera.util.DeviceUtils;
import com.norratec.aytTeacher.entity.HomeworkComp;
import com.norratec.aytTeacher.entity.HomeworkInfo;
import java.util.HashMap;
import java.util.Map;
import android.text.TextUtils;
import android.widget.AdapterView;
import com.yixia.camera.demo.utils.ConvertToUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.norratec.aytTeacher.utils.Utils;
import java.util.TreeSet;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import com.norratec.aytTeacher.entity.HomeworkTeaAttachment;
import com.norratec.aytTeacher.entity.Sections;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.VCamera;
import com.yixia.camera.util.FileUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import com.squareup.picasso.Picasso;
import com.yixia.camera.demo.log.Logger;
import com.norratec.aytTeacher.widget.RoundImageView;
import java.util.TimerTask;
import android.Manifest;
import android.content.ComponentName;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import java.io.Serializable;

/**
 * The yixia recorder reports errors, encode progress and encode completion through the three
 * interfaces implemented here. Of these callbacks, only onEncodeComplete and onEncodeError do any
 * work: they hide the progress indicator, and on completion the encoded take becomes the grid's
 * video cell. MediaPlayer.OnPreparedListener is implemented with an empty body.
 */
public class NewHomeworkEditMuchAct extends BaseActivity implements MediaRecorderBase.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaRecorderBase.OnEncodeListener{
	/**
	 * BACKET, BACKVOICE and BACKPICS are the three keys of the per-lesson draft file backSP: the
	 * typed note, the voice path and the picture set. Some writers use the literal strings
	 * "backVoice" and "backPics" instead of the constants, so those literals and the constant
	 * values must stay identical.
	 */
	private static final String BACKET="backEt";
	/**
	 * Every requestPermissions call in this class passes the literal 2, and
	 * onRequestPermissionsResult checks for 2, which is this constant's value.
	 */
	private static final int CAMERA_READ_REQUEST = 2;
	private static final int REQUEST_CLASS = 111;
	/**
	 * onActivityResult tests for the literals 101 (album picker), 20 (camera) and 1122 (external
	 * recorder), and startActivityForResult uses the same literals. REQUEST_PICK and
	 * REQUEST_CAMERA_PICK hold the values of the first two.
	 */
	private static final int REQUEST_PICK = 101;
	private static final int TEACHER_FIRST = 1;
	private static final int TEACHER_SECOND = 2;
	private static final int TEACHER_THREE = 3;
	/**
	 * dayMin is one day in seconds (86400) and semih_second is half an hour (1800). Both are added
	 * to or subtracted from Unix-second values such as currTime and course.getTimeBegin(), never
	 * from millisecond values.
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
	private LinearLayout picPopLL;
	private RelativeLayout picPopAllRL, record_all_popup, record_ll_popup, record_relative_img_popup;
	private FrameLayout  rl_cover;
	private View record_popup_select_view;
	/**
	 * userUuid is read from the "userInfo" preferences in findViews and sent as the userUuid field
	 * of every request map. When nothing is stored it is an empty string.
	 */
	private String userUuid = "";
	/**
	 * cover is the intent's "course" string. One fixed value of it locks the editor behind
	 * rl_cover in findViews and skips the exit confirmation in finisAct. It is also passed on to
	 * the student screens.
	 */
	private String cover = "";
	/**
	 * course is assembled in findViews from whichever of four intent extras the entry flags
	 * select. After that, every request reads its schedule, org and course ids from this object.
	 */
	private Course course=null;
	private PopupWindow recordPop=null,picPop = null;

	/**
	 * allStudentList is filled by initStudentListTask only when the lesson has no homework yet
	 * (homeworkId 0). In that case it feeds the avatar row, MuchStudentAdapter and the student
	 * screen opened from work_stuNumRl.
	 */
	private List<SubHomeworkInfo> allStudentList;
	private List<SubHomeworkInfo> subWorkList;
	/**
	 * asynTask is a single shared slot for network tasks. Each init*Task method, as well as
	 * downImage and downVoice, puts a new task here, and its caller executes it straight away.
	 * Creating another task before the execute call would replace the one that was meant to run.
	 */
	private NetAsynTask asynTask;
	/**
	 * backSP is the preferences file named after course.getTimeBegin(), so each lesson has its own
	 * draft. It holds the note, the voice path and the picture set, handler case 1 reads it when
	 * the server attachment is empty, and it is cleared after a successful send.
	 */
	private SharedPreferences backSP;
	private SharedPreferences sp;
	private DisplayImageOptions options;
	/**
	 * These come from the intent extras in findViews. A value of -1 in recentcomment, tobecomment
	 * or history_homework marks the entry point that opened this screen. history_homework == -1
	 * also hides the attendance and recording controls.
	 */
	private int history_homework, recentcomment, tobecomment;
	private boolean isBaiduDelete;
	/**
	 * recordFinish is set to true by stopRecordVideo. While it is true, shoot_button ignores taps.
	 * reRecord, deleteRecord, giveUpVideos and deleteBaiduYunRecord set it back to false.
	 */
	private boolean recordFinish;
	/**
	 * mBackUpKey reads "key" plus the schedule id from userInfo. The send path writes the uploaded
	 * video's object key under that same preference key.
	 */
	private String mBackUpKey;

	/**
	 * sdCardExit is set in onCreate from the external storage state. startRecording refuses to
	 * record voice while it is false.
	 */
	private boolean sdCardExit = false;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private ImageView open_startPic_image, open_startRecord_image;
	/**
	 * recordFilePath is the current voice clip. It is either a local file path or a server URL,
	 * and the class tells the two apart everywhere by whether the first four characters are
	 * "http". Note that MainPointAdapter's voice cell reassigns it from the attachment each time
	 * it binds.
	 */
	private String recordFilePath = null,recordFileName = null;
	private String RECORD_TYPE = ".amr";
	/**
	 * isPlay set to true means the next tap should start playback. The record popup, the voice row
	 * and the grid's voice cell all share this one flag, and binding the grid resets it.
	 */
	private boolean isPlay = false;
	/**
	 * currentSec and currentMin are the voice-recording stopwatch counters. startRecording resets
	 * them, and recordRunnable advances them once per second.
	 */
	private int currentSec=0,currentMin=0;
	private String currRecordTime="";
	private Handler recordHandler=new Handler();
	private Runnable recordRunnable=new Runnable() {
		@Override
		public void run() {
			// Example with currentMin 0: seconds 9 show "00:09" and seconds 10 show "00:10". When
			// the count reaches 60, the minute rolls over and the text becomes "01:00". Each
			// branch also copies the text to currRecordTime, which record_img_stop shows as the
			// final length.
			currentSec++;
			if(currentSec<10){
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
			// recordRunnable reposts itself every second. Only removeCallbacks (in stopRecord and
			// record_img_stop) stops it, and startRecording schedules its first tick 500 ms after
			// recording starts.
			recordHandler.postDelayed(this, 1000);
		}
	};

	private boolean isShowRecord = true;
	private TextView mTv_timer;
	private boolean mRebuild;
	private volatile boolean mReleased;
	/**
	 * 视频录制管理类
	 */
	private MediaRecorderBase mMediaRecorder;
	private boolean mCreated;
	/**
	 * 视频信息管理类
	 */
	private MediaObject mMediaObject;
	/**
	 * RECORD_TIME_MIN is 5000 ms. checkStatus and the shoot_button handler repeat the same 5000 ms
	 * threshold as literals: a take shorter than that is neither stopped by a tap nor encoded.
	 */
	public static final int RECORD_TIME_MIN = 5 * 1000;
	private Animation mFocusAnimation;
	private ImageView mFocusImage;
	/**
	 * mFocusWidth is the focus marker's side in pixels, set from 64 dp in loadIntent.
	 * checkCameraFocus uses it to centre and clamp the marker.
	 */
	private int mFocusWidth;
	private SurfaceView mSurfaceView;
	/**
	 * 开始录制的按钮
	 */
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
	/**
	 * 中间的进度条
	 **/
	private ProgressBar mProgressBar;
	/**
	 * 底部录制的条
	 */
	private RelativeLayout mBottomLayout;
	private volatile boolean mPressedStatus;
	/**
	 * mWindowWidth is the screen width in pixels. Because initSurfaceView starts the bottom
	 * controls at a top margin equal to this width, checkCameraFocus also uses it as the lower
	 * limit when clamping the marker vertically.
	 */
	private int mWindowWidth;
	/**
	 * mBackgroundColorNormal and mBackgroundColorPress are the bottom bar's idle and recording
	 * colours. startRecord switches the bar to the press colour and stopRecordVideo switches it
	 * back.
	 */
	private int mBackgroundColorNormal;
	private int mBackgroundColorPress;
	private static final int REQUEST_CAMERA_PICK = 20;
	/**
	 * mTimeCount counts the one-second Timer ticks since shooting began. The Timer thread
	 * increments it, and the same tick formats mTime and sets the progress bar.
	 */
	private int mTimeCount;// 计时
	private Timer mTimer;
	/**
	 * 记录录制的时间
	 **/
	private String mTime;
	/**
	 * mVideoLength is read from userInfo under YzConstant.VIDEOLENGTH, with 0 when nothing is
	 * stored. startRecord's timer compares it with mTimeCount (one-second ticks) to decide when to
	 * stop, and startRecordPrepare also copies it into RECORD_TIME_MAX.
	 */
	private int mVideoLength;
	/**
	 * mRecordPath is the local encoded video. recordVideoFinish sets it and saves it under
	 * LOCALRECORD so that a reopened screen finds it again. An empty value means no local take;
	 * when it is set, it takes priority over mNetRecordPath for playback and is uploaded on send.
	 */
	private String mRecordPath;
	/**
	 * mNetRecordPath is the first entry of the server attachment's videos list, set in handler
	 * case 1. The delete and re-record paths clear it after asking Utils.deleteBaiduVideos to
	 * remove it.
	 */
	private String mNetRecordPath;
	private String mTeacherRecordPath;
	public static final String INTENT_LAST_SELECTED_PICTURE = "intent_last_selected_picture";
	private static final int HANDLE_INVALIDATE_PROGRESS = 0;
	private static final int HANDLE_STOP_RECORD = 1;
	private static final int HANDLE_HIDE_RECORD_FOCUS = 2;
	/**
	 * isRecording is true from the first shoot_button tap until stopRecordVideo, giveUpVideos or
	 * one of the delete paths resets it. recordVideoFinish updates the grid only while it is
	 * false.
	 */
	private boolean isInitCamera,isRecording;
	/**
	 * selectedPicture holds the pictures the grid shows from cell 2 onward. Each entry is a local
	 * path or an http URL. showPicture and the album result replace the list, and the camera
	 * result appends to it.
	 */
	private List<String> selectedPicture = new ArrayList<String>();
	private List<String> pictures = new ArrayList<String>();
	/**
	 * These are the send-flow counters. picAmount and voiceAmount are the numbers of local files
	 * to upload, and picCount and voiceCount the uploads finished so far. The upload callbacks
	 * move to the next step only when a count reaches its amount, and send_workBt resets all four
	 * to zero before each send.
	 */
	private int picCount, voiceCount, picAmount, voiceAmount, status;
	/**
	 * homework holds both the loaded server state and the draft being edited. findViews gives it
	 * the attachment object that initWorkTask later fills, and sendHomework reads the attachment
	 * fields back out of it.
	 */
	private ReqHomeworkPack homework = new ReqHomeworkPack();

	/**
	 * subHomeFrist collects each sub-homework parsed by initWorkTask. In this class its size is
	 * only logged.
	 */
	private List<SubHomeworkInfo> subHomeFrist = new ArrayList<SubHomeworkInfo>();						/*一级菜单学生列表 */
	private static final String BACKVOICE="backVoice";
	private static final String BACKPICS="backPics";

	/**
	 * initWorkTask fills this attachment object and sets it on homework again. Handler case 1 then
	 * points mFromFeedBackInfo and backUpFeedBackInfo at whatever homework.getAttachment()
	 * returns.
	 */
	private HomeworkAttachment attachment = new HomeworkAttachment();
	private HomeworkAttachment mFromFeedBackInfo = new HomeworkAttachment();
	private HomeworkAttachment backUpFeedBackInfo = new HomeworkAttachment();
	/**
	 * homeworkId comes from the course. Above zero, a homework already exists and its details are
	 * loaded. At zero, only the student list is loaded and the parent section is hidden.
	 */
	private int homeworkId = 0;

	/**
	 * handler was created on the main thread when the activity was built, and every network result
	 * is routed through it to touch views. The codes are: 1 shows loaded homework, 2 shows the
	 * plain student list, 3 appends a sent reply, and 4, 5 and 6 rebuild the media grid.
	 */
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
					// Only the first server video is used. Rebinding makes the grid's video cell
					// show it as present.
					if(videos!=null&&videos.size()>0){
						mNetRecordPath=videos.get(0);
						// The grid's video cell is bound again to show it.
						sendEmptyMessage(6);
					}
					// The local draft is used only when the server note is blank, the server voice
					// URL is blank and the server picture list is empty. For example, a server
					// attachment with no note, no voice and zero pictures loads BACKET, BACKVOICE
					// and BACKPICS from backSP instead, and any one of them present keeps the
					// server data.
					if(!StringUtils.isNotBlank(content) && !StringUtils.isNotBlank(voiceURL) && pictureURLs.size() <= 0){
						// 没有内容时使用本地备份
						String con  = backSP.getString(BACKET,"");
						main_point_tv_content.setText(""+con);
						homework.getAttachment().setNote(con);

						String vo = backSP.getString(BACKVOICE,"");
						homework.getAttachment().setVoiceURL(vo);
						startPlayVoice(vo);

						// The pictures were saved as a Set, so they come back in the set's
						// iteration order, which may differ from the order they were picked in. A
						// null set (never saved) leaves the pictures untouched.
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

					// The count label and avatar row are set only when there is at least one
					// sub-homework, so an empty list keeps whatever the layout showed before.
					if(homework.getSubHomeworks().size()>0){
						System.out.println("学生数:"+homework.getSubHomeworks().size());
						class_stu_num.setText("共"+homework.getSubHomeworks().size()+"人");
						mHorListViewAdapter=new HorListViewAdapter(NewHomeworkEditMuchAct.this,homework.getSubHomeworks());
						work_stu_head.setAdapter(mHorListViewAdapter);
					}
					// Sort letters must be assigned before the sort, because pinyinComparator
					// orders the list by them.
					for (SubHomeworkInfo sub : homework.getSubHomeworks()) {
						sub.setSortLetters(getSortLetter(sub.getParentName(), sub.getStudentName()));
					}
					// The sort works in place on homework's own list. The adapters below, the
					// avatar adapter that holds the same list, and the indexOf lookup in the reply
					// button therefore all see one order.
					Collections.sort(homework.getSubHomeworks(), pinyinComparator);
					muchParentAdapter = new MuchParentAdapter(NewHomeworkEditMuchAct.this, homework.getSubHomeworks());
					much_parent_list.setAdapter(muchParentAdapter);
					stuAdapter2 = new MuchStudentAdapter2(NewHomeworkEditMuchAct.this, homework.getSubHomeworks());
					much_stu_list.setAdapter(stuAdapter2);
					// The attendance icon is recomputed from the students' scheduleStatus values
					// and replaces the icon findViews picked from course.getStatus().
					modfiyAttendanceState(homework.getSubHomeworks());
					break;
				case 2:							//显示所有学生
					// An empty student list leaves the count label, avatar row and student list as
					// they were.
					if(allStudentList.size()>0){
						System.out.println("所有学生："+allStudentList.size());
						class_stu_num.setText("共"+allStudentList.size()+"人");
						mHorListViewAdapter=new HorListViewAdapter(NewHomeworkEditMuchAct.this,allStudentList);
						work_stu_head.setAdapter(mHorListViewAdapter);
						stuAdapter = new MuchStudentAdapter(NewHomeworkEditMuchAct.this, allStudentList);
						much_stu_list.setAdapter(stuAdapter);
						modfiyAttendanceState(allStudentList);
					}

					break;
				case 3:																					//家长反馈消息
					// selectPosition was set from the tapped parent row via indexOf, so it indexes
					// homework.getSubHomeworks() and not the filtered parent list.
					SubHomeworkInfo subHomeworkInfo = homework.getSubHomeworks().get(selectPosition);
					HomeworkMessageSection hms = new HomeworkMessageSection();
					// A userType of 2 is shown with the teacher's name in MuchParentAdapter, and a
					// userType of 1 as the student's parent.
					hms.setUserType(Integer.parseInt("2"));
					hms.setMessage(""+sendMsg);
					hms.setTime(System.currentTimeMillis());
					// When the student has no message thread yet, an empty one is added, so the
					// reply always goes into the first thread.
					if(subHomeworkInfo.getMessages() == null || subHomeworkInfo.getMessages().size() == 0){
						HomeworkMessageParent hmp = new HomeworkMessageParent();
						subHomeworkInfo.getMessages().add(hmp);
					}
					subHomeworkInfo.getMessages().get(0).getSections().add(hms);
					muchParentAdapter.notifyDataSetChanged();
					feedback_msg_sendET.setText("");

					// Setting this flag makes onResume reload the homework the next time the
					// screen comes to the front.
					SharedPrefsUtil.putValue(NewHomeworkEditMuchAct.this, "is_parentbackmsg", true);
					break;
				// Messages 4 and 5 rebuild the grid only when there are pictures (4) or a
				// non-blank voice path (5). Message 6 always rebuilds it.
				case 4:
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
	/**
	 * delKeys collects the keys of server pictures removed by long press. The send path deletes
	 * each of them from the server, one request per key.
	 */
	private List<String> delKeys=new ArrayList<>();
	private List<String> picturesURL=new ArrayList<>();
	private boolean isOpenStu = false;
	private boolean isOpenParent = false;
	/**
	 * sendMsg keeps the reply text between the send button and handler case 3, which appends it to
	 * the thread once the server accepts it.
	 */
	private String sendMsg = "";
	/**
	 * currTime is the creation time in Unix seconds. The attendance button's colour and its click
	 * handler compare it with the lesson start.
	 */
	private long currTime = 0;
	/**
	 * LOCALRECORD gets the schedule id appended in findViews. The resulting key stores mRecordPath
	 * in userInfo, so each lesson remembers its own local video.
	 */
	private String LOCALRECORD = "localRecordPath_Teacher";
	/**
	 * isCloseGone is read by the message posted 5 s after shooting starts: it hides the close
	 * button unless giveUpVideos set this flag to false, in which case the flag is reset to true
	 * and the button stays.
	 */
	private boolean isCloseGone = true;

	/**
	 * mRecordHandler moves the Timer thread's formatted mTime onto the timer label on the main
	 * thread.
	 */
	private Handler mRecordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mTv_timer.setText(mTime);
		}
	};

	/**
	 * mVideosHandle: message 0 comes 5 s after shooting starts and decides whether the close
	 * button hides, and message 1 comes from the Timer once the length limit has passed and stops
	 * the recording.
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

	/**
	 * beforeDate and currDate are set by getDay to one day before and one day after today's
	 * midnight, in seconds.
	 */
	int beforeDate = 0;
	int currDate = 0;
	/**
	 * videoTime is the creation time in milliseconds. initMediaRecorder uses it as the video cache
	 * folder name, so every recorder built in this session writes under the same folder.
	 */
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
			String content = main_point_tv_content.getText().toString().trim();
			SharedPreferences.Editor editor = backSP.edit();
			if(content != null){
				editor.putString(BACKET, content);
				editor.commit();
			}
		}
	};

	/**
	 * sendWorkState is incremented after a successful send. When it is non-zero, finisAct leaves
	 * without asking for confirmation.
	 */
	private int sendWorkState = 0;

	/**
	 * delHandler handles message 1, which initDelVoiceTask sends after the server deletes the
	 * voice. It clears both voice fields of the attachment and hides the voice row.
	 */
	private Handler delHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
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

	/**
	 * selectPosition starts at -1 until a parent row's message icon is tapped, so the reply send
	 * button expects that tap to have happened first.
	 */
	private int selectPosition = -1;
	/**
	 * 最长录制时间
	 */
	public int RECORD_TIME_MAX = 60 * 1000;
	/**
	 * 是否已停止录制
	 * True while no recording is under way (none begun yet, stopped or given up).
	 **/
	private boolean mHasStop = true;

	/**
	 * Touches on the camera preview are ignored until the recorder exists and onCreate has
	 * finished. A finger going down triggers manual focus at that point, and every touch is
	 * consumed.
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

	/**
	 * Message 0 reposts itself every 30 ms while the recorder exists, the activity is not
	 * finishing, the take is shorter than RECORD_TIME_MAX and mPressedStatus is set. Any of these
	 * failing ends the loop.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					if(mMediaRecorder != null && !isFinishing() && mMediaObject.getDuration() < RECORD_TIME_MAX && mPressedStatus){
						sendEmptyMessageDelayed(0, 30);
					}
					break;
			}
		}
	};

	/**
	 * An empty list leaves the grid and selectedPicture unchanged. Otherwise the given list
	 * becomes selectedPicture itself, and the grid is rebuilt from it.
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
	 * Nothing is played here. The voice path is stored and the state is set so that the next tap
	 * starts playback, and the grid is rebuilt so its voice cell shows the clip.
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

    /**
     * Order matters: options must exist before any grid binding, the sound folder and progress
     * dialog before any recording or send, and findViews before setListener, because the listeners
     * are attached to the views found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // options is the Universal Image Loader setup for the grid's picture cells. The same error
        // drawable is used while loading, for empty URIs and on failure, and images are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.homework_pic_error) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.homework_pic_error) // resource or
                // drawable
                .showImageOnFail(R.drawable.homework_pic_error) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        pointView = View.inflate(this, R.layout.new_homework_edit_much, null);
        setContentView(pointView);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The external-storage state is read once here. A card mounted later is not noticed until
        // the screen is created again.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            sdCardExit = true;// 有SD卡
        } else {
            sdCardExit = false;// 没有SD卡
        }
        getDay();
        getFile();
        initDialog();
        findViews();
        setListener();

    }

    /**
     * Example: if DateUtil.formatDate gives 1000000 for today at 00:00:00, then beforeDate becomes
     * 913600 and currDate becomes 1086400.
     */
    private void getDay() {
        String now = DateUtil.now() + " 00:00:00";
        int curr = DateUtil.formatDate(now);
        beforeDate = curr - dayMin;
        currDate = curr +dayMin;

    }




    /**
     * The sound folder is created up front, because startRecording writes its .amr files straight
     * into YzConstant.USER_SOUND_PATH.
     */
    private void getFile() {
        File file = new File(YzConstant.USER_SOUND_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The dialog is built only once. The send flow shows it, and the upload failure paths and
     * sendHomework dismiss it. Touching outside the dialog does not cancel it.
     */
    private void initDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(NewHomeworkEditMuchAct.this);
            dialog.setMessage(getResources().getString(R.string.nuderwaySend_comment));
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void disDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The parent name is used when it is non-blank, otherwise the student name. The first letter
     * of its pinyin spelling is upper-cased, and any result outside A to Z becomes "#". When both
     * names are blank, the result is an empty string.
     */
    private String getSortLetter(String pareName, String stuName) {
        String sortString = "";
        String catalog = "";
        if (StringUtils.isNotBlank(pareName)) {
            sortString = characterParser.getSelling(pareName);
            catalog = sortString.substring(0, 1).toUpperCase();
            if (catalog.matches("[A-Z]")) {
                catalog = catalog.toUpperCase();
            } else {
                catalog = "#";
            }
        } else if (StringUtils.isNotBlank(stuName)) {
            sortString = characterParser.getSelling(stuName);
            catalog = sortString.substring(0, 1).toUpperCase();
            if (catalog.matches("[A-Z]")) {
                catalog = catalog.toUpperCase();
            } else {
                catalog = "#";
            }
        }
        return catalog;
    }

	/**
	 * findViews reads the entry extras and the stored preferences, builds course, binds every view
	 * and both popups, locks or unlocks the editor, and starts the first network load. It must run
	 * before setListener and before onResume's recorder setup.
	 */
	private void findViews()
	{
		homework.setAttachment(attachment);
		subWorkList = new ArrayList<>();
		allStudentList = new ArrayList<>();
		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();
		// The parent-message flag is cleared here, so onResume reloads only after a reply has been
		// sent or another screen has set the flag.
		SharedPrefsUtil.putValue(this, "is_parentbackmsg", false);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		sp = getSharedPreferences("userInfo", 0);
		userUuid = sp.getString("userUuid", "");
		boolean isSeeTS = sp.getBoolean("isSeeTS", false);
		// is_chechwork is cleared on entry for the same reason: onResume reloads when the
		// attendance screen (or something else) sets it to true.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("is_chechwork", false);
		editor.commit();
		cover = bundle.getString("course", "");
		tobecomment = bundle.getInt("tobecomment", 0);
		recentcomment = bundle.getInt("recentcomment", 0);
		history_homework = bundle.getInt("history_homework", 0);
		// 根据入口不同，从对应的对象中组装课程信息
		if (recentcomment == -1) {
			HomeworkInfo homeworkInfo = (HomeworkInfo) bundle.getSerializable("homeworkInfo");
			course = new Course();
			course.setScheduleUuid(homeworkInfo.getScheduleUuid());
			course.setStudentIconURL(homeworkInfo.getStudentIconURL());
			course.setStudentName(homeworkInfo.getStudentName());
			course.setOrgName(homeworkInfo.getOrgName());
			course.setCourseName(homeworkInfo.getCourseName());
			// The begin and end times go through a string round trip to become ints, so a value
			// outside the int range would throw here.
			course.setTimeBegin(Integer.parseInt(homeworkInfo.getTimeBegin() + ""));
			course.setTimeEnd(Integer.parseInt(homeworkInfo.getTimeEnd() + ""));
			course.setHomeworkId(homeworkInfo.getHomeworkId());
			course.setCourseId(homeworkInfo.getCourseId());
			course.setOrgId(homeworkInfo.getOrgId());
			course.setStudents(homeworkInfo.getStudents());
			course.setStudentUuid(homeworkInfo.getStudentUuid());
		} else if (tobecomment == -1) {
			HomeworkComp homeworkComp = (HomeworkComp) bundle.getSerializable("homeworkcomp");
			course = new Course();
			course.setScheduleUuid(homeworkComp.getScheduleUuid());
			course.setStudentIconURL(homeworkComp.getIconURL());
			course.setStudentName(homeworkComp.getName());
			course.setOrgName(homeworkComp.getOrgName());
			course.setCourseName(homeworkComp.getCourseName());
			course.setTimeBegin(Integer.parseInt(homeworkComp.getStartTime() + ""));
			course.setTimeEnd(Integer.parseInt(homeworkComp.getEndTime() + ""));
			course.setHomeworkId(homeworkComp.getHomeworkId());
			course.setStudentUuid(homeworkComp.getUuid());
			course.setCourseId(homeworkComp.getCourseId());
			course.setOrgId(homeworkComp.getOrgId());
			course.setStudents(homeworkComp.getStudents());
		} else if (history_homework == -1) {
			HomeworkInfo homeworkInfo = (HomeworkInfo) bundle.getSerializable("history_work");
			course = new Course();
			course.setScheduleUuid(homeworkInfo.getScheduleUuid());
			course.setStudentIconURL(homeworkInfo.getStudentIconURL());
			course.setStudentName(homeworkInfo.getStudentName());
			course.setOrgName(homeworkInfo.getOrgName());
			course.setCourseName(homeworkInfo.getCourseName());
			course.setTimeBegin(Integer.parseInt(homeworkInfo.getTimeBegin() + ""));
			course.setTimeEnd(Integer.parseInt(homeworkInfo.getTimeEnd() + ""));
			course.setHomeworkId(homeworkInfo.getHomeworkId());
			course.setCourseId(homeworkInfo.getCourseId());
			course.setOrgId(homeworkInfo.getOrgId());
			course.setStudents(homeworkInfo.getStudents());
			course.setStudentUuid(homeworkInfo.getStudentUuid());
		} else {
			course = (Course) bundle.getSerializable("courseInfo");
		}
		// The draft file name is the lesson start in seconds as text. For example, a lesson
		// starting at 1500000000 keeps its draft in a file named "1500000000".
		backSP = getSharedPreferences("" + course.getTimeBegin(), 0);
		backButton = (Button) findViewById(R.id.backButton);
		titleRightButton = (Button) findViewById(R.id.titleRightButton);
		send_workBt = (Button) findViewById(R.id.send_workBt);
		work_scroll = (ScrollView) findViewById(R.id.work_scroll);
		rl_cover = (FrameLayout) findViewById(R.id.rl_cover);
		course_name = (TextView) findViewById(R.id.course_name);
		class_time = (TextView) findViewById(R.id.class_time);
		class_address = (TextView) findViewById(R.id.class_address);
		class_stu_num = (TextView) findViewById(R.id.class_stu_num);
		main_point_tv_content = (EditText) findViewById(R.id.main_point_tv_content);
		main_point_gv_pic = (MyGridView) findViewById(R.id.main_point_gv_pic);
		voice_play_relative = (RelativeLayout) findViewById(R.id.voice_play_relative);
		voice_play_imgIv = (ImageView) findViewById(R.id.voice_play_imgIv);
		voice_play_stateTv = (TextView) findViewById(R.id.voice_play_stateTv);
		voice_del_linear = (LinearLayout) findViewById(R.id.voice_del_linear);
		open_startPic_image = (ImageView) findViewById(R.id.open_startPic_image);
		open_startRecord_image = (ImageView) findViewById(R.id.open_startRecord_image);
		much_stu_relative = (RelativeLayout) findViewById(R.id.much_stu_relative);
		much_stu_stateIV = (ImageView) findViewById(R.id.much_stu_stateIV);
		much_parent_relative = (RelativeLayout) findViewById(R.id.much_parent_relative);
		much_parent_stateIV = (ImageView) findViewById(R.id.much_parent_stateIV);
		much_stu_list = (MyListView) findViewById(R.id.much_stu_list);
		much_parent_content_relative = (RelativeLayout) findViewById(R.id.much_parent_content_relative);
		much_parent_list = (MyListView) findViewById(R.id.much_parent_list);
		much_parent_sideBar = (SideBar) findViewById(R.id.much_parent_sideBar);
		much_parent_showTV = (TextView) findViewById(R.id.much_parent_showTV);
		feedback_msg_relative = (RelativeLayout) findViewById(R.id.feedback_msg_relative);
		feedback_msg_sendET = (EditText) findViewById(R.id.feedback_msg_sendET);
		feedback_msg_sendBT = (Button) findViewById(R.id.feedback_msg_sendBT);
		mRl_firstLead = (RelativeLayout) findViewById(R.id.rl_firstLead);
		work_attendance_stateIv = (ImageView) findViewById(R.id.work_attendance_stateIv);
		open_stateMuchRl = (RelativeLayout) findViewById(R.id.open_stateMuchRl);
		mIv_record = (ImageView) findViewById(R.id.iv_record);
		mLl_record = (RelativeLayout) findViewById(R.id.ll_record);
		mIv_close = (ImageView) findViewById(R.id.iv_close);
		mIv_finish = (ImageView) findViewById(R.id.iv_finish);
		mShoot_button = (Button) findViewById(R.id.shoot_button);
		mRl_recordPlay = (RelativeLayout) findViewById(R.id.rl_recordPlay);
		mIv_play = (ImageView) findViewById(R.id.iv_play);
		mIv_preview = (ImageView) findViewById(R.id.iv_preview);
		mIv_deleteRecord = (ImageView) findViewById(R.id.iv_deleteRecord);
		mSurfaceView = (SurfaceView) findViewById(R.id.movieRecorderView);
		mBottomLayout = (RelativeLayout) findViewById(R.id.rl_movieControl);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mTv_timer = (TextView) findViewById(R.id.tv_timer);
		mFocusImage = (ImageView) findViewById(R.id.record_focusing);
		work_stu_head = (HorizontalListView) findViewById(R.id.work_stu_head);
		work_stuNumRl = (RelativeLayout) findViewById(R.id.work_stuNumRl);
		// The schedule id keys both the stored video object key and the local video path.
		// LOCALRECORD must gain its suffix before it is read on the next line.
		mBackUpKey = sp.getString("key" + course.getScheduleId(), "");
		mVideoLength = sp.getInt(YzConstant.VIDEOLENGTH, 0);
		LOCALRECORD = LOCALRECORD + course.getScheduleId();
		mRecordPath = sp.getString(LOCALRECORD, "");
		// The first-use guide overlay stays visible until it is tapped (rl_firstLead) or the exit
		// dialog is confirmed, and both of those store isSeeTS as true.
		if (!isSeeTS) {
			mRl_firstLead.setVisibility(View.VISIBLE);
		}
		backButton.setVisibility(View.VISIBLE);
		titleRightButton.setText(R.string.attendance);
		status = course.getStatus();
		currTime = System.currentTimeMillis() / 1000L;
		videoTime = System.currentTimeMillis();
		boolean attendance = course.isAttendance();
		// Example with a start time of 100000: the button is orange for currTime from 98201 to
		// 186399 and grey otherwise. When the course has no attendance, the button is hidden.
		if (attendance) {
			// 课前半小时到课后一天内，考勤按钮高亮
			if (currTime > course.getTimeBegin() - semih_second && currTime < course.getTimeBegin() + dayMin) {
				titleRightButton.setTextColor(Color.parseColor("#ff9600"));
			} else {
				titleRightButton.setTextColor(Color.parseColor("#3c3c3c"));
			}
			titleRightButton.setVisibility(View.VISIBLE);
		} else {
			titleRightButton.setVisibility(View.GONE);
		}
		// A course status of 1, 7 or 8 picks the full-attendance, not-taken or absence icon. Any
		// other status leaves the icon hidden until modfiyAttendanceState runs.
		if (status == 1) {
			work_attendance_stateIv.setImageResource(R.drawable.work_much_allattendance);
			work_attendance_stateIv.setVisibility(View.VISIBLE);
		} else if (status == 7) {
			work_attendance_stateIv.setImageResource(R.drawable.work_much_notatt);
			work_attendance_stateIv.setVisibility(View.VISIBLE);
		} else if (status == 8) {
			work_attendance_stateIv.setImageResource(R.drawable.work_much_abs);
			work_attendance_stateIv.setVisibility(View.VISIBLE);
		}
		main_point_gv_pic.setVisibility(View.VISIBLE);
		homeworkId = course.getHomeworkId();
		course_name.setText("" + course.getCourseName());
		class_address.setText("" + course.getOrgName());
		String textString = getResources().getString(R.string.find_today_time);
		// The start is formatted with month, day and time and the end with hours and minutes. Both
		// are then filled into the find_today_time resource string.
		String begin = DateUtil.formatTimeToDateString(course.getTimeBegin(), "MM\u6708dd\u65e5HH:mm");
		String end = DateUtil.formatTimeToDateString(course.getTimeEnd(), "HH:mm");
		String showText = String.format(textString, begin, end);
		class_time.setText(showText + "");

		// 选择图片弹出框
		picPop = new PopupWindow(this);
		View picPopView = getLayoutInflater().inflate(R.layout.new_write_cruces_popup, null);
		picPopAllRL = (RelativeLayout) picPopView.findViewById(R.id.parent_all_popup);
		picPopLL = (LinearLayout) picPopView.findViewById(R.id.ll_popup);
		pic_camera_popup = (Button) picPopView.findViewById(R.id.camera_popup);
		pic_photo_popup = (Button) picPopView.findViewById(R.id.photo_popup);
		pic_cancel_popup = (Button) picPopView.findViewById(R.id.cancel_popup);
		// -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT, so each popup spans the full
		// width and wraps its height. The background drawable lets a touch outside the popup close
		// it.
		picPop.setWidth(-1);
		picPop.setHeight(-2);
		picPop.setBackgroundDrawable(new BitmapDrawable());
		picPop.setFocusable(true);
		picPop.setOutsideTouchable(true);
		picPop.setContentView(picPopView);

		// 录音弹出框
		recordPop = new PopupWindow(this);
		View recordPopView = getLayoutInflater().inflate(R.layout.new_write_record_popup, null);
		record_all_popup = (RelativeLayout) recordPopView.findViewById(R.id.record_all_popup);
		record_ll_popup = (RelativeLayout) recordPopView.findViewById(R.id.ll_record_popup);
		record_cancel_popup = (Button) recordPopView.findViewById(R.id.record_cancel_popup);
		record_finish_popup = (Button) recordPopView.findViewById(R.id.record_finish_popup);
		record_img_start = (ImageView) recordPopView.findViewById(R.id.record_img_start);
		record_img_stop = (ImageView) recordPopView.findViewById(R.id.record_img_stop);
		record_img_play = (ImageView) recordPopView.findViewById(R.id.record_img_play);
		recording_re_linear = (LinearLayout) recordPopView.findViewById(R.id.re_recording_linear);
		record_text_popup = (TextView) recordPopView.findViewById(R.id.record_text_popup);
		record_select_relative = (RelativeLayout) recordPopView.findViewById(R.id.record_select_relative);
		record_img_start_ydd = (ImageView) recordPopView.findViewById(R.id.record_img_start_ydd);
		record_popup_select_view = recordPopView.findViewById(R.id.record_popup_select_view);
		record_img_start_gzbj = (LinearLayout) recordPopView.findViewById(R.id.record_img_start_gzbj);
		record_relative_img_popup = (RelativeLayout) recordPopView.findViewById(R.id.record_relative_img_popup);
		record_time_text_popup = (TextView) recordPopView.findViewById(R.id.record_time_text_popup);
		recordPop.setWidth(-1);
		recordPop.setHeight(-2);
		recordPop.setBackgroundDrawable(new BitmapDrawable());
		recordPop.setFocusable(true);
		recordPop.setOutsideTouchable(true);
		recordPop.setContentView(recordPopView);

		// For this one cover value the send button is hidden, a cover that explains the lock sits
		// over the editor, and the scroll view eats every touch. No homework or student data is
		// loaded in this case.
		if ("\u672a\u4e0a".equals(cover)) {
			// 未上课：遮住编辑区域，点击时提示
			send_workBt.setVisibility(View.GONE);
			rl_cover.setVisibility(View.VISIBLE);
			rl_cover.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeworkEditMuchAct.this);
					builder.setTitle(getResources().getString(R.string.prompt))
							.setMessage(getResources().getString(R.string.comment_text4))
							.setNegativeButton(getResources().getString(R.string.confirm),
									new DialogInterface.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(DialogInterface di, int which) {
									VdsAgent.onClick(this, di, which);
								}
							});
					AlertDialog dialog = builder.create();
					// The variable is declared as AlertDialog, so the instanceof test always
					// passes and the dialog is shown through VdsAgent.showDialog. The same pattern
					// appears in every dialog and popup in this class.
					if (!(dialog instanceof AlertDialog)) {
						dialog.show();
					} else {
						VdsAgent.showDialog((AlertDialog) dialog);
					}
				}
			});
			// Returning true consumes every touch, so the locked editor cannot be scrolled or
			// used.
			work_scroll.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {
			send_workBt.setVisibility(View.VISIBLE);
			rl_cover.setVisibility(View.GONE);
			// Touching the unlocked scroll view hides the keyboard and the reply box. It returns
			// false, so scrolling still works.
			work_scroll.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 滑动时收起软键盘和留言框
					boolean isOpenimm = imm.isActive();
					if (isOpenimm) {
						imm.hideSoftInputFromWindow(feedback_msg_sendET.getWindowToken(), 0);
					}
					if (feedback_msg_relative.getVisibility() == View.VISIBLE) {
						feedback_msg_relative.setVisibility(View.GONE);
					}
					return false;
				}
			});
			// An existing homework loads its full details, including sub-homeworks and feedback.
			// Without one, only the student list is loaded, and the parent feedback section is
			// hidden because there is nothing to show.
			if (homeworkId > 0) {
				System.out.println("homeworkID_1:" + homeworkId);
				Map<String, Object> map = new HashMap<>();
				map.put("clientType", "2");
				map.put("userUuid", userUuid);
				map.put("studentUuid", course.getStudentUuid());
				map.put("org_id", course.getOrgId());
				map.put("homework_id", homeworkId);
				map.put("scheduleUuid", course.getScheduleUuid());
				initWorkTask();
				asynTask.execute(new Map[]{map});
			} else {
				much_parent_relative.setVisibility(View.GONE);
				System.out.println("homeworkID_2:" + homeworkId);
				Map<String, Object> stuMap = new HashMap<>();
				stuMap.put("clientType", "2");
				stuMap.put("userUuid", userUuid);
				stuMap.put("scheduleUuid", course.getScheduleUuid());
				initStudentListTask();
				asynTask.execute(new Map[]{stuMap});
			}
		}
		// With no pictures yet, the first adapter has just the video and voice cells.
		adapter = new MainPointAdapter(this);
		main_point_gv_pic.setAdapter(adapter);
		main_point_tv_content.addTextChangedListener(textWatcher);
		much_parent_sideBar.setTextView(much_parent_showTV);
		// The side bar sends the touched letter's character code to getPositionForSection. -1
		// means no parent row starts with that letter, and the list is then left where it is.
		much_parent_sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = muchParentAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					much_parent_list.setSelection(position);
				}
			}
		});
		// Homework opened from history hides the attendance button and the recording strip, though
		// the note and pictures can still be edited.
		if (history_homework == -1) {
			open_stateMuchRl.setVisibility(View.GONE);
			titleRightButton.setVisibility(View.GONE);
		}
		// Touch focus is attached only on API 14 and above, the level checkCameraFocus is marked
		// for.
		if (DeviceUtils.hasICS()) {
			mSurfaceView.setOnTouchListener(mOnSurfaveViewTouchListener);
		}
		initSurfaceView();
		loadIntent();
		// mCreated is set last, so preview touches do nothing until every view and the recorder
		// surface are ready.
		mCreated = true;
	}

	/**
	 * set window width, focus width and background colors
	 */
	private void loadIntent() {
		// These values are read once for checkCameraFocus and the bottom bar colours.
		mWindowWidth = DeviceUtils.getScreenWidth(this);
		mFocusWidth = ConvertToUtils.dipToPX(this, 64.0F);
		mBackgroundColorNormal = getResources().getColor(R.color.camera_bottom_normal_bg);
		mBackgroundColorPress = getResources().getColor(R.color.camera_bottom_press_bg);
	}

	/**
	 * 修改出勤状态
	 * @param workList
	 */
	private void modfiyAttendanceState(List<SubHomeworkInfo> workList) {
		// Each status is checked in a fixed order. Any student at 0 (not marked) shows the
		// not-taken icon; if none is at 0, any student at 4 shows the absence icon; otherwise the
		// full-attendance icon shows. For example, statuses {1, 4, 0} give not-taken, {1, 4} give
		// absence, and an empty list gives full attendance.
		int one = 0;
		int three = 0;
		for (int i = 0;i < workList.size();++i) {
			SubHomeworkInfo sub = workList.get(i);
			if (sub.getScheduleStatus() == 0) {//未点名
				++one;
				break;
			}
		}
		if (one == 0) {
			for (int i = 0;i < workList.size();++i) {
				SubHomeworkInfo sub = workList.get(i);
				if (sub.getScheduleStatus() == 4) {//有旷课状态
					++three;
					break;
				}
			}
		}
		if (one != 0) {
			work_attendance_stateIv.setImageResource(R.drawable.work_much_notatt);
			work_attendance_stateIv.setVisibility(View.VISIBLE);
		}
		if (three != 0) {
			work_attendance_stateIv.setImageResource(R.drawable.work_much_abs);
			work_attendance_stateIv.setVisibility(View.VISIBLE);
		}
		if (one == 0 && three == 0) {
			work_attendance_stateIv.setImageResource(R.drawable.work_much_allattendance);
			work_attendance_stateIv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 功 能：事件监听 参 数：void 返回值 ：void
	 */
	private void setListener() {
		// One MuchActivityListener instance serves every button and switches on the view id. The
		// grid and student-list item listeners are created separately below.
		MuchActivityListener listener = new MuchActivityListener();
		mIv_deleteRecord.setOnClickListener(listener); // 删除录制视频
		mIv_play.setOnClickListener(listener);
		mIv_record.setOnClickListener(listener);
		mIv_close.setOnClickListener(listener);
		mIv_finish.setOnClickListener(listener);
		mShoot_button.setOnClickListener(listener);

		work_stuNumRl.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		titleRightButton.setOnClickListener(listener);
		open_startPic_image.setOnClickListener(listener);
		open_startRecord_image.setOnClickListener(listener);
		pic_cancel_popup.setOnClickListener(listener);
		pic_camera_popup.setOnClickListener(listener);
		pic_photo_popup.setOnClickListener(listener);
		record_cancel_popup.setOnClickListener(listener);
		record_finish_popup.setOnClickListener(listener);
		record_img_start.setOnClickListener(listener);
		record_img_play.setOnClickListener(listener);
		record_img_stop.setOnClickListener(listener);

		recording_re_linear.setOnClickListener(listener);
		voice_play_imgIv.setOnClickListener(listener);
		voice_del_linear.setOnClickListener(listener);

		send_workBt.setOnClickListener(listener);
		record_img_start_ydd.setOnClickListener(listener); // 引导点击
		record_img_start_gzbj.setOnClickListener(listener);

		much_stu_relative.setOnClickListener(listener);
		much_parent_relative.setOnClickListener(listener);
		feedback_msg_sendBT.setOnClickListener(listener);
		mRl_firstLead.setOnClickListener(listener);

		// 播放图片
		main_point_gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Grid cell 0 is the video, cell 1 the voice clip, and cells from 2 on are
				// pictures. Within the video cell, a local take is played in preference to the
				// server video.
				if (position == 0) {
					if (!TextUtils.isEmpty(mRecordPath)) {
						Intent intent = new Intent(NewHomeworkEditMuchAct.this,
								VideoPlayerActivity.class);
						intent.putExtra("recordPath", mRecordPath);
						startActivity(intent);
					} else if (!TextUtils.isEmpty(mNetRecordPath) && TextUtils.isEmpty(mRecordPath)) {
						Intent intent = new Intent(NewHomeworkEditMuchAct.this,
								PlayTeacherRecordActivity.class);
						intent.putExtra("recordPath", mNetRecordPath);
						intent.putExtra("video_ident", "video_teacher");
						startActivity(intent);
					}
				} else if (position == 1) {// 播放音频
					MainPointAdapter.ViewHolder2 viewHolder2 = (MainPointAdapter.ViewHolder2) view.getTag();
					if (StringUtils.isNotBlank(recordFilePath)) {
						// isPlay decides between starting and stopping. The cell's icon and text
						// are updated by hand here because the grid is not rebuilt for this.
						if (isPlay == true) {
							viewHolder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
							viewHolder2.homework_voiceStateTv.setText("正在播放");

							startPlayPageRecord(viewHolder2);
							isPlay = false;
						} else if (isPlay == false) {
							viewHolder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
							viewHolder2.homework_voiceStateTv.setText("点击播放录音");

							stopPlayRecord();
							isPlay = true;
						}
					}
				} else {//播放图片
					String[] PhotoURLs = new String[selectedPicture.size()];
					String[] descs = new String[selectedPicture.size()];
					for (int i = 0; i < selectedPicture.size(); i++) {
						// This expects each entry to have at least four characters, because
						// substring(0, 4) on a shorter string throws.
						if ("http".equals(selectedPicture.get(i).substring(0,4))) {
							PhotoURLs[i] = selectedPicture.get(i);
						} else {
							PhotoURLs[i] = "file://" + selectedPicture.get(i);
						}
						descs[i] = (i + 1) + " / " + selectedPicture.size();
					}
					// 打开大图片浏览页面
					Intent intent = new Intent(NewHomeworkEditMuchAct.this,
							PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", PhotoURLs);
					intent.putExtra("descs", descs);
					intent.putExtra("position", position - 2);
					startActivity(intent);

				}
			}
		});

		main_point_gv_pic
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Only picture cells (position 2 and up) offer deletion, but every long
						// press returns true, so long-pressing the video or voice cell does
						// nothing further.
						if (position >= 2) { // 长按删除
							AlertDialog.Builder builder = new AlertDialog.Builder(
									NewHomeworkEditMuchAct.this);
							AlertDialog dialog = builder
									.setTitle(getResources().getString(R.string.prompt))
									.setMessage(
											getResources().getString(R.string.isDelete_photo))
									.setPositiveButton(
											getResources().getString(R.string.confirm),
											new DialogInterface.OnClickListener() {
												@Override
												@Instrumented
												public void onClick(DialogInterface di,
														int which) {
													VdsAgent.onClick(this, di, which);
													// A local picture is removed from the attachment's
													// URL list, and the backup set is rewritten from
													// selectedPicture. An empty set is stored when
													// nothing is left.
													if (!"http".equals(selectedPicture.get(position - 2).substring(0,4))) {
														String url = selectedPicture.get(position - 2);
														homework.getAttachment().getPictureURLs().remove(url);
														
														SharedPreferences.Editor edit = backSP.edit();
														Set<String> pictureSet = new TreeSet<String>();
														if (selectedPicture != null && selectedPicture.size() > 0) {
															for (int i = 0;i < selectedPicture.size();++i) {
																pictureSet.add(selectedPicture.get(i));
															}
															edit.putStringSet("backPics", pictureSet);
														} else {
															edit.putStringSet("backPics", pictureSet);
														}
														edit.commit();
														handler.sendEmptyMessage(6);//删除图片
														
													} else if ("http".equals(selectedPicture.get(position - 2).substring(0,4))) {
														String url = selectedPicture.get(position - 2);
														String[] keyLast = url.split("/");
														String key = keyLast[keyLast.length - 1];
														delKeys.add(key);
														
														homework.getAttachment().getPictureURLs().remove(url);
														homework.getAttachment().getPictures().remove(key);
														handler.sendEmptyMessage(6);//删除图片
													}
												}
											})
									.setNegativeButton(
											getResources().getString(R.string.cancel),
											null).create();
							if (!(dialog instanceof AlertDialog)) {
								dialog.show();
							} else {
								VdsAgent.showDialog((AlertDialog) dialog);
							}
						}
						return true;
					}
				});
		
		// 学生列表选择
		much_stu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The adapter used must match the one findViews' load put on much_stu_list:
				// MuchStudentAdapter2 when a homework exists, MuchStudentAdapter otherwise. Both
				// open the per-student screen with the tapped student.
				if (homeworkId > 0) {
					SharedPrefsUtil.putValue(NewHomeworkEditMuchAct.this, "is_parentbackmsg", false);
					Intent intent = new Intent(NewHomeworkEditMuchAct.this, NewHWEditMuchStudentAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("course", cover);
					bundle.putSerializable("courseInfo", course);
					SubHomeworkInfo sub = (SubHomeworkInfo) stuAdapter2.getItem(position);
					bundle.putSerializable("subHomeworkInfo", sub);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					SharedPrefsUtil.putValue(NewHomeworkEditMuchAct.this, "is_parentbackmsg", false);
					Intent intent = new Intent(NewHomeworkEditMuchAct.this, NewHWEditMuchStudentAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("course", cover);
					bundle.putSerializable("courseInfo", course);
					SubHomeworkInfo sub = (SubHomeworkInfo) stuAdapter.getItem(position);
					bundle.putSerializable("subHomeworkInfo", sub);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 功 能：查询学生列表 参 数：void 返回值 ：void
	 */
	private void initStudentListTask() {
		// The response must have "code" 1 and a "students" array. Each entry needs homeworkId,
		// studentUuid, studentName, studentIconURL and scheduleStatus, and a missing field throws,
		// is caught, and leaves the list partly filled without message 2 being sent.
		asynTask = new NetAsynTask("course_allstudent_ident", HttpUrl.APP_COURSE_ALLSTUDENT,
				new NetAsynTask.NetTaskCallback() {
					/**
					 * 任务执行前
					 */
					@Override
					public void beforeTask() {
						showDialog();
					}

					/**
					 * 任务执行之后
					 */
					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							showToast(NewHomeworkEditMuchAct.this,
									getResources().getString(R.string.getStuInfo_error));
							dismissDialog();
						} else {
							try {
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								// The list is cleared before the code check, so a later load with
								// a non-1 code empties the previous list. The screen, however,
								// keeps showing its old adapter.
								allStudentList.clear();
								if (code == 1) {
									JSONArray dataArray = dataJson.getJSONArray("students");
									for(int i = 0; i < dataArray.length();i++) {
										SubHomeworkInfo subInfo = new SubHomeworkInfo();
										JSONObject stuObj = dataArray.getJSONObject(i);
										subInfo.setHomeworkId(stuObj.getInt("homeworkId"));
										subInfo.setStudentUuid(stuObj.getString("studentUuid"));
										subInfo.setStudentName(stuObj.getString("studentName"));
										subInfo.setStudentIconURL(stuObj.getString("studentIconURL"));
										subInfo.setScheduleStatus(stuObj.getInt("scheduleStatus"));
										allStudentList.add(subInfo);
									}
									handler.sendEmptyMessage(2);
								}else {
									showToast(
											NewHomeworkEditMuchAct.this,
											getResources().getString(R.string.getStuInfo_error1)
													+ "（" + code + "）");

								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								dismissDialog();
							}
						}
					}
				});
	}


	@Override
	protected void onResume() {
		// Data is reloaded only when a reply was sent or the attendance screen set its flag. The
		// reload uses the same request as findViews, chosen by homeworkId.
		boolean is_backmsg = SharedPrefsUtil.getValue(NewHomeworkEditMuchAct.this, "is_parentbackmsg", false);
		boolean is_check = sp.getBoolean("is_chechwork", false);
		if (is_backmsg || is_check) {
			if (homeworkId > 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("clientType", "2");
				map.put("userUuid", userUuid);
				map.put("studentUuid", course.getStudentUuid());
				map.put("org_id", course.getOrgId());
				map.put("homework_id", homeworkId);
				map.put("scheduleUuid", course.getScheduleUuid());// 课程Id

				initWorkTask(); // 查询某一个学生的作业信息
				asynTask.execute(map);
			} else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("clientType", "2");
				map.put("userUuid", userUuid);
				map.put("scheduleUuid", course.getScheduleUuid());// 课程Id

				initStudentListTask();
				asynTask.execute(map);
			}
		}
		// The filter parser is freed and then set up again on every resume, matching the
		// freeFilterParser call in onPause.
		UtilityAdapter.freeFilterParser();
		UtilityAdapter.initFilterParser();
		// The first resume builds the recorder. Later resumes call prepare on the existing one
		// again after onPause released it.
		if (mMediaRecorder == null) {
			initMediaRecorder();
		} else {
			mMediaRecorder.prepare();
		}
		super.onResume();

	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 删除百度文件
	 * @param objectKey
	 */
	private void deleteBaiduYunRecord(final String objectKey) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				NewHomeworkEditMuchAct.this);
		builder.setTitle(getResources().getString(R.string.prompt1));
		builder.setMessage(getResources().getString(R.string.video_prompt));
		builder.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface di, int which) {
						VdsAgent.onClick(this, di, which);
						sp.edit().putString(LOCALRECORD, "").commit();
						File file = new File(mRecordPath);
						if (file.exists()) {
							file.delete();
						}
						mRecordPath = "";
						Utils.deleteBaiduVideos(objectKey);
						backUpFeedBackInfo.setVideos(new ArrayList<String>());
						List<String> videoss = new ArrayList<String>();
						homework.getAttachment().setVideos(videoss);
						isBaiduDelete = true;
						mNetRecordPath = "";
						mLl_record.setVisibility(View.VISIBLE);
						mRl_recordPlay.setVisibility(View.GONE);
						isRecording = false;
						recordFinish = false;
						handler.sendEmptyMessage(6);
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(DialogInterface di, int which) {
								VdsAgent.onClick(this, di, which);
								di.dismiss();
							}
						});
		AlertDialog dialog = builder.create();
		if (!(dialog instanceof AlertDialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog((AlertDialog) dialog);
		}
	}
	
	
	/**
	 * This discards only the local take: the file, its saved path and mRecordPath are cleared. The
	 * strip reopens for a new take and the grid is rebuilt. Server videos are untouched.
	 */
	private void reRecord() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.prompt1));
		builder.setMessage(getResources().getString(R.string.video_prompt));
		builder.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				// 在这里进行删除
				sp.edit().putString(LOCALRECORD, "").commit();
				File file = new File(mRecordPath);
				if(file.exists()) 
					file.delete();
				mRl_recordPlay.setVisibility(View.GONE);
				mLl_record.setVisibility(View.VISIBLE);
				isRecording = false;
				mRecordPath = "";
				recordFinish = false;
				handler.sendEmptyMessage(6);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		if (!(alertDialog instanceof AlertDialog)) {
			alertDialog.show();
		} else {
			VdsAgent.showDialog((AlertDialog) alertDialog);
		}
	}
	
	/**
	 * This clears the local path and, when a server video exists, also deletes it and empties the
	 * attachment's video list. Unlike reRecord, it closes the recording strip instead of reopening
	 * it, and sets isShowRecord so the next iv_record tap opens the strip again.
	 */
	private void deleteRecord() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.prompt1));
		builder.setMessage(getResources().getString(R.string.video_prompt3));
		builder.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				// 在这里进行删除
				sp.edit().putString(LOCALRECORD, "").commit();
				if(!TextUtils.isEmpty(mNetRecordPath)){
					Utils.deleteBaiduVideos(mNetRecordPath);
					backUpFeedBackInfo.setVideos(new ArrayList<String>());
					List<String> videoss = new ArrayList<String>();
					homework.getAttachment().setVideos(videoss);
					isBaiduDelete = true;
					mNetRecordPath = "";
				}
				
				mRl_recordPlay.setVisibility(View.GONE);
				mLl_record.setVisibility(View.GONE);
				isRecording = false;
				isShowRecord = true;
				mRecordPath = "";
				recordFinish = false;
				// The grid's video cell is bound again, now without the video.
				handler.sendEmptyMessage(6);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		if (!(alertDialog instanceof AlertDialog)) {
			alertDialog.show();
		} else {
			VdsAgent.showDialog((AlertDialog) alertDialog);
		}
	}
	
	/**
	 * This drops a take in progress: it deletes the saved local file and path, restores the shoot
	 * button, and leaves the close button visible. Because isCloseGone is false, the pending 5 s
	 * message does not hide the close button.
	 */
	private void giveUpVideos() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.prompt1));
		builder.setMessage(getResources().getString(R.string.video_prompt1));
		builder.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				// 在这里进行删除
				isCloseGone = false;
				// The take is dropped: neither its videoLength timer nor a pause may stop and
				// encode it.
				mTimer.cancel();
				mHasStop = true;
				sp.edit().putString(LOCALRECORD, "").commit();
				File file = new File(mRecordPath);
				if(file.exists())
					file.delete();
				mRl_recordPlay.setVisibility(View.GONE);
				mLl_record.setVisibility(View.GONE);
				mIv_close.setVisibility(View.VISIBLE);
				mShoot_button.setBackgroundResource(R.drawable.take_picture);
				isShowRecord = true;
				isRecording = false;
				mRecordPath = "";
				recordFinish = false;
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		if (!(alertDialog instanceof AlertDialog)) {
			alertDialog.show();
		} else {
			VdsAgent.showDialog((AlertDialog) alertDialog);
		}
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode==2 && grantResults.length>0 && grantResults[0]!=PackageManager.PERMISSION_GRANTED){
			Utils.toast(this);
		}
	}
	
	
	
	/**
	 * The recorder's temp output path is replaced by a file from its folder: the first of exactly
	 * two files, otherwise the last one listed. The take is saved and shown only when no recording
	 * is under way. A missing folder keeps the temp path.
	 */
	private void recordVideoFinish() {
		mRecordPath = mMediaObject.getOutputTempVideoPath();
		String subPath = Utils.getSubPath(mRecordPath);
		File file = new File(subPath);
		if(file.exists() && file.isDirectory()){
			File[] files = file.listFiles();
			if(files.length==2){
				mRecordPath = files[0].getAbsolutePath();
			}else{
				for (int i = 0; i < files.length; i++) {
					mRecordPath = files[i].getAbsolutePath();
				}
			}
		}
		
		if(!TextUtils.isEmpty(mRecordPath) && !isRecording){
			mIv_preview.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath));
			sp.edit().putString(LOCALRECORD, mRecordPath).commit();
			adapter = new MainPointAdapter(this);
			main_point_gv_pic.setAdapter(adapter);
			mLl_record.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onPrepared(MediaPlayer mp) {

	}
	
	
	/**
	 * Prepares the task that posts the homework message state to the server.
	 */
	private void initSetMsg() {
        // This posts the teacher's reply. Code 1 triggers handler case 3, which adds the reply to
        // the visible thread and clears the input. A blank response or another code shows a toast.
        asynTask = new NetAsynTask("set_tea_msg_ident", HttpUrl.APP_SET_TEA_MSG, new NetAsynTask.NetTaskCallback() {
			@Override
			public void beforeTask() {}
			@Override
			public void afterTask(String result) {
				if (StringUtils.isBlank(result)) {
					showToast(NewHomeworkEditMuchAct.this,getResources().getString(R.string.messageServer_error));
				} else {
					try {
						JSONObject dataJson = new JSONObject(result);
						 int code = dataJson.getInt("code");
						 if(code==1){
							 handler.sendEmptyMessage(3);
						 }else{
						 	showToast(NewHomeworkEditMuchAct.this,getResources().getString(R.string.messageInfo_error)+"("+code+")");
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
    }
	
    
	/**
	 * All four grade fields are sent as 0, studentUuid is empty, and the section list is empty.
	 * multi is true and the homework count is 1. The attachment fields are copied from homework as
	 * they stand after the uploads.
	 */
	private void sendHomework() {
		List<Sections> secList = new ArrayList<Sections>();
		Map<String,Object> reqWork = new HashMap<String,Object>();
		reqWork.put("clientType", "2");//客户端类型
		reqWork.put("userUuid", userUuid);//用户id
		reqWork.put("studentUuid", "");
		reqWork.put("org_id", course.getOrgId()+"");
		reqWork.put("course_id",course.getCourseId()+"");
		reqWork.put("multi", true);
		reqWork.put("scheduleUuid", course.getScheduleUuid());
		reqWork.put("homework_id", homeworkId+"");//作业ID
		// The date field is the lesson end time formatted as yyyy-MM-dd.
		reqWork.put("date", DateUtil.formatTimeToDateString(course.getTimeEnd(),"yyyy-MM-dd"));
		reqWork.put("grade_1", 0);
		reqWork.put("grade_2", 0);
		reqWork.put("grade_3", 0);
		reqWork.put("grade_4",0);
		reqWork.put("sections", secList);
        HomeworkTeaAttachment teaAttachment = new HomeworkTeaAttachment();
        teaAttachment.setNote(homework.getAttachment().getNote());
        teaAttachment.setPictureURLs(homework.getAttachment().getPictureURLs());
        teaAttachment.setPictures(homework.getAttachment().getPictures());
        teaAttachment.setVideos(homework.getAttachment().getVideos());
        teaAttachment.setVoice(homework.getAttachment().getVoice());
        teaAttachment.setVoiceURL(homework.getAttachment().getVoiceURL());
		reqWork.put("homework_attachment", teaAttachment);
		reqWork.put("homeworks", 1);//作业数量
		
		downHomeworkTask();
		asynTask.execute(new Map[]{reqWork});
		// The progress dialog is dismissed as soon as the request starts, before the response
		// arrives.
		disDialog();
	}
	

	/**
	 * On code 1, this marks isSendWork in userInfo, clears the lesson draft, empties
	 * YzConstant.sendHomeworks, counts the send and closes the screen. Any other code shows the
	 * code in a toast and keeps the screen open.
	 */
	private void downHomeworkTask() {
		asynTask = new NetAsynTask("send_homework_ident", 
				HttpUrl.APP_SET_STUDENT_HOMEWORK,
				new NetAsynTask.NetTaskCallback() {
			
			@Override
			public void beforeTask() {}
			
			@Override
			public void afterTask(String result) {
				if (StringUtils.isBlank(result)) {
					disDialog();
					showToast(NewHomeworkEditMuchAct.this,getResources().getString(R.string.commentContent_error));
				} else {
					try {
						JSONObject dataJson = new JSONObject(result);
						int code = dataJson.getInt("code");
						if (code == 1) {
							// The returned homeworkId is read without being used. If it is
							// missing, getInt throws before any of the success steps, and the
							// screen stays open.
							dataJson.getInt("homeworkId");
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("isSendWork",true);
							edit.commit();
							backSP.edit().clear().commit();
							showToast(NewHomeworkEditMuchAct.this,getResources().getString(R.string.commentContent_error1));
							if(!isBaiduDelete){//==false
								isBaiduDelete = false;
							}
							if(YzConstant.sendHomeworks.size()>0){
								YzConstant.sendHomeworks.clear();
							}
							++sendWorkState;
							finishActivity();
                        } else {
							showToast(NewHomeworkEditMuchAct.this,getResources().getString(R.string.commentContent_error2)+"(" + code + ")");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						disDialog();
					}
				}
			}
		});
    }

    /**
     * 获取作业详情
     */
    private void initWorkTask() {
        // The homework detail response fills homework's scalar fields, the teacher attachment, the
        // feedback and every sub-homework, and then sends message 1. Every key is read with a get*
        // call, so any missing key throws, is caught, and nothing is shown beyond the dismissed
        // dialog.
        asynTask = new NetAsynTask("get_homework_ident", HttpUrl.APP_GET_STUDENT_HOMEWORK, new NetAsynTask.NetTaskCallback(){

            @Override
            public void beforeTask() {
                showDialog();
            }

            @Override
            public void afterTask(String result) {

                if ( StringUtils.isBlank(result) )
                {
                    showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.getComment_serverError));
                    dismissDialog();
                    return;
                }

                try
                {
                    JSONObject dataJson = new JSONObject(result);
                    int code = dataJson.getInt("code");

                    if ( code != 1 )
                    {
                        showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.getComment_serverError1) + "(" + code + ")");
                    }
                    else
                    {
                        int scheduleId = dataJson.getInt("scheduleId");
                        boolean multi = dataJson.getBoolean("multi");
                        long setTime = dataJson.getLong("setTime");
                        int grade1 = dataJson.getInt("grade1");
                        int grade2 = dataJson.getInt("grade2");
                        int grade3 = dataJson.getInt("grade3");
                        int grade4 = dataJson.getInt("grade4");
                        int purchHours = dataJson.getInt("purchHours");
                        int passHours = dataJson.getInt("passHours");

                        homework.setMulti(multi);
                        homework.setSetTime(setTime);
                        homework.setGrade1(grade1);
                        homework.setGrade2(grade2);
                        homework.setGrade3(grade3);
                        homework.setGrade4(grade4);
                        homework.setScheduleId(scheduleId);
                        homework.setPurchHours(purchHours);
                        homework.setPassHours(passHours);
                        // The teacher name comes from local preferences, not from the response.
                        // MuchParentAdapter shows it beside replies whose userType is 2.
                        homework.setTeacherName(sp.getString(YzConstant.TEACHER_NAME, ""));

                        JSONObject attachmentJSON = dataJson.getJSONObject("attachment");

                        String note = attachmentJSON.getString("note");
                        String voice = attachmentJSON.getString("voice");
                        String voiceURL = attachmentJSON.getString("voiceURL");

                        //解析视频
                        JSONArray feedbackVideosJson = attachmentJSON.getJSONArray("videos");
                        List<String> feedbackVideos = new ArrayList<String>();
                        for (int t = 0; t < feedbackVideosJson.length(); t++) {
                            feedbackVideos.add(feedbackVideosJson.getString(t));
                        }

                        List<String> pictureURLs = new ArrayList<String>();
                        JSONArray pictureURLsJson = attachmentJSON.getJSONArray("pictureURLs");
                        for ( int k = 0 ; k < pictureURLsJson.length() ; k++ )
                        {
                            String pictureURL = pictureURLsJson.getString(k);
                            pictureURLs.add(pictureURL);
                        }

                        // 去除重复项
                        for (int i=0;i<pictureURLs.size();i++){
                            for (int j=0;j<pictureURLs.size();j++){
                                if (i!=j){
                                    if (pictureURLs.get(i).equals(pictureURLs.get(j))){
                                        pictureURLs.remove(j);
                                        j--;
                                    }
                                }
                            }
                        }
                        List<String> pictureKeys = new ArrayList<String>();
                        JSONArray pictureKeysJson = attachmentJSON.getJSONArray("pictures");
                        for ( int l = 0 ; l < pictureKeysJson.length() ; l++ )
                        {
                            String pictureKey = pictureKeysJson.getString(l);
                            pictureKeys.add(pictureKey);
                        }

                        for (int i=0;i<pictureKeys.size();i++){
                            for (int j=0;j<pictureKeys.size();j++){
                                if (i!=j){
                                    if (pictureKeys.get(i).equals(pictureKeys.get(j))){
                                        pictureKeys.remove(j);
                                        j--;
                                    }
                                }
                            }
                        }

                        //解析老师附件作业信息
                        JSONArray homeworksJson = attachmentJSON.getJSONArray("homeworks");
                        List<HomeworkTeaAttachment> teaHomeworkList = new ArrayList<>();
                        for ( int at = 0 ; at < homeworksJson.length() ; at++ ){
                            HomeworkTeaAttachment homeworkTea = new HomeworkTeaAttachment();
                            JSONObject teacherJson = homeworksJson.getJSONObject(at);
                            String teacherNote = teacherJson.getString("note");
                            String teacherVoice = teacherJson.getString("voice");
                            String teacherVoiceURL = teacherJson.getString("voiceURL");

                            List<String> teacherPictureKeys = new ArrayList<String>();
                            JSONArray teacherPicKeyJson = teacherJson.getJSONArray("pictures");
                            for ( int l = 0 ; l < teacherPicKeyJson.length() ; l++ )
                            {
                                String teacherPictureKey = teacherPicKeyJson.getString(l);
                                teacherPictureKeys.add(teacherPictureKey);
                            }

                            List<String> teacherPictureURLs = new ArrayList<String>();
                            JSONArray teacherPictureURLsJson = teacherJson.getJSONArray("pictureURLs");
                            for ( int k = 0 ; k < teacherPictureURLsJson.length() ; k++ )
                            {
                                String teacherPictureURL = teacherPictureURLsJson.getString(k);
                                teacherPictureURLs.add(teacherPictureURL);
                            }

                            JSONArray teacherVideosJson = teacherJson.getJSONArray("videos");
                            List<String> teacherVideos = new ArrayList<String>();
                            for (int t = 0; t < teacherVideosJson.length(); t++) {
                                teacherVideos.add(teacherVideosJson.getString(t));
                            }

                            homeworkTea.setNote(teacherNote);
                            homeworkTea.setVoice(teacherVoice);
                            homeworkTea.setVoiceURL(teacherVoiceURL);
                            homeworkTea.setPictures(teacherPictureKeys);
                            homeworkTea.setPictureURLs(teacherPictureURLs);
                            homeworkTea.setVideos(teacherVideos);

                            teaHomeworkList.add(homeworkTea);
                        }

                        //老师附件作业
                        attachment.setNote(note);
                        attachment.setVoice(voice);
                        attachment.setVoiceURL(voiceURL);

                        attachment.setPictures(pictureKeys);
                        attachment.setPictureURLs(pictureURLs);
                        attachment.setVideos(feedbackVideos);
                        attachment.setHomeworks(teaHomeworkList);

                        homework.setAttachment(attachment);

                        //以下解析反馈消息
                        JSONObject feedbackJSON = dataJson.getJSONObject("feedback");

                        String feedbackNote = feedbackJSON.getString("note");
                        String feedbackVoice = feedbackJSON.getString("voice");
                        String feedbackVoiceURL = feedbackJSON.getString("voiceURL");

                        List<String> feedbackPictureURLs = new ArrayList<String>();
                        JSONArray feedbackPictureURLsJson = feedbackJSON.getJSONArray("pictureURLs");
                        for ( int k = 0 ; k < feedbackPictureURLsJson.length() ; k++ )
                        {
                            String feedbackPictureURL = feedbackPictureURLsJson.getString(k);
                            feedbackPictureURLs.add(feedbackPictureURL);
                        }

                        List<String> feedbackPictureKeys = new ArrayList<String>();
                        JSONArray feedbackPictureKeysJson = feedbackJSON.getJSONArray("pictures");
                        for ( int l = 0 ; l < feedbackPictureKeysJson.length() ; l++ )
                        {
                            String feedbackPictureKey = feedbackPictureKeysJson.getString(l);
                            feedbackPictureKeys.add(feedbackPictureKey);
                        }

                        //解析视频
                        JSONArray subFeedBackVideosJson = feedbackJSON.getJSONArray("videos");
                        List<String> subFeedBackVideos = new ArrayList<String>();
                        for (int t = 0; t < subFeedBackVideosJson.length(); t++) {
                            subFeedBackVideos.add(subFeedBackVideosJson.getString(t));
                        }

                        //解析反馈作业信息
                        JSONArray parentHomeworkJson = feedbackJSON.getJSONArray("homeworks");
                        List<HomeworkTeaAttachment> parentHomeworkList = new ArrayList<>();
                        for ( int pt = 0 ; pt < parentHomeworkJson.length() ; pt++ ){
                            HomeworkTeaAttachment homeworkParent = new HomeworkTeaAttachment();
                            JSONObject parentJson = parentHomeworkJson.getJSONObject(pt);
                            String parentNote = parentJson.getString("note");
                            String parentVoice = parentJson.getString("voice");
                            String parentVoiceURL = parentJson.getString("voiceURL");

                            List<String> parentPictureKeys = new ArrayList<String>();
                            JSONArray parentPicKeyJson = parentJson.getJSONArray("pictures");
                            for ( int l = 0 ; l < parentPicKeyJson.length() ; l++ )
                            {
                                String parentPictureKey = parentPicKeyJson.getString(l);
                                parentPictureKeys.add(parentPictureKey);
                            }

                            List<String> parentPictureURLs = new ArrayList<String>();
                            JSONArray parentPictureURLsJson = parentJson.getJSONArray("pictureURLs");
                            for ( int k = 0 ; k < parentPictureURLsJson.length() ; k++ )
                            {
                                String parentPictureURL = parentPictureURLsJson.getString(k);
                                parentPictureURLs.add(parentPictureURL);
                            }

                            JSONArray parentVideosJson = parentJson.getJSONArray("videos");
                            List<String> parentVideos = new ArrayList<String>();
                            for (int t = 0; t < parentVideosJson.length(); t++) {
                                parentVideos.add(parentVideosJson.getString(t));
                            }

                            homeworkParent.setNote(parentNote);
                            homeworkParent.setVoice(parentVoice);
                            homeworkParent.setVoiceURL(parentVoiceURL);
                            homeworkParent.setPictures(parentPictureKeys);
                            homeworkParent.setPictureURLs(parentPictureURLs);
                            homeworkParent.setVideos(parentVideos);

                            parentHomeworkList.add(homeworkParent);
                        }

                        HomeworkAttachment feedback = new HomeworkAttachment();
                        feedback.setNote(feedbackNote);
                        feedback.setVoice(feedbackVoice);
                        feedback.setVoiceURL(feedbackVoiceURL);

                        feedback.setPictures(feedbackPictureKeys);
                        feedback.setPictureURLs(feedbackPictureURLs);
                        feedback.setVideos(subFeedBackVideos);
                        feedback.setHomeworks(parentHomeworkList);

                        homework.setFeedback(feedback);

                        //学生作业解析
                        List<SubHomeworkInfo> subHomeworkInfos = new ArrayList<>();

                        // Each sub-homework carries the student fields, the parent's name, photo
                        // and feedbackTime, an attachment with duplicates removed, a feedback, and
                        // its message threads.
                        JSONArray subHomeworkArray = dataJson.getJSONArray("subHomeworks");
                        for (int sub = 0; sub < subHomeworkArray.length(); sub++){
                            SubHomeworkInfo subHomeworkInfo = new SubHomeworkInfo();
                            JSONObject subObj = subHomeworkArray.getJSONObject(sub);
                            int subhomeworkId = subObj.getInt("homeworkId");
                            String studentUuid = subObj.getString("studentUuid");
                            String studentName = subObj.getString("studentName");
                            String studentIconURL = subObj.getString("studentIconURL");
                            int scheduleStatus = subObj.getInt("scheduleStatus");

                            subHomeworkInfo.setHomeworkId(subhomeworkId);
                            subHomeworkInfo.setStudentUuid(studentUuid);
                            subHomeworkInfo.setStudentName(studentName);
                            subHomeworkInfo.setStudentIconURL(studentIconURL);
                            subHomeworkInfo.setScheduleStatus(scheduleStatus);
                            subHomeworkInfo.setParentName(subObj.getString("parentName"));
                            subHomeworkInfo.setParentPhotoURL(subObj.getString("parentPhotoURL"));
                            // feedbackTime is stored as it arrives. MuchParentAdapter multiplies
                            // it by 1000, so it is treated as seconds.
                            subHomeworkInfo.setFeedbackTime(subObj.getLong("feedbackTime"));

                            //老师作业
                            JSONObject subattachmentJSON = subObj.getJSONObject("attachment");

                            String subnote = subattachmentJSON.getString("note");
                            String subvoice = subattachmentJSON.getString("voice");
                            String subvoiceURL = subattachmentJSON.getString("voiceURL");

                            //解析视频
                            JSONArray subfeedbackVideosJson = subattachmentJSON.getJSONArray("videos");
                            List<String> subfeedbackVideos = new ArrayList<String>();
                            for (int t = 0; t < subfeedbackVideosJson.length(); t++) {
                                subfeedbackVideos.add(subfeedbackVideosJson.getString(t));
                            }

                            List<String> subpictureURLs = new ArrayList<String>();
                            JSONArray subpictureURLsJson = subattachmentJSON.getJSONArray("pictureURLs");
                            for ( int k = 0 ; k < subpictureURLsJson.length() ; k++ )
                            {
                                String subpictureURL = subpictureURLsJson.getString(k);
                                subpictureURLs.add(subpictureURL);
                            }

                            for (int i=0;i<subpictureURLs.size();i++){
                                for (int j=0;j<subpictureURLs.size();j++){
                                    if (i!=j){
                                        if (subpictureURLs.get(i).equals(subpictureURLs.get(j))){
                                            subpictureURLs.remove(j);
                                            j--;
                                        }
                                    }
                                }
                            }
                            List<String> subpictureKeys = new ArrayList<String>();
                            JSONArray subpictureKeysJson = subattachmentJSON.getJSONArray("pictures");
                            for ( int l = 0 ; l < subpictureKeysJson.length() ; l++ )
                            {
                                String subpictureKey = subpictureKeysJson.getString(l);
                                subpictureKeys.add(subpictureKey);
                            }

                            for (int i=0;i<subpictureKeys.size();i++){
                                for (int j=0;j<subpictureKeys.size();j++){
                                    if (i!=j){
                                        if (subpictureKeys.get(i).equals(subpictureKeys.get(j))){
                                            subpictureKeys.remove(j);
                                            j--;
                                        }
                                    }
                                }
                            }

                            HomeworkAttachment subAttach = new HomeworkAttachment();
                            subAttach.setNote(subnote);
                            subAttach.setVoice(subvoice);
                            subAttach.setVoiceURL(subvoiceURL);
                            subAttach.setVideos(subfeedbackVideos);
                            subAttach.setPictures(subpictureKeys);
                            subAttach.setPictureURLs(subpictureURLs);

                            subHomeworkInfo.setAttachment(subAttach);

                            //反馈作业
                            JSONObject subfeedbackJSON = subObj.getJSONObject("feedback");

                            String subfeedbackNote = subfeedbackJSON.getString("note");
                            String subfeedbackVoice = subfeedbackJSON.getString("voice");
                            String subfeedbackVoiceURL = subfeedbackJSON.getString("voiceURL");

                            List<String> subfeedbackPictureURLs = new ArrayList<String>();
                            JSONArray subbackPictureURLsJson = subfeedbackJSON.getJSONArray("pictureURLs");
                            for ( int k = 0 ; k < subbackPictureURLsJson.length() ; k++ )
                            {
                                String subbackPictureURL = subbackPictureURLsJson.getString(k);
                                subfeedbackPictureURLs.add(subbackPictureURL);
                            }

                            List<String> subfeedbackPictureKeys = new ArrayList<String>();
                            JSONArray subbackPictureKeysJson = subfeedbackJSON.getJSONArray("pictures");
                            for ( int l = 0 ; l < subbackPictureKeysJson.length() ; l++ )
                            {
                                String subbackPictureKey = subbackPictureKeysJson.getString(l);
                                subfeedbackPictureKeys.add(subbackPictureKey);
                            }
                            JSONArray subVideosJson = subfeedbackJSON.getJSONArray("videos");
                            List<String> subVideos = new ArrayList<String>();
                            for (int t = 0; t < subVideosJson.length(); t++) {
                                subVideos.add(subVideosJson.getString(t));
                            }
                            HomeworkAttachment subFeed = new HomeworkAttachment();
                            subFeed.setNote(subfeedbackNote);
                            subFeed.setVoice(subfeedbackVoice);
                            subFeed.setVoiceURL(subfeedbackVoiceURL);

                            subFeed.setPictures(subfeedbackPictureKeys);
                            subFeed.setPictureURLs(subfeedbackPictureURLs);
                            subFeed.setVideos(subVideos);

                            subHomeworkInfo.setFeedback(subFeed);

                            //家长留言
                            JSONArray subMessagesJson = subObj.getJSONArray("messages");
                            List<HomeworkMessageParent> subMessages = new ArrayList<HomeworkMessageParent>();
                            for ( int m = 0 ; m < subMessagesJson.length() ; m++ )
                            {
                                JSONObject messageJson = subMessagesJson.getJSONObject(m);
                                JSONArray sectionsJson = messageJson.getJSONArray("sections");
                                List<HomeworkMessageSection> sections = new ArrayList<HomeworkMessageSection>();
                                for ( int n = 0 ; n < sectionsJson.length() ; n++ )
                                {
                                    JSONObject sectionJson = sectionsJson.getJSONObject(n);
                                    HomeworkMessageSection section = new HomeworkMessageSection();
                                    section.setUserType(sectionJson.getInt("userType"));
                                    section.setMessage(sectionJson.getString("message"));
                                    section.setTime(sectionJson.getLong("time"));
                                    sections.add(section);
                                }
                                HomeworkMessageParent message = new HomeworkMessageParent();
                                message.setStudentName(messageJson.getString("studentName"));
                                message.setSections(sections);
                                subMessages.add(message);
                            }
                            subHomeworkInfo.setMessages(subMessages);

                            subHomeworkInfos.add(subHomeworkInfo);
                            subHomeFrist.add(subHomeworkInfo);
                        }
                        homework.setSubHomeworks(subHomeworkInfos);
                        System.out.println("获取学生数：" + subHomeFrist.size());

                        handler.sendEmptyMessage(1);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * The result of a picture-key deletion only shows a toast on failure. The send flow does not
     * wait for these deletions.
     */
    private void initDelURLTask() {
        asynTask = new NetAsynTask("delete_file_ident", HttpUrl.APP_DELETE_FILE, new NetAsynTask.NetTaskCallback(){

            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
                if ( StringUtils.isBlank(result) )
                {
                    showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.deleteServer_photoError));
                    return;
                }

                try
                {
                    JSONObject dataJson = new JSONObject(result);
                    int code = dataJson.getInt("code");

                    if ( code != 1 )
                    {
                        showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.deleteServer_photoError1) + "（" + code + "）");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *
     * @param path 本地文件路径
     *             请求图像上传
     */
    private void downImage(final String path) {
        final File f = new File(path);
        Map<String, Object> imgMap = new HashMap<String, Object>();
        try
        {
            // The size is read before the request. When that fails, the exception is printed and
            // no upload starts for this picture, so picCount never reaches picAmount.
            int sizeLimit = Utils.getFileSize(this, f);
            imgMap.put("clientType", "2");
            imgMap.put("userUuid", userUuid);
            imgMap.put("file_key", "");
            imgMap.put("size_limit", "" + sizeLimit);

            asynTask = new NetAsynTask("modify_teacher_head", HttpUrl.APP_UPLOAD_IMG, new NetAsynTask.NetTaskCallback() {
                @Override
                public void beforeTask() {
                }

                @Override
                public void afterTask(String result) {
                    try
                    {
                        if ( StringUtils.isBlank(result) )
                        {
                            showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadPhoto_serverError));
                            disDialog();
                        }
                        else
                        {
                            JSONObject dataJson = new JSONObject(result);
                            int code = dataJson.getInt("code");

                            if ( code == 1 )
                            {
                                String token = dataJson.getString("token");
                                UploadManager uploadManager = new UploadManager();
                                uploadManager.put(path, null, token, new UpCompletionHandler() {

                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        try {
                                            if (info.isOK()) {
                                                // When the attachment has no key list, the pictures
                                                // field list is attached first, and later keys are
                                                // appended to it.
                                                if (homework.getAttachment().getPictures() == null){
                                                    homework.getAttachment().setPictures(pictures);
                                                    homework.getAttachment().getPictures().add(response.getString("key"));
                                                }else {
                                                    homework.getAttachment().getPictures().add(response.getString("key"));
                                                }

                                                // 全部图片上传完成后，发送作业或继续上传语音
                                                picCount++;
                                                // Example with three local pictures: picAmount is 3,
                                                // and the third successful upload (picCount 3) moves
                                                // on to uploadVoice when a local voice clip is
                                                // waiting, otherwise to sendHomework. Uploads can
                                                // finish in any order, because only the count is
                                                // compared.
                                                if ((picAmount != 0) && (picAmount == picCount)) {
                                                    if (voiceAmount == 0) {
                                                        sendHomework();
                                                    } else {
                                                        uploadVoice();
                                                    }
                                                }
                                            } else {
                                                // A failed upload closes the progress dialog here.
                                                // The token-request failures above show a
                                                // toast.
                                                showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadPhoto_error));
                                                disDialog();
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }, null);
                            }
                            else
                            {
                                showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadPhoto_error1) + "(" + code + ")");
                                disDialog();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            asynTask.execute(imgMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
	
	/*
	 * 录音播放
	 */
	class MyPageMediaPlayerListener implements MediaPlayer.OnCompletionListener {
		private MainPointAdapter.ViewHolder2 mViewholder2;

		public MyPageMediaPlayerListener(MainPointAdapter.ViewHolder2 viewholder2) {
			mViewholder2 = viewholder2;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			mViewholder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			mViewholder2.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlay = true;
		}
	}
	
	/**
	 * 播放结束
	 */
	class MyMediaPlayerListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText(R.string.recording_finish);
			stopPlayRecord();
			isPlay = true;
		}
	}
    /**
     * 上传本地录音到七牛
     **/
    private void uploadVoice() {
        String voiceUrl = this.homework.getAttachment().getVoiceURL();
        if (StringUtils.isNotBlank(voiceUrl)) {
            String voiceKey = voiceUrl.substring(0, 4);
            // 若为网址,不上传
            if (!"http".equals(voiceKey)) {
                if (StringUtils.isNotBlank(this.homework.getAttachment().getVoice())) {
                    delVoice();
                }
                downVoice(voiceUrl);
            }
        }
    }


    /**
     * 删除七牛上的录音
     **/
    private void delVoice() {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("clientType", "2");
        map.put("userUuid", userUuid);
        map.put("file_key", this.homework.getAttachment().getVoice());
        this.initDelVoiceTask();
        asynTask.execute(map);
    }

    /**
     * The voice clip is uploaded like the pictures: a token request to the upload URL, then a
     * Qiniu put. The returned key replaces the attachment's voice key, and when voiceCount reaches
     * voiceAmount (which is 1 here), the homework is sent.
     */
    private void downVoice(final String path) {
        final File f = new File(path);

        int sizeLimit;
        try {
            sizeLimit = Utils.getFileSize(this, f);
            final Map<String, Object> voMap = new HashMap<String, Object>();
            voMap.put("clientType", "2");
            voMap.put("userUuid", userUuid);
            voMap.put("file_key", "");
            voMap.put("size_limit", "" + sizeLimit);
            asynTask = new NetAsynTask("modify_teacher_head", HttpUrl.APP_UPLOAD_IMG, new NetAsynTask.NetTaskCallback() {

                public void beforeTask() {
                }

                public void afterTask(String strResult) {
                    JSONObject dataJson;
                    try {
                        if (StringUtils.isBlank(strResult)) {
                            showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadRecord_serverError));
                            disDialog();
                        } else {
                            dataJson = new JSONObject(strResult);
                            int code = dataJson.getInt("code");
                            if (code == 1) {
                                String token = dataJson.getString("token");
                                UploadManager uploadManager = new UploadManager();
                                uploadManager.put(path, null, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {

                                        try {
                                            if (info.isOK()) {
                                                String parentheadimg = response.getString("key");
                                                homework.getAttachment().setVoice(parentheadimg);
                                                voiceCount++;

                                                if (voiceAmount != 0) {
                                                    if (voiceAmount == voiceCount) {
                                                        sendHomework();
                                                    }
                                                }
                                            } else {
                                                // A failed upload dismisses the progress dialog
                                                // on this path.
                                                showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadRecord_error));
                                                disDialog();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, null);
                            } else {
                                showToast(NewHomeworkEditMuchAct.this,
                                        getResources().getString(R.string.uploadRecord_error1) + "(" + code + ")");
                                disDialog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            asynTask.execute(voMap);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Only a code of 1 is acted on. Any other code is silently ignored, and only a blank response
     * shows a toast.
     */
    private void initDelVoiceTask() {
        asynTask = new NetAsynTask("delete_file_ident", HttpUrl.APP_DELETE_FILE, new NetAsynTask.NetTaskCallback() {

            public void beforeTask() {
            }

            public void afterTask(String strResult) {
                if (StringUtils.isBlank(strResult)) {
                    showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.deleteServer_recordError));
                } else {
                    try {
                        JSONObject j = new JSONObject(strResult);
                        int code = j.getInt("code");
                        if (code == 1) {
                            System.out.println("删除录音成功");
                            delHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 重新录音
     **/
    private void refreshRecord() {
        // 停止录音
        stopRecord();
        if (null != mPlayer) {
            stopPlayRecord();
        }

        String voiceUrl;
        voiceUrl = recordFilePath;

        if (StringUtils.isNotBlank(voiceUrl)) {
            String voiceKey = voiceUrl.substring(0, 4);
            // 若为网址,不删除
            if (!"http".equals(voiceKey)) {
                File file = new File(recordFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        recordFilePath = "";
        this.homework.getAttachment().setVoiceURL(recordFilePath);

        record_relative_img_popup.setVisibility(View.GONE);
        record_select_relative.setVisibility(View.VISIBLE);
        record_img_start_gzbj.setVisibility(View.VISIBLE);
        record_popup_select_view.setVisibility(View.VISIBLE);
        recording_re_linear.setVisibility(View.GONE);
        record_img_play.setVisibility(View.GONE);

        record_text_popup.setVisibility(View.GONE);
        record_time_text_popup.setVisibility(View.GONE);
        record_time_text_popup.setText("00:00");
        record_text_popup.setText(R.string.chick_startRecord);
        record_img_start.setVisibility(View.VISIBLE);

        SharedPreferences.Editor edit = backSP.edit();
        edit.putString("backVoice", "");
        edit.commit();
    }

    /**
     * 开始录音
     **/
    private void startRecording() {
        if (!sdCardExit) {
            showToast(this, getResources().getString(R.string.please_SD));
            return;
        }
        currentSec = 0;
        currentMin = 0;

        record_img_start.setVisibility(View.GONE);
        record_img_stop.setVisibility(View.VISIBLE);
        record_img_play.setVisibility(View.GONE);

        recording_re_linear.setVisibility(View.VISIBLE);

        recordFileName = "record_" + System.currentTimeMillis() + RECORD_TYPE;

        recordFilePath = YzConstant.USER_SOUND_PATH + recordFileName;
        recordHandler.postDelayed(recordRunnable, 500);

        startRecord();
    }

    /**
     * The recorder uses the microphone with AMR narrow-band format and encoder, so the output
     * matches the .amr name. The setters must be called in this order before prepare and start.
     * Any failure shows a toast and falls back to refreshRecord.
     */
    private void startRecord() {
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(recordFilePath);
            mRecorder.prepare();

            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(this, getResources().getString(R.string.record_error));
            refreshRecord();
        }
    }

    private void stopRecord() {
        // The running time stops with the recorder (cancel and re-record come here too), or the
        // next recording would be timed twice.
        recordHandler.removeCallbacks(recordRunnable);
        // A failed stop, such as one right after start before any audio was captured, still
        // releases the recorder and clears the reference.
        try {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Each call creates a new player. A new player is not playing, so it is prepared and started
     * synchronously from recordFilePath. The completion listener resets the popup when the clip
     * ends.
     */
    private void startPlayRecord() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(recordFilePath);
            if (!mPlayer.isPlaying()) {

                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MyMediaPlayerListener());
            } else {

                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This works like startPlayRecord, but the completion listener resets the given grid voice
     * cell instead of the popup.
     */
    private void startPlayPageRecord(final MainPointAdapter.ViewHolder2 mViewholder2) {
        mPlayer = new MediaPlayer();

        try {
            mPlayer.reset();
            mPlayer.setDataSource(recordFilePath);
            if (!mPlayer.isPlaying()) {

                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MyPageMediaPlayerListener(mViewholder2));
            } else {

                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is stopped if it is playing and then released, and the reference is kept. Callers
     * check mPlayer for null before calling this.
     */
    private void stopPlayRecord() {
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 图片选择弹窗
     **/
    private void displayPicPOP() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        picPopLL.startAnimation(AnimationUtils.loadAnimation(NewHomeworkEditMuchAct.this, R.anim.activity_translate_in));
        if (!(picPop instanceof PopupWindow)) {
            picPop.showAtLocation(pointView, Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) picPop, pointView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The popup is dismissed first. The slide-out animation started afterwards is cleared at once.
     */
    private void clearPicPop() {
        picPop.dismiss();
        picPopLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_out));
        picPopLL.clearAnimation();
    }

    /**
     * 录音弹窗
     **/
    private void displayRecordPOP() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        record_ll_popup.startAnimation(AnimationUtils.loadAnimation(NewHomeworkEditMuchAct.this, R.anim.activity_translate_in));
        if (!(recordPop instanceof PopupWindow)) {
            recordPop.showAtLocation(pointView, Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) recordPop, pointView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void clearRecordPop() {
        recordPop.dismiss();
        record_ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_out));
        record_ll_popup.clearAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != RESULT_OK)// 返回成功，resultCode=-1
            return;

        // 从相册返回的数据
        if (requestCode == 101) {
            // The picked list replaces both selectedPicture and the attachment's URL list. The
            // backup is updated only when the list is non-empty.
            selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");

            main_point_gv_pic.setVisibility(View.VISIBLE);

            this.homework.getAttachment().setPictureURLs(selectedPicture);

            SharedPreferences.Editor edit = backSP.edit();

            if (null != selectedPicture && selectedPicture.size() > 0) {
                Set<String> pictureSet = new TreeSet<String>();
                for (int i = 0; i < selectedPicture.size(); i++) {
                    pictureSet.add(selectedPicture.get(i));
                }
                edit.putStringSet("backPics", pictureSet);
                edit.commit();
            }
            handler.sendEmptyMessage(4);

        } else if (requestCode == 1122) {
            // A non-blank URI becomes the new voice path and clears the old uploaded key, so
            // uploadVoice uploads the new clip without deleting the old one first. A blank result
            // hides the voice row.
            String voiceUrl = data.getDataString();
            SharedPreferences.Editor edit = backSP.edit();
            if (StringUtils.isNotBlank(voiceUrl)) {
                recordFilePath = voiceUrl;
                this.homework.getAttachment().setVoiceURL(recordFilePath);
                // 更新录音
                if (StringUtils.isNotBlank(this.homework.getAttachment().getVoice())) {
                    this.homework.getAttachment().setVoice("");
                }
                edit.putString("backVoice", recordFilePath);
            } else {
                voice_play_relative.setVisibility(View.GONE);
            }
            handler.sendEmptyMessage(5);

            edit.commit();

            clearRecordPop();// 关闭录音弹窗
        } else if (requestCode == 20) {
            String imagePath = data.getStringExtra("imagePath");
            selectedPicture.add(imagePath);

            this.homework.getAttachment().setPictureURLs(selectedPicture);
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * 按返回退出
     **/
    private void finisAct() {

        if (sendWorkState == 0) {
            if (!"未上".equals(cover) && history_homework != -1) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.prompt));
                builder.setMessage(getResources().getString(R.string.comment_exitPrompt));
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        VdsAgent.onClick(this, dialogInterface, which);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isSeeTS", true);
                        edit.commit();
                        finishActivity();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), null);
                AlertDialog dialog = builder.create();
                if (!(dialog instanceof AlertDialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((AlertDialog) dialog);
                }
            } else {
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finisAct();
                return true;
        }

        // Every other key is passed to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /** 短视频start **/

    private void initSurfaceView() {
        int width = DeviceUtils.getScreenWidth(this);

        int height = width * 4 / 3;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
        lp.topMargin = width;

        lp = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        lp.width = width;
        lp.height = height;

        mSurfaceView.setLayoutParams(lp);
    }


    /**
     * A native yixia recorder is built with this activity as its error and encode listener. Its
     * cache folder is created if missing, and it writes under a folder named after videoTime. It
     * is then bound to the preview surface and prepared.
     */
    private void initMediaRecorder() {

        mMediaRecorder = new MediaRecorderNative();


        mRebuild = true;

        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnEncodeListener(this);
        File f = new File(VCamera.getVideoCachePath());
        if (!FileUtils.checkFile(f)) {
            f.mkdirs();
        }
        String key = String.valueOf(videoTime);
        mMediaObject = mMediaRecorder.setOutputDirectory(key,
                VCamera.getVideoCachePath() + key);
        mMediaRecorder.setSurfaceHolder(mSurfaceView.getHolder());
        mMediaRecorder.prepare();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHasStop != true) {
            stopRecordVideo();
        }


        UtilityAdapter.freeFilterParser();
        if (!mReleased && mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        mReleased = false;
    }

    @SuppressLint("NewApi")
    @TargetApi(14)
    private boolean checkCameraFocus(MotionEvent event) {
        mFocusImage.setVisibility(View.GONE);

        float x = event.getX();
        float y = event.getY();

        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        Rect touchRect = new Rect((int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2), (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2));

        // The direction is relative to the sensor orientation, that is, what
        // the sensor sees. The direction is not affected by the rotation or
        // mirroring of SurfaceView. Note that the..Camera.Area bounds are
        // -1000 to 1000 for the visible rectangle of the sensor while..
        // TouchEvent.getX()/getY() are relative to the SurfaceView after it has
        // been scaled and translated.
        if (touchRect.right > 1000)
            touchRect.right = 1000;
        if (touchRect.bottom > 1000)
            touchRect.bottom = 1000;
        if (touchRect.left < 0)
            touchRect.left = 0;
        if (touchRect.right < 0)
            touchRect.right = 0;

        if (touchRect.left >= touchRect.right
                || touchRect.top >= touchRect.bottom)
            return false;

        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        focusAreas.add(new Camera.Area(touchRect, 1000));

        // When manual focus is refused, the marker is hidden. A successful start hides it again
        // when the focus callback runs.
        if (!mMediaRecorder.manualFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                mFocusImage.setVisibility(View.GONE);
            }
        }, focusAreas))
            mFocusImage.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage
                .getLayoutParams();
        int left = touchRect.left - mFocusWidth / 2;
        int top = touchRect.top - mFocusWidth / 2;
        if (left < 0) {
            left = 0;
        } else if (left + mFocusWidth > mWindowWidth) {
            left = mWindowWidth - mFocusWidth;
        }
        if (top + mFocusWidth > mWindowWidth) {
            top = mWindowWidth - mFocusWidth;
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        mFocusImage.setLayoutParams(lp);
        mFocusImage.setVisibility(View.VISIBLE);

        if (mFocusAnimation == null) {
            mFocusAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.record_focus);
        }
        mFocusImage.startAnimation(mFocusAnimation);

        // 延时隐藏对焦框
        mHandler.sendEmptyMessageDelayed(2, 3500);
        return true;
    }
	/**
	 * This outer ViewHolder serves MuchStudentAdapter and MuchStudentAdapter2. MuchParentAdapter
	 * declares its own ViewHolder, which hides this one inside it.
	 */
	class ViewHolder{
		RoundImageView much_studentHead;
		ImageView much_student_ident1;
		ImageView much_student_ident2;
		TextView much_studentName;
		ImageView check_statusIv;
	}

    /**
     * MuchParentAdapter shows only students whose parent sent feedback, sorted by sort letter.
     * Each row has the feedback summary, the first two messages of the first thread, and icons
     * that open the student screen or start a reply.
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
         * The constructor keeps a student only when its feedback has a non-blank note, a non-blank
         * voice URL or at least one picture URL. The unused original-list field stays unset, so
         * every position refers to the filtered list.
         */
        public MuchParentAdapter(Context context, List<SubHomeworkInfo> subHomeworkInfoList) {
            this.context = context;
            this.subHomeworkInfoList1 = new ArrayList<SubHomeworkInfo>();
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
                // feedbackTime is turned from seconds into milliseconds for friendly_time. For
                // example, 1700000000 becomes 1700000000000.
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

            // The message rows and the "more" icon are hidden before the thread is checked, so a
            // student with no messages shows none of them.
            holder.item_parent_linear.setVisibility(View.GONE);
            holder.item_parent_linear_1.setVisibility(View.GONE);
            holder.much_parent_moreIV.setVisibility(View.GONE);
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


            // The listeners capture this row's sub-homework, so a recycled view gets new listeners
            // on each bind and always opens the student currently shown.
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
                    // The stored position indexes homework's sub-homeworks, where the reply goes.
                    selectPosition = homework.getSubHomeworks().indexOf(sub);
                    if (feedback_msg_relative.getVisibility() == View.GONE) {
                        feedback_msg_relative.setVisibility(View.VISIBLE);
                    }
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
            return null;
        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            return subHomeworkInfoList1.get(position).getSortLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int sectionIndex) {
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

    /**
     * 停止录制视频
     */
    private void stopRecordVideo() {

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
        mProgressBar.setProgress(0);
    }

    /**
     * 启动新录制处理
     */
    public void startRecordPrepare(int courseId, int videoLength) {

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
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //循环加1
                    mTimeCount++;
                    /*如果超出了规定的录制的时间*/
                    if (mTimeCount > videoLength) {//如果视频录制的时间已到，则开始处理视频

                        mVideosHandle.sendEmptyMessage(1);
                    } else {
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
            if (part == null) {
                return;
            }
        }
        mRebuild = true;
        mHasStop = false;
        mPressedStatus = true;
        mBottomLayout.setBackgroundColor(mBackgroundColorPress);
        if (mHandler != null) {

            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);

            mHandler.removeMessages(1);
            // Message 1 is scheduled for the time left until RECORD_TIME_MAX, measured against the
            // duration already recorded.
            mHandler.sendEmptyMessageDelayed(1, RECORD_TIME_MAX - mMediaObject.getDuration());

        }
    }

    @Override
    public void onBackPressed() {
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
        if (isFinishing()) {
            return 0;
        }

        if (mMediaObject != null) {
            int duration = mMediaObject.getDuration();

            if (duration >= 5 * 1000) {//如果视频时长达到5秒
                mMediaRecorder.startEncoding();//录制结束，开始视频转码
            }

            return duration;
        } else {
            return 0;
        }
    }
	
	/**
	 * MainPointAdapter shows the video cell at position 0, the voice cell at 1, and one cell per
	 * selectedPicture entry from 2 on. The video and voice cells read the current state each time
	 * they bind.
	 */
	class MainPointAdapter extends BaseAdapter{

		private Context context;
		private LayoutInflater inflater;

		public MainPointAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Both branches give the same result, the picture count plus 2. For example, 3
			// pictures give 5 cells.
			return selectedPicture.size() == 0 ? 2 : selectedPicture.size() + 2;
		}

		@Override
		public int getViewTypeCount() {
			// The types below start at 1, so the count is one more than the highest type in use.
			return selectedPicture.size() > 0 ? 4 : 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 has type 1, position 1 type 2, and every later position type 3. The
			// view-type count must stay above the highest type for the list to recycle safely.
			return position == 0 ? 1 : (position == 1 ? 2 : 3);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;
			ViewHolder3 holder3 = null;
			int Type = getItemViewType(position);
			if (convertView == null) {
				switch (Type) {
				case 1:
					convertView = inflater.inflate(R.layout.homework_item1, parent, false);
					holder1 = new ViewHolder1();
					holder1.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
					holder1.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
					holder1.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
					holder1.delete_video = (ImageView) convertView.findViewById(R.id.delete_video);
					convertView.setTag(holder1);
					break;
					
				case 2:
					convertView = inflater.inflate(R.layout.homework_item2, parent, false);
					holder2 = new ViewHolder2();
					holder2.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
					holder2.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
					holder2.delete_sound = (ImageView) convertView.findViewById(R.id.delete_sound);
					convertView.setTag(holder2);
					break;
				case 3:
					holder3 = new ViewHolder3();
					convertView = inflater.inflate(R.layout.new_write_cruces_item, parent, false);
					holder3.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
					convertView.setTag(holder3);
					break;
				}	
			} else{
				switch (Type) {
				case 1:
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case 2:
					holder2 = (ViewHolder2) convertView.getTag();
					break;
				case 3:
					holder3 = (ViewHolder3) convertView.getTag();
					break;
				}
			}
			
			
			switch (Type) {
			case 1:
				List<String> videos = new ArrayList<String>();
				if (homework.getAttachment() != null) {
					videos = homework.getAttachment().getVideos();
				}
				int videosCount = 0;
				if (videos != null) {
					videosCount = videos.size();
				}
				// The video counts as present when a local take exists or the attachment lists at
				// least one video. Only a local take gives a preview image.
				if(TextUtils.isEmpty(mRecordPath)&& videosCount<=0)
				{
					holder1.homework_videoBg2.setImageResource(R.drawable.no_video);
					holder1.delete_video.setVisibility(View.GONE);
					holder1.homework_videoStateTv.setText("没有录制视频");
				}
				else
				{
					holder1.homework_videoBg2.setImageResource(R.drawable.video_img2);
					holder1.homework_videoStateTv.setText("点击观看视频");
					holder1.delete_video.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mRecordPath)) {
						holder1.homework_videoBg.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath));
					}
					holder1.delete_video.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// 删除上次录制的信息
							deleteRecord();
						}
					});
				}
				
				break;
			case 2:
				if (homework.getAttachment() != null) {
					// Binding the voice cell reloads recordFilePath from the attachment and resets
					// isPlay, so a rebuild always shows the stored clip as ready to play.
					recordFilePath = homework.getAttachment().getVoiceURL();
				}
				
				if(!TextUtils.isEmpty(recordFilePath))
				{
					isPlay = true;
					holder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
					holder2.delete_sound.setVisibility(View.VISIBLE);
					holder2.homework_voiceStateTv.setText("点击播放录音");
					holder2.delete_sound.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							AlertDialog.Builder delBulider = new AlertDialog.Builder(NewHomeworkEditMuchAct.this);
							delBulider.setTitle("录音提示");
							delBulider.setMessage("确定要删除录音？");
							delBulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(DialogInterface dialog, int which) {
									VdsAgent.onClick(this, dialog, which);
									if(mPlayer != null)
									{
										stopPlayRecord();
									}
									if (StringUtils.isNotBlank(recordFilePath)) {
										// Only a local clip file is deleted. A server URL is just
										// cleared from both voice fields, without a server
										// request.
										if (!"http".equals(recordFilePath.substring(0, 4))) {
											File file = new File(recordFilePath);
											if (file.exists()) {
												file.delete();
											}
										}
										recordFilePath = "";
										homework.getAttachment().setVoiceURL(recordFilePath);
										homework.getAttachment().setVoice(recordFilePath);
										handler.sendEmptyMessage(6);
										dialog.dismiss();
									}
								
								}
							});
							delBulider.setNegativeButton("取消", null);
							if (!(delBulider instanceof AlertDialog.Builder)) {
								delBulider.show();
							} else {
								VdsAgent.showAlertDialogBuilder(delBulider);
							}
						}
					});
				}
				else
				{
					isPlay = false;
					holder2.homework_voiceStateIv.setImageResource(R.drawable.no_record);
					holder2.delete_sound.setVisibility(View.GONE);
					holder2.homework_voiceStateTv.setText("没有录音");
				}
				break;
				
			case 3:
				String strImg = selectedPicture.get(position - 2).substring(0, 4);
				if(!strImg.equals("http"))
				{
					imageLoader.displayImage("file://" + selectedPicture.get(position - 2), holder3.new_write_cruces_item_img, options);
				}
				else
				{
					imageLoader.displayImage(StringUtils.thumbUrl(selectedPicture.get(position - 2)), holder3.new_write_cruces_item_img, options);
				}

				break;
			}
			return convertView;
		}

		class ViewHolder1{
			ImageView homework_videoBg,homework_videoBg2,delete_video;
			TextView homework_videoStateTv;
		}

		class ViewHolder2{
			ImageView homework_voiceStateIv;
			TextView homework_voiceStateTv;
			ImageView delete_sound;
		}
		class ViewHolder3{
			ImageView new_write_cruces_item_img;
		}
	}
	
	// 横行展示学生中
	class HorListViewAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private Context context;
		private List<SubHomeworkInfo> courseAllStudents;

		public HorListViewAdapter(Context context, List<SubHomeworkInfo> stuList) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			courseAllStudents = stuList;
		}

		@Override
		public int getCount() {
			return courseAllStudents.size();
		}

		@Override
		public Object getItem(int position) {
			return courseAllStudents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.horizontal_stuhand, parent, false);
				holder.horizontal_headIv = (RoundImageView) convertView.findViewById(R.id.horizontal_headIv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SubHomeworkInfo students = courseAllStudents.get(position);
			String StudentIconURL = students.getStudentIconURL();	
			if (StringUtils.isNotBlank(StudentIconURL)) {
				Picasso.with(context).load(StudentIconURL).placeholder(R.drawable.head_failed).error(R.drawable.head_failed).into(holder.horizontal_headIv);
			} else {
				holder.horizontal_headIv.setImageDrawable(getResources().getDrawable(R.drawable.head_failed));
			}
		
			return convertView;
		}
		class ViewHolder{
			RoundImageView horizontal_headIv;
	}
	}
	
	/**
	 * MuchStudentAdapter is used when no homework exists yet: one row per student, with a feedback
	 * marker, a marker for the student's own attachment, and an attendance icon.
	 */
	class MuchStudentAdapter extends BaseAdapter{

		private Context context;
		private List<SubHomeworkInfo> courseAllStudents;
		private LayoutInflater inflater;

		public MuchStudentAdapter(Context context, List<SubHomeworkInfo> list) {
			this.context = context;
			courseAllStudents = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return courseAllStudents.size();
		}

		@Override
		public Object getItem(int position) {
			return courseAllStudents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.much_student_item, parent, false);
				holder.much_studentHead = (RoundImageView) convertView.findViewById(R.id.much_studentHead);
				holder.much_student_ident1 = (ImageView) convertView.findViewById(R.id.much_student_ident1);
				holder.much_student_ident2 = (ImageView) convertView.findViewById(R.id.much_student_ident2);
				holder.much_studentName = (TextView) convertView.findViewById(R.id.much_studentName);
				holder.check_statusIv = (ImageView) convertView.findViewById(R.id.check_statusIv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SubHomeworkInfo students = courseAllStudents.get(position);
			String StudentIconURL =students.getStudentIconURL();
			if (StringUtils.isNotBlank(StudentIconURL)) {
				Picasso.with(context).load(StudentIconURL).placeholder(R.drawable.head_failed).error(R.drawable.head_failed).into(holder.much_studentHead);
			} else {
				holder.much_studentHead.setImageDrawable(getResources().getDrawable(R.drawable.head_failed));
			}
			HomeworkAttachment back = students.getFeedback();
			// ident1 marks parent feedback and ident2 marks a per-student teacher attachment.
			// Either shows when its note or voice URL is non-blank, or when it has at least one
			// picture.
			if (StringUtils.isNotBlank(back.getNote()) 	|| StringUtils.isNotBlank(back.getVoiceURL()) || back.getPictureURLs().size() > 0) {
				holder.much_student_ident1.setVisibility(View.VISIBLE);
			} else {
				holder.much_student_ident1.setVisibility(View.GONE);
			}
			holder.much_studentName.setText("" + students.getStudentName());
			HomeworkAttachment hatt = students.getAttachment();
			if (StringUtils.isNotBlank(hatt.getNote()) || StringUtils.isNotBlank(hatt.getVoiceURL()) || hatt.getPictureURLs().size() > 0) {
				holder.much_student_ident2.setVisibility(View.VISIBLE);
			} 
			else {
				holder.much_student_ident2.setVisibility(View.GONE);
			}
			// Status 0 shows the not-marked icon and 4 the absence icon, while any other status
			// hides the icon.
			int status = students.getScheduleStatus();
			if(status==0)
			{
				holder.check_statusIv.setImageResource(R.drawable.check_no_attendance);
				holder.check_statusIv.setVisibility(View.VISIBLE);
			}
			else if(status==4)
			{
				holder.check_statusIv.setImageResource(R.drawable.check_absenteeism_img);
				holder.check_statusIv.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.check_statusIv.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		
	}
	
	/**
	 * MuchStudentAdapter2 is used when a homework exists. It binds the same row layout as
	 * MuchStudentAdapter, but the per-student attachment marker keeps whatever visibility it
	 * already had.
	 */
	class MuchStudentAdapter2 extends BaseAdapter{

		private Context context;
		private List<SubHomeworkInfo> subHomeworkInfoList;
		private LayoutInflater inflater;

		public MuchStudentAdapter2(Context context, List<SubHomeworkInfo> list) {
			this.context = context;
			subHomeworkInfoList = list;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return subHomeworkInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return subHomeworkInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.much_student_item, parent, false);
				holder.much_studentHead = (RoundImageView) convertView.findViewById(R.id.much_studentHead);
				holder.much_student_ident1 = (ImageView) convertView.findViewById(R.id.much_student_ident1);
				holder.much_student_ident2 = (ImageView) convertView.findViewById(R.id.much_student_ident2);
				holder.much_studentName = (TextView) convertView.findViewById(R.id.much_studentName);
				holder.check_statusIv = (ImageView) convertView.findViewById(R.id.check_statusIv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SubHomeworkInfo sub = subHomeworkInfoList.get(position);
			String StudentIconURL = sub.getStudentIconURL();
			if (StringUtils.isNotBlank(StudentIconURL)) {
				Picasso.with(context).load(StudentIconURL).placeholder(R.drawable.head_failed).error(R.drawable.head_failed).into(holder.much_studentHead);
			} else {
				holder.much_studentHead.setImageDrawable(getResources().getDrawable(R.drawable.head_failed));
			}
			HomeworkAttachment back = sub.getFeedback();
			if (StringUtils.isNotBlank(back.getNote()) 	|| StringUtils.isNotBlank(back.getVoiceURL()) || back.getPictureURLs().size() > 0) {
				holder.much_student_ident1.setVisibility(View.VISIBLE);
			} else {
				holder.much_student_ident1.setVisibility(View.GONE);
			}
			holder.much_studentName.setText("" + sub.getStudentName());	
			int status = sub.getScheduleStatus();
			if(status==0)
			{
				holder.check_statusIv.setImageResource(R.drawable.check_no_attendance);
				holder.check_statusIv.setVisibility(View.VISIBLE);
			}
			else if(status==4)
			{
				holder.check_statusIv.setImageResource(R.drawable.check_absenteeism_img);
				holder.check_statusIv.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.check_statusIv.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class MuchActivityListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A granted camera permission builds a new recorder. An existing server video or local
			// take must then be removed through a dialog, and otherwise the strip is toggled open
			// or closed.
			case R.id.iv_record:
				mIv_close.setVisibility(View.VISIBLE);
				boolean permissions1 = Utils.getPermissions1(NewHomeworkEditMuchAct.this, Manifest.permission.CAMERA);
				if (permissions1) {
					initMediaRecorder();
					if(!TextUtils.isEmpty(mNetRecordPath)){
						deleteBaiduYunRecord(mNetRecordPath);
					}else if(!TextUtils.isEmpty(mRecordPath)){
						reRecord();
					}else {
						if(isShowRecord){
							mLl_record.setVisibility(View.VISIBLE);
						}else {
							mLl_record.setVisibility(View.GONE);
						}
						isShowRecord = !isShowRecord;
						isInitCamera = true;
					}
				}else {
					ActivityCompat.requestPermissions(NewHomeworkEditMuchAct.this, new String[]{Manifest.permission.CAMERA}, 2);
				}
				break;
			case R.id.backButton:
				finisAct();
				break;
			// Example with a start of 100000: before 98200 the button warns that attendance is too
			// early, from 98201 to 186399 it opens the attendance screen, and after 186400 it
			// warns that it is too late. At exactly 98200 or 186400 nothing happens.
			case R.id.titleRightButton:
				if (currTime < course.getTimeBegin() - semih_second) {
					Utils.toast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.attendance_prompt2));
				} else if (currTime > (course.getTimeBegin() - semih_second) && currTime < (course.getTimeBegin() + dayMin)) {
					SharedPreferences.Editor checkEditor = sp.edit();
					checkEditor.putBoolean("is_chechwork", false);
					checkEditor.commit();
					Intent intent = new Intent(NewHomeworkEditMuchAct.this, CheckWorkAct.class);
		    		intent.putExtra("userUuid", userUuid);
		    		intent.putExtra("scheduleUuid", course.getScheduleUuid());
		    		startActivity(intent);
				} else if (currTime > (course.getTimeBegin() + dayMin)) {
					Utils.toast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.attendance_prompt3));
				}
				break;
			// Confirming runs refreshRecord, which discards the current clip and resets the popup
			// to its first state.
			case R.id.re_recording_linear:
					AlertDialog.Builder reRecordBuilder = new AlertDialog.Builder(NewHomeworkEditMuchAct.this);
					reRecordBuilder.setTitle(getResources().getString(R.string.record_prompt));
					reRecordBuilder.setMessage(getResources().getString(R.string.record_prompt2));
					reRecordBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refreshRecord();
						}
					});
					reRecordBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
					reRecordBuilder.create().show();
				
				break;
			// Recording needs microphone permission. Without it, microphone and storage permission
			// are requested and recording does not start on this tap.
			case R.id.record_img_start:
					boolean recordPerA = Utils.getPermissions1(NewHomeworkEditMuchAct.this, Manifest.permission.RECORD_AUDIO);
					if (recordPerA) {
						record_text_popup.setText(R.string.chick_finishRecord);
						record_time_text_popup.setVisibility(View.VISIBLE);
						startRecording();
					} else {
						ActivityCompat.requestPermissions(NewHomeworkEditMuchAct.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					}
				break;
			// Stopping keeps the final stopwatch text, saves the clip path to the draft, and makes
			// it the attachment's voice URL so the grid and send flow pick it up.
			case R.id.record_img_stop:
				record_img_start.setVisibility(View.GONE);
				record_img_stop.setVisibility(View.GONE);
				record_img_play.setVisibility(View.VISIBLE);
				record_finish_popup.setVisibility(View.VISIBLE);
				recordHandler.removeCallbacks(recordRunnable);
				
				record_time_text_popup.setText(currRecordTime);
				record_text_popup.setText(R.string.record_finish);
				stopRecord();
				isPlay = true;
				if (StringUtils.isNotBlank(recordFilePath)) {
					SharedPreferences.Editor edit = backSP.edit();
					edit.putString("backVoice", recordFilePath);
					edit.commit();
				}
				homework.getAttachment().setVoiceURL(recordFilePath);
				break;
			// Play starts through startPlayRecord, and stop releases the player. isPlay flips each
			// time to match.
			case R.id.record_img_play:
				if (isPlay) {
					record_img_play.setImageResource(R.drawable.record_stop_pop_img);
					record_text_popup.setText(R.string.recording_playing);
					startPlayRecord();
					isPlay = false;
				} else if(!isPlay) {
					record_img_play.setImageResource(R.drawable.record_paly_pop_img);
					record_text_popup.setText(R.string.record_stop);
					stopPlayRecord();
					isPlay = true;
				}
				break;
			// The student list screen gets the sub-homeworks when a homework exists, otherwise the
			// plain student list, along with cover, history_homework and the course.
			case R.id.work_stuNumRl:
					if (homeworkId > 0) {
							Intent intent = new Intent(NewHomeworkEditMuchAct.this, NewHWMuchStudent.class);
							Bundle bundle = new Bundle();
							bundle.putString("course", cover);
							bundle.putInt("history_homework", history_homework);
							bundle.putSerializable("courseInfo", course);
							bundle.putSerializable("subHomeworkInfo", (Serializable)homework.getSubHomeworks());
						    intent.putExtras(bundle);
							startActivity(intent);
					} else {
						Intent intent = new Intent(NewHomeworkEditMuchAct.this, NewHWMuchStudent.class);
						Bundle bundle = new Bundle();
						bundle.putString("course", cover);
						bundle.putInt("history_homework", history_homework);
						bundle.putSerializable("courseInfo", course);
						bundle.putSerializable("subHomeworkInfo", (Serializable)allStudentList);
					    intent.putExtras(bundle);
						startActivity(intent);
					}
				
				break;
			// Toggles the voice row icon and text and the shared isPlay flag. Only the stop branch
			// stops the player; the play branch starts it.
			case R.id.voice_play_imgIv:
				if (isPlay) {
					voice_play_imgIv.setImageResource(R.drawable.voice_pause_img);
					voice_play_stateTv.setText(R.string.recording_playing);
					startPlayRecord();
					isPlay = false;
				} else if (!isPlay) {
					voice_play_imgIv.setImageResource(R.drawable.voice_play_img);
					voice_play_stateTv.setText(R.string.record_stop);
					stopPlayRecord();
					isPlay = true;
				}
				break;
			case R.id.voice_del_linear:
				AlertDialog.Builder delBulider = new AlertDialog.Builder(NewHomeworkEditMuchAct.this);
				delBulider.setTitle(getResources().getString(R.string.record_prompt));
				delBulider.setMessage(getResources().getString(R.string.record_prompt5));
				delBulider.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mPlayer != null) {
							stopPlayRecord();
						}
						if (StringUtils.isNotBlank(recordFilePath)) {
							// A server clip with a stored key is deleted on the server and cleared
							// by delHandler once that succeeds. A server clip without a key is
							// cleared locally, and a local clip's file is deleted. Blank paths do
							// nothing.
							if ("http".equals(recordFilePath.substring(0, 4))) {
								if (StringUtils.isNotBlank(homework.getAttachment().getVoice())) {
									delVoice();
								} else {
									recordFilePath = "";
									homework.getAttachment().setVoiceURL(recordFilePath);
									homework.getAttachment().setVoice(recordFilePath);
									voice_play_relative.setVisibility(View.GONE);
								}
								dialog.dismiss();
							} else {
								File file = new File(recordFilePath);
								if (file.exists()) {
									file.delete();
								}
								recordFilePath = "";
								homework.getAttachment().setVoiceURL(recordFilePath);
								homework.getAttachment().setVoice(recordFilePath);
								voice_play_relative.setVisibility(View.GONE);
								dialog.dismiss();
							}
						}
					}
				});
				delBulider.setNegativeButton(getResources().getString(R.string.cancel), null);
				delBulider.create().show();
				break;
			// A local take plays in VideoPlayerActivity. Otherwise a server video plays in
			// PlayTeacherRecordActivity, marked as the teacher's video.
			case R.id.iv_play:		//播放视频动作
				if(!TextUtils.isEmpty(mRecordPath)){
					Intent playLocalRecord = new Intent(NewHomeworkEditMuchAct.this, VideoPlayerActivity.class);
					playLocalRecord.putExtra("recordPath", mRecordPath);
					startActivity(playLocalRecord);
				}else if(TextUtils.isEmpty(mRecordPath) && !TextUtils.isEmpty(mNetRecordPath)){
					Intent playOSSRecord = new Intent(NewHomeworkEditMuchAct.this, PlayTeacherRecordActivity.class);
					playOSSRecord.putExtra("recordPath", mNetRecordPath);
					playOSSRecord.putExtra("video_ident", "video_teacher");
					startActivity(playOSSRecord);
				}
				break;
			case R.id.iv_deleteRecord:
				deleteRecord();
				break;
			// The popup opens only while fewer than six pictures are chosen. With six, a toast
			// asks the teacher to delete one first.
			case R.id.open_startPic_image:
				if (selectedPicture.size() < 6) {
					displayPicPOP();
				}else {
					Utils.toast(NewHomeworkEditMuchAct.this, "一次最多只能上传6张图片!长按图片删除后再添加");
				}
				break;
			case R.id.open_startRecord_image:
				record_time_text_popup.setVisibility(View.GONE);
				boolean recordPer = Utils.getPermissions1(NewHomeworkEditMuchAct.this, Manifest.permission.RECORD_AUDIO);
				if (recordPer) {
					//判断当前是不是古筝作业
					recordFilePath = homework.getAttachment().getVoiceURL();
					// Courses whose name contains a fixed keyword offer a choice between the
					// external recorder app and in-app recording when no clip exists yet. Other
					// courses go straight to the in-app recorder. An existing clip opens the popup
					// in playback mode.
					if (course.getCourseName().contains("古筝")) {
						if (StringUtils.isNotBlank(recordFilePath)) {
							record_select_relative.setVisibility(View.GONE);
							record_relative_img_popup.setVisibility(View.VISIBLE);
							record_img_start.setVisibility(View.GONE);
							record_img_stop.setVisibility(View.GONE);
							record_finish_popup.setVisibility(View.VISIBLE);
							record_img_play.setVisibility(View.VISIBLE);
							recording_re_linear.setVisibility(View.VISIBLE);
							isPlay = true;
							record_text_popup.setVisibility(View.VISIBLE);
							record_text_popup.setText(R.string.chick_playRecord);
						} else {
							record_select_relative.setVisibility(View.VISIBLE);
							record_relative_img_popup.setVisibility(View.GONE);
							record_popup_select_view.setVisibility(View.VISIBLE);
							record_img_start_gzbj.setVisibility(View.VISIBLE);
							record_img_start.setVisibility(View.VISIBLE);
							record_img_stop.setVisibility(View.GONE);
							record_finish_popup.setVisibility(View.GONE);
							record_img_play.setVisibility(View.GONE);
							recording_re_linear.setVisibility(View.GONE);
							record_text_popup.setVisibility(View.GONE);
							record_text_popup.setText(R.string.chick_startRecord);
						}
					} else {
						record_select_relative.setVisibility(View.GONE);
						record_relative_img_popup.setVisibility(View.VISIBLE);
						if (StringUtils.isNotBlank(recordFilePath)) {
							record_img_start.setVisibility(View.GONE);
							record_img_stop.setVisibility(View.GONE);
							record_finish_popup.setVisibility(View.VISIBLE);
							record_img_play.setVisibility(View.VISIBLE);
							recording_re_linear.setVisibility(View.VISIBLE);
							isPlay = true;
							record_text_popup.setVisibility(View.VISIBLE);
							record_text_popup.setText(R.string.chick_playRecord);
						} else {
							record_img_start.setVisibility(View.VISIBLE);
							record_img_stop.setVisibility(View.GONE);
							record_finish_popup.setVisibility(View.GONE);
							record_img_play.setVisibility(View.GONE);
							recording_re_linear.setVisibility(View.GONE);
							record_text_popup.setVisibility(View.VISIBLE);
							record_text_popup.setText(R.string.chick_startRecord);
						}
					}
					
					if (mPlayer != null) {
						stopPlayRecord();
					}
					displayRecordPOP();
					
				}else {
					ActivityCompat.requestPermissions(NewHomeworkEditMuchAct.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				}
				
				break;
			// The counters are reset first, and a non-blank note is copied to the attachment. A
			// blank field keeps the note already in the attachment.
			case R.id.send_workBt:
                picAmount = 0;
                picCount = 0;
                voiceAmount = 0;
                voiceCount = 0;
				String note = main_point_tv_content.getText().toString().trim();
				if (StringUtils.isNotBlank(note)) {
					homework.getAttachment().setNote(note);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeworkEditMuchAct.this);
				builder.setTitle(getResources().getString(R.string.prompt));
				builder.setMessage(getResources().getString(R.string.editFinish_isSend));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The progress dialog stays up until an upload failure, a send response or
						// sendHomework's own dismiss closes it.
						dialog.show();		//显示进度条
						if (!TextUtils.isEmpty(mRecordPath)) {
							List<String> videos = new ArrayList<>();
							// The object key is 2, the schedule id and the current milliseconds
							// joined by dashes, for example "2-57-1700000000000". It becomes the
							// attachment's only video and is saved so the next visit finds it.
							final String objectKey = 2 + "-" + course.getScheduleId() + "-" + System.currentTimeMillis();
							videos.add(objectKey);
							Utils.putObjectToBaiDu(mRecordPath, objectKey);
							sp.edit().putString("key" + course.getScheduleId(), objectKey).commit();
							homework.getAttachment().setVideos(videos);
						}
						// Each removed server picture key is deleted with its own request. Each
						// one replaces asynTask and is executed at once.
						if (delKeys.size() > 0) {
							for (int i = 0; i < delKeys.size(); i++) {
								Map<String,Object> map = new HashMap();
								map.put("clientType", "2");
								map.put("userUuid", userUuid);
								map.put("file_key", delKeys.get(i));
								initDelURLTask();
								asynTask.execute(map);
							}
						}
						// Only local entries are counted. For example, URLs [http…, /sdcard/a.jpg,
						// /sdcard/b.jpg] give picAmount 2, and a local voice path gives
						// voiceAmount 1.
						if (homework.getAttachment().getPictureURLs() != null) {
							int picUrls = homework.getAttachment().getPictureURLs().size();
							for (int i = 0; i < picUrls; i++) {
								if (!"http".equals(homework.getAttachment().getPictureURLs().get(i).substring(0, 4))) {
									picAmount++;
								}
							}
						}
						if (StringUtils.isNotBlank(homework.getAttachment().getVoiceURL())) {
							if (!"http".equals(homework.getAttachment().getVoiceURL().substring(0, 4))) {
								voiceAmount++;
							}
						}
						// Pictures are uploaded first, and the last completed picture upload
						// continues with the voice or the send. With no local pictures, the flow
						// starts at the voice upload or goes straight to sendHomework.
						if (picAmount > 0) {
							for (int i = 0; i < homework.getAttachment().getPictureURLs().size(); i++) {
								String imgUrl = homework.getAttachment().getPictureURLs().get(i);
								if (StringUtils.isNotBlank(imgUrl) && !"http".equals(imgUrl.substring(0, 4))) {
									if (homework.getAttachment().getPictureURLs() == null) {
										homework.getAttachment().setPictures(picturesURL);
									}
									downImage(imgUrl);
								}
							}
						} else if (voiceAmount > 0) {
							uploadVoice();
						} else {
							sendHomework();
						}
						dialogInterface.dismiss();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancel), null);
				builder.create().show();
			
				break;
			// Each tap flips the student list open or closed and swaps the arrow icon to match.
			// much_parent_relative does the same for the feedback list.
			case R.id.much_stu_relative:
				if (!isOpenStu) {
					much_stu_stateIV.setImageResource(R.drawable.much_top_icon);
					much_stu_list.setVisibility(View.VISIBLE);
					isOpenStu = true;
				} else if(isOpenStu) {
					much_stu_stateIV.setImageResource(R.drawable.much_bottom_icon);
					much_stu_list.setVisibility(View.GONE);
					isOpenStu = false;
				}
				break;
			case R.id.much_parent_relative:
				if (!isOpenParent) {
					much_parent_stateIV.setImageResource(R.drawable.much_top_icon);
					much_parent_content_relative.setVisibility(View.VISIBLE);
					isOpenParent = true;
				} else if(isOpenParent) {
					much_parent_stateIV.setImageResource(R.drawable.much_bottom_icon);
					much_parent_content_relative.setVisibility(View.GONE);
					isOpenParent = false;
				}
				break;
			// Dismissing the guide stores isSeeTS, so it does not appear on later visits.
			case R.id.rl_firstLead:
				mRl_firstLead.setVisibility(View.GONE);
				SharedPreferences.Editor seeTS = sp.edit();
				seeTS.putBoolean("isSeeTS", true);
				seeTS.commit();
				break;
			// During a take, the close button asks before discarding it. Otherwise it only hides
			// the recording strip.
			case R.id.iv_close:
				if(isRecording){
					giveUpVideos();
				}else {
					mLl_record.setVisibility(View.GONE);
					// So that the next iv_record tap shows the panel again.
					isShowRecord = true;
				}
				
				break;
			// The first tap starts recording with the stored length limit and schedules the 5 s
			// check for the close button. Later taps stop the take only once it has reached 5000
			// ms. After a take has finished, taps are ignored until it is deleted or re-recorded.
			case R.id.shoot_button:
				if(!recordFinish){
					if(!isRecording){
						startRecordPrepare(homework.getScheduleId(), mVideoLength);
						mShoot_button.setBackgroundResource(R.drawable.take_picture_finish);
						//5秒后发送handler消息，执行停止录制
						Message message = new Message();
						message.what = 0;
						mVideosHandle.sendMessageDelayed(message, 5000);
						isRecording = true;
					}else {
						int duration = mMediaObject.getDuration();
						if(duration >= 5000){
							//视频拍摄完成
							stopRecordVideo();
						}
					}
				}
				
				break;
			// This needs a parent row's message icon to have set selectPosition first. The reply
			// goes to that student's sub-homework, and a blank message only shows a toast.
			case R.id.feedback_msg_sendBT:
				sendMsg = feedback_msg_sendET.getText().toString().trim();
				if (StringUtils.isNotBlank(sendMsg)) {
					Map<String,Object> map = new HashMap();
					map.put("clientType", "2");
					map.put("userUuid", userUuid);
					SubHomeworkInfo subHomeworkInfo = homework.getSubHomeworks().get(selectPosition);
					map.put("studentUuid", subHomeworkInfo.getStudentUuid());
					map.put("homework_id", subHomeworkInfo.getHomeworkId());
					map.put("message", sendMsg + "");
					initSetMsg();
					asynTask.execute(map);
				} else {
					showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.sendInfo_empty));
				}
				break;
			// Both picture sources close the popup, whether or not permission was granted. Without
			// permission only the request appears, and the teacher must tap again afterward.
			case R.id.camera_popup:
				boolean permissionsCamera = Utils.getPermissions1(NewHomeworkEditMuchAct.this, Manifest.permission.CAMERA);
				if (permissionsCamera) {
					Intent intent = new Intent(NewHomeworkEditMuchAct.this, CameraPicture.class);
					startActivityForResult(intent, 20);
				} else {
					ActivityCompat.requestPermissions(NewHomeworkEditMuchAct.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				}
				
				clearPicPop();
				break;
			case R.id.photo_popup:
				boolean permissionsPhoto = Utils.getPermissions1(NewHomeworkEditMuchAct.this, Manifest.permission.READ_EXTERNAL_STORAGE);
				if (permissionsPhoto) {
					Intent intent = new Intent(NewHomeworkEditMuchAct.this, HomeworkSelectPictureActivity.class);
					intent.putStringArrayListExtra("intent_last_selected_picture", (ArrayList<String>) selectedPicture);
					startActivityForResult(intent, 101);
				} else {
					ActivityCompat.requestPermissions(NewHomeworkEditMuchAct.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				}
				
				clearPicPop();
				break;
			case R.id.cancel_popup:
				clearPicPop();
				break;
			// Cancelling stops recording and playback and clears the working path. The voice row
			// hides only when the attachment has no voice URL, so a clip that was already saved
			// stays.
			case R.id.record_cancel_popup:
				stopRecord();
				if (mPlayer != null) {
					stopPlayRecord();
				}
				clearRecordPop();
				recordFilePath = "";
				if (StringUtils.isBlank(homework.getAttachment().getVoiceURL())) {
					voice_play_relative.setVisibility(View.GONE);
				}
				break;
			// When the attachment now has a voice URL, the grid is rebuilt so its voice cell shows
			// the clip. The popup closes in either case.
			case R.id.record_finish_popup:
				if (StringUtils.isNotBlank(homework.getAttachment().getVoiceURL())) {
					adapter = new MainPointAdapter(NewHomeworkEditMuchAct.this);
					main_point_gv_pic.setAdapter(adapter);
					isPlay = true;
				}
				clearRecordPop();
				break;
			// The guide button slides 180 px to the right over 1.5 s while the other choice fades
			// over 1 s. The button cannot be clicked during the animation. At the end, the in-app
			// recording controls replace the choice.
			case R.id.record_img_start_ydd:
				
				AlphaAnimation aAnima = new AlphaAnimation(1.0f, 0.0f);
				aAnima.setDuration(1000);
				aAnima.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						record_img_start_gzbj.setVisibility(View.GONE);
					}
				});
				TranslateAnimation tanim = new TranslateAnimation(0, 180, 0, 0);
				tanim.setDuration(1500);
				tanim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						record_img_start_ydd.setClickable(false);
						record_popup_select_view.setVisibility(View.GONE);
						record_img_start_gzbj.startAnimation(aAnima);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						record_select_relative.setVisibility(View.GONE);
						record_relative_img_popup.setVisibility(View.VISIBLE);
						record_text_popup.setVisibility(View.VISIBLE);
						record_img_start_ydd.setClickable(true);
					}
				});
				record_img_start_ydd.startAnimation(tanim);
				break;
			// When the external recorder app is installed, it is launched for result 1122 with an
			// MD5 of userUuid and an identity string, and the clip returns through
			// onActivityResult. Otherwise, a dialog offers to open its download page in a browser.
			case R.id.record_img_start_gzbj:
				boolean res = StringUtils.isAvilible(NewHomeworkEditMuchAct.this, "com.zonyek.zither");
				if (res) {
					AlertDialog.Builder selectBuilder = new AlertDialog.Builder(NewHomeworkEditMuchAct.this);
					selectBuilder.setTitle(getResources().getString(R.string.record_prompt));
					selectBuilder.setMessage(getResources().getString(R.string.record_prompt1));
					selectBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ComponentName com = new ComponentName("com.zonyek.zither", "com.zonyek.zither.main.AcMain");
				            Intent intent = new Intent();  
				            intent.putExtra("userId", StringUtils.getMD5(userUuid));
				            intent.putExtra("identity", "yzjyteacher");
				            intent.setComponent(com);  
				            startActivityForResult(intent,1122);
						}
					});
					selectBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
					selectBuilder.create().show();
				} else {
					AlertDialog.Builder selectBuilder = new AlertDialog.Builder(NewHomeworkEditMuchAct.this);
					selectBuilder.setTitle(getResources().getString(R.string.installation_prompt));
					selectBuilder.setMessage(getResources().getString(R.string.installation_prompt1));
					selectBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.zonyek.zither");  
							Intent it = new Intent(Intent.ACTION_VIEW, uri);  
							startActivity(it);  
							
						}
					});
					selectBuilder.setNegativeButton(getResources().getString(R.string.no), null);
					selectBuilder.create().show();
					showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.installation_prompt2));
				}
				
				
				break;

			}
		}
	}
}
