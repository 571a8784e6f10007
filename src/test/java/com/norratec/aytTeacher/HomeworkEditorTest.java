/*
 * Builds the homework editor for seeded courses and checks what it shows and does. It covers the
 * course header, students and parents, picture attachments, the three other entry intents and the
 * cover on a course not yet held. It also covers parent threads and teacher replies, the note
 * draft and the back confirmation. The static helpers here (signIn, course, names, icon, entry,
 * info, setElsewhere) are shared with the attendance tests, so their signatures and the seeded
 * course names must stay in step. Most data loads from the stub server asynchronously, so the
 * tests wait on a view condition before asserting.
 */
package com.norratec.aytTeacher;

import static com.norratec.aytTeacher.AppTestSupport.confirm;
import static com.norratec.aytTeacher.AppTestSupport.context;
import static com.norratec.aytTeacher.AppTestSupport.fromMain;
import static com.norratec.aytTeacher.AppTestSupport.openEditor;
import static com.norratec.aytTeacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norratec.aytTeacher.activity.NewHWEditMuchStudentAct;
import com.norratec.aytTeacher.activity.NewHWMuchStudent;
import com.norratec.aytTeacher.activity.NewHomeworkEditMuchAct;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.entity.HomeworkComp;
import com.norratec.aytTeacher.entity.HomeworkInfo;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;
import com.norratec.aytTeacher.utils.HttpUrl;
import com.norratec.aytTeacher.utils.NetTool;
import com.norratec.aytTeacher.utils.YzConstant;
import com.norratec.aytTeacher.widget.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The homework editor opened, its note draft, lists, parent threads and replies, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkEditorTest {
	/**
	 * Course names as seeded on the stub server: one held with homework, one held without homework
	 * and one not yet started. fromMain is given these names to build the editor's intent.
	 */
	static final String HELD = "古筝集体课", NO_HOMEWORK = "少儿钢琴小组课", LATER = "古筝考级辅导";

	@Before
	public void setUp() {
		signIn();
	}

	/** A freshly seeded server and teacher tch-0001 signed in, past the first-use guide. */
	static void signIn() {
		// The server is reseeded before the prefs are written, so every test starts from the same
		// courses, homework and threads.
		AppTestSupport.freshServer();
		context().getSharedPreferences("userInfo", 0).edit().putString("userUuid", "tch-0001")
				.putString(YzConstant.TEACHER_NAME, "林晓燕").putInt("videoLength", 60).putBoolean("isSeeTS", true).commit();
	}

	static Course course(Intent intent) {
		// Reads the Course back from the intent's courseInfo extra; this throws if the intent
		// carries no extras at all.
		return (Course) intent.getExtras().getSerializable("courseInfo");
	}

	/** Opens the parents' list and waits for its three rows. */
	static ListView expandParents(Activity editor) {
		// The list stays collapsed until its header is clicked, and child views, which the callers
		// read, appear only then. The wait is therefore on getChildCount rather than on the
		// adapter.
		ListView parents = editor.findViewById(R.id.much_parent_list);
		editor.findViewById(R.id.much_parent_relative).performClick();
		waitFor(() -> parents.getChildCount() == 3);
		return parents;
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// Reads adapter items rather than child views, so it also works on a list that is still
		// collapsed.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((SubHomeworkInfo) list.getAdapter().getItem(i)).getStudentName());
		}
		return names;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int icon(View view) {
		// Compares the resource id that Robolectric's shadow records for the drawable, because
		// Drawable itself offers no value equality.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static void back(Activity activity) {
		// Both a down and an up event are sent, so the activity sees a complete back press
		// whichever of the two it reacts to.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void opensHeldCourseWithItsHomeworkStudentsAndSortedParents() {
		Intent intent = fromMain(HELD);
		Course course = course(intent);
		NewHomeworkEditMuchAct editor = openEditor(intent).get();
		assertEquals(HELD, text(editor, R.id.course_name));
		assertEquals("青禾艺术培训中心", text(editor, R.id.class_address));
		// The expected header text is formatted from the course's own epoch-second times in the
		// default time zone, so the check does not depend on where it runs.
		SimpleDateFormat begin = new SimpleDateFormat("MM月dd日HH:mm"), end = new SimpleDateFormat("HH:mm");
		assertEquals("上课时间：" + begin.format(new Date(course.getTimeBegin() * 1000L)) + "-"
				+ end.format(new Date(course.getTimeEnd() * 1000L)), text(editor, R.id.class_time));
		Button attendance = editor.findViewById(R.id.titleRightButton);
		assertEquals(View.VISIBLE, attendance.getVisibility());
		// Orange text marks attendance as available on a held course; the attendance tests expect
		// grey on a course not yet started.
		assertEquals(Color.parseColor("#ff9600"), attendance.getCurrentTextColor());
		assertEquals(R.drawable.work_much_notatt, icon(editor.findViewById(R.id.work_attendance_stateIv)));
		assertEquals("共4人", text(editor, R.id.class_stu_num));
		// There is one head view per student, matching the 共4人 count above.
		assertEquals(4, ((ViewGroup) editor.findViewById(R.id.work_stu_head)).getChildCount());
		assertEquals("练习《渔舟唱晚》第一段，注意摇指均匀，每天三十分钟。", text(editor, R.id.main_point_tv_content));
		// Students are listed in pinyin order of surname: C, L, W, Z.
		assertEquals(List.of("陈一鸣", "李思远", "王雨桐", "张子涵"), names(editor.findViewById(R.id.much_stu_list)));
		ListView parents = editor.findViewById(R.id.much_parent_list);
		// 王雨桐's parent left no feedback; C, L, Z in pinyin order.
		assertEquals(List.of("陈一鸣", "李思远", "张子涵"), names(parents));

		expandParents(editor);
		SideBar bar = editor.findViewById(R.id.much_parent_sideBar);
		long now = SystemClock.uptimeMillis();
		// The touch's y lies in the middle of the 26th of 27 equal slices of the bar's height. The
		// bar is expected to map it to Z and select the parent row starting with Z, which is row
		// 2.
		float zRow = bar.getHeight() * 25.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, zRow, 0));
		waitFor(() -> parents.getSelectedItemPosition() == 2);
		// The letter touched is also shown in the overlay text view.
		assertEquals("Z", text(editor, R.id.much_parent_showTV));
	}

	@Test
	public void aPictureRepeatedAmongOthersLoadsOnce() throws Exception {
		// Replaces the held course's homework with a note and four picture keys, one of them
		// repeated three times.
		Course course = course(fromMain(HELD));
		Map<String, Object> attachment = new HashMap<>();
		attachment.put("note", "看谱");
		attachment.put("pictures", List.of("k-a", "k-b", "k-a", "k-a"));
		setElsewhere(course, attachment);
		NewHomeworkEditMuchAct editor = openEditor(fromMain(HELD)).get();
		// The note's picture grid keeps all four entries, duplicates included.
		assertEquals(4, ((GridView) editor.findViewById(R.id.main_point_gv_pic)).getAdapter().getCount());
		SubHomeworkInfo first = (SubHomeworkInfo) ((ListView) editor.findViewById(R.id.much_stu_list)).getAdapter().getItem(0);
		// The first student's attachment keeps each key once, in first-seen order, and each URL is
		// APP_VIDEO_STORE followed by its key.
		assertEquals(List.of("k-a", "k-b"), first.getAttachment().getPictures());
		String store = HttpUrl.APP_VIDEO_STORE;
		assertEquals(List.of(store + "k-a", store + "k-b"), first.getAttachment().getPictureURLs());
	}

	@Test
	public void courseWithoutHomeworkListsItsStudents() {
		NewHomeworkEditMuchAct editor = openEditor(fromMain(NO_HOMEWORK)).get();
		ListView students = editor.findViewById(R.id.much_stu_list);
		assertEquals(List.of("刘浩然", "赵欣怡", "孙悦"), names(students));
		// Expands the students' list so its child views exist for the checks and the click below.
		editor.findViewById(R.id.much_stu_relative).performClick();
		waitFor(() -> students.getChildCount() == 3);
		assertEquals("赵欣怡", ((TextView) students.getChildAt(1).findViewById(R.id.much_studentName)).getText());
		assertEquals("共3人", text(editor, R.id.class_stu_num));
		// A course without homework has no parent feedback, so the parents' section is hidden.
		assertEquals(View.GONE, editor.findViewById(R.id.much_parent_relative).getVisibility());
		// Clicking row 1 is expected to start the student screen, carrying that student's
		// SubHomeworkInfo.
		students.performItemClick(students.getChildAt(1), 1, 1);
		Intent student = shadowOf(editor).getNextStartedActivity();
		assertEquals("赵欣怡", ((SubHomeworkInfo) student.getSerializableExtra("subHomeworkInfo")).getStudentName());
	}

	@Test
	public void opensFromTheOtherEntriesItReads() {
		Course held = course(fromMain(HELD)), none = course(fromMain(NO_HOMEWORK));
		// The recent-comment entry uses a HomeworkInfo copied from the held course and loads the
		// same three parent rows as the main entry.
		NewHomeworkEditMuchAct recent = openEditor(entry("homeworkInfo", info(held), "recentcomment")).get();
		assertEquals(HELD, text(recent, R.id.course_name));
		assertEquals(3, ((ListView) recent.findViewById(R.id.much_parent_list)).getAdapter().getCount());

		// The to-comment entry uses a HomeworkComp holding only the schedule, names and times,
		// with no homework id; the editor still lists the course's three students.
		HomeworkComp comp = new HomeworkComp();
		comp.setScheduleUuid(none.getScheduleUuid());
		comp.setCourseName(none.getCourseName());
		comp.setOrgName(none.getOrgName());
		comp.setStartTime(none.getTimeBegin());
		comp.setEndTime(none.getTimeEnd());
		NewHomeworkEditMuchAct toComment = openEditor(entry("homeworkcomp", comp, "tobecomment")).get();
		assertEquals(NO_HOMEWORK, text(toComment, R.id.course_name));
		assertEquals(List.of("刘浩然", "赵欣怡", "孙悦"), names(toComment.findViewById(R.id.much_stu_list)));

		// The history entry is read-only: the attendance button and the open-state row are hidden.
		// Back finishes at once, without the unsent-work question that the main entry asks.
		NewHomeworkEditMuchAct history = openEditor(entry("history_work", info(held), "history_homework")).get();
		assertEquals(View.GONE, history.findViewById(R.id.titleRightButton).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.open_stateMuchRl).getVisibility());
		back(history);
		assertTrue(history.isFinishing());
	}

	static HomeworkInfo info(Course course) {
		// Copies only the fields the entries use, the held course's homework id included.
		HomeworkInfo info = new HomeworkInfo();
		info.setScheduleUuid(course.getScheduleUuid());
		info.setCourseName(course.getCourseName());
		info.setOrgName(course.getOrgName());
		info.setTimeBegin(course.getTimeBegin());
		info.setTimeEnd(course.getTimeEnd());
		info.setHomeworkId(course.getHomeworkId());
		return info;
	}

	/** Sets the course's homework with attachment on the server, as another device would. */
	static void setElsewhere(Course course, Object attachment) throws Exception {
		// Posts through the app's own NetTool to the set-homework URL, so the stub server stores
		// the homework as it would a send from the editor. Callers pass either a Map or a
		// JsonObject as the attachment.
		Map<String, Object> request = new HashMap<>();
		request.put("userUuid", "tch-0001");
		request.put("scheduleUuid", course.getScheduleUuid());
		request.put("homework_attachment", attachment);
		NetTool.post("send_homework_ident", HttpUrl.APP_SET_STUDENT_HOMEWORK, request);
	}

	/**
	 * Each entry is distinguished by its extra key and by a flag key holding the int -1. Callers
	 * vary only which keys are present.
	 */
	static Intent entry(String key, Serializable value, String flag) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		bundle.putInt(flag, -1);
		return new Intent(context(), NewHomeworkEditMuchAct.class).putExtras(bundle);
	}

	@Test
	public void courseNotYetHeldIsCovered() {
		// The intent for the course not yet started carries 未上 in its course extra.
		Intent intent = fromMain(LATER);
		assertEquals("未上", intent.getStringExtra("course"));
		NewHomeworkEditMuchAct editor = Robolectric.buildActivity(NewHomeworkEditMuchAct.class, intent).setup().get();
		// There is no send button, only a cover over the editor whose click explains that homework
		// can't yet be set.
		assertEquals(View.GONE, editor.findViewById(R.id.send_workBt).getVisibility());
		View cover = editor.findViewById(R.id.rl_cover);
		assertEquals(View.VISIBLE, cover.getVisibility());
		cover.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("课程还未开始，暂时不能布置作业", shadowOf(dialog).getMessage().toString());
		// Back still finishes the editor while the dialog is showing.
		back(editor);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void threadsShowUnderTheirParentsAndRepliesStayAfterReload() {
		ActivityController<NewHomeworkEditMuchAct> controller = openEditor(fromMain(HELD));
		NewHomeworkEditMuchAct editor = controller.get();
		ListView parents = expandParents(editor);
		// 张子涵's thread of three: its first two sections and the "more" icon.
		View zhang = parents.getChildAt(2);
		assertEquals("张子涵家长", text(zhang, R.id.item_parent_HFTV));
		assertEquals("老师，摇指速度要多快？", text(zhang, R.id.item_parent_HFcontentTV));
		assertEquals("林晓燕", text(zhang, R.id.item_parent_HFTV_1));
		assertEquals("先慢后快，保持均匀即可。", text(zhang, R.id.item_parent_HFcontentTV_1));
		assertEquals(View.VISIBLE, zhang.findViewById(R.id.much_parent_moreIV).getVisibility());
		// 陈一鸣's thread of one; 李思远's parent has none.
		View chen = parents.getChildAt(0);
		assertEquals("陈一鸣家长", text(chen, R.id.item_parent_HFTV));
		assertEquals("明天把练习补上。", text(chen, R.id.item_parent_HFcontentTV));
		assertEquals(View.GONE, chen.findViewById(R.id.item_parent_linear_1).getVisibility());
		assertEquals(View.GONE, chen.findViewById(R.id.much_parent_moreIV).getVisibility());
		assertEquals(View.GONE, parents.getChildAt(1).findViewById(R.id.item_parent_linear).getVisibility());

		// Bound again to a parent without a thread, a row hides its thread lines and "more" icon.
		View reused = parents.getAdapter().getView(1, zhang, parents);
		for (int id : new int[] { R.id.item_parent_linear, R.id.item_parent_linear_1, R.id.much_parent_moreIV }) {
			assertEquals(View.GONE, reused.findViewById(id).getVisibility());
		}
		// Binds row 2 back into the same view, so that its message icon clicked below acts for row
		// 2 again.
		parents.getAdapter().getView(2, zhang, parents);

		// 张子涵 is row 2 of the parents but 3 of the students (王雨桐 sorts before, without feedback).
		zhang.findViewById(R.id.much_parent_msgIV).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.feedback_msg_relative).getVisibility());
		TextView input = editor.findViewById(R.id.feedback_msg_sendET);
		View send = editor.findViewById(R.id.feedback_msg_sendBT);
		// Text made only of spaces is refused with a toast.
		input.setText("  ");
		send.performClick();
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

		// The next SetHomeworkMessage request fails with code 4. The input keeps its text, so the
		// same tap can resend it.
		StubServer.failNext("SetHomeworkMessage", 4);
		input.setText("先慢后快");
		send.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("(4)"));
		send.performClick();
		// A successful send clears the input, and that is the condition the test waits for.
		waitFor(() -> input.getText().length() == 0);
		// The server keeps subs in its own order. Sub 0 is stu-01, whose three-message thread
		// gained the reply as message 3, while sub 2 gained nothing.
		JsonArray subs = StubServer.state().getAsJsonArray("homeworks").get(0).getAsJsonObject().getAsJsonArray("subs");
		JsonArray messages = subs.get(0).getAsJsonObject().getAsJsonArray("messages");
		assertEquals("stu-01", subs.get(0).getAsJsonObject().get("studentUuid").getAsString());
		assertEquals(4, messages.size());
		assertEquals("先慢后快", messages.get(3).getAsJsonObject().get("message").getAsString());
		assertEquals(0, subs.get(2).getAsJsonObject().getAsJsonArray("messages").size());

		// Row 1's parent had no thread, so this reply starts one.
		parents.getChildAt(1).findViewById(R.id.much_parent_msgIV).performClick();
		input.setText("下周回课");
		send.performClick();
		waitFor(() -> input.getText().length() == 0);

		// Away and back: the editor loads the homework again, with the reply in 李思远's row.
		Object before = parents.getAdapter();
		// A pause followed by a resume is enough for the editor to fetch again. The wait uses the
		// new adapter instance to tell that the reload happened.
		controller.pause().resume();
		waitFor(() -> parents.getAdapter() != before && parents.getChildCount() == 3);
		View li = parents.getChildAt(1);
		assertEquals(View.VISIBLE, li.findViewById(R.id.item_parent_linear).getVisibility());
		assertEquals("林晓燕", text(li, R.id.item_parent_HFTV));
		assertEquals("下周回课", text(li, R.id.item_parent_HFcontentTV));
		// Row 2's second section is unchanged, so the earlier reply was appended after the
		// existing messages.
		assertEquals("先慢后快，保持均匀即可。", text(parents.getChildAt(2), R.id.item_parent_HFcontentTV_1));
	}

	@Test
	public void noteDraftIsKeptAndRestoredWhenServerNoteIsEmpty() throws Exception {
		Intent intent = fromMain(NO_HOMEWORK);
		Course course = course(intent);
		NewHomeworkEditMuchAct editor = openEditor(intent).get();
		((TextView) editor.findViewById(R.id.main_point_tv_content)).setText(" 每天练音阶 ");
		// Typing saves the draft, trimmed, under the backEt key of a prefs file named after the
		// course's start time in epoch seconds.
		assertEquals("每天练音阶", context().getSharedPreferences("" + course.getTimeBegin(), 0).getString("backEt", null));

		// The homework is set elsewhere with an empty note; the editor opened again shows the draft.
		setElsewhere(course, new JsonObject());
		Intent again = fromMain(NO_HOMEWORK);
		// The course now has homework, so the reopened editor loads it instead of starting blank.
		assertTrue(course(again).getHomeworkId() > 0);
		NewHomeworkEditMuchAct reopened = openEditor(again).get();
		// The server's note is empty, so the saved draft is shown in its place.
		assertEquals("每天练音阶", text(reopened, R.id.main_point_tv_content));
		// The new homework has no parent feedback yet.
		assertEquals(0, ((ListView) reopened.findViewById(R.id.much_parent_list)).getAdapter().getCount());
	}

	@Test
	public void studentRowsAndHeadsOpenTheStudentScreens() {
		NewHomeworkEditMuchAct editor = openEditor(fromMain(HELD)).get();
		ListView students = editor.findViewById(R.id.much_stu_list);
		// Row 3 in pinyin order is the fourth student; the click needs no view.
		students.performItemClick(null, 3, 3);
		Intent one = shadowOf(editor).getNextStartedActivity();
		assertEquals(NewHWEditMuchStudentAct.class.getName(), one.getComponent().getClassName());
		// The student screen shows that student's name, the shared note and the feedback from the
		// seed.
		Activity student = Robolectric.buildActivity(NewHWEditMuchStudentAct.class, one).setup().get();
		assertEquals("张子涵", text(student, R.id.student_hw_name));
		assertEquals("练习《渔舟唱晚》第一段，注意摇指均匀，每天三十分钟。", text(student, R.id.student_hw_note));
		assertEquals("已练习三十分钟，摇指还不太稳。", text(student, R.id.student_hw_feedback));

		ListView parents = expandParents(editor);
		// The picture icon on parent row 2 opens a screen for the same student, who is row 3 in
		// the students' list.
		parents.getChildAt(2).findViewById(R.id.much_parent_imgIV).performClick();
		Intent picture = shadowOf(editor).getNextStartedActivity();
		assertEquals("张子涵", ((SubHomeworkInfo) picture.getSerializableExtra("subHomeworkInfo")).getStudentName());

		// The student-count row opens the list of all students, titled with the course name.
		editor.findViewById(R.id.work_stuNumRl).performClick();
		Intent all = shadowOf(editor).getNextStartedActivity();
		assertEquals(NewHWMuchStudent.class.getName(), all.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(NewHWMuchStudent.class, all).setup().get();
		ListView handedIn = list.findViewById(R.id.much_student_list);
		assertEquals(4, handedIn.getCount());
		assertEquals(HELD, text(list, R.id.much_student_title));
		handedIn.performItemClick(null, 0, 0);
		Intent first = shadowOf(list).getNextStartedActivity();
		assertEquals("陈一鸣", ((SubHomeworkInfo) first.getSerializableExtra("subHomeworkInfo")).getStudentName());
	}

	@Test
	public void backWithUnsentWorkAsksFirst() {
		NewHomeworkEditMuchAct editor = openEditor(fromMain(HELD)).get();
		// On a held course with homework not yet sent, the first back press only asks.
		back(editor);
		assertFalse(editor.isFinishing());
		// Confirming the question lets the editor finish.
		confirm("作业还未发送，确定要退出吗？");
		waitFor(editor::isFinishing);
	}
}
