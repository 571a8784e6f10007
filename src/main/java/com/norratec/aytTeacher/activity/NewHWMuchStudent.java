/*
 * Lists the student names from the extras. A tap forwards a fresh bundle to
 * NewHWEditMuchStudentAct holding the tapped SubHomeworkInfo, with the course marker and
 * courseInfo passed through. names is built in the same order as students, so a tapped position
 * picks the matching student.
 */
package com.norratec.aytTeacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.Course;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The students handed in (Bundle "subHomeworkInfo", a list of SubHomeworkInfo) under the course
 * name of "courseInfo"; a tap opens that student's homework.
 */
public class NewHWMuchStudent extends BaseActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_much_student);
		final Bundle extras = getIntent().getExtras();
		Course course = (Course) extras.getSerializable("courseInfo");
		// The cast is unchecked, hence the suppressed warning; the extra must hold a list of
		// SubHomeworkInfo.
		final List<SubHomeworkInfo> students = (List<SubHomeworkInfo>) extras.getSerializable("subHomeworkInfo");
		((TextView) findViewById(R.id.much_student_title)).setText(course.getCourseName());
		List<String> names = new ArrayList<String>();
		for (SubHomeworkInfo student : students) {
			names.add(student.getStudentName());
		}
		ListView listView = (ListView) findViewById(R.id.much_student_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// An absent course marker is passed on as an empty string rather than null.
				bundle.putString("course", extras.getString("course", ""));
				// courseInfo is read again from the extras and forwarded under the same key, so
				// the next screen gets the same Course.
				bundle.putSerializable("courseInfo", extras.getSerializable("courseInfo"));
				bundle.putSerializable("subHomeworkInfo", students.get(position));
				startActivity(new Intent(NewHWMuchStudent.this, NewHWEditMuchStudentAct.class).putExtras(bundle));
			}
		});
	}
}
