/*
 * Keeps one index into parallel url and caption arrays. onCreate reads the index from the intent,
 * and each button press moves it by one and redraws through show. show also enables or disables
 * the buttons at either end, which keeps later presses inside the arrays.
 */
package com.norratec.aytTeacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;

/**
 * Shows the pictures of extra "PhotoURLs" one at a time from extra "position", with the caption
 * of extra "descs"; the previous and next buttons move between them.
 */
public class PhotoPagerActivity extends BaseActivity implements View.OnClickListener {
	private String[] urls, descs;
	private int position;
	private ImageView imageView;
	private TextView descTV;
	private View prevBt, nextBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_photo_pager);
		urls = getIntent().getStringArrayExtra("PhotoURLs");
		descs = getIntent().getStringArrayExtra("descs");
		position = getIntent().getIntExtra("position", 0);
		imageView = (ImageView) findViewById(R.id.photo_image);
		descTV = (TextView) findViewById(R.id.photo_desc);
		prevBt = findViewById(R.id.photo_prev);
		nextBt = findViewById(R.id.photo_next);
		prevBt.setOnClickListener(this);
		nextBt.setOnClickListener(this);
		show();
	}

	private void show() {
		String url = urls[position];
		imageLoader.displayImage(url.startsWith("/") ? "file://" + url : url, imageView);
		descTV.setText(descs[position]);
		prevBt.setEnabled(position > 0);
		nextBt.setEnabled(position < urls.length - 1);
	}

	@Override
	public void onClick(View v) {
		// Any view other than nextBt counts as the previous button.
		position += v == nextBt ? 1 : -1;
		show();
	}
}
