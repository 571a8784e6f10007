/*
 * Tests call freshServer before any activity starts, since the screens request their data as soon
 * as they open. After each step they call waitFor, because replies come back on background threads
 * and only reach the views once Robolectric's paused main looper is run.
 */
package com.norratec.aytTeacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.norratec.aytTeacher.activity.MainActivity;
import com.norratec.aytTeacher.activity.NewHomeworkEditMuchAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the tests: the stub server freshly seeded, the editor opened from MainActivity's list,
 * confirming a dialog, and waiting for the app's background requests to come back to the main
 * thread.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the stub server once and gives it its seed data again. */
	public static void freshServer() {
		// Safe to call at the start of every test; reset keeps one test's changes from leaking
		// into the next.
		StubServer.start();
		StubServer.reset();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10_000;
		// The condition is checked before each pump, so it may pass without the looper running at
		// all.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			// idleFor also moves the fake clock forward so delayed posts come due, and the short
			// real sleep gives background threads time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// A last idle runs tasks posted alongside the one that made the condition true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent MainActivity starts the editor with when the signed-in teacher's row of courseName is tapped. */
	public static Intent fromMain(String courseName) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.main_course_list);
		// Three rows means the course list has loaded from the seeded data; a different seed count
		// makes this time out.
		waitFor(() -> list.getCount() == 3);
		for (int i = 0; i < list.getCount(); i++) {
			if (((Map<?, ?>) list.getItemAtPosition(i)).get("name").equals(courseName)) {
				// Every row whose name matches is clicked; if none match, getNextStartedActivity
				// returns null.
				list.performItemClick(null, i, i);
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	/** Starts the editor with intent and waits until its students are listed. */
	public static ActivityController<NewHomeworkEditMuchAct> openEditor(Intent intent) {
		ActivityController<NewHomeworkEditMuchAct> controller =
				Robolectric.buildActivity(NewHomeworkEditMuchAct.class, intent).setup();
		NewHomeworkEditMuchAct editor = controller.get();
		// The adapter is only set once the editor's load request has answered.
		waitFor(() -> ((ListView) editor.findViewById(R.id.much_stu_list)).getAdapter() != null);
		// A device focuses the note field at the first layout (target SDK 23); Robolectric's
		// getCurrentFocus() only answers what the test sets.
		shadowOf(editor).setCurrentFocus(editor.findViewById(R.id.main_point_tv_content));
		return controller;
	}

	/** Confirms the latest dialog, after checking its message unless null. */
	public static void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails when the latest dialog has already been dismissed.
		assertTrue(dialog.isShowing());
		if (message != null) {
			assertEquals(message, shadowOf(dialog).getMessage().toString());
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the button click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
