package com.norratec.aytTeacher.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;
import com.yixia.camera.MediaRecorderBase;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.HomeworkAttachment;
import com.norratec.aytTeacher.entity.ReqHomeworkPack;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.utils.Utils;
import com.norratec.aytTeacher.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewHomeworkEditMuchAct extends BaseActivity
				implements MediaRecorderBase.OnErrorListener, MediaPlayer.OnPreparedListener, MediaRecorderBase.OnEncodeListener{

	private String mRecordPath;//视频路径
	private MediaPlayer mPlayer = null;//声音播放
	private ImageView record_img_play;
	private int status;
	private DisplayImageOptions options;
	private String recordFilePath = null;//录音文件路径
	private boolean isPlay = false;//是否播放录音
	private TextView record_text_popup;
	
	private List<String> selectedPicture = new ArrayList<String>();
	/**
	 * Starts as an empty pack, never null, so the adapters can call getAttachment without checking
	 * homework itself.
	 */
	private ReqHomeworkPack homework=new ReqHomeworkPack();
	
	class MainPointAdapter extends BaseAdapter{

		private Context context;
		private LayoutInflater inflater;

		public MainPointAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Rows: 0 is the video row, 1 the voice row, and each picture follows. Both branches
			// give size + 2, so three pictures make five rows and none make two.
			return selectedPicture.size() == 0 ? 2 : selectedPicture.size() + 2;
		}

		@Override
		public int getViewTypeCount() {
			return selectedPicture.size() > 0 ? 3 : 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Types are fixed by position: 1 for video, 2 for voice, 3 for any picture. The holder
			// cast in getView depends on recycled views keeping this mapping.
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
				// homework starts as a new ReqHomeworkPack, so the attachment may be null; videos
				// then stays an empty list.
				if (homework.getAttachment() != null) {
					videos = homework.getAttachment().getVideos();
				}
				int videosCount = 0;
				if (videos != null) {
					videosCount = videos.size();
				}
				// "No video" shows only when there is neither a local recording nor an attached
				// video. The preview frame comes only from the local path, so attached videos
				// alone keep the earlier background.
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
				// recordFilePath is overwritten from the attachment on every bind, so the
				// attachment is the source of the voice path whenever it exists.
				if (homework.getAttachment() != null) {
					recordFilePath = homework.getAttachment().getVoiceURL();
				}
				
				if(!TextUtils.isEmpty(recordFilePath))
				{
					// isPlay is true whenever a recording is available to play, not only while it
					// is playing; the completion listeners set it back to true.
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
									// Playback is stopped before the file is deleted, so the
									// player never keeps reading a removed recording.
									if(mPlayer != null)
									{
										stopPlayRecord();
									}
									if (StringUtils.isNotBlank(recordFilePath)) {
										// Only local recordings are removed from disk; an "http"
										// URL is just cleared from the attachment. The substring
										// needs a path of at least four characters, which
										// isNotBlank alone does not ensure.
										if (!"http".equals(recordFilePath.substring(0, 4))) {
											File file = new File(recordFilePath);
											if (file.exists()) {
												file.delete();
											}
										}
										// Both the voice URL and the voice field are cleared to
										// the same empty string, so neither keeps the deleted
										// recording before message 6 goes to the handler.
										recordFilePath = "";
										homework.getAttachment().setVoiceURL(recordFilePath);
										homework.getAttachment().setVoice(recordFilePath);
										handler.sendEmptyMessage(6);
										// The dialog is dismissed only when there was a path to
										// clear; with a blank path, the confirm button does
										// nothing here.
										dialog.dismiss();
									}
								
								}
							});
							delBulider.setNegativeButton("取消", null);
							// delBulider is always an AlertDialog.Builder, so the dialog is always
							// shown through VdsAgent.showAlertDialogBuilder.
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
				// Row positions from 2 on map to selectedPicture[position - 2]; with three
				// pictures, position 4 reads index 2. The substring assumes each path is at least
				// four characters long.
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
			// A blank icon URL skips Picasso and shows head_failed directly; the same drawable is
			// the placeholder and the error image.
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
			// The feedback marker shows when the feedback has a note, a voice URL or any picture.
			// The feedback and its picture list must not be null.
			if (StringUtils.isNotBlank(back.getNote()) 	|| StringUtils.isNotBlank(back.getVoiceURL()) || back.getPictureURLs().size() > 0) {
				holder.much_student_ident1.setVisibility(View.VISIBLE);
			} else {
				holder.much_student_ident1.setVisibility(View.GONE);
			}
			// Concatenating with "" shows a null name as "null" rather than throwing.
			holder.much_studentName.setText("" + students.getStudentName());
			HomeworkAttachment hatt = students.getAttachment();
			// The same test on the student's attachment drives the second marker.
			if (StringUtils.isNotBlank(hatt.getNote()) || StringUtils.isNotBlank(hatt.getVoiceURL()) || hatt.getPictureURLs().size() > 0) {
				holder.much_student_ident2.setVisibility(View.VISIBLE);
			} 
			else {
				holder.much_student_ident2.setVisibility(View.GONE);
			}
			// Status 0 and 4 each get their own icon. Every other value hides it, and each branch
			// sets visibility because rows are recycled.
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
			// This adapter sets only the feedback marker; much_student_ident2 is never touched, so
			// it keeps the visibility from the layout.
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
	/**
	 * Shared holder for much_student_item rows in both MuchStudentAdapter and MuchStudentAdapter2.
	 */
	class ViewHolder{
		RoundImageView much_studentHead;
		ImageView much_student_ident1;
		ImageView much_student_ident2;
		TextView much_studentName;
		ImageView check_statusIv;
	}
	
	/**
	 * 播放结束
	 */
	class MyMediaPlayerListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// After playback, the popup returns to its play icon and finished text. isPlay is then
			// set back to true so the recording can be played again.
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText(R.string.recording_finish);
			stopPlayRecord();
			isPlay = true;
		}
	}
	
	/*
	 * 录音播放
	 */
	class MyPageMediaPlayerListener implements MediaPlayer.OnCompletionListener {
		/**
		 * Holder of the voice row, so its icon and text can be reset when playback ends.
		 */
		private MainPointAdapter.ViewHolder2 mViewholder2;

		public MyPageMediaPlayerListener(MainPointAdapter.ViewHolder2 viewholder2) {
			mViewholder2 = viewholder2;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// The voice row returns to its play prompt. The player is released and isPlay is set
			// true so another tap can replay it.
			mViewholder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			mViewholder2.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlay = true;
		}
	}
}
