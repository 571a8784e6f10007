/*
 * Drives the editor's send button against the stub server and checks what the server stored.
 * Pictures, recordings and video are files written to external storage. send clicks the button and
 * confirms, and results are read back through NetTool, StubServer.state and StubServer.file. A
 * successful send finishes the editor and clears its draft, but uploads may still be in flight, so
 * the tests waitFor the store contents. The resend test checks that a removed picture and a
 * replaced voice leave the store, and the failure test checks that each failing step keeps the
 * editor and its draft.
 */
package com.norratec.aytTeacher;

import static com.norratec.aytTeacher.AppTestSupport.confirm;
import static com.norratec.aytTeacher.AppTestSupport.fromMain;
import static com.norratec.aytTeacher.AppTestSupport.openEditor;
import static com.norratec.aytTeacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norratec.aytTeacher.activity.NewHomeworkEditMuchAct;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.utils.HttpUrl;
import com.norratec.aytTeacher.utils.NetTool;
import com.norratec.aytTeacher.utils.YzConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * Sending the homework from the editor: local pictures, voice and video uploaded to the
 * stub server's store, removed pictures deleted, SetStudentHomework stored; failures keep the
 * editor open.
 */
@RunWith(RobolectricTestRunner.class)
public class SendHomeworkTest {
	/**
	 * This teacher id is written to userInfo in setUp and sent again with the homework query.
	 */
	private static final String TEACHER = "tch-0001";

