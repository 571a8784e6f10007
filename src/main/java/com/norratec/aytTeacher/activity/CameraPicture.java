/*
 * Fixes the output path before the camera starts and keeps it across a recreation through
 * onSaveInstanceState, so onActivityResult can still report it. The result only echoes that path;
 * it does not check that a file was written there.
 */
package com.norratec.aytTeacher.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.utils.YzConstant;

import java.io.File;

/**
 * Takes a photo with the system camera into a new file under YzConstant.CAMERA_PHOTO_PATH and
 * returns its path as extra "imagePath"; a cancelled shot returns RESULT_CANCELED.
 */
public class CameraPicture extends BaseActivity {
	private static final int TAKE_PHOTO = 1;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the camera was already launched, so only the saved path is restored;
		// launching again would start a second capture.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
			return;
		}
		File dir = new File(YzConstant.CAMERA_PHOTO_PATH);
		dir.mkdirs();
		// The name is the current time in milliseconds, for example 1700000000000.jpg, so each
		// shot gets a new file.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		imagePath = file.getPath();
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Given here, the ClipData keeps the platform from turning the file Uri into a MediaStore one.
		intent.setClipData(ClipData.newRawUri("", uri));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent().putExtra("imagePath", imagePath));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
