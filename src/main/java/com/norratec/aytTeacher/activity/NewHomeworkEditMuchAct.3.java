package com.norratec.aytTeacher.activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.util.DeviceUtils;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.entity.HomeworkAttachment;
import com.norratec.aytTeacher.entity.HomeworkComp;
import com.norratec.aytTeacher.entity.HomeworkInfo;
import com.norratec.aytTeacher.entity.ReqHomeworkPack;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;
import com.norratec.aytTeacher.utils.CharacterParser;
import com.norratec.aytTeacher.utils.DateUtil;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.PinyinComparator;
import com.norratec.aytTeacher.utils.SharedPrefsUtil;
import com.norratec.aytTeacher.utils.YzConstant;
import com.norratec.aytTeacher.widget.HorizontalListView;
import com.norratec.aytTeacher.widget.MyGridView;
import com.norratec.aytTeacher.widget.MyListView;
import com.norratec.aytTeacher.widget.SideBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for writing or editing one homework for a course with several students. It also listens
 * for recorder errors, encoding progress and media player preparation for the video part of the
 * page.
 */
public class NewHomeworkEditMuchAct extends BaseActivity implements MediaRecorderBase.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaRecorderBase.OnEncodeListener {
	private SharedPreferences sp;
	private String userUuid = "";
	private String cover = ""; // 未上课
	private int tobecomment;// 待点评
	private int recentcomment;// 最近点评
	private int history_homework;// 历史作业
	private Course course = null;

	private SideBar much_parent_sideBar;
	private TextView much_parent_showTV;
	private Button send_workBt;
	
	private RelativeLayout open_stateMuchRl; // 表示我学生的多人状态按钮
	private ImageView work_attendance_stateIv;
	private EditText feedback_msg_sendET;
	private Button feedback_msg_sendBT;
	private InputMethodManager imm;

	private TextView course_name;
	private TextView class_time;
	private TextView class_address;
	private TextView class_stu_num;
	private Button backButton;
	private Button titleRightButton;
	private ScrollView work_scroll;
	private FrameLayout rl_cover;
	private EditText main_point_tv_content; // 作业描述
	private MyGridView main_point_gv_pic; // 选择图片
	private RelativeLayout voice_play_relative; // 播放录音
	private ImageView voice_play_imgIv;
	private TextView voice_play_stateTv;
	private LinearLayout voice_del_linear;

	private ImageView open_startPic_image;
	private ImageView open_startRecord_image;

	private RelativeLayout much_stu_relative; // 作业对象-按钮
	private ImageView much_stu_stateIV; // 作业对象-上下箭头
	private RelativeLayout much_parent_relative; // 作业改给家长-按钮
	private ImageView much_parent_stateIV; // 作业改给家长-上下箭头

	private MyListView much_stu_list;
	private RelativeLayout much_parent_content_relative ; // 作业改给家长-内容RL
	private MyListView much_parent_list; // 作业改给家长-内容List
	private RelativeLayout mRl_firstLead; // 首次进入的半透明引导框
	
	private PopupWindow recordPop = null; // 录音弹出框
	private PopupWindow picPop = null; // 选择图片弹出框
	private RelativeLayout record_all_popup; // popup总
	private RelativeLayout record_ll_popup; // 中下部与背景
	private Button record_cancel_popup;// 取消按钮
	private Button record_finish_popup;// 完成按钮
	private TextView record_text_popup;// 录音文字
	private RelativeLayout record_select_relative; // 选择页面 总
	private ImageView record_img_start_ydd;
	private View record_popup_select_view;
	private LinearLayout record_img_start_gzbj;
	private ImageView record_img_start;
	private ImageView record_img_stop;
	private ImageView record_img_play;
	private LinearLayout recording_re_linear;
	
	private RelativeLayout record_relative_img_popup;
	private TextView record_time_text_popup;

	private RelativeLayout picPopAllRL;
	private LinearLayout picPopLL;
	private Button pic_camera_popup;
	private Button pic_photo_popup;
	private Button pic_cancel_popup;

	private RelativeLayout feedback_msg_relative;
	
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private List<SubHomeworkInfo> subWorkList;
	private List<SubHomeworkInfo> allStudentList;
	private MuchParentAdapter muchParentAdapter;
	private HorizontalListView work_stu_head;
	private RelativeLayout work_stuNumRl;
	private MainPointAdapter adapter;
	private NetAsynTask asynTask;
	private ProgressDialog dialog;
	private ReqHomeworkPack homework = new ReqHomeworkPack();
	private HomeworkAttachment attachment = new HomeworkAttachment();
	private int homeworkId = 0;
	
	private SharedPreferences backSP;
	private String mBackUpKey;
	/**
	 * One day and half an hour, both in seconds, matching currTime and the course begin time.
	 */
	private static int dayMin = 86400;
	private static int semih_second = 1800;
	private long currTime = 0L;
	private int status; // 科目状态
	private String LOCALRECORD = "localRecordPath_Teacher";
	// 录像
	private int mVideoLength;//视频录像时长
	private RelativeLayout mLl_record;//视频录制框架
	private ImageView mIv_close;//关闭视频框架
	private ImageView mIv_deleteRecord;//删除视频
	private ImageView mIv_record;//启动视频录制
	private Button mShoot_button;
	private ImageView mIv_preview;//预览视频图像
	private ImageView mIv_finish;

	private boolean mCreated;

	private long videoTime = 0L;

	private ProgressBar mProgressBar;
	private  SurfaceView mSurfaceView;
	
	private String mRecordPath;//视频保存路径
	
