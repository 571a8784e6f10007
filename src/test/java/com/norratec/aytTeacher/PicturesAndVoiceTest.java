/*
 * Exercises the homework editor's picture and voice features end to end. Each test opens the
 * editor from MainActivity through AppTestSupport, clicks its buttons and popups, and feeds
 * activity results back by hand with receiveResult. The editor's popups, recorder and player are
 * private fields reached through the reflective field helper. The per-course draft is read from
 * the SharedPreferences named after the course's start time. In the grid, two cells come before
 * the pictures, with the voice row at position 1, so every expected count is the number of
 * pictures plus two.
 */
package com.norratec.aytTeacher;

import static com.norratec.aytTeacher.AppTestSupport.confirm;
import static com.norratec.aytTeacher.AppTestSupport.fromMain;
import static com.norratec.aytTeacher.AppTestSupport.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norratec.aytTeacher.activity.CameraPicture;
import com.norratec.aytTeacher.activity.HomeworkSelectPictureActivity;
import com.norratec.aytTeacher.activity.NewHomeworkEditMuchAct;
import com.norratec.aytTeacher.activity.PhotoPagerActivity;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.utils.YzConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pictures and voice through the homework editor as MainActivity opens it: pictures from the
 * picker and the camera, the limit of six, deleting, the pager, permissions, recording a voice
 * and the zither app.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesAndVoiceTest {
	/**
	 * Entries that start with this prefix name pictures already in the store, as opposed to local
	 * file paths.
	 */
	private static final String STORE = "https://teach-app.example:8902/Store/";

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
		// Mounted storage lets the editor and the picker work with external-storage paths such as
		// DCIM below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every test signs in as tch-0001 with a VIDEOLENGTH of 60 before any activity opens.
		AppTestSupport.context().getSharedPreferences("userInfo", 0).edit().putString("userUuid", "tch-0001")
				.putInt(YzConstant.VIDEOLENGTH, 60).commit();
	}

	@Test
	public void addsPicturesFromPickerAndCamera() throws Exception {
		// Permissions are granted before the editor opens, so no permission request interrupts the
		// popup flow.
		grant();
		NewHomeworkEditMuchAct editor = openEditor(fromMain("少儿钢琴小组课")).get();
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs();
		// Three image files and one text file are written; the picker lists only the three images,
		// as the count of 3 below shows.
		for (String name : new String[] { "a.jpg", "b.png", "c.jpeg", "notes.txt" }) {
			Files.write(new File(dcim, name).toPath(), new byte[] { 1 });
		}
		editor.findViewById(R.id.open_startPic_image).performClick();
		assertTrue(pop(editor, "picPop").isShowing());
		click(pop(editor, "picPop"), R.id.photo_popup);
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(101, pick.requestCode);
		assertEquals(HomeworkSelectPictureActivity.class.getName(), pick.intent.getComponent().getClassName());
		// No pictures have been added yet, so the picker is handed an empty previous selection.
		assertEquals(new ArrayList<String>(), pick.intent.getStringArrayListExtra("intent_last_selected_picture"));

		Activity picker = Robolectric.buildActivity(HomeworkSelectPictureActivity.class, pick.intent).setup().get();
		GridView pictures = picker.findViewById(R.id.select_picture_grid);
		assertEquals(3, pictures.getAdapter().getCount());
		// Positions 0 and 2 select a.jpg and c.jpeg, as the result list below confirms.
		pictures.performItemClick(null, 0, 0);
		pictures.performItemClick(null, 2, 2);
		picker.findViewById(R.id.select_picture_done).performClick();
		assertTrue(picker.isFinishing());
		Intent chosen = shadowOf(picker).getResultIntent();
		assertEquals(Arrays.asList(new File(dcim, "a.jpg").getPath(), new File(dcim, "c.jpeg").getPath()),
				chosen.getStringArrayListExtra("intent_selected_picture"));
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
		// Two leading cells plus two pictures give 4, and both local paths are also saved in the
		// draft's backPics set.
		AppTestSupport.waitFor(() -> grid(editor).getAdapter().getCount() == 4);
		assertEquals(2, draft(editor).getStringSet("backPics", null).size());

		editor.findViewById(R.id.open_startPic_image).performClick();
		click(pop(editor, "picPop"), R.id.camera_popup);
		assertFalse(pop(editor, "picPop").isShowing());
		IntentForResult shoot = shadowOf(editor).getNextStartedActivityForResult();
		// Request code 20 starts CameraPicture, which in turn starts the system capture intent.
		assertEquals(20, shoot.requestCode);
		Activity camera = Robolectric.buildActivity(CameraPicture.class, shoot.intent).setup().get();
		IntentForResult system = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, system.intent.getAction());
		// The capture target is a file under CAMERA_PHOTO_PATH, and the test writes that file
		// itself because no camera runs.
		File photo = new File(((Uri) system.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(YzConstant.CAMERA_PHOTO_PATH).getPath(), photo.getParent());
		Files.write(photo.toPath(), new byte[] { 2 });
		// The capture result carries null data, and CameraPicture still returns the path it chose
		// as imagePath.
		shadowOf(camera).receiveResult(system.intent, Activity.RESULT_OK, null);
		assertTrue(camera.isFinishing());
		assertEquals(photo.getPath(), shadowOf(camera).getResultIntent().getStringExtra("imagePath"));
		shadowOf(editor).receiveResult(shoot.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		// Two leading cells plus three pictures give 5.
		AppTestSupport.waitFor(() -> grid(editor).getAdapter().getCount() == 5);

		// A fresh CameraPicture built from the same intent checks that a cancelled capture passes
		// RESULT_CANCELED back.
		Activity cancelled = Robolectric.buildActivity(CameraPicture.class, shoot.intent).setup().get();
		shadowOf(cancelled).receiveResult(system.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	@Test
	public void keepsAtMostSixPictures() {
		grant();
		// One uploaded entry plus the first five of the seven local files make a previous
		// selection of six, which is the limit.
		List<String> last = new ArrayList<>(Arrays.asList(STORE + "up-1"));
		File dir = new File(Environment.getExternalStorageDirectory(), "pics");
		dir.mkdirs();
		for (int i = 0; i < 7; i++) {
			File file = new File(dir, "p" + i + ".jpg");
			write(file);
			if (i < 5) {
				last.add(file.getPath());
			}
		}
		Intent intent = new Intent(AppTestSupport.context(), HomeworkSelectPictureActivity.class)
				.putStringArrayListExtra("intent_last_selected_picture", new ArrayList<>(last));
		Activity picker = Robolectric.buildActivity(HomeworkSelectPictureActivity.class, intent).setup().get();
		GridView pictures = picker.findViewById(R.id.select_picture_grid);
		// Clicking a further picture while six are selected gives the limit toast.
		pictures.performItemClick(null, 6, 6);
		assertEquals("最多只能选择6张图片", ShadowToast.getTextOfLatestToast());
		picker.findViewById(R.id.select_picture_done).performClick();
		List<String> six = shadowOf(picker).getResultIntent().getStringArrayListExtra("intent_selected_picture");
		// Done returns the six entries unchanged, including the uploaded one.
		assertEquals(last, six);

		NewHomeworkEditMuchAct editor = openEditor(fromMain("少儿钢琴小组课")).get();
		editor.findViewById(R.id.open_startPic_image).performClick();
		click(pop(editor, "picPop"), R.id.photo_popup);
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("intent_selected_picture", new ArrayList<>(six)));
		// Six pictures plus two leading cells give 8.
		AppTestSupport.waitFor(() -> grid(editor).getAdapter().getCount() == 8);
		editor.findViewById(R.id.open_startPic_image).performClick();
		// With six pictures, the add button shows no popup and gives a toast instead.
		assertFalse(pop(editor, "picPop").isShowing());
		assertEquals("一次最多只能上传6张图片!长按图片删除后再添加", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletesLocalAndUploadedPicturesAndOpensPager() {
		grant();
		NewHomeworkEditMuchAct editor = openEditor(fromMain("古筝集体课")).get();
		// This course opens with one stored picture, seed-501-score, so the grid starts at 3.
		AppTestSupport.waitFor(() -> grid(editor).getAdapter().getCount() == 3);
		File local = new File(Environment.getExternalStorageDirectory(), "x.jpg");
		write(local);
		File other = new File(Environment.getExternalStorageDirectory(), "y.jpg");
		write(other);
		editor.findViewById(R.id.open_startPic_image).performClick();
		click(pop(editor, "picPop"), R.id.photo_popup);
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		// The previous selection handed to the picker holds the stored picture's full store
		// address.
		ArrayList<String> last = pick.intent.getStringArrayListExtra("intent_last_selected_picture");
		assertEquals(Arrays.asList(STORE + "seed-501-score"), last);
		last.add(local.getPath());
		last.add(other.getPath());
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("intent_selected_picture", last));
		// One stored picture, two local pictures and two leading cells give 5.
		AppTestSupport.waitFor(() -> grid(editor).getAdapter().getCount() == 5);
		// Laid out again after a change, each cell's view type fits the grid's recycler.
		((BaseAdapter) grid(editor).getAdapter()).notifyDataSetChanged();
		// Waiting until layout is done and five children exist ensures every cell is bound before
		// the click.
		AppTestSupport.waitFor(() -> !grid(editor).isLayoutRequested() && grid(editor).getChildCount() == 5);

		// Position 3 is the second picture (position minus the two leading cells), so the pager
		// opens at 2 of 3.
		grid(editor).performItemClick(null, 3, 3);
		Intent show = shadowOf(editor).getNextStartedActivity();
		assertEquals(PhotoPagerActivity.class.getName(), show.getComponent().getClassName());
		Activity pager = Robolectric.buildActivity(PhotoPagerActivity.class, show).setup().get();
		TextView caption = pager.findViewById(R.id.photo_desc);
		assertEquals("2 / 3", caption.getText().toString());
		pager.findViewById(R.id.photo_next).performClick();
		assertEquals("3 / 3", caption.getText().toString());
		// At the last picture the next button is disabled; two prev clicks then go from 3 back to
		// 1.
		assertFalse(pager.findViewById(R.id.photo_next).isEnabled());
		pager.findViewById(R.id.photo_prev).performClick();
		pager.findViewById(R.id.photo_prev).performClick();
		assertEquals("1 / 3", caption.getText().toString());

		// Position 3 holds x.jpg, so its path must leave the draft's backPics set.
		longPressAndConfirm(editor, 3);
		AppTestSupport.waitFor(() -> grid(editor).getAdapter().getCount() == 4);
		assertFalse(draft(editor).getStringSet("backPics", null).contains(local.getPath()));
		// Position 2 is the stored picture, so deleting it leaves one local picture after the two
		// leading cells.
		longPressAndConfirm(editor, 2);
		AppTestSupport.waitFor(() -> grid(editor).getAdapter().getCount() == 3);
	}

	@Test
	public void asksForPermissionsAndToastsARefusal() {
		// No permissions are granted here, so each feature has to request its own.
		NewHomeworkEditMuchAct editor = openEditor(fromMain("少儿钢琴小组课")).get();
		editor.findViewById(R.id.open_startRecord_image).performClick();
		// The record button asks under request code 2, and the record popup stays hidden while the
		// permission is pending.
		assertEquals(2, shadowOf(editor).getLastRequestedPermission().requestCode);
		assertTrue(Arrays.asList(shadowOf(editor).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.RECORD_AUDIO));
		assertFalse(pop(editor, "recordPop").isShowing());
		editor.findViewById(R.id.open_startPic_image).performClick();
		click(pop(editor, "picPop"), R.id.camera_popup);
		assertTrue(Arrays.asList(shadowOf(editor).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.CAMERA));
		// Results are fed back under request code 2: a grant gives no toast, and a refusal gives
		// the refusal toast.
		editor.onRequestPermissionsResult(2, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertNull(ShadowToast.getLatestToast());
		editor.onRequestPermissionsResult(2, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("权限被拒绝，请在设置中允许后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordsStopsReRecordsFinishesAndDeletesAVoice() throws Exception {
		grant();
		NewHomeworkEditMuchAct editor = openEditor(fromMain("少儿钢琴小组课")).get();
		editor.findViewById(R.id.open_startRecord_image).performClick();
		PopupWindow popup = pop(editor, "recordPop");
		assertTrue(popup.isShowing());
		// Opened fresh, the popup shows its start button and the tap-to-record prompt.
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.record_img_start).getVisibility());
		assertEquals("点击开始录音", text(popup, R.id.record_text_popup));

		click(popup, R.id.record_img_start);
		// Only the recorder itself shows that it records, and to which file.
		ShadowMediaRecorder recorder = Shadow.extract(field(editor, "mRecorder"));
		// Shadow.extract gives the MediaRecorder's shadow, which exposes its state and output
		// path.
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		String path = recorder.getOutputPath();
		// The path is the assertion message, so a failure shows the path that was used.
		assertTrue(path, path.startsWith(YzConstant.USER_SOUND_PATH) && path.endsWith(".amr"));
		// Advancing the clock by 1600 ms shows 00:02, and stopping keeps that value.
		clock(1600);
		assertEquals("00:02", text(popup, R.id.record_time_text_popup));
		click(popup, R.id.record_img_stop);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("00:02", text(popup, R.id.record_time_text_popup));
		assertEquals("录音完成", text(popup, R.id.record_text_popup));
		assertEquals(path, draft(editor).getString("backVoice", ""));
		// Played to its end, the player is released.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		click(popup, R.id.record_img_play);
		assertEquals("正在播放", text(popup, R.id.record_text_popup));
		clock(1500);
		assertEquals("播放完毕", text(popup, R.id.record_text_popup));
		assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(field(editor, "mPlayer"))).getState());

		// The recorder shadow writes no file, so one is created here for the re-record step to
		// delete.
		write(new File(path));
		click(popup, R.id.re_recording_linear);
		confirm("确定重新录音吗？当前录音将被删除");
		assertFalse(new File(path).exists());
		// backVoice is set to the empty string rather than removed; with a null default, a removed
		// key would read as null.
		assertEquals("", draft(editor).getString("backVoice", null));
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.record_img_start).getVisibility());

		// Start followed straight away by stop still makes a recording that the finish button
		// keeps.
		click(popup, R.id.record_img_start);
		click(popup, R.id.record_img_stop);
		click(popup, R.id.record_finish_popup);
		assertFalse(popup.isShowing());
		// The voice row at position 1 offers playback; deleting through its own button and the
		// confirm dialog returns it to the no-recording text.
		assertEquals("点击播放录音", voiceText(editor));
		voiceRow(editor).findViewById(R.id.delete_sound).performClick();
		confirm("确定要删除录音？");
		assertEquals("没有录音", voiceText(editor));

		// Cancelled while recording: nothing is kept, and the next recording's time runs once.
		editor.findViewById(R.id.open_startRecord_image).performClick();
		click(popup, R.id.record_img_start);
		click(popup, R.id.record_cancel_popup);
		assertFalse(popup.isShowing());
		// Reopening shows the start button again, so the cancelled recording left nothing behind.
		editor.findViewById(R.id.open_startRecord_image).performClick();
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.record_img_start).getVisibility());
		click(popup, R.id.record_img_start);
		// 2600 ms from this start shows 00:03, one second more than the 1600 ms case above.
		clock(2600);
		assertEquals("00:03", text(popup, R.id.record_time_text_popup));
	}

	@Test
	public void zitherCourseUsesTheZitherAppOrOffersItsInstall() {
		grant();
		NewHomeworkEditMuchAct editor = openEditor(fromMain("古筝集体课")).get();
		AppTestSupport.waitFor(() -> grid(editor).getAdapter().getCount() == 3);
		editor.findViewById(R.id.open_startRecord_image).performClick();
		PopupWindow popup = pop(editor, "recordPop");
		// For this course the popup shows the selection area with its separate zither-app button.
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.record_select_relative).getVisibility());
		click(popup, R.id.record_img_start_gzbj);
		// With no package com.zonyek.zither installed, a toast appears and the confirm dialog
		// leads to an ACTION_VIEW intent.
		assertEquals("未安装古筝伴奏应用", ShadowToast.getTextOfLatestToast());
		confirm(null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(editor).getNextStartedActivity().getAction());

		PackageInfo zither = new PackageInfo();
		zither.packageName = "com.zonyek.zither";
		// Registering the package in the shadow PackageManager makes the same button take the app
		// path instead.
		shadowOf(editor.getPackageManager()).installPackage(zither);
		click(popup, R.id.record_img_start_gzbj);
		confirm("将打开古筝伴奏应用录音，是否继续？");
		IntentForResult app = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(1122, app.requestCode);
		assertEquals("com.zonyek.zither", app.intent.getComponent().getPackageName());
		assertEquals("16cbc62c3f9e36722cbe7c7c8094c944", app.intent.getStringExtra("userId"));
		String recording = Environment.getExternalStorageDirectory() + "/zither/rec.amr";
		// The data Uri of the app's result becomes the draft's backVoice and closes the popup.
		shadowOf(editor).receiveResult(app.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(recording)));
		AppTestSupport.waitFor(() -> !popup.isShowing());
		assertEquals(recording, draft(editor).getString("backVoice", ""));
		assertEquals("点击播放录音", voiceText(editor));
	}

	// ---- helpers ----

	private static void grant() {
		// Grants are made on the application, so permission checks made by any of its activities
		// pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static SharedPreferences draft(NewHomeworkEditMuchAct editor) {
		// The course comes from the editor's own intent, so the draft read is the one this editor
		// writes.
		Course course = (Course) editor.getIntent().getSerializableExtra("courseInfo");
		// The draft's preferences file is named after the course start time as a string.
		return editor.getSharedPreferences("" + course.getTimeBegin(), 0);
	}

	private static GridView grid(Activity editor) {
		return editor.findViewById(R.id.main_point_gv_pic);
	}

	private static void longPressAndConfirm(NewHomeworkEditMuchAct editor, int position) {
		GridView grid = grid(editor);
		// The long-click listener is called directly with a null view, and position doubles as the
		// id.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
		confirm("确定要删除这张图片吗？");
	}

	/** The grid's voice row (position 1) as the adapter binds it now. */
	private static View voiceRow(Activity editor) {
		// getView with a null convertView builds a new row, so the row shows the adapter's current
		// data rather than a laid-out child.
		return grid(editor).getAdapter().getView(1, null, grid(editor));
	}

	private static String voiceText(Activity editor) {
		return ((TextView) voiceRow(editor).findViewById(R.id.homework_voiceStateTv)).getText().toString();
	}

	private static PopupWindow pop(Activity editor, String name) {
		return (PopupWindow) field(editor, name);
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField searches only the runtime class itself, so the name must be
			// declared by that class and not by a superclass.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			// Any reflection failure becomes an AssertionError, so the test fails with the cause
			// attached.
			throw new AssertionError(e);
		}
	}

	private static void click(PopupWindow popup, int id) {
		popup.getContentView().findViewById(id).performClick();
	}

	private static String text(PopupWindow popup, int id) {
		return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}

	/** Lets the main looper's clock run on by ms. */
	private static void clock(long ms) {
		// idleFor runs everything on the main looper that falls due within ms, which drives the
		// record timer and playback completion seen above.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void write(File file) {
		try {
			// Parent folders are created first, so paths in new folders such as pics can be
			// written.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new byte[] { 3 });
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