	private SharedPreferences userInfo;

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
		// Every permission the editor uses is granted up front, so no request interrupts the send
		// flow.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		userInfo = AppTestSupport.context().getSharedPreferences("userInfo", 0);
		userInfo.edit().putString("userUuid", TEACHER).putInt(YzConstant.VIDEOLENGTH, 60)
				.putBoolean("isSeeTS", true).commit();
	}

	@Test
	public void sendsNotePicturesVoiceAndVideo() throws Exception {
		// The seeded store pictures' bytes are copied into local files, so the uploads can be
		// compared byte for byte.
		byte[] png1 = StubServer.file("seed-501-score");
		byte[] png2 = StubServer.file("seed-502-practice");
		File pic1 = write("DCIM/one.png", png1);
		File pic2 = write("DCIM/two.png", png2);
		byte[] video = "ftypmp42 recorded video".getBytes();
		// The 38 in this key matches key38, the video key format below and the sch-0038 schedule
		// queried later.
		userInfo.edit().putString("localRecordPath_Teacher38", write("video/take.mp4", video).getPath()).commit();
		NewHomeworkEditMuchAct editor = openEditor(fromMain("少儿钢琴小组课")).get();
		Course course = HomeworkEditorTest.course(editor.getIntent());

		typeNote(editor, "每天练习音阶二十分钟");
		// pictures: the album picker (request 101) answers two local files
		editor.findViewById(R.id.open_startPic_image).performClick();
		popupView(R.id.photo_popup).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(101, pick.requestCode);
		// The picker's answer is built by hand from the two local paths.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture",
				new ArrayList<>(Arrays.asList(pic1.getPath(), pic2.getPath()))));
		editor.findViewById(R.id.open_startRecord_image).performClick();
		byte[] amr = record(editor, "first take");
		SharedPreferences draft = editor.getSharedPreferences("" + course.getTimeBegin(), 0);

		send(editor);
		waitFor(editor::isFinishing);
		// The toast after a successful send is R.string.commentContent_error1.
		assertEquals(string(R.string.commentContent_error1), ShadowToast.getTextOfLatestToast());
		assertTrue("draft cleared", draft.getAll().isEmpty());
		String videoKey = userInfo.getString("key38", "");
		assertTrue(videoKey, videoKey.matches("2-38-\\d+"));
		// The video upload can finish after the editor closes, so the test waits for its bytes to
		// appear.
		waitFor(() -> StubServer.file(videoKey) != null);
		assertArrayEquals(video, StubServer.file(videoKey));

		Map<String, Object> ask = new HashMap<>();
		ask.put("userUuid", TEACHER);
		ask.put("scheduleUuid", "sch-0038");
		// The homework is read back through the app's own NetTool.post with the teacher and
		// schedule ids.
		JsonObject answer = JsonParser.parseString(NetTool.post("get_homework_ident", HttpUrl.APP_GET_STUDENT_HOMEWORK,
				ask)).getAsJsonObject();
		assertEquals(1, answer.get("code").getAsInt());
		assertTrue(answer.get("multi").getAsBoolean());
		// The stored date is the course end time in epoch seconds, turned into a local date in the
		// system zone.
		assertEquals(Instant.ofEpochSecond(course.getTimeEnd()).atZone(ZoneId.systemDefault()).toLocalDate().toString(),
				answer.get("date").getAsString());
		JsonObject sent = answer.getAsJsonObject("attachment");
		assertEquals("每天练习音阶二十分钟", sent.get("note").getAsString());
		JsonArray pictures = sent.getAsJsonArray("pictures");
		assertEquals(2, pictures.size());
		byte[] first = StubServer.file(pictures.get(0).getAsString());
		byte[] second = StubServer.file(pictures.get(1).getAsString());
		// The two picture keys may come back in either order, so either pairing of bytes passes.
		assertTrue("both pictures stored", Arrays.equals(first, png1) && Arrays.equals(second, png2)
				|| Arrays.equals(first, png2) && Arrays.equals(second, png1));
		// Each picture URL is APP_VIDEO_STORE plus its key, and the voice URL follows the same
		// rule.
		assertEquals(HttpUrl.APP_VIDEO_STORE + pictures.get(0).getAsString(),
				sent.getAsJsonArray("pictureURLs").get(0).getAsString());
		assertArrayEquals(amr, StubServer.file(sent.get("voice").getAsString()));
		assertEquals(HttpUrl.APP_VIDEO_STORE + sent.get("voice").getAsString(), sent.get("voiceURL").getAsString());
		assertEquals(videoKey, sent.getAsJsonArray("videos").get(0).getAsString());
	}

	@Test
	public void resendingDeletesARemovedPictureAndTheReplacedVoice() throws Exception {
		NewHomeworkEditMuchAct editor = openEditor(fromMain("古筝集体课")).get();
		GridView grid = editor.findViewById(R.id.main_point_gv_pic);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// Position 2 is the course's one stored picture, so removing it leaves only the two
		// leading cells.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
		confirm(null);
		assertEquals(2, grid.getAdapter().getCount());
		editor.findViewById(R.id.open_startRecord_image).performClick();
		byte[] first = record(editor, "first take");
		send(editor);
		waitFor(editor::isFinishing);
		assertEquals(string(R.string.commentContent_error1), ShadowToast.getTextOfLatestToast());
		// Deleting the removed picture from the store may finish after the editor does, hence the
		// wait.
		waitFor(() -> StubServer.file("seed-501-score") == null);
		JsonObject homework = StubServer.state().getAsJsonArray("homeworks").get(0).getAsJsonObject();
		assertEquals(0, homework.getAsJsonArray("pictures").size());
		// The note seeded for this homework was not edited, so it is sent unchanged.
		assertTrue(homework.get("note").getAsString().startsWith("练习《渔舟唱晚》"));
		String oldVoice = homework.get("voice").getAsString();
		assertArrayEquals(first, StubServer.file(oldVoice));

		// again with the stored voice recorded anew: the stored one is deleted, the new one sent
		NewHomeworkEditMuchAct again = openEditor(fromMain("古筝集体课")).get();
		again.findViewById(R.id.open_startRecord_image).performClick();
		// Re-recording in the reopened editor discards the stored voice before the second take.
		popupView(R.id.re_recording_linear).performClick();
		confirm(null);
		byte[] second = record(again, "second take");
		send(again);
		waitFor(again::isFinishing);
		// The old voice key leaves the store, and the homework then points to the new key.
		waitFor(() -> StubServer.file(oldVoice) == null);
		String newVoice = StubServer.state().getAsJsonArray("homeworks").get(0).getAsJsonObject().get("voice")
				.getAsString();
		assertArrayEquals(second, StubServer.file(newVoice));
	}

	@Test
	public void refusedUploadsAndServerErrorKeepTheEditorOpen() throws Exception {
		File pic = write("DCIM/one.png", StubServer.file("seed-501-score"));
		NewHomeworkEditMuchAct editor = openEditor(fromMain("少儿钢琴小组课")).get();
		Course course = HomeworkEditorTest.course(editor.getIntent());
		typeNote(editor, "回课前复习");
		editor.findViewById(R.id.open_startPic_image).performClick();
		popupView(R.id.photo_popup).performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("intent_selected_picture", new ArrayList<>(Arrays.asList(pic.getPath()))));
		// The store's size before the failures, used below to show that a refused upload adds
		// nothing.
		int stored = StubServer.state().getAsJsonObject("store").size();

		// The code given to failNext reappears in the toast, as (5) here and (9) below.
		StubServer.failNext("ResUpToken", 5);
		sendAndWaitForToast(editor, string(R.string.uploadPhoto_error1) + "(5)");
		StubServer.failNext("Store", 401);
		// A 401 from the store upload gives the plain upload-failure toast, with no code.
		sendAndWaitForToast(editor, string(R.string.uploadPhoto_error));
		assertEquals(stored, StubServer.state().getAsJsonObject("store").size());
		StubServer.failNext("SetStudentHomework", 9);
		sendAndWaitForToast(editor, string(R.string.commentContent_error2) + "(9)");
		// After the server refusal, no homework is stored for sch-0038.
		assertEquals(0, StubServer.state().getAsJsonArray("homeworks").asList().stream()
				.filter(h -> h.getAsJsonObject().get("scheduleUuid").getAsString().equals("sch-0038")).count());
		assertFalse(editor.isFinishing());
		// The note stays in the draft under backEt, so a failed send loses nothing.
		assertEquals("回课前复习", editor.getSharedPreferences("" + course.getTimeBegin(), 0).getString("backEt", ""));
	}

	/** Records a voice in the open record popup; the file the recorder would write is written here. */
	private static byte[] record(NewHomeworkEditMuchAct editor, String take) throws Exception {
		popupView(R.id.record_img_start).performClick();
		popupView(R.id.record_img_stop).performClick();
		Course course = (Course) editor.getIntent().getSerializableExtra("courseInfo");
		// The recorder's output path is read from the draft's backVoice key.
		String path = editor.getSharedPreferences("" + course.getTimeBegin(), 0).getString("backVoice", "");
		assertTrue(path, path.endsWith(".amr"));
		// The take text makes each recording's bytes distinct, so the first and second takes can
		// be told apart in the store.
		byte[] amr = ("#!AMR\n" + take).getBytes();
		write(new File(path), amr);
		// The file is written before finish, so it exists with content when the editor later sends
		// it.
		popupView(R.id.record_finish_popup).performClick();
		return amr;
	}

	private static void typeNote(NewHomeworkEditMuchAct editor, String note) {
		((TextView) editor.findViewById(R.id.main_point_tv_content)).setText(note);
	}

	private static void send(NewHomeworkEditMuchAct editor) {
		editor.findViewById(R.id.send_workBt).performClick();
		confirm(null);
	}

	private static void sendAndWaitForToast(NewHomeworkEditMuchAct editor, String toast) {
		// Toasts are cleared first, so a toast left by an earlier send cannot satisfy the wait.
		ShadowToast.reset();
		send(editor);
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(editor.isFinishing());
		// After a failure the confirm dialog is closed while the editor stays open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static View popupView(int id) {
		// This uses the most recently shown popup window, so it must follow the click that opens
		// the popup holding id.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static File write(String name, byte[] bytes) throws Exception {
		return write(new File(Environment.getExternalStorageDirectory(), name), bytes);
	}

	private static File write(File file, byte[] bytes) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return file;
	}

	private static String string(int id) {
		return AppTestSupport.context().getString(id);
	}
}
