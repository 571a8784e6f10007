package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Stand-in for the GrowingIO analytics SDK (not served): its agent. Events are not reported;
 * the show calls do what they wrap.
 */
public class VdsAgent {

	public static void onClick(Object listener, View view) {
	}

	public static void onClick(Object listener, DialogInterface dialog, int which) {
	}

	public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
	}

	public static void showDialog(Dialog dialog) {
		dialog.show();
	}

	public static void showAlertDialogBuilder(AlertDialog.Builder builder) {
		builder.show();
	}

	public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}
}
