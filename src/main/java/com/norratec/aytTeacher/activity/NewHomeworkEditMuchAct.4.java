package com.norratec.aytTeacher.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.demo.utils.ConvertToUtils;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.entity.HomeworkAttachment;
import com.norratec.aytTeacher.entity.ReqHomeworkPack;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.SharedPrefsUtil;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.utils.Utils;
import com.norratec.aytTeacher.widget.MyGridView;
import com.norratec.aytTeacher.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：作业编辑页面
 */
public class NewHomeworkEditMuchAct extends BaseActivity implements
		MediaRecorderBase.OnEncodeListener, MediaPlayer.OnPreparedListener,
		MediaRecorderBase.OnErrorListener {

	private NetAsynTask asynTask;
	
	private Button pic_camera_popup;
	private Button pic_photo_popup;
	private Button pic_cancel_popup;

	private ImageView work_attendance_stateIv; // 出勤状态
	private RelativeLayout work_stuNumRl;
	private RelativeLayout much_stu_relative;
	private RelativeLayout much_parent_relative;
	private ProgressDialog dialog;
	private SharedPreferences backSP;

	private MyListView much_stu_list;
	private SharedPreferences sp;
	private Button feedback_msg_sendBT;

	// 页面数据
	private String userUuid = ""; // 用户Uuid
	private Course course = null; // 直播课程
	private List<SubHomeworkInfo> allStudentList; // 学生列表信息
	private MuchStudentAdapter stuAdapter; // 学生适配器
	private MuchStudentAdapter2 stuAdapter2;
	private ImageView open_startRecord_image;
	private String recordFilePath = null;
	private boolean isPlay = false;
	private LinearLayout voice_del_linear;
	private ImageView voice_play_imgIv;
	private Button titleRightButton;
	private Button backButton; // 返回键
	private ImageView open_startPic_image;
	
	private MyGridView main_point_gv_pic;  // 图片显示
	private List<String> selectedPicture = new ArrayList<String>(); // 已经选择了图片列表
	
	private ReqHomeworkPack homework = new ReqHomeworkPack();
	private HomeworkAttachment backUpFeedBackInfo = new HomeworkAttachment();
	private Button send_workBt; // 发送作业

	private RelativeLayout mLl_record; // 录制视频
	private RelativeLayout mRl_recordPlay; // 播放录制视频
	private RelativeLayout mRl_firstLead; // 第一次引导
	private MediaRecorderBase mMediaRecorder; // 录制器
	private int mBackgroundColorNormal; // 原始的背景色
	private int mBackgroundColorPress; // 按下时的背景色
	private ImageView mIv_close; // 叉号
	private ImageView mIv_finish; // 打勾
	private Button mShoot_button; // 开始拍摄
	private boolean isRecording; // 是否在录制
	private ImageView mIv_record; // 录制
	private ImageView mIv_play; // 好的
	private boolean recordFinish; // 是否点击“好的”后拍摄
	private int mWindowWidth; // 窗口宽度
	private int mFocusWidth; // 录制区域的宽度
	private ImageView mIv_deleteRecord; // 删除录制视频
	private String mRecordPath; // 录制视频路径
	private String mNetRecordPath; // 网络录制视频路径
	private String cover = ""; // 封面

	// 录音
	private LinearLayout recording_re_linear;

	// 录制视频
	private LinearLayout record_img_start_gzbj;
	private ImageView record_img_start_ydd;

	private ImageView record_img_start;
	private ImageView record_img_stop;
	private ImageView record_img_play;
	private Button record_cancel_popup;
	private Button record_finish_popup;

	/**
	 * 0 means the page edits homework for the whole class. A positive value selects one student's
	 * homework and switches the list to stuAdapter2 and the single-student query.
	 */
	private int homeworkId = 0; // 是否是某一个学生的作业，若是则不为0

	// 删除图片
	private List<String> delKeys = new ArrayList<String>();
	private boolean isBaiduDelete;
	/**
	 * Preference key under which the local recording path is kept. It is cleared when the uploaded
	 * video is deleted.
	 */
	private String LOCALRECORD = "localRecordPath_Teacher";

	/**
	 * set window width, focus width and background colors
	 */
	private void loadIntent() {
		mWindowWidth = DeviceUtils.getScreenWidth(this);
		// The focus width is 64dp converted to pixels for this screen.
		mFocusWidth = ConvertToUtils.dipToPX(this, 64.0F);
		mBackgroundColorNormal = getResources().getColor(R.color.camera_bottom_press_bg);
		mBackgroundColorPress = getResources().getColor(R.color.camera_bottom_press_bg);
	}

	/**
	 * 修改出勤状态
	 * @param workList
	 */
	private void modfiyAttendanceState(List<SubHomeworkInfo> workList) {
		// Priority is "not called" over "absent" over "all present": the absence scan runs only
		// when no student has status 0, so at most one of the two counters ends up non-zero. Each
		// scan stops at the first match.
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
		// An empty list reaches this branch and shows the all-attendance image.
		if (one == 0 && three == 0) {
			work_attendance_stateIv.setImageResource(R.drawable.work_much_allattendance);
			work_attendance_stateIv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 功 能：事件监听 参 数：void 返回值 ：void
	 */
	private void setListener() {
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
				// Grid positions 0 and 1 hold the video and the voice recording. Pictures start at
				// position 2, so picture index = position - 2.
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
						// isPlay == true means playback is idle, so this tap starts playing and
						// the flag flips to false. The else branch stops playback and flips it
						// back.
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
						if ("http".equals(selectedPicture.get(i).substring(0,4))) {
							PhotoURLs[i] = selectedPicture.get(i);
						} else {
							PhotoURLs[i] = "file://" + selectedPicture.get(i);
						}
						// The caption for each picture is "i / total", e.g. "1 / 3", "2 / 3", "3 /
						// 3" for three pictures.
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
						// Only picture cells can be deleted. Returning true below consumes every
						// long press, including those on the video and voice cells.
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
													// A local picture is removed from the attachment
													// URLs, and "backPics" is rewritten from
													// selectedPicture as it stands at this point. The
													// TreeSet stores the paths sorted and without
													// duplicates. An empty list stores an empty set.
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
														// For a remote picture the key is the last path
														// segment, e.g. ".../dir/p1.jpg" gives "p1.jpg". The
														// key is queued in delKeys and dropped from both the
														// URL list and the key list.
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
							// The dialog is always an AlertDialog here, so the VdsAgent branch is
							// the one that runs.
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
				// The adapter must match the list mode: stuAdapter2 when one student's homework is
				// shown, stuAdapter for the whole class. Both branches clear "is_parentbackmsg",
				// so onResume reloads only if something sets that flag again.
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
		asynTask = new NetAsynTask("course_allstudent_ident", "https://appsvr.example:8902/AppSvr/CourseStudents/",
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
								// The list is cleared before the code is checked. Any code other
								// than 1 therefore leaves it empty, and message 2 is not sent.
								allStudentList.clear();
								if (code == 1) {
									JSONArray dataArray = dataJson.getJSONArray("students");
									for(int i = 0; i < dataArray.length();i++) {
										SubHomeworkInfo subInfo = new SubHomeworkInfo();
										// Only homeworkId is copied from each student entry.
										int homeworkId = dataArray.getJSONObject(i).getInt("homeworkId");
										subInfo.setHomeworkId(homeworkId);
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
								// Parse errors are swallowed. The finally block still closes the
								// progress dialog.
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
		boolean is_backmsg = SharedPrefsUtil.getValue(NewHomeworkEditMuchAct.this, "is_parentbackmsg", false);
		boolean is_check = sp.getBoolean("is_chechwork", false);
		// Data is fetched only when one of the two preference flags is set. Otherwise the page
		// keeps what it already shows.
		if (is_backmsg || is_check) {
			// Both branches read course, so it must be set before the first onResume.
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
		// The filter parser is freed and re-created on every resume.
		UtilityAdapter.freeFilterParser();
		UtilityAdapter.initFilterParser();
		// The recorder is created on the first resume and only re-prepared after that.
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
						// The stored local path is cleared and the local file removed before the
						// remote object is deleted.
						sp.edit().putString(LOCALRECORD, "").commit();
						File file = new File(mRecordPath);
						if (file.exists()) {
							file.delete();
						}
						mRecordPath = "";
						Utils.deleteBaiduVideos(objectKey);
						// The video list is emptied in both the backup copy and the homework
						// attachment.
						backUpFeedBackInfo.setVideos(new ArrayList<String>());
						List<String> videoss = new ArrayList<String>();
						homework.getAttachment().setVideos(videoss);
						isBaiduDelete = true;
						// The record entry is shown again and the recording flags are reset, so a
						// new video can be shot.
						mLl_record.setVisibility(View.VISIBLE);
						mRl_recordPlay.setVisibility(View.GONE);
						isRecording = false;
						recordFinish = false;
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

}
