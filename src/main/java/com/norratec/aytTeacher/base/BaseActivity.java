/*
 * Sets up the process-wide ImageLoader on the first screen created, and gives subclasses a lazily
 * built progress dialog plus toast and connectivity helpers. The activities' network callbacks
 * pair showDialog in beforeTask with dismissDialog in afterTask. onDestroy dismisses any dialog
 * still showing.
 */
package com.norratec.aytTeacher.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the app's screens: a progress dialog, toasts, the network check and the shared image
 * loader.
 */
public class BaseActivity extends Activity {
	protected ImageLoader imageLoader;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// getInstance returns one shared loader, so it is configured only once and later screens
		// reuse that setup.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	/** Shows the progress dialog, created on first use. */
	public void showDialog() {
		// The same dialog object is reused for every later request of this activity.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍候...");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Hides the progress display; may be called off the main thread. */
	public void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
			}
		});
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void finishActivity() {
		finish();
	}

	/** Whether a network is connected. */
	public boolean isOpenNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Tells the user there is no network. */
	public void checkNetWork() {
		showToast(this, "当前网络不可用，请检查网络设置");
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving its activity.
		dismissDialog();
		super.onDestroy();
	}
}
