package com.norratec.aytTeacher.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.model.MediaObject;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.entity.ReqHomeworkPack;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.utils.Utils;
import com.norratec.aytTeacher.widget.MyGridView;
import com.norratec.aytTeacher.widget.MyListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing one homework that goes to several students. It gathers a note, up to six
 * pictures, a voice clip and a short video, then uploads the local files and sends the homework.
 * It also takes errors and encode events from the video recorder and prepare events from the
 * MediaPlayer.
 */
public class NewHomeworkEditMuchAct extends BaseActivity implements MediaRecorderBase.OnErrorListener, MediaPlayer.OnPreparedListener, MediaRecorderBase.OnEncodeListener {

	private NetAsynTask asynTask;
	private ProgressDialog dialog;
	private RelativeLayout work_stuNumRl;
	private ImageView record_img_start, record_img_play, open_startRecord_image;
	private ImageView record_img_stop;
	private Button record_finish_popup, record_cancel_popup;
	private ImageView voice_play_imgIv;
	private RelativeLayout record_relative_img_popup;
	private RelativeLayout voice_play_relative;
	private RelativeLayout record_select_relative;
	private LinearLayout  voice_del_linear,record_img_start_gzbj;
	private LinearLayout recording_re_linear;
	private RelativeLayout much_stu_relative,much_parent_relative;
	private RelativeLayout much_parent_content_relative;
	private ImageView much_stu_stateIV,much_parent_stateIV;
	private MyListView much_stu_list;
	private MyGridView main_point_gv_pic;
	private View record_popup_select_view;
	private TextView voice_play_stateTv;
	private TextView record_text_popup;
	private TextView record_time_text_popup;
	private ImageView record_img_start_ydd;
	private ImageView open_startPic_image;
	private Button feedback_msg_sendBT;
	private EditText feedback_msg_sendET;
	private Button send_workBt;
	private MediaObject mMediaObject;
	private ImageView mIv_close;
	private Button mShoot_button;
	private RelativeLayout mRl_firstLead;
	private int mVideoLength;
	private boolean recordFinish;
	private  String mRecordPath;
	private  String mNetRecordPath;
	private boolean isInitCamera;
	private RelativeLayout mLl_record;
	
	private MediaPlayer mPlayer = null;
	private String recordFilePath = null;
	private boolean isPlay = false;
	private String currRecordTime = "";
	private Handler recordHandler = new Handler();
	private boolean isRecording;
	
	private Button backButton;
	private Button titleRightButton;
	private EditText main_point_tv_content;
	private MainPointAdapter adapter;
	
	private SharedPreferences sp, backSP;
	private String userUuid = "", cover = "";
	private Course course = null;
	private List<String> selectedPicture = new ArrayList();
	private ReqHomeworkPack homework = new ReqHomeworkPack();
	private int history_homework;
	private int homeworkId = 0;
	/**
	 * File keys queued for server-side deletion. Each key is sent in its own request when the
	 * homework is sent.
	 */
	private List<String> delKeys = new ArrayList<String>();
	private List<String> picturesURL = new ArrayList<String>();
	private int picCount;
	private int voiceCount;
	private int picAmount;
	private int voiceAmount;
	private boolean isOpenStu = false;
	private boolean isOpenParent = false;
    private String sendMsg = "";
    private List<SubHomeworkInfo> allStudentList;
    /**
     * Seconds in a day (86400). It is compared with currTime and course.getTimeBegin(), so both
     * must be in seconds too.
     */
    private static int dayMin = 60 * 60 * 24;
    private long currTime = 0;
    /**
     * Thirty minutes in seconds (1800). Check-in opens this long before the course begins.
     */
    private static int semih_second = 60 * 30;
    /**
     * Flips on each tap of the record icon, so taps show and hide the video panel in turn.
     */
    private boolean isShowRecord = true;
    /**
     * -1 means no student row is picked. It must be set to a valid index of
     * homework.getSubHomeworks() before feedback is sent.
     */
    private int selectPosition = -1;

