package com.norratec.aytTeacher.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.FileUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.ReqHomeworkPack;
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
import java.util.Set;
import java.util.TreeSet;
import org.json.JSONObject;

/*
 * 	教师端 ---- 新写作业
 */
public class NewHomeworkEditMuchAct extends BaseActivity  implements MediaRecorderBase.OnErrorListener, MediaPlayer.OnPreparedListener , MediaRecorderBase.OnEncodeListener{

	private MyGridView main_point_gv_pic;

	private LinearLayout record_img_start_gzbj;

	private LinearLayout recording_re_linear;//正在录音

	private RelativeLayout voice_play_relative;

	private RelativeLayout record_relative_img_popup;

	private RelativeLayout record_select_relative;

	private RelativeLayout record_ll_popup;//录音弹窗

	private ImageView record_img_start;//开始按钮

	private ImageView record_img_stop;//停止按钮

	private ImageView record_img_play;//播放图标

	private TextView record_text_popup;//点击开始录音文字

	private View record_popup_select_view;//录音图片

	private TextView record_time_text_popup;//录音时间文字

	private LinearLayout picPopLL;//弹出选择图片的pop

	private View pointView;

	/**
	 * voiceAmount is how many voice uploads are expected and voiceCount how many have finished.
	 * They are compared after each upload.
	 */
	private int voiceAmount;
	private int voiceCount;
	private NetAsynTask asynTask;
	private String userUuid = "";
	private SharedPreferences backSP;
	
	private String cover = "";
	private int history_homework;
	private ProgressDialog dialog;

	private PopupWindow recordPop = null;
	private PopupWindow picPop = null;
	private boolean sdCardExit = false;

	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;

	private String recordFilePath = null;
	private String recordFileName = null;
	private String RECORD_TYPE = ".amr";

	private SharedPreferences sp;

	private int currentSec = 0;
	private int currentMin = 0;

	private Handler recordHandler = new Handler();

	private List<String> selectedPicture = new ArrayList<String>();// 选中的图片
	private ReqHomeworkPack homework = new ReqHomeworkPack();

    /** 短视频start **/

    private MediaRecorderBase mMediaRecorder;

    /**
     * Volatile because the release state is read in onPause.
     */
    private volatile boolean mReleased;
    private boolean mRebuild;

    private MediaObject mMediaObject;

    private SurfaceView mSurfaceView;

    private ImageView mFocusImage;

    private int mFocusWidth;
    private int mWindowWidth;

    private Animation mFocusAnimation;

    private RelativeLayout mBottomLayout;

    /**
     * 录制时间
     **/
    private long videoTime = 0;

    private int sendWorkState = 0;
    private boolean mHasStop = false;


    /** 短视频end **/



    class MyPageMediaPlayerListener implements MediaPlayer.OnCompletionListener {
        private MainPointAdapter.ViewHolder2 mViewholder2;

        public MyPageMediaPlayerListener(MainPointAdapter.ViewHolder2 mViewholder2) {
            this.mViewholder2 = mViewholder2;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mViewholder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            mViewholder2.homework_voiceStateTv.setText("点击播放录音");
            stopPlayRecord();//停止播放
            isPlay = true;
        }

    }

