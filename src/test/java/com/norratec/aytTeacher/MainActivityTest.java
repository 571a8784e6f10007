/*
 * Drives MainActivity under Robolectric against the stub server. open writes a teacher id into the
 * userInfo preferences and then builds the activity, which loads that teacher's courses into the
 * list. The list test waits for three rows, taps two courses by their text and checks the editor
 * intent each tap starts. The other test checks the toast an unknown id produces.
 */
package com.norratec.aytTeacher;

import static com.norratec.aytTeacher.AppTestSupport.context;
import static com.norratec.aytTeacher.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norratec.aytTeacher.activity.MainActivity;
import com.norratec.aytTeacher.activity.NewHomeworkEditMuchAct;
import com.norratec.aytTeacher.entity.Course;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity: the signed-in teacher's courses of the day, a tap opens the homework editor. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
	}

	private static MainActivity open(String userUuid) {
		// commit writes synchronously, so the id is stored before setup runs the activity's create
		// and resume.
		context().getSharedPreferences("userInfo", 0).edit().putString("userUuid", userUuid).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void listsTheCoursesAndATapOpensTheEditor() {
		MainActivity main = open("tch-0001");
		ListView list = main.findViewById(R.id.main_course_list);
		waitFor(() -> list.getAdapter().getCount() == 3);

		shadowOf(list).clickFirstItemContainingText("古筝集体课");
		Intent held = shadowOf(main).getNextStartedActivity();
		assertEquals(NewHomeworkEditMuchAct.class.getName(), held.getComponent().getClassName());
		Course course = (Course) held.getSerializableExtra("courseInfo");
		assertEquals("sch-0037", course.getScheduleUuid());
		assertEquals(501, course.getHomeworkId());
		// A tap on this course adds no "course" string, unlike the later course checked below,
		// which carries "未上".
		assertNull(held.getStringExtra("course"));

		shadowOf(list).clickFirstItemContainingText("古筝考级辅导");
		Intent coming = shadowOf(main).getNextStartedActivity();
		assertEquals("sch-0039", ((Course) coming.getSerializableExtra("courseInfo")).getScheduleUuid());
		assertEquals("未上", coming.getStringExtra("course"));
	}

	@Test
	public void anUnknownTeacherGetsTheServerCode() {
		// The toast shows the error code the stub server answers for an id it does not know, here
		// 3.
		assertEquals("返回数据出错了，错误码(3)", LoginActivityTest.toastAfter(() -> open("tch-none")));
	}
}