	/**
	 * One click handler for every button on this screen, dispatched by view id. All permission
	 * requests here use request code 2.
	 */
	class MuchActivityListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// An uploaded video is deleted first, and a local one is recorded again. Only when
			// neither exists does the tap toggle the recorder panel.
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
			case R.id.titleRightButton:
				// Check-in is allowed from 30 minutes before the start until 24 hours after it.
				// With a begin time of 100000, the window is 98200 to 186400. At exactly 98200 or
				// 186400 no branch matches, so the tap does nothing.
				if (currTime < course.getTimeBegin() - semih_second) {
					Utils.toast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.attendance_prompt2));
				} else if (currTime > (course.getTimeBegin() - semih_second) && currTime < (course.getTimeBegin() + dayMin)) {
					// The "is_chechwork" flag is cleared before CheckWorkAct opens.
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
			// The recording timer must be removed before the final time is shown, or a pending
			// tick could overwrite it.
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
				// The path is saved to backSP only when it is not blank. The attachment gets
				// recordFilePath either way, even blank.
				if (StringUtils.isNotBlank(recordFilePath)) {
					SharedPreferences.Editor edit = backSP.edit();
					edit.putString("backVoice", recordFilePath);
					edit.commit();
				}
				homework.getAttachment().setVoiceURL(recordFilePath);
				break;
			case R.id.record_img_play:
				// isPlay is true while nothing is playing, so the next tap starts playback. This
				// flag is shared with the voice row below.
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
			case R.id.work_stuNumRl:
					// Both branches open the same screen. An existing homework (id > 0) passes its
					// own sub-homeworks, and a new one passes allStudentList.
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
			// touches the player.
			case R.id.voice_play_imgIv:
				if (isPlay) {
					voice_play_imgIv.setImageResource(R.drawable.voice_pause_img);
					voice_play_stateTv.setText(R.string.recording_playing);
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
							// A path starting with "http" is treated as already uploaded. It goes
							// through delVoice only when the attachment also has a server voice
							// value. Otherwise the reference is just cleared.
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
								// A local recording is removed from disk before the attachment
								// fields are emptied.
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
			case R.id.iv_play:		//播放视频动作
				// A local video takes priority over the uploaded one when both paths are set.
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
			case R.id.open_startPic_image:
				// At most six pictures per homework. With six selected, the picker is not opened.
				if (selectedPicture.size() < 6) {
					displayPicPOP();
				}else {
					Utils.toast(NewHomeworkEditMuchAct.this, "一次最多只能上传6张图片!长按图片删除后再添加");
				}
				break;
			case R.id.open_startRecord_image:
				record_time_text_popup.setVisibility(View.GONE);
				boolean recordPer = Utils.getPermissions1(NewHomeworkEditMuchAct.this, Manifest.permission.RECORD_AUDIO);
				// The stored voice URL decides whether the popup opens in playback mode (a clip
				// exists) or record mode. For courses whose name contains the checked word, an
				// extra choice panel appears before recording.
				if (recordPer) {
					//判断当前是不是古筝作业
					recordFilePath = homework.getAttachment().getVoiceURL();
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
					
					// Any playback is stopped before the popup opens, so two clips never play at
					// once.
					if (mPlayer != null) {
						stopPlayRecord();
					}
					displayRecordPOP();
					
				}else {
					ActivityCompat.requestPermissions(NewHomeworkEditMuchAct.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				}
				
				break;
			case R.id.send_workBt:
                // Counters are reset on every send attempt so counts from an earlier attempt do
                // not carry over.
                picAmount = 0;
                picCount = 0;
                voiceAmount = 0;
                voiceCount = 0;
				String note = main_point_tv_content.getText().toString().trim();
				// A blank note leaves the note already in the attachment unchanged.
				if (StringUtils.isNotBlank(note)) {
					homework.getAttachment().setNote(note);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeworkEditMuchAct.this);
				builder.setTitle(getResources().getString(R.string.prompt));
				builder.setMessage(getResources().getString(R.string.editFinish_isSend));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialog.show();		//显示进度条
						if (!TextUtils.isEmpty(mRecordPath)) {
							List<String> videos = new ArrayList<>();
							// The video key is "2-<scheduleId>-<millis>", for example
							// "2-37-1500000000000". It is kept in sp under "key" plus the schedule
							// id.
							final String objectKey = 2 + "-" + course.getScheduleId() + "-" + System.currentTimeMillis();
							videos.add(objectKey);
							Utils.putObjectToBaiDu(mRecordPath, objectKey);
							sp.edit().putString("key" + course.getScheduleId(), objectKey).commit();
							homework.getAttachment().setVideos(videos);
						}
						if (delKeys.size() > 0) {
							for (int i = 0; i < delKeys.size(); i++) {
								Map<String,Object> map = new HashMap();
								map.put("clientType", "2");
								map.put("userUuid", userUuid);
								map.put("file_key", delKeys.get(i));
								// A new task is built for each key, so each execute call runs on
								// its own instance.
								initDelURLTask();
								asynTask.execute(map);
							}
						}
						// Only entries that do not start with "http" count as local files that
						// still need uploading.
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
						// Only one of these three starts here. With local pictures, the voice
						// upload and the send are not called from this block. Without pictures,
						// the voice goes first. With neither, the homework is sent directly.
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
			case R.id.rl_firstLead:
				mRl_firstLead.setVisibility(View.GONE);
				SharedPreferences.Editor seeTS = sp.edit();
				seeTS.putBoolean("isSeeTS", true);
				seeTS.commit();
				break;
			case R.id.iv_close:
				// While a video is being recorded, closing discards the take. Otherwise it only
				// hides the panel.
				if(isRecording){
					giveUpVideos();
				}else {
					mLl_record.setVisibility(View.GONE);
				}
				
				break;
			case R.id.shoot_button:
				// The first tap starts recording and queues a what=0 message for 5000 ms later. A
				// later tap stops only once at least 5000 ms are recorded. After recordFinish is
				// set, taps are ignored.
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
			case R.id.feedback_msg_sendBT:
				sendMsg = feedback_msg_sendET.getText().toString().trim();
				if (StringUtils.isNotBlank(sendMsg)) {
					Map<String,Object> map = new HashMap();
					map.put("clientType", "2");
					map.put("userUuid", userUuid);
					// Uses selectPosition, so a student row must be chosen first. The text is
					// checked for blank after trimming.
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
					// The current selection is passed so the picker can show it. Results come back
					// with request code 101, and the camera result comes back with 20.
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
			case R.id.record_cancel_popup:
				// Cancel stops both recording and playback and drops the path. The voice row stays
				// visible if the attachment still holds a voice.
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
			case R.id.record_finish_popup:
				// The picture grid adapter is rebuilt only when a voice is attached.
				if (StringUtils.isNotBlank(homework.getAttachment().getVoiceURL())) {
					adapter = new MainPointAdapter(NewHomeworkEditMuchAct.this);
					main_point_gv_pic.setAdapter(adapter);
					isPlay = true;
				}
				clearRecordPop();
				break;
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
				// The 1000 ms fade starts when the 1500 ms slide starts, so the panel is gone
				// before the slide ends. The button is not clickable during the slide, so a second
				// tap cannot restart it.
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
			case R.id.record_img_start_gzbj:
				// Checks whether the external package is installed. If it is, it is launched with
				// request code 1122 and the MD5 of userUuid as "userId", not the raw uuid.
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
