package com.norratec.aytTeacher.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yixia.camera.MediaRecorderBase;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.utils.CharacterParser;
import com.norratec.aytTeacher.utils.DateUtil;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.utils.YzConstant;

import java.io.File;

public class NewHomeworkEditMuchAct extends BaseActivity implements MediaRecorderBase.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaRecorderBase.OnEncodeListener {

    private CharacterParser characterParser;

    private ProgressDialog dialog;

    private InputMethodManager imm;

    private DisplayImageOptions options;

    private boolean sdCardExit = false;
    /**
     * 86400 is one day in seconds, so it only matches formatDate results counted in seconds.
     */
    private static int dayMin = 24 * 60 * 60;

    private View pointView;

    int beforeDate = 0;
    int currDate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. One placeholder covers
        // loading, empty and failed images.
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
     * Uses today's midnight as an anchor. With formatDate returning seconds, curr = 1000000 gives
     * beforeDate = 913600 and currDate = 1086400, one day either side.
     */
    private void getDay() {
        String now = DateUtil.now() + " 00:00:00";
        int curr = DateUtil.formatDate(now);
        beforeDate = curr - dayMin;
        currDate = curr +dayMin;

    }




    private void getFile() {
        File file = new File(YzConstant.USER_SOUND_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initDialog() {
        // The null check lets repeated calls reuse one dialog instead of stacking new ones.
        if (dialog == null) {
            dialog = new ProgressDialog(NewHomeworkEditMuchAct.this);
            dialog.setMessage(getResources().getString(R.string.nuderwaySend_comment));
            // Taps outside must not close the progress dialog while sending is under way.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void disDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * pareName wins over stuName. Both blank returns "", and a first letter outside A-Z returns
     * "#".
     */
    private String getSortLetter(String pareName, String stuName) {
        String sortString = "";
        String catalog = "";
        if (StringUtils.isNotBlank(pareName)) {
            sortString = characterParser.getSelling(pareName);
            // getSelling must return a non-empty string here, or substring throws.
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




}
