/*
 * Shows an adapter's items in one horizontal row by building every view up front.
 */
package com.norratec.aytTeacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lays the rows of an adapter side by side, left to right.
 */
public class HorizontalListView extends LinearLayout {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Shows one view per row of the adapter. */
	public void setAdapter(ListAdapter adapter) {
		// Clearing first makes a repeat call replace the row rather than append; views are not
		// recycled and later adapter changes are not picked up.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
