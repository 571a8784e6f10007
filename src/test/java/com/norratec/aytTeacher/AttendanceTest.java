/*
 * Drives attendance from start to finish. The held course's editor starts the check screen with
 * the teacher and schedule uuids, and one student is unchecked. A forced server failure is then
 * retried, and the restarted editor reloads and marks the absent student. A second test builds
 * editors for a course not yet due and for one that began over a day ago, and checks that the
 * button only toasts. Both tests rely on the reseeded server and the sign-in done in setUp.
 */
package com.norratec.aytTeacher;

import static com.norratec.aytTeacher.AppTestSupport.context;
import static com.norratec.aytTeacher.AppTestSupport.fromMain;
import static com.norratec.aytTeacher.AppTestSupport.openEditor;
import static com.norratec.aytTeacher.AppTestSupport.waitFor;
import static com.norratec.aytTeacher.HomeworkEditorTest.course;
import static com.norratec.aytTeacher.HomeworkEditorTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norratec.aytTeacher.activity.CheckWorkAct;
import com.norratec.aytTeacher.activity.NewHomeworkEditMuchAct;
import com.norratec.aytTeacher.entity.Course;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Taking a course's attendance from the homework editor. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	@Before
	public void setUp() {
		// Reuses the editor tests' sign-in, so this class sees the same seeded courses and
		// teacher, including the held course's uuids checked below.
		HomeworkEditorTest.signIn();
	}

	@Test
	public void absentStudentShowsInTheEditorAfterAttendance() {
		ActivityController<NewHomeworkEditMuchAct> controller = openEditor(fromMain(HomeworkEditorTest.HELD));
		NewHomeworkEditMuchAct editor = controller.get();
		ListView students = editor.findViewById(R.id.much_stu_list);
		// The title's right button is the attendance entry; on a held course it starts the check
		// screen rather than only toasting.
		editor.findViewById(R.id.titleRightButton).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(CheckWorkAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("tch-0001", intent.getStringExtra("userUuid"));
		assertEquals("sch-0037", intent.getStringExtra("scheduleUuid"));
		// Pausing and stopping the editor here lets the later restart().resume() bring it back
		// through its lifecycle, as returning from the check screen would.
		controller.pause().stop();

		CheckWorkAct check = Robolectric.buildActivity(CheckWorkAct.class, intent).setup().get();
		ListView list = check.findViewById(R.id.check_work_list);
		// The rows arrive from the server asynchronously, so the test waits for all four before
		// reading them.
		waitFor(() -> list.getCount() == 4);
		assertEquals("陈一鸣", list.getItemAtPosition(3));
		assertTrue(list.isItemChecked(3));
		// Clicking the checked row 3 unchecks it, which marks that student absent for the send
		// below.
		list.performItemClick(null, 3, 3);
		// The next Attendance request is made to fail with code 5. The screen must show that code
		// in its toast and stay open, so the same tap can be retried.
		StubServer.failNext("Attendance", 5);
		check.findViewById(R.id.check_work_send).performClick();
		waitFor(() -> "返回数据出错了，错误码(5)".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(check.isFinishing());
		// This second tap has no forced failure, so the send succeeds and the screen finishes; the
		// teacher's prefs then hold the is_chechwork flag.
		check.findViewById(R.id.check_work_send).performClick();
		waitFor(check::isFinishing);
		assertTrue(context().getSharedPreferences("userInfo", 0).getBoolean("is_chechwork", false));
		// Reads what the send stored on the first seeded course: a called map keyed by student
		// uuid, with different expected values for the two students checked.
		JsonObject called = StubServer.state().getAsJsonArray("courses").get(0).getAsJsonObject().getAsJsonObject("called");
		assertEquals(4, called.get("stu-04").getAsInt());
		assertEquals(1, called.get("stu-03").getAsInt());

		// Keeping the old adapter lets the wait detect the reload, because the editor is expected
		// to set a new adapter rather than refill this one.
		ListAdapter before = students.getAdapter();
		controller.restart().resume();
		waitFor(() -> students.getAdapter() != before);
		// The attendance state icon has changed from the not-taken image seen on opening to the
		// absence image.
		assertEquals(R.drawable.work_much_abs, icon(editor.findViewById(R.id.work_attendance_stateIv)));
		editor.findViewById(R.id.much_stu_relative).performClick();
		waitFor(() -> students.getChildCount() == 4);
		// In the editor's own order the absent student is row 0, though it was row 3 on the check
		// screen; only that row shows the status icon.
		View absent = students.getChildAt(0).findViewById(R.id.check_statusIv);
		assertEquals(View.VISIBLE, absent.getVisibility());
		assertEquals(R.drawable.check_absenteeism_img, icon(absent));
		assertEquals(View.GONE, students.getChildAt(1).findViewById(R.id.check_statusIv).getVisibility());
	}

	@Test
	public void buttonOutsideTheWindowOnlyToasts() {
		// LATER is a seeded course that has not started, so its editor opens with the attendance
		// button inactive.
		NewHomeworkEditMuchAct early = Robolectric.buildActivity(NewHomeworkEditMuchAct.class,
				fromMain(HomeworkEditorTest.LATER)).setup().get();
		Button button = early.findViewById(R.id.titleRightButton);
		// The text colour #3c3c3c here, against #ff9600 on the held course in the editor tests,
		// marks the button as inactive.
		assertEquals(Color.parseColor("#3c3c3c"), button.getCurrentTextColor());
		button.performClick();
		assertEquals("上课前30分钟才能开始考勤", ShadowToast.getTextOfLatestToast());
		// The tap only toasts; no activity is started.
		assertNull(shadowOf(early).getNextStartedActivity());

		Course old = course(fromMain(HomeworkEditorTest.HELD));
		// Moves the held course's start 25 × 3600 = 90000 seconds back from now. The intent is
		// built straight from a courseInfo extra instead of through fromMain.
		old.setTimeBegin((int) (System.currentTimeMillis() / 1000) - 25 * 3600);
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", old);
		NewHomeworkEditMuchAct late = Robolectric.buildActivity(NewHomeworkEditMuchAct.class,
				new Intent(context(), NewHomeworkEditMuchAct.class).putExtras(bundle)).setup().get();
		late.findViewById(R.id.titleRightButton).performClick();
		assertEquals("课程结束已超过24小时，不能再考勤", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(late).getNextStartedActivity());
	}
}
