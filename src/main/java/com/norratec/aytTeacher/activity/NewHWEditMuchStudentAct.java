/*
 * Reads one SubHomeworkInfo from the intent and renders both of its parts through the same show
 * method, each into its own note view and picture column. show picks between a placeholder, the
 * note alone, or the note with a stack of pictures.
 */
package com.norratec.aytTeacher.activity;

import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.entity.HomeworkAttachment;
import com.norratec.aytTeacher.entity.SubHomeworkInfo;
import com.norratec.aytTeacher.utils.StringUtils;

/**
 * One student's homework (Bundle "subHomeworkInfo", a SubHomeworkInfo): the name, the teacher's
 * part and the parent's feedback, each a note and pictures.
 */
public class NewHWEditMuchStudentAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_student_homework);
		SubHomeworkInfo sub = (SubHomeworkInfo) getIntent().getSerializableExtra("subHomeworkInfo");
		((TextView) findViewById(R.id.student_hw_name)).setText(sub.getStudentName());
		show(sub.getAttachment(), R.id.student_hw_note, R.id.student_hw_pictures);
		show(sub.getFeedback(), R.id.student_hw_feedback, R.id.student_hw_feedback_pictures);
	}

	private void show(HomeworkAttachment part, int noteId, int picturesId) {
		TextView noteTV = (TextView) findViewById(noteId);
		// A null part, a null list and an empty list all count as no pictures.
		boolean noPictures = part == null || part.getPictureURLs() == null || part.getPictureURLs().isEmpty();
		// The placeholder appears only when there are no pictures and the note is blank; with
		// pictures, the note is set even if it is blank.
		if (noPictures && (part == null || StringUtils.isBlank(part.getNote()))) {
			noteTV.setText(R.string.scr_nothing);
			return;
		}
		noteTV.setText(part.getNote());
		if (noPictures) {
			return;
		}
		LinearLayout pictures = (LinearLayout) findViewById(picturesId);
		for (String url : part.getPictureURLs()) {
			ImageView imageView = new ImageView(this);
			imageView.setAdjustViewBounds(true);
			// Each picture fills the width and keeps its aspect ratio through adjustViewBounds,
			// stacked in the order of the URL list.
			pictures.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			imageLoader.displayImage(url, imageView);
		}
	}
}
