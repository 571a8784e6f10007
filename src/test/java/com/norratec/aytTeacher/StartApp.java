/*
 * Builds the login activity against freshly reset server state and, if a phone is given, fills and
 * submits its form. When the login screen then starts another activity, that activity is built
 * from the very same intent, so its extras arrive. The activity current at the end has its visible
 * texts printed by printTexts, a depth-first walk of the view tree. Under native graphics its
 * decor view is also drawn into a bitmap.
 */
package com.norratec.aytTeacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.aytTeacher.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app here: the stub server, then the launcher activity under Robolectric. Prints the
 * texts of the screen it shows and, with native graphics (-Drobolectric.graphicsMode=NATIVE, linux
 * x86_64 only), saves target/screen.png. With -Dphone=... -Dpassword=... it signs in and prints the
 * screen that follows. Not a test: its name keeps it out of "mvn test".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.freshServer();
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String phone = System.getProperty("phone");
		if (phone != null) {
			((EditText) activity.findViewById(R.id.login_username)).setText(phone);
			((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
			activity.findViewById(R.id.login_denglu).performClick();
			final Activity login = activity;
			// Sign-in is over either when the login screen finishes or once it has started another
			// activity, and the wait ends when either holds.
			AppTestSupport.waitFor(() -> login.isFinishing()
					|| Shadows.shadowOf(login).getNextStartedActivity() != null);
			android.content.Intent next = Shadows.shadowOf(login).getNextStartedActivity();
			if (next == null) {
				next = Shadows.shadowOf(login).peekNextStartedActivity();
			}
			printTexts(activity.getWindow().getDecorView());
			if (next != null) {
				System.out.println("== next: " + next.getComponent().getShortClassName());
				// Class.forName plus asSubclass throws ClassCastException if the started component
				// is not an Activity.
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				AppTestSupport.waitFor(() -> true);
			}
		}
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
		if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
			View decor = activity.getWindow().getDecorView();
			// createBitmap throws IllegalArgumentException when the decor has zero width or
			// height, so this needs a laid-out window.
			Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bmp));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				// PNG is lossless, so the quality argument 100 has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== picture: target/screen.png");
		}
	}

	private static void printTexts(View view) {
		// GONE and INVISIBLE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text prints its hint in parentheses, and a view without a hint prints
			// "(null)".
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			// EditText is tested first because it is also a TextView and may be clickable; any
			// other clickable TextView, such as a Button, is tagged as a button.
			System.out.println((view instanceof EditText ? "[field] " : view.isClickable() ? "[button] " : "")
					+ shown);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
