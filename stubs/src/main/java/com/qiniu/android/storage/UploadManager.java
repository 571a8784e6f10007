package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Stand-in for the Qiniu upload SDK, whose cloud can't be reached here: put PUTs the file, off the
 * main thread, to the stub server's store https://teach-app.example:8902/Store/<key>?token=<token>
 * (a null key gets a new random one) and calls the handler on the main thread with {"key": key}
 * in response. A refused token, a missing file or an unreachable store answer not OK.
 */
public final class UploadManager {
	private static final String STORE = "https://teach-app.example:8902/Store/";

	public void put(final String filePath, final String key, final String token,
			final UpCompletionHandler handler, UploadOptions options) {
		final String storeKey = key != null ? key : UUID.randomUUID().toString().replace("-", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int status = upload(new File(filePath), storeKey, token);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						JSONObject response = null;
						if (status == 200) {
							try {
								response = new JSONObject().put("key", storeKey);
							} catch (Exception e) {
								throw new IllegalStateException(e);
							}
						}
						handler.complete(storeKey, new ResponseInfo(status), response);
					}
				});
			}
		}).start();
	}

	private static int upload(File file, String key, String token) {
		try {
			if (!file.isFile()) {
				return -1;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(STORE + key + "?token="
					+ URLEncoder.encode(token == null ? "" : token, "UTF-8")).openConnection();
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(file.length());
			InputStream in = new FileInputStream(file);
			OutputStream out = conn.getOutputStream();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			int status = conn.getResponseCode();
			conn.disconnect();
			return status;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
