/*
 * Sends two requests through the one request method, both under ATTENDANCE_IDENT with the same
 * userUuid and scheduleUuid. onCreate loads the roster, and the send button posts one status per
 * student. studentUuids and the adapter rows are filled together, so position i names the same
 * student in both, and send relies on this when it reads isItemChecked(i). A null students
 * argument tells afterTask it is parsing a roster reply.
 */
package com.norratec.aytTeacher.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.utils.HttpUrl;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.NetAsynTask.NetTaskCallback;
import com.norratec.aytTeacher.utils.Utils;
import com.norratec.aytTeacher.utils.YzConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Attendance of a schedule (extras userUuid, scheduleUuid): its students from ToAttendanceList,
 * checked = present (status 1), unchecked = absent (status 4); send posts them to Attendance and,
 * on success, sets "is_chechwork" in the "userInfo" preferences and closes.
 */
public class CheckWorkAct extends BaseActivity {
	private static final int PRESENT = 1, ABSENT = 4;
	private String userUuid, scheduleUuid;
	/**
	 * Runs parallel to the adapter rows: index i here is row i of listView.
	 */
	private final List<String> studentUuids = new ArrayList<String>();
	private ListView listView;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_check_work);
		userUuid = getIntent().getStringExtra("userUuid");
		scheduleUuid = getIntent().getStringExtra("scheduleUuid");
		listView = (ListView) findViewById(R.id.check_work_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
		listView.setAdapter(adapter);
		findViewById(R.id.check_work_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		request(HttpUrl.APP_TOATTENDANCE_LIST, null);
	}

	private void send() {
		List<Map<String, Object>> students = new ArrayList<Map<String, Object>>();
		// Every student gets exactly one entry; with an empty roster, an empty students list is
		// still posted.
		for (int i = 0; i < studentUuids.size(); i++) {
			Map<String, Object> student = new HashMap<String, Object>();
			student.put("studentUuid", studentUuids.get(i));
			// Only two values are ever sent: a checked row is PRESENT (1), and any unchecked row
			// is ABSENT (4).
			student.put("status", listView.isItemChecked(i) ? PRESENT : ABSENT);
			students.add(student);
		}
		request(HttpUrl.APP_ATTENDANCE, students);
	}

	/** Students null: loads the list; else sends their statuses. */
	private void request(String url, final List<Map<String, Object>> students) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userUuid", userUuid);
		map.put("scheduleUuid", scheduleUuid);
		if (students != null) {
			map.put("students", students);
		}
		new NetAsynTask(YzConstant.ATTENDANCE_IDENT, url, new NetTaskCallback() {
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
					if (code != 1) {
						Utils.toast(CheckWorkAct.this, code);
					} else if (students == null) {
						JSONArray array = data.getJSONArray("students");
						// Rows are appended, not replaced, which holds because the roster is
						// requested only once, from onCreate.
						for (int i = 0; i < array.length(); i++) {
							JSONObject student = array.getJSONObject(i);
							studentUuids.add(student.getString("studentUuid"));
							adapter.add(student.getString("studentName"));
							// Every loaded status other than ABSENT shows as checked, so a student
							// loaded with status 2 appears present and is posted back as 1.
							listView.setItemChecked(i, student.getInt("status") != ABSENT);
						}
					} else {
						// Mode 0 is MODE_PRIVATE. The flag is stored only after a successful send;
						// any other code keeps the screen open for another try.
						SharedPreferences.Editor editor = getSharedPreferences("userInfo", 0).edit();
						editor.putBoolean(YzConstant.IS_CHECKWORK, true);
						editor.commit();
						finishActivity();
					}
				} catch (Exception e) {
					showToast(CheckWorkAct.this, getResources().getString(R.string.server_error1));
				}
			}
		}).execute(map);
	}
}
