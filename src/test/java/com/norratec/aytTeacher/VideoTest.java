/*
 * Each test resets the server, stores a teacher uuid and a videoLength in the userInfo
 * preferences, and opens the homework editor through open(). It then drives the editor with clicks
 * that each drain the main looper. Recording time is moved on in two ways: idleFor advances the
 * looper's clock to pass the five-second minimum, while waitReal lets wall-clock time pass without
 * moving it, for the videoLength cut-off. Results are read back from the KEPT preference, the
 * recorder's cache folder, the grid's first cell, the player intents the editor starts and the
 * server's store through StubServer.
 */
package com.norratec.aytTeacher;

import static com.norratec.aytTeacher.AppTestSupport.confirm;
import static com.norratec.aytTeacher.HomeworkEditorTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.norratec.aytTeacher.activity.NewHomeworkEditMuchAct;
import com.norratec.aytTeacher.activity.PlayTeacherRecordActivity;
import com.norratec.aytTeacher.activity.VideoPlayerActivity;
import com.norratec.aytTeacher.utils.HttpUrl;
import com.norratec.aytTeacher.utils.NetTool;
import com.norratec.aytTeacher.utils.YzConstant;
import com.yixia.camera.VCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The editor's video, driven through the editor as MainActivity opens it for course
 * 少儿钢琴小组课 (schedule 38): recorder panel, shooting (at least 5 s, cut off by the login's
 * videoLength), the kept path, the players, re-record, delete (local and uploaded) and give up.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/**
	 * The scheduleUuid that uploadVideo sets homework for. The upload tests expect the editor from
	 * open() to show that homework's video, so this must be the schedule of the course open()
	 * picks.
	 */
	private static final String SCHEDULE = "sch-0038";
	/**
	 * Preference key under which the editor keeps the recorded file's path; an empty or missing
	 * value means no local take is kept.
	 */
	private static final String KEPT = "localRecordPath_Teacher38";
	/**
	 * Store key starting with "2-", which StubServer's store accepts on a PUT without an upload
	 * token.
	 */
	private static final String KEY = "2-video-test.mp4";

	private SharedPreferences sp;
	/**
	 * Kept beside editor so tests can pause and resume the running editor; open() replaces both.
	 */
	private ActivityController<NewHomeworkEditMuchAct> controller;
	private NewHomeworkEditMuchAct editor;

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
		sp = AppTestSupport.context().getSharedPreferences("userInfo", 0);
		// commit() writes synchronously, so the values are in place before any editor reads them.
		// A videoLength of 60 leaves the six-second take in shoot() well inside the limit.
		sp.edit().putString("userUuid", "tch-0001").putInt(YzConstant.VIDEOLENGTH, 60).commit();
	}

	@Test
	public void recorderPanelNeedsTheCamera() throws Exception {
		open();
		click(R.id.iv_record);
		assertEquals(View.GONE, editor.findViewById(R.id.ll_record).getVisibility());
		// Without the camera permission, the first click only asks for it, under request code 2,
		// and leaves the panel hidden.
		ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
		assertEquals(2, asked.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
		// Feeding a denial back under the same request code makes the editor show its refusal
		// toast.
		editor.onRequestPermissionsResult(2, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("权限被拒绝，请在设置中允许后再试", ShadowToast.getTextOfLatestToast());

		grantCamera();
		click(R.id.iv_record);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_record).getVisibility());
		// Not recording: closing only hides the panel, without asking.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(R.id.iv_close);
		assertEquals(View.GONE, editor.findViewById(R.id.ll_record).getVisibility());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		click(R.id.iv_record);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_record).getVisibility());
	}

	@Test
	public void shootingPastFiveSecondsShowsAndKeepsTheVideo() throws Exception {
		open();
		// listFiles()[0] needs the cache folder left by opening the editor. The take is written
		// there as the folder's name plus ".mp4", and registering an 8x6 frame for that path gives
		// the previews something to decode.
		File folder = new File(VCamera.getVideoCachePath()).listFiles()[0];
		String output = new File(folder, folder.getName() + ".mp4").getPath();
		ShadowMediaMetadataRetriever.addFrame(output, 1, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
		// Another screen in between (the editor paused) leaves the recorder ready.
		controller.pause().resume();

		// The kept path is exactly the recorder's output file.
		assertEquals(output, shoot());
		assertEquals(View.GONE, editor.findViewById(R.id.ll_record).getVisibility());
		// Both the panel's preview and the grid cell show the 8x6 frame registered above.
		assertEquals("8x6", frame(((ImageView) editor.findViewById(R.id.iv_preview)).getDrawable()));
		View cell = videoCell();
		assertEquals("点击观看视频", text(cell, R.id.homework_videoStateTv));
		assertEquals(View.VISIBLE, cell.findViewById(R.id.delete_video).getVisibility());
		assertEquals("8x6", frame(((ImageView) cell.findViewById(R.id.homework_videoBg)).getDrawable()));

		// Kept for this schedule: the editor opened again shows it at once.
		open();
		assertEquals("点击观看视频", text(videoCell(), R.id.homework_videoStateTv));
	}

	@Test
	public void aTakeShorterThanFiveSecondsEncodesNothing() throws Exception {
		// Two seconds is below the five-second minimum, so the take below can only end by running
		// out.
		sp.edit().putInt(YzConstant.VIDEOLENGTH, 2).commit();
		open();
		grantCamera();
		click(R.id.iv_record);
		click(R.id.shoot_button);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds on the looper clock are short of five, so this second press does not stop
		// the take.
		click(R.id.shoot_button);
		// Too short to stop: still recording.
		assertEquals(R.drawable.take_picture_finish, shootBackground());

		// The two-second videoLength runs out (on real time) and stops the take, unencoded.
		waitReal(() -> shootBackground() == R.drawable.take_picture);
		// Nothing is kept and the take folder is empty: the cut-off take was never encoded.
		assertEquals("", sp.getString(KEPT, ""));
		File folder = new File(VCamera.getVideoCachePath()).listFiles()[0];
		assertEquals(0, folder.list().length);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_record).getVisibility());
		assertEquals("没有录制视频", text(videoCell(), R.id.homework_videoStateTv));
	}

	@Test
	public void playOpensThePlayerOfTheLocalVideo() throws Exception {
		open();
		String path = shoot();
		// No frame can be read from the stand-in's file: no preview.
		assertNull(frame(((ImageView) editor.findViewById(R.id.iv_preview)).getDrawable()));

		clickVideoCell();
		Intent played = started(VideoPlayerActivity.class, path);
		// The local player is given a file URI of the kept path.
		assertEquals(Uri.fromFile(new File(path)).toString(), playing(played));
	}

	@Test
	public void anUploadedVideoIsPlayedFromTheStoreAndDeletedFromIt() throws Exception {
		// Uploaded before open(), so the editor starts with the video already in the homework.
		uploadVideo();
		open();
		assertEquals("点击观看视频", text(videoCell(), R.id.homework_videoStateTv));

		clickVideoCell();
		// An uploaded video opens a different player, and recordPath carries the store key instead
		// of a file path; playing() then shows it is played from the store's address.
		Intent played = started(PlayTeacherRecordActivity.class, KEY);
		assertEquals("video_teacher", played.getStringExtra("video_ident"));
		assertEquals(HttpUrl.APP_VIDEO_STORE + KEY, playing(played));

		videoCell().findViewById(R.id.delete_video).performClick();
		confirm("确定要删除视频吗？");
		// Deletion is polled for until the store no longer holds KEY.
		AppTestSupport.waitFor(() -> StubServer.file(KEY) == null);
		assertEquals("没有录制视频", text(videoCell(), R.id.homework_videoStateTv));
		clickVideoCell();
		// Clicking an empty cell starts no activity.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void reRecordingOverAnUploadedVideoDeletesItFirst() throws Exception {
		uploadVideo();
		open();
		grantCamera();
		click(R.id.iv_record);
		// Opening the recorder over an uploaded video asks first; confirming deletes the file from
		// the store and opens the panel.
		confirm("确定重新录制视频吗？当前视频将被删除");
		AppTestSupport.waitFor(() -> StubServer.file(KEY) == null);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_record).getVisibility());
		click(R.id.iv_close);
		assertEquals("没有录制视频", text(videoCell(), R.id.homework_videoStateTv));
		// The deleted video is gone for good: its cell plays nothing, the recorder opens again.
		clickVideoCell();
		assertNull(shadowOf(editor).getNextStartedActivity());
		click(R.id.iv_record);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_record).getVisibility());
	}

	@Test
	public void reRecordAndDeleteAskThenClearTheLocalVideo() throws Exception {
		open();
		String path = shoot();
		click(R.id.iv_record);
		confirm("确定重新录制视频吗？当前视频将被删除");
		// Confirming clears KEPT and deletes the file on disk.
		assertEquals("", sp.getString(KEPT, ""));
		assertFalse(new File(path).exists());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_record).getVisibility());
		click(R.id.iv_close);
		assertEquals("没有录制视频", text(videoCell(), R.id.homework_videoStateTv));

		// The panel opens and shoots again.
		click(R.id.iv_record);
		click(R.id.shoot_button);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		click(R.id.shoot_button);
		// The new take is kept under the same path the first one had.
		AppTestSupport.waitFor(() -> path.equals(sp.getString(KEPT, "")));

		videoCell().findViewById(R.id.delete_video).performClick();
		confirm("确定要删除视频吗？");
		assertEquals("", sp.getString(KEPT, ""));
		// Deleting a local video leaves the recorder panel closed.
		assertEquals(View.GONE, editor.findViewById(R.id.ll_record).getVisibility());
		assertEquals("没有录制视频", text(videoCell(), R.id.homework_videoStateTv));
	}

	@Test
	public void givingUpATakeDropsItForGood() throws Exception {
		sp.edit().putInt(YzConstant.VIDEOLENGTH, 3).commit();
		open();
		grantCamera();
		click(R.id.iv_record);
		click(R.id.shoot_button);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		click(R.id.iv_close);
		// Closing while recording asks before dropping the take; after confirming, the panel is
		// hidden and the shoot button shows its idle background again.
		confirm("确定放弃正在录制的视频吗？");
		assertEquals(View.GONE, editor.findViewById(R.id.ll_record).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_close).getVisibility());
		assertEquals(R.drawable.take_picture, shootBackground());

		// Neither the three-second videoLength running out nor leaving the editor brings it back.
		long end = System.currentTimeMillis() + 4500;
		waitReal(() -> System.currentTimeMillis() > end);
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", sp.getString(KEPT, ""));
		assertEquals("没有录制视频", text(videoCell(), R.id.homework_videoStateTv));
	}

	/** Opens the editor for SCHEDULE's course from MainActivity's list. */
	private void open() {
		controller = AppTestSupport.openEditor(AppTestSupport.fromMain("少儿钢琴小组课"));
		editor = controller.get();
	}

	/** A video in the store and in SCHEDULE's homework, as the send job leaves it. */
	private void uploadVideo() throws Exception {
		// With no token in the query, StubServer accepts this PUT only because KEY starts with
		// "2-".
		HttpURLConnection put = (HttpURLConnection) new URL(HttpUrl.APP_VIDEO_STORE + KEY).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		try (OutputStream out = put.getOutputStream()) {
			out.write(new byte[] {1, 2, 3});
		}
		assertEquals(200, put.getResponseCode());
		// The posted body names the teacher, SCHEDULE and an attachment whose videos list is just
		// KEY, and the answer text must report code 1.
		Map<String, Object> attachment = new HashMap<>();
		attachment.put("note", "");
		attachment.put("videos", Collections.singletonList(KEY));
		Map<String, Object> map = new HashMap<>();
		map.put("clientType", "2");
		map.put("userUuid", "tch-0001");
		map.put("scheduleUuid", SCHEDULE);
		map.put("multi", true);
		map.put("homework_attachment", attachment);
		assertTrue(NetTool.post("set", HttpUrl.APP_SET_STUDENT_HOMEWORK, map).contains("\"code\":1"));
	}

	/** Opens the panel, shoots six seconds (on the looper's clock), stops; the path kept. */
	private String shoot() {
		// Six seconds on the looper clock pass the five-second minimum. The path appears in KEPT
		// only some time after the second press, hence the wait.
		grantCamera();
		click(R.id.iv_record);
		click(R.id.shoot_button);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		click(R.id.shoot_button);
		AppTestSupport.waitFor(() -> !sp.getString(KEPT, "").isEmpty());
		return sp.getString(KEPT, "");
	}

	private void grantCamera() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
		// Idling after each click runs the tasks the click posted, so the views are settled before
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The grid's video cell as it is shown. */
	private View videoCell() {
		// Idling first lets pending adapter updates reach the grid before its first child, the
		// video cell, is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((GridView) editor.findViewById(R.id.main_point_gv_pic)).getChildAt(0);
	}

	private void clickVideoCell() {
		GridView grid = editor.findViewById(R.id.main_point_gv_pic);
		// performItemClick goes through the grid's item click listener with position 0 and id 0,
		// as a tap on that cell would.
		grid.performItemClick(videoCell(), 0, 0);
	}

	/** The player the editor started, with recordPath; returns its intent. */
	private Intent started(Class<?> player, String recordPath) {
		// getNextStartedActivity removes the intent it returns, so each started intent can be
		// checked only once.
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(player.getName(), intent.getComponent().getClassName());
		assertEquals(recordPath, intent.getStringExtra("recordPath"));
		return intent;
	}

	/** Starts the player of intent; the URI its VideoView plays (checked started). */
	@SuppressWarnings("unchecked")
	private String playing(Intent intent) throws Exception {
		Class<? extends VideoPlayerActivity> player =
				(Class<? extends VideoPlayerActivity>) Class.forName(intent.getComponent().getClassName());
		VideoView view = Robolectric.buildActivity(player, intent).setup().get().findViewById(R.id.video_view);
		ShadowVideoView shadow = shadowOf(view);
		// The player must already have started its VideoView when setup() returns.
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		return shadow.getVideoURIString();
	}

	private int shootBackground() {
		// The resource id the button's background was created from: take_picture_finish while
		// recording, take_picture when idle.
		return shadowOf(editor.findViewById(R.id.shoot_button).getBackground()).getCreatedFromResId();
	}

	/** The size of the video frame a view shows, null if none. */
	private static String frame(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A drawable that is not a BitmapDrawable makes this cast throw ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	/** Runs due main-looper work without moving its clock until the condition holds (10 s max). */
	private static void waitReal(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		// idle() runs only tasks already due on the looper clock, so delayed looper work never
		// fires here. The loop waits for work posted from other threads or by real-time timers,
		// checking every 20 ms and failing after 10 s.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
