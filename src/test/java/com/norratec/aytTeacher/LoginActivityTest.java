/*
 * Runs the login screen against the stub server. It checks the launcher layout and its two side
 * buttons, and a good sign-in that reaches MainActivity and stores the teacher. It also checks
 * input errors and server refusals that toast and keep the screen, a teacher whose reply brings a
 * message box and a login notice, and a saved login that signs in at start. A sign-in is a Login
 * request followed by TeacherInfo, and a failure in either keeps the screen open. The helpers type
 * into the fields and then wait for a started activity or a new toast.
 */
package com.norratec.aytTeacher;

import static com.norratec.aytTeacher.AppTestSupport.context;
import static com.norratec.aytTeacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.norratec.aytTeacher.activity.BackPasswordActivity;
import com.norratec.aytTeacher.activity.LoginActivity;
import com.norratec.aytTeacher.activity.LoginPromptActivity;
import com.norratec.aytTeacher.activity.MainActivity;
import com.norratec.aytTeacher.activity.RegisterNewActivity_2;
import com.norratec.aytTeacher.utils.YzConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import stubserver.StubServer;

/** Sign in and the login notice: the launcher, the Login and TeacherInfo requests and what follows them. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		// Only the server is reseeded; unlike the editor tests, no teacher is written to prefs
		// here.
		AppTestSupport.freshServer();
	}

	/** Opens the login screen, types phone and password, taps "登录"; returns the screen. */
	static LoginActivity typeAndSignIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		// The tap starts the input checks and requests, and the callers wait on the outcome.
		login.findViewById(R.id.login_denglu).performClick();
		return login;
	}

	/** Signs in and returns the screen the login screen started. */
	static Intent signIn(String phone, String password) {
		LoginActivity login = typeAndSignIn(phone, password);
		// Peeks so the started intent stays queued for the get below, then checks that the login
		// screen closed itself.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertTrue(login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	/** The text of the toast the action shows. */
	static String toastAfter(Runnable action) {
		// Counts toasts before acting, so the wait sees a new toast even when its text equals an
		// earlier one, as it can across the cases loop.
		int before = ShadowToast.shownToastCount();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void launcherShowsFieldsAndButtonsThatOpenTheirScreens() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The package's launch intent resolves to the login screen.
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertTrue(login.findViewById(R.id.login_username).isShown());
		assertTrue(login.findViewById(R.id.login_password).isShown());
		assertEquals("", ((EditText) login.findViewById(R.id.login_username)).getText().toString());
		assertEquals("登录", ((Button) login.findViewById(R.id.login_denglu)).getText().toString());
		assertEquals("忘记密码", ((Button) login.findViewById(R.id.login_wangjimima)).getText().toString());
		assertEquals("注册账号", ((Button) login.findViewById(R.id.login_register_account)).getText().toString());

		login.findViewById(R.id.login_wangjimima).performClick();
		assertEquals(BackPasswordActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.login_register_account).performClick();
		assertEquals(RegisterNewActivity_2.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Opening those two screens leaves the login screen open underneath.
		assertFalse(login.isFinishing());
	}

	@Test
	public void signInReachesMainAndSavesTheTeacher() {
		Intent next = signIn("13800000001", "teach123");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		SharedPreferences sp = context().getSharedPreferences("userInfo", 0);
		assertEquals("tch-0001", sp.getString("userUuid", ""));
		// 60 is the first seeded teacher's video length; the second teacher below stores 30.
		assertEquals(60, sp.getInt(YzConstant.VIDEOLENGTH, 0));
		assertTrue(sp.getBoolean(YzConstant.LOGIN_AUTO, false));
	}

	@Test
	public void badInputAndServerRefusalsToastAndStay() {
		// Each row holds a phone, a password and the expected toast. The rows cover a wrong
		// password, an unregistered phone, an empty phone, a phone starting with 12, a blank
		// password and a five-letter password.
		String[][] cases = {
				{ "13800000001", "wrong999", context().getString(R.string.userORpass_error) },
				{ "13900000009", "teach123", context().getString(R.string.phone_NotRegistered) },
				{ "", "teach123", context().getString(R.string.input_username) },
				{ "12800000001", "teach123", context().getString(R.string.phone_wrongful) },
				{ "13800000001", " ", context().getString(R.string.input_password) },
				{ "13800000001", "teach", context().getString(R.string.pass_prompt) } };
		for (String[] c : cases) {
			// A one-element array lets the lambda pass the created screen back out.
			LoginActivity[] login = new LoginActivity[1];
			// The phone/password pair is the assertion message, so a failure names its case.
			assertEquals(c[0] + "/" + c[1], c[2], toastAfter(() -> login[0] = typeAndSignIn(c[0], c[1])));
			assertNull(shadowOf(login[0]).peekNextStartedActivity());
			assertFalse(login[0].isFinishing());
		}
		// A Login reply that lacks its fields: the server error is told and the progress closes.
		StubServer.failNext("Login", 1);
		LoginActivity[] broken = new LoginActivity[1];
		assertEquals(context().getString(R.string.server_error1),
				toastAfter(() -> broken[0] = typeAndSignIn("13800000001", "teach123")));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Login passes, TeacherInfo refuses: its code is told and the screen stays.
		StubServer.failNext("TeacherInfo", 3);
		LoginActivity[] login = new LoginActivity[1];
		// The code forced on TeacherInfo, 3, appears in the toast's parentheses.
		assertEquals("返回数据出错了，错误码(3)", toastAfter(() -> login[0] = typeAndSignIn("13800000001", "teach123")));
		assertNull(shadowOf(login[0]).peekNextStartedActivity());
		assertFalse(login[0].isFinishing());
	}

	@Test
	public void messageBoxThenLoginNoticeWhoseButtonClosesIt() {
		// Teacher 1 in the seed is the one with a message box and a notice page, and both expected
		// values are read from the seed.
		JsonObject teacher = StubServer.state().getAsJsonArray("teachers").get(1).getAsJsonObject();
		LoginActivity login = typeAndSignIn("13800000002", "piano2024");
		// The first AlertDialog may be the request's ProgressDialog, so the wait skips it until
		// the message box itself is showing.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && !(d instanceof ProgressDialog) && d.isShowing();
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(teacher.get("messageBox").getAsString(), shadowOf(dialog).getMessage().toString());
		// Nothing is started while the message box is up.
		assertNull(shadowOf(login).peekNextStartedActivity());

		// The negative button closes the box, and the sign-in goes on to the notice screen, which
		// is given the htmlPage extra.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent notice = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginPromptActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(teacher.get("htmlPage").getAsString(), notice.getStringExtra("htmlPage"));
		assertTrue(login.isFinishing());
		// The second teacher's video length, 30, is stored in place of the first teacher's 60.
		assertEquals(30, context().getSharedPreferences("userInfo", 0).getInt(YzConstant.VIDEOLENGTH, 0));

		Activity prompt = Robolectric.buildActivity(LoginPromptActivity.class, notice).setup().get();
		// The notice's own button only closes it.
		prompt.findViewById(R.id.login_pro_bt).performClick();
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void savedLoginAutoSignsInOnStart() {
		// A stored phone, password and auto-login flag are enough for the screen to sign in during
		// setup, with no tap.
		context().getSharedPreferences("userInfo", 0).edit().putString("userPhone", "13800000001")
				.putString("password", "teach123").putBoolean(YzConstant.LOGIN_AUTO, true).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("tch-0001", context().getSharedPreferences("userInfo", 0).getString("userUuid", ""));
	}
}
