package com.yixia.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the Yixia VCamera recorder SDK (a device SDK, not served): the recorder base.
 * There is no camera here: recording only keeps the parts' times (see MediaObject).
 */
public abstract class MediaRecorderBase {

	public interface OnErrorListener {
		void onVideoError(int what, int extra);

		void onAudioError(int what, String message);
	}

	public interface OnEncodeListener {
		void onEncodeStart();

		void onEncodeProgress(int progress);

		void onEncodeComplete();

		void onEncodeError();
	}

	protected MediaObject mMediaObject;
	protected OnErrorListener mOnErrorListener;
	protected OnEncodeListener mOnEncodeListener;
	protected SurfaceHolder mSurfaceHolder;
	protected boolean mPrepared;

	public MediaObject setOutputDirectory(String key, String path) {
		new File(path).mkdirs();
		mMediaObject = new MediaObject(key, path);
		return mMediaObject;
	}

	public void setSurfaceHolder(SurfaceHolder holder) {
		mSurfaceHolder = holder;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnEncodeListener(OnEncodeListener listener) {
		mOnEncodeListener = listener;
	}

	/** Ready to record once the preview surface is set. */
	public void prepare() {
		mPrepared = mSurfaceHolder != null;
	}

	public void release() {
		stopRecord();
		mPrepared = false;
	}

	/** Always focuses: the callback is told at once. */
	public boolean manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> focusAreas) {
		if (callback != null) {
			// Android's camera passes the callback the Camera that focused; this stub passes null
			// for it and reports success without focusing.
			callback.onAutoFocus(true, null);
		}
		return true;
	}

	public abstract MediaObject.MediaPart startRecord();

	public abstract void stopRecord();

	public abstract void startEncoding();
}
