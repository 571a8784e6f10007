/*
 * Shows the screen_my_textbook layout and nothing else; it reads no extras and makes no request.
 */
package com.norratec.aytTeacher.activity;

import android.os.Bundle;

import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;

/**
 * The teacher's text books: named only by LoginActivity.initBookTask, which nothing calls; a bare
 * screen.
 */
public class MyTextBookActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_my_textbook);
	}
}
