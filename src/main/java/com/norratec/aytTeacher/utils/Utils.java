/*
 * Gathers unrelated static helpers: app version, short toasts, a permission check, file size and
 * parent folder, a video frame preview, and background PUT and DELETE calls to the video store.
 * The store calls build their connection in openStore and judge the answer in finish, each on a
 * new thread, so callers get no result and failures only reach the log.
 */
package com.norratec.aytTeacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App helpers: version, toasts, permissions, file facts, video preview and the video store.
 */
public class Utils {
	private static final int TIMEOUT = 15000;

	/** The app's versionName, "" if it cannot be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Tells that a permission was refused. */
	public static void toast(Context context) {
		toast(context, "权限被拒绝，请在设置中允许后再试");
	}

	/** Tells the error code the server answered. */
	public static void toast(Context context, int code) {
		// The code is placed inside the fixed message, e.g. 500 gives 返回数据出错了，错误码(500).
		toast(context, "返回数据出错了，错误码(" + code + ")");
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Whether the permission is granted. */
	public static boolean getPermissions1(Activity activity, String permission) {
		// Only checks; it never asks the user for the permission.
		return ContextCompat.checkSelfPermission(activity, permission)
				== PackageManager.PERMISSION_GRANTED;
	}

	/** Size of the file in bytes. */
	public static int getFileSize(Context context, File file) throws FileNotFoundException {
		// A missing path or a directory is refused up front instead of reporting a length of 0.
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		return (int) file.length();
	}

	/** The folder holding path. */
	public static String getSubPath(String path) {
		// Returns null when path has no parent part, such as a bare file name.
		return new File(path).getParent();
	}

	/** A frame of the video at path, or null when none can be read. */
	public static BitmapDrawable getPreViewBitmapDrawble(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			Bitmap frame = retriever.getFrameAtTime();
			return frame == null ? null : new BitmapDrawable(frame);
		} catch (RuntimeException e) {
			return null;
		} finally {
			// release is wrapped so an error there cannot replace the value being returned.
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Stores the file at path in the video store under key, in the background (HTTP PUT). */
	public static void putObjectToBaiDu(final String path, final String key) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(path);
					HttpURLConnection conn = openStore(key, "PUT");
					conn.setDoOutput(true);
					// Sends the file's size up front so the body is streamed without being
					// buffered whole in memory.
					conn.setFixedLengthStreamingMode(file.length());
					InputStream in = new FileInputStream(file);
					OutputStream out = conn.getOutputStream();
					try {
						NetTool.copy(in, out);
					} finally {
						in.close();
						// The body must be closed before finish reads the response code.
						out.close();
					}
					finish(conn);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** Removes key (or a store URL) from the video store, in the background (HTTP DELETE). */
	public static void deleteBaiduVideos(final String key) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					finish(openStore(key, "DELETE"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static HttpURLConnection openStore(String key, String method) throws Exception {
		// A full URL is used as given; anything else is a key under the store's base address, e.g.
		// key v1.mp4 becomes APP_VIDEO_STORE followed by v1.mp4.
		String url = key.startsWith("http") ? key : HttpUrl.APP_VIDEO_STORE + key;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		return conn;
	}

	private static void finish(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		conn.disconnect();
		// Integer division keeps the hundreds digit, so 204 passes while 404 or 500 throws.
		if (code / 100 != 2) {
			throw new Exception("video store answered " + code);
		}
	}
}
