/*
 * Tests the check-code screens for resetting a password and for registering. tap fills the phone,
 * code and password fields, clicks one button and returns the toast that follows. send first asks
 * for a code with the code and password fields empty, then submits the code the stub server last
 * issued for that phone. Successful flows must finish the screen and are followed by a real
 * sign-in with the new password. The bad-input test checks each validation message in turn and
 * that no screen finishes.
 */
package com.norratec.aytTeacher;

import static com.norratec.aytTeacher.AppTestSupport.context;
import static com.norratec.aytTeacher.LoginActivityTest.signIn;
import static com.norratec.aytTeacher.LoginActivityTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.norratec.aytTeacher.activity.BackPasswordActivity;
import com.norratec.aytTeacher.activity.MainActivity;
import com.norratec.aytTeacher.activity.RegisterNewActivity_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Forgot password and register: check code, then code and password, then sign in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndRegisterTest {

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
	}

	/** Types the fields and taps the button; returns the toast it gives. */
	private static String tap(Activity screen, int button, String phone, String code, String password) {
		((EditText) screen.findViewById(R.id.phone_code_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.phone_code_code)).setText(code);
		((EditText) screen.findViewById(R.id.phone_code_password)).setText(password);
		// All three fields are rewritten before each click, so a tap never inherits text left by
		// an earlier tap on the same screen.
		return toastAfter(() -> screen.findViewById(button).performClick());
	}

	/** Gets a check code for phone, sends it with password; returns the screen. */
	private static Activity send(Class<? extends Activity> type, String phone, String password, String result) {
		Activity screen = Robolectric.buildActivity(type).setup().get();
		assertEquals(context().getString(R.string.scr_code_sent), tap(screen, R.id.phone_code_get, phone, "", ""));
		// The code is read only after the get-code tap has sent it, so the submit carries the
		// value issued to this phone.
		assertEquals(result, tap(screen, R.id.phone_code_submit, phone, StubServer.lastCode(phone), password));
		return screen;
	}

	@Test
	public void resetPasswordThenSignIn() {
		Activity screen = send(BackPasswordActivity.class, "13800000001", "newpass88",
				context().getString(R.string.scr_password_reset));
		assertTrue(screen.isFinishing());
		assertEquals(MainActivity.class.getName(), signIn("13800000001", "newpass88").getComponent().getClassName());
	}

	@Test
	public void registerThenSignIn() {
		Activity screen = send(RegisterNewActivity_2.class, "13700000077", "reg12345",
				context().getString(R.string.scr_register_done));
		assertTrue(screen.isFinishing());
		assertEquals(MainActivity.class.getName(), signIn("13700000077", "reg12345").getComponent().getClassName());
		// The stored id is "tch-" plus the registered phone, which shows the sign-in saved the new
		// account's id.
		assertEquals("tch-13700000077", context().getSharedPreferences("userInfo", 0).getString("userUuid", ""));
	}

	@Test
	public void badPhoneCodeOrPasswordGiveTheirMessageAndStay() {
		Activity screen = Robolectric.buildActivity(BackPasswordActivity.class).setup().get();
		// A ten-digit phone fails the phone check, and the next line confirms that no code was
		// issued for it.
		assertEquals(context().getString(R.string.phone_wrongful),
				tap(screen, R.id.phone_code_get, "1380000000", "", ""));
		assertNull(StubServer.lastCode("1380000000"));
		assertEquals(context().getString(R.string.scr_code_sent),
				tap(screen, R.id.phone_code_get, "13800000001", "", ""));
		String code = StubServer.lastCode("13800000001");
		// The failures are checked in order: an empty code, then the three-letter password "new",
		// then a code the server rejects.
		assertEquals(context().getString(R.string.scr_input_code),
				tap(screen, R.id.phone_code_submit, "13800000001", "", "newpass88"));
		assertEquals(context().getString(R.string.pass_prompt),
				tap(screen, R.id.phone_code_submit, "13800000001", code, "new"));
		// The wrong code always differs from the issued one: if the issued code is 000000 the test
		// sends 111111, otherwise it sends 000000.
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals("返回数据出错了，错误码(2)", tap(screen, R.id.phone_code_submit, "13800000001", wrong, "newpass88"));
		assertFalse(screen.isFinishing());

		// A phone already registered cannot register again.
		Activity register = send(RegisterNewActivity_2.class, "13800000002", "piano2025", "返回数据出错了，错误码(6)");
		assertFalse(register.isFinishing());
		// The first stored teacher's password still holds its seed value after the failed
		// attempts.
		assertEquals("teach123", StubServer.state().getAsJsonArray("teachers").get(0).getAsJsonObject()
				.get("password").getAsString());
	}
}
