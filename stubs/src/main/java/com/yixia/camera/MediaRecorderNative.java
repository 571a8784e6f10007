package com.yixia.camera;

import android.os.Handler;
import android.os.Looper;

import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Yixia VCamera recorder SDK (a device SDK, not served): the native recorder.
 * There is no camera or encoder here, so encoding writes a small placeholder file (not a playable
 * video) at the output path and reports it to the listener on the main thread.
 */
public class MediaRecorderNative extends MediaRecorderBase {

	/** A new part from now, or null when not prepared or no output directory was set. */
	@Override
	public MediaObject.MediaPart startRecord() {
		if (!mPrepared || mMediaObject == null) {
			return null;
		}
		stopRecord();
		return mMediaObject.buildMediaPart();
	}

	@Override
	public void stopRecord() {
		if (mMediaObject != null && mMediaObject.getCurrentPart() != null) {
			mMediaObject.getCurrentPart().stop();
		}
	}

	@Override
	public void startEncoding() {
		final OnEncodeListener listener = mOnEncodeListener;
		if (listener != null) {
			listener.onEncodeStart();
		}
		final boolean ok = writePlaceholder(new File(mMediaObject.getOutputTempVideoPath()));
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (ok) {
						listener.onEncodeComplete();
					} else {
						listener.onEncodeError();
					}
				}
			});
		}
	}

	private boolean writePlaceholder(File out) {
		out.getParentFile().mkdirs();
		try {
			OutputStream os = new FileOutputStream(out);
			try {
				os.write(("VCamera stand-in video, " + mMediaObject.getDuration() + " ms\n").getBytes("UTF-8"));
			} finally {
				os.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