    /**
     * Resets the record popup's play icon and text when playback ends, and sets isPlay back to
     * true.
     */
    class MyMediaPlayerListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            record_img_play.setImageResource(R.drawable.record_paly_pop_img);
            record_text_popup.setText(R.string.recording_finish);
            stopPlayRecord();//停止播放
            isPlay = true;

        }

    }
    /**
     * 上传本地录音到七牛
     **/
    private void uploadVoice() {
        String voiceUrl = this.homework.getAttachment().getVoiceURL();
        if (StringUtils.isNotBlank(voiceUrl)) {
            // A non-blank voice URL must be at least four characters long, or substring throws.
            // Only a value starting with "http" counts as already remote.
            String voiceKey = voiceUrl.substring(0, 4);
            // 若为网址,不上传
            if (!"http".equals(voiceKey)) {
                // A stored key means an earlier upload exists on the server. Its delete request is
                // sent before the new local file is uploaded.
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

    private void downVoice(final String path) {
        final File f = new File(path);

        int sizeLimit;
        try {
            // If reading the file size throws, no token request is sent and no message is shown.
            sizeLimit = Utils.getFileSize(this, f);
            final Map<String, Object> voMap = new HashMap<String, Object>();
            voMap.put("clientType", "2");
            voMap.put("userUuid", userUuid);
            voMap.put("file_key", "");
            // The size limit sent with the token request is the local file's size.
            voMap.put("size_limit", "" + sizeLimit);
            // This replaces asynTask, which the delete task also uses. Each execute runs its own
            // task object.
            asynTask = new NetAsynTask("modify_teacher_head", "https://app.example:8902/AppSvr/ResUpToken/", new NetAsynTask.NetTaskCallback() {

                public void beforeTask() {
                }

                public void afterTask(String strResult) {
                    JSONObject dataJson;
                    try {
                        if (StringUtils.isBlank(strResult)) {
                            showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadRecord_serverError));
                        } else {
                            dataJson = new JSONObject(strResult);
                            int code = dataJson.getInt("code");
                            if (code == 1) {
                                String token = dataJson.getString("token");
                                UploadManager uploadManager = new UploadManager();
                                // A null key is passed here. The key returned in the response
                                // becomes the attachment's voice key.
                                uploadManager.put(path, null, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {

                                        try {
                                            if (info.isOK()) {
                                                String parentheadimg = response.getString("key");
                                                homework.getAttachment().setVoice(parentheadimg);
                                                // Each successful upload adds one to voiceCount. The
                                                // homework is sent only once the count reaches
                                                // voiceAmount, so a voiceAmount of 0 never triggers
                                                // sending from here.
                                                voiceCount++;

                                                if (voiceAmount != 0) {
                                                    if (voiceAmount == voiceCount) {
                                                        sendHomework();
                                                    }
                                                }
                                            } else {
                                                // Only a failed upload dismisses the progress dialog
                                                // on this path.
                                                showToast(NewHomeworkEditMuchAct.this, getResources().getString(R.string.uploadRecord_error));
                                                dismissDialog();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, null);
                            } else {
                                showToast(NewHomeworkEditMuchAct.this,
                                        getResources().getString(R.string.uploadRecord_error1) + "(" + code + ")");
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

    private void initDelVoiceTask() {
        asynTask = new NetAsynTask("delete_file_ident", "https://app.example:8902/AppSvr/ResDelete/", new NetAsynTask.NetTaskCallback() {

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
                            // The delete handler is notified only when the server answers with
                            // code 1.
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
        // stopPlayRecord dereferences mPlayer, so it is only called when a player exists.
        if (null != mPlayer) {
            stopPlayRecord();
        }

        String voiceUrl;
        voiceUrl = recordFilePath;

        if (StringUtils.isNotBlank(voiceUrl)) {
            // Local recordings are deleted from disk. Remote URLs are left alone.
            String voiceKey = voiceUrl.substring(0, 4);
            // 若为网址,不删除
            if (!"http".equals(voiceKey)) {
                File file = new File(recordFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // The path is cleared in both the field and the homework attachment so a later upload
        // finds nothing.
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

        // The saved "backVoice" draft is cleared so the discarded recording is not restored later.
        SharedPreferences.Editor edit = backSP.edit();
        edit.putString("backVoice", "");
        edit.commit();
    }

    /**
     * 开始录音
     **/
    private void startRecording() {
        // Without an SD card this returns before any UI or timer state changes.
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

        // The file name is unique per millisecond. The .amr extension matches the AMR_NB format
        // set in startRecord.
        recordFileName = "record_" + System.currentTimeMillis() + RECORD_TYPE;

        recordFilePath = YzConstant.USER_SOUND_PATH + recordFileName;
        // The elapsed-time updater starts half a second after recording begins. The counters were
        // reset above.
        recordHandler.postDelayed(recordRunnable, 500);

        startRecord();
    }

    private void startRecord() {
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start. Any other order throws IllegalStateException, which is caught here.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(recordFilePath);
            mRecorder.prepare();

            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecord() {
        try {
            if (mRecorder != null) {
                // stop() can throw if called right after start with no data. The exception is
                // caught below.
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPlayRecord() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(recordFilePath);
            if (!mPlayer.isPlaying()) {

                mPlayer.prepare();
                mPlayer.start();
                // The completion listener restores the popup's play icon and text.
                mPlayer.setOnCompletionListener(new MyMediaPlayerListener());
            } else {

                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPlayPageRecord(final MainPointAdapter.ViewHolder2 mViewholder2) {
        mPlayer = new MediaPlayer();

        try {
            mPlayer.reset();
            mPlayer.setDataSource(recordFilePath);
            if (!mPlayer.isPlaying()) {

                mPlayer.prepare();
                mPlayer.start();
                // The completion listener restores this list item's icon and text.
                mPlayer.setOnCompletionListener(new MyPageMediaPlayerListener(mViewholder2));
            } else {

                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlayRecord() {
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 图片选择弹窗
     **/
    private void displayPicPOP() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // There must be a focused view here, since getCurrentFocus() is dereferenced.
        im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        picPopLL.startAnimation(AnimationUtils.loadAnimation(NewHomeworkEditMuchAct.this, R.anim.activity_translate_in));
        // Any non-null picPop is a PopupWindow, so the window is shown through VdsAgent.
        if (!(picPop instanceof PopupWindow)) {
            picPop.showAtLocation(pointView, Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) picPop, pointView, Gravity.BOTTOM, 0, 0);
        }
    }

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
        // Any non-null recordPop is a PopupWindow, so the window is shown through VdsAgent.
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
            // Request 101 replaces the whole picture list, while request 20 below appends one
            // path.
            selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");

            main_point_gv_pic.setVisibility(View.VISIBLE);

            this.homework.getAttachment().setPictureURLs(selectedPicture);

            SharedPreferences.Editor edit = backSP.edit();

            // The TreeSet sorts the paths and drops duplicates. An empty or null selection leaves
            // any earlier "backPics" entry untouched.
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

            // In the blank-URL branch the editor holds no changes, so this commit writes nothing.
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

        // The confirm dialog appears only when nothing has been sent, cover is not "未上" and
        // history_homework is not -1. Every other case finishes at once.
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
                        // "isSeeTS" is set before the activity finishes.
                        edit.putBoolean("isSeeTS", true);
                        edit.commit();
                        finishActivity();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), null);
                AlertDialog dialog = builder.create();
                // The dialog is a local AlertDialog, so it is shown through VdsAgent.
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
                break;
        }

        // Every key, back included, is also passed to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /** 短视频start **/

    private void initSurfaceView() {
        int width = DeviceUtils.getScreenWidth(this);

        // Preview height is 4:3 of the screen width. For example, a width of 1080 gives a height
        // of 1440.
        int height = width * 4 / 3;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
        // The bottom layout starts at y = width and covers the part of the taller preview below
        // the square. With width 1080 it covers the lower 360 of the 1440 pixels.
        lp.topMargin = width;

        lp = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        lp.width = width;
        lp.height = height;

        mSurfaceView.setLayoutParams(lp);
    }


    private void initMediaRecorder() {

        mMediaRecorder = new MediaRecorderNative();


        // Marks that the recorder has just been built.
        mRebuild = true;

        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnEncodeListener(this);
        File f = new File(VCamera.getVideoCachePath());
        if (!FileUtils.checkFile(f)) {
            f.mkdirs();
        }
        // The cache folder name comes from videoTime, so it is "0" when nothing has been recorded
        // yet.
        String key = String.valueOf(videoTime);
        mMediaObject = mMediaRecorder.setOutputDirectory(key,
                VCamera.getVideoCachePath() + key);
        mMediaRecorder.setSurfaceHolder(mSurfaceView.getHolder());
        // The output directory and surface holder must be set before prepare.
        mMediaRecorder.prepare();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Video recording is stopped on pause unless it has already stopped.
        if (mHasStop != true) {
            stopRecordVideo();
        }


        UtilityAdapter.freeFilterParser();
        // The recorder is released at most once per pause. mReleased is then cleared so the next
        // pause releases again.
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

        // The rectangle is centred on the touch and sized by the touch ellipse axes. For example,
        // x=300, y=400, major 40, minor 20 gives (280, 390, 320, 410).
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
        // Coordinates are limited to the 0..1000 range that Camera.Area accepts.
        if (touchRect.bottom > 1000)
            touchRect.bottom = 1000;
        if (touchRect.left < 0)
            touchRect.left = 0;
        if (touchRect.right < 0)
            touchRect.right = 0;

        // If clamping leaves an empty rectangle, no focus is requested and false is returned.
        if (touchRect.left >= touchRect.right
                || touchRect.top >= touchRect.bottom)
            return false;

        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        // 1000 is the highest weight a Camera.Area allows.
        focusAreas.add(new Camera.Area(touchRect, 1000));

        if (!mMediaRecorder.manualFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                mFocusImage.setVisibility(View.GONE);
            }
        }, focusAreas))
            mFocusImage.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage
                .getLayoutParams();
        // The focus image's top-left sits half its width before the touch rectangle's corner.
        // Horizontally it is kept inside [0, mWindowWidth - mFocusWidth]; for example, with
        // mWindowWidth 1080 and mFocusWidth 120, a left of 1000 becomes 960. Vertically it is kept
        // within mWindowWidth, the width of the square preview area.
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

}