	private TextView mTv_timer;//录制时长
	
	private ImageView mFocusImage;//相机聚焦框

	private RelativeLayout mBottomLayout; //底部布局
	private RelativeLayout mRl_recordPlay;//倒计时和播放按钮

	private ImageView mIv_play;

	/**
	 * Does more than find views. It reads the intent extras, builds the course, restores
	 * per-schedule state, sets up both popups and starts the first network request. The intent
	 * must carry extras, or the bundle reads fail.
	 */
	private void findViews()
	{
		homework.setAttachment(attachment);
		subWorkList = new ArrayList<>();
		allStudentList = new ArrayList<>();
		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();
		SharedPrefsUtil.putValue(this, "is_parentbackmsg", false);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		sp = getSharedPreferences("userInfo", 0);
		userUuid = sp.getString("userUuid", "");
		boolean isSeeTS = sp.getBoolean("isSeeTS", false);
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
			// The value is turned into a string and parsed back, so it must print as a plain int.
			// A null prints as "null", and anything outside int range makes parseInt throw
			// NumberFormatException.
			course.setTimeBegin(Integer.parseInt(homeworkInfo.getTimeBegin() + ""));
			course.setTimeEnd(Integer.parseInt(homeworkInfo.getTimeEnd() + ""));
			course.setHomeworkId(homeworkInfo.getHomeworkId());
			course.setCourseId(homeworkInfo.getCourseId());
			course.setOrgId(homeworkInfo.getOrgid());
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
		// Backup preferences are kept in a file named after the course start time. From here on,
		// course must be non-null, whichever branch set it.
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
		mBackUpKey = sp.getString("key" + course.getScheduleId(), "");
		mVideoLength = sp.getInt(YzConstant.VIDEOLENGTH, 0);
		// Suffixing the schedule id gives each schedule its own stored video path key. Schedule
		// 12, for example, reads "localRecordPath_Teacher12".
		LOCALRECORD = LOCALRECORD + course.getScheduleId();
		mRecordPath = sp.getString(LOCALRECORD, "");
		if (!isSeeTS) {
			mRl_firstLead.setVisibility(View.VISIBLE);
		}
		backButton.setVisibility(View.VISIBLE);
		titleRightButton.setText(R.string.attendance);
		status = course.getStatus();
		// currTime is in seconds, so it can be compared with the course times and the second-based
		// constants. videoTime just below stays in milliseconds.
		currTime = System.currentTimeMillis() / 1000L;
		videoTime = System.currentTimeMillis();
		boolean attendance = course.isAttendance();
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
		// Only statuses 1, 7 and 8 set an icon. Any other status leaves the attendance icon as the
		// layout defines it.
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
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and wraps
		// its content height.
		picPop.setWidth(-1);
		picPop.setHeight(-2);
		// A non-null background lets the popup close on an outside touch or back press, together
		// with the focusable and outside-touchable flags.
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
					if (!(dialog instanceof AlertDialog)) {
						dialog.show();
					} else {
						VdsAgent.showDialog((AlertDialog) dialog);
					}
				}
			});
			// Returning true consumes every touch, so the form cannot be scrolled or edited while
			// the cover is shown.
			work_scroll.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {
			send_workBt.setVisibility(View.VISIBLE);
			rl_cover.setVisibility(View.GONE);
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
					// Returning false passes the touch on, so the view still scrolls after the
					// keyboard and message box are closed.
					return false;
				}
			});
			// A positive id means a homework already exists, and its details are requested.
			// Otherwise only the student list is fetched and the parent section stays hidden.
			if (homeworkId > 0) {
				System.out.println("homeworkID_1:" + homeworkId);
				Map<String, Object> map = new HashMap<>();
				map.put("clientType", "2");
				map.put("userUuid", userUuid);
				map.put("studentUuid", course.getStudentUuid());
				map.put("org_id", course.getOrgId());
				map.put("homework_id", homeworkId);
				map.put("scheduleUuid", course.getScheduleUuid());
				// This init call assigns asynTask, so it must come before the execute call below.
				initWorkTask();
				asynTask.execute(new Map[]{map});
			} else {
				much_parent_relative.setVisibility(View.GONE);
				System.out.println("homeworkID_2:" + homeworkId);
				Map<String, Object> stuMap = new HashMap<>();
				stuMap.put("clientType", "2");
				stuMap.put("userUuid", userUuid);
				stuMap.put("scheduleUuid", course.getScheduleUuid());
				// This init call likewise assigns asynTask before execute runs. The two init calls
				// differ only in which request the task handles.
				initStudentListTask();
				asynTask.execute(new Map[]{stuMap});
			}
		}
		adapter = new MainPointAdapter(this);
		main_point_gv_pic.setAdapter(adapter);
		main_point_tv_content.addTextChangedListener(textWatcher);
		much_parent_sideBar.setTextView(much_parent_showTV);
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
		// This runs after the attendance visibility was set above, so for history entries it
		// overrides it. Moving it earlier would let the title button show again.
		if (history_homework == -1) {
			open_stateMuchRl.setVisibility(View.GONE);
			titleRightButton.setVisibility(View.GONE);
		}
		// The surface touch handler is attached only when DeviceUtils.hasICS() is true. On other
		// devices the preview gets no touch handling.
		if (DeviceUtils.hasICS()) {
			mSurfaceView.setOnTouchListener(mOnSurfaveViewTouchListener);
		}
		initSurfaceView();
		loadIntent();
		// Set last, so mCreated is true only once every view, popup and request above has been set
		// up.
		mCreated = true;
	}

}
