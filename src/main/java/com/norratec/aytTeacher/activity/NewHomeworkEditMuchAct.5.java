package com.norratec.aytTeacher.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.model.MediaObject;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.entity.HomeworkAttachment;
import com.norratec.aytTeacher.entity.HomeworkTeaAttachment;
import com.norratec.aytTeacher.entity.ReqHomeworkPack;
import com.norratec.aytTeacher.entity.Sections;
import com.norratec.aytTeacher.utils.DateUtil;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.utils.Utils;
import com.norratec.aytTeacher.utils.YzConstant;
import com.norratec.aytTeacher.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Activity that edits one homework attachment, which may carry a recorded video, and sends it with
 * "multi" set to true.
 */
public class NewHomeworkEditMuchAct extends BaseActivity implements MediaRecorderBase.OnErrorListener, 
		MediaPlayer.OnPreparedListener,
		MediaRecorderBase.OnEncodeListener{

	private NetAsynTask asynTask;
	private MainPointAdapter adapter;
	private ImageView mIv_preview;
	private ImageView mIv_close;
	private RelativeLayout mRl_recordPlay;
	private RelativeLayout mLl_record;
	private boolean isRecording = false; //是否录制中
	private boolean recordFinish = false; //录制是否完成
	/**录制信息*/
	private MediaObject mMediaObject;
	private String mRecordPath;//本地录制路径
	private String mNetRecordPath;//网络视频路径
	/**
	 * Set once the network video is removed in deleteRecord.
	 */
	private boolean isBaiduDelete = false;
	/**
	 * Goes up by one on each successful send.
	 */
	private int sendWorkState = 0;
	/**
	 * Key in sp that holds the local recording path. An empty string means no recording is kept.
	 */
	private String LOCALRECORD="localRecordPath_Teacher";
	private SharedPreferences sp;
	private SharedPreferences backSP;
	private MyGridView main_point_gv_pic;
	private Button mShoot_button;
	private boolean isShowRecord = true;
	private boolean isCloseGone = true;
	private String userUuid = "";
	private Course course = null;
	private ReqHomeworkPack homework = new ReqHomeworkPack();
	private HomeworkAttachment backUpFeedBackInfo = new HomeworkAttachment();
	private int homeworkId = 0;
	
	
	private void reRecord() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.prompt1));
		builder.setMessage(getResources().getString(R.string.video_prompt));
		builder.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				// The click is reported to the GrowingIO agent before it is handled.
				VdsAgent.onClick(this, dialog, which);
				// 在这里进行删除
				sp.edit().putString(LOCALRECORD, "").commit();
				File file = new File(mRecordPath);
				if(file.exists()) 
					file.delete();
				mRl_recordPlay.setVisibility(View.GONE);
				// The record panel is shown again so the user can shoot a new video.
				mLl_record.setVisibility(View.VISIBLE);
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
		// builder.create() returns an AlertDialog, so display always goes through
		// VdsAgent.showDialog.
		if (!(alertDialog instanceof AlertDialog)) {
			alertDialog.show();
		} else {
			VdsAgent.showDialog((AlertDialog) alertDialog);
		}
	}
	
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
				// Only the network copy is removed, and the video lists in both the backup and the
				// homework attachment are emptied. The local path is only cleared.
				if(!TextUtils.isEmpty(mNetRecordPath)){
					Utils.deleteBaiduVideos(mNetRecordPath);
					backUpFeedBackInfo.setVideos(new ArrayList<String>());
					List<String> videoss = new ArrayList<String>();
					homework.getAttachment().setVideos(videoss);
					isBaiduDelete = true;
					mNetRecordPath = "";
				}
				
				mRl_recordPlay.setVisibility(View.GONE);
				// Both panels are hidden, unlike reRecord, which shows the record panel again.
				mLl_record.setVisibility(View.GONE);
				isRecording = false;
				isShowRecord = true;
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
		// Only request code 2 is handled, and only a denial of the first permission raises the
		// toast. An empty result array shows nothing.
		if(requestCode==2 && grantResults.length>0 && grantResults[0]!=PackageManager.PERMISSION_GRANTED){
			Utils.toast(this);
		}
	}
	
	
	
	private void recordVideoFinish() {
		mRecordPath = mMediaObject.getOutputTempVideoPath();
		String subPath = Utils.getSubPath(mRecordPath);
		File file = new File(subPath);
		if(file.exists() && file.isDirectory()){
			File[] files = file.listFiles();
			// With exactly two files the first listed one is used; otherwise the loop leaves the
			// last listed one. File.listFiles gives no fixed order. An empty directory keeps the
			// temp output path.
			if(files.length==2){
				mRecordPath = files[0].getAbsolutePath();
			}else{
				for (int i = 0; i < files.length; i++) {
					mRecordPath = files[i].getAbsolutePath();
				}
			}
		}
		
		// The preview and grid are refreshed only for a non-empty path and only while not
		// recording.
		if(!TextUtils.isEmpty(mRecordPath) && !isRecording){
			mIv_preview.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath));
			// The persisted path is what reRecord, deleteRecord and giveUpVideos later reset to an
			// empty string.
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
        asynTask = new NetAsynTask("set_tea_msg_ident", "https://api.example:8902/AppSvr/SetHomeworkMessage/", new NetAsynTask.NetTaskCallback() {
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
							 // A parse error only reaches the catch and shows nothing to the user.
							 handler.sendEmptyMessage(3);
						 }else{
						 	// The server code is shown in brackets after the message, for example
						 	// "...(2)". Only code 1 counts as success.
						 	showToast(NewHomeworkEditMuchAct.this,getResources().getString(R.string.messageInfo_error)+"("+code+")");
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
    }
	
    
	private void sendHomework() {
		List<Sections> secList = new ArrayList<Sections>();
		Map<String,Object> reqWork = new HashMap<String,Object>();
		reqWork.put("clientType", "2");//客户端类型
		reqWork.put("userUuid", userUuid);//用户id
		reqWork.put("studentUuid", "");
		reqWork.put("org_id", course.getOrgId()+"");
		reqWork.put("course_id",course.getCourseId()+"");
		// The student is left empty, all grades are 0 and the sections list is empty. The homework
		// is sent as a multi-student item with a count of 1.
		reqWork.put("multi", true);
		reqWork.put("scheduleUuid", course.getScheduleUuid());
		reqWork.put("homework_id", homeworkId+"");//作业ID
		// The date is the course end time formatted as "yyyy-MM-dd".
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
		
		// This must run before execute: it replaces asynTask, so the request goes to
		// SetStudentHomework and not to whatever task was set up before.
		downHomeworkTask();
		asynTask.execute(new Map[]{reqWork});
		// The dialog is closed right after the request starts, without waiting for the reply.
		disDialog();
	}
	

	private void downHomeworkTask() {
		asynTask = new NetAsynTask("send_homework_ident", 
				"https://api.example:8902/AppSvr/SetStudentHomework/",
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
							// The value is unused, but a missing or non-integer homeworkId throws
							// here and skips the rest of the success path.
							dataJson.getInt("homeworkId");
							SharedPreferences.Editor edit = sp.edit();
							edit.putBoolean("isSendWork",true);
							edit.commit();
							// After a successful send, all backed-up edit state in backSP is
							// wiped.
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
						// This runs after non-1 codes and parse errors too. The blank-result
						// branch is outside the try, so it closes the dialog itself.
						disDialog();
					}
				}
			}
		});
    }
}
