/*
 * Fetches the day's courses in onResume, so the list refreshes each time the screen comes back.
 * show rebuilds two parallel lists: courses for the tap handler and rows for the two-line
 * SimpleAdapter. Both are cleared and refilled together, so position i is the same course in each.
 * The request sends the stored userUuid, the client type and today's date; a tap passes the chosen
 * Course on to NewHomeworkEditMuchAct.
 */
package com.norratec.aytTeacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.utils.HttpUrl;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.NetAsynTask.NetTaskCallback;
import com.norratec.aytTeacher.utils.Utils;
import com.norratec.aytTeacher.utils.YzConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The signed-in teacher's courses of the day (DayCourses, reloaded on each return); a tap opens
 * the homework editor for that course.
 */
public class MainActivity extends BaseActivity {
	private final List<Course> courses = new ArrayList<Course>();
	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_main);
		ListView listView = (ListView) findViewById(R.id.main_course_list);
		// When there are no rows, the empty view is shown in place of the list.
		listView.setEmptyView(findViewById(R.id.main_no_course));
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
			new String[] { "name", "info" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Course course = courses.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("courseInfo", course);
				// timeBegin is in seconds, so the clock is divided by 1000 before comparing. A
				// course that starts later than now gets the extra "course" marker; one that has
				// already begun gets none.
				if (course.getTimeBegin() > System.currentTimeMillis() / 1000) {
					bundle.putString("course", "未上");
				}
				startActivity(new Intent(MainActivity.this, NewHomeworkEditMuchAct.class).putExtras(bundle));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String, Object> map = new HashMap<String, Object>();
		// When no userUuid is stored, an empty one is sent and the request still goes out.
		map.put("userUuid", getSharedPreferences("userInfo", 0).getString("userUuid", ""));
		map.put("clientType", YzConstant.CLIENT_TYPE_);
		// Locale.US keeps the digits ASCII, and the day is the one in the device's default time
		// zone.
		map.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		new NetAsynTask(YzConstant.DATE_COURSES_IDENT, HttpUrl.APP_DAYCOURSES, new NetTaskCallback() {
			@Override
			public void beforeTask() {
				if (!isFinishing()) {
					showDialog();
				}
			}

			@Override
			public void afterTask(String result) {
				dismissDialog();
				try {
					JSONObject data = new JSONObject(result);
					int code = data.getInt("code");
					if (code == 1) {
						// Gson maps the array onto Course by field name; a missing "courses" array
						// throws and shows server_error1.
						List<Course> list = new Gson().fromJson(data.getJSONArray("courses").toString(),
							new TypeToken<List<Course>>() {
							}.getType());
						show(list);
					} else {
						Utils.toast(MainActivity.this, code);
					}
				} catch (Exception e) {
					showToast(MainActivity.this, getResources().getString(R.string.server_error1));
				}
			}
		}).execute(map);
	}

	private void show(List<Course> list) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
		// Clearing first means each onResume replaces the list instead of appending to it.
		courses.clear();
		rows.clear();
		for (Course course : list) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", course.getCourseName());
			// Seconds are multiplied by 1000L in long arithmetic to get milliseconds. For example,
			// timeBegin 0 and timeEnd 3600 show as 00:00-01:00 in UTC, followed by the org name.
			row.put("info", format.format(new Date(course.getTimeBegin() * 1000L)) + "-"
				+ format.format(new Date(course.getTimeEnd() * 1000L)) + "  " + course.getOrgName());
			courses.add(course);
			rows.add(row);
		}
		adapter.notifyDataSetChanged();
	}
}
