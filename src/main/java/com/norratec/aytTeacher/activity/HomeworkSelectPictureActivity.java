/*
 * Walks external storage once in onCreate, sorts the paths it finds and shows them through
 * PictureAdapter, whose check boxes mirror membership in selected. A tap toggles a path in
 * selected and redraws the grid. Done returns the whole list, so caller entries that are not on
 * the device pass through unchanged and still count toward the limit.
 */
package com.norratec.aytTeacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.utils.YzConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picture picker: the .jpg/.jpeg/.png files on external storage in a grid, those of extra
 * "intent_last_selected_picture" checked (its other entries, such as uploaded URLs, are kept), at
 * most YzConstant.imageNum in all; done returns the selection as extra "intent_selected_picture".
 */
public class HomeworkSelectPictureActivity extends BaseActivity {
	private final List<String> pictures = new ArrayList<String>();
	private ArrayList<String> selected;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_select_picture);
		ArrayList<String> last = getIntent().getStringArrayListExtra("intent_last_selected_picture");
		// The list is copied, so toggling never changes the caller's list; a missing extra starts
		// with nothing selected.
		selected = last == null ? new ArrayList<String>() : new ArrayList<String>(last);
		findPictures(Environment.getExternalStorageDirectory());
		// Sorting is by the full path string, so pictures group by folder.
		Collections.sort(pictures);

		GridView grid = (GridView) findViewById(R.id.select_picture_grid);
		adapter = new PictureAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = pictures.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= YzConstant.imageNum) {
					showToast(HomeworkSelectPictureActivity.this, getResources().getString(R.string.scr_picture_limit));
				} else {
					selected.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.select_picture_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("intent_selected_picture", selected));
				finish();
			}
		});
	}

	private void findPictures(File dir) {
		// listFiles returns null for a folder it cannot read, and that folder is skipped instead
		// of stopping the scan.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// The name is lowercased, so .JPG and .Png match as well.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				// Folders whose names start with a dot are not searched.
				if (!name.startsWith(".")) {
					findPictures(file);
				}
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				pictures.add(file.getPath());
			}
		}
	}

	private class PictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.screen_select_picture_item, parent, false);
			}
			String path = pictures.get(position);
			imageLoader.displayImage("file://" + path, (ImageView) view.findViewById(R.id.select_picture_image));
			((CheckBox) view.findViewById(R.id.select_picture_check)).setChecked(selected.contains(path));
			return view;
		}
	}
}
