/*
 * Draws 27 letters evenly down the view's height and maps a touch's vertical position to a letter
 * index. A touch updates choose, which onDraw reads to highlight that letter, calls the listener
 * only when the index changes, and shows the letter in the optional TextView until the finger
 * lifts.
 */
package com.norratec.aytTeacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical A-Z and "#" letter bar. Touching a letter calls the listener with it and shows it in
 * the TextView given by setTextView.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * -1 means no letter is pressed; otherwise an index into LETTERS.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 scaled pixels, so the letters follow the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#ff9600") : Color.parseColor("#3c3c3c"));
			// Subtracting half of ascent plus descent centres the text in its slice, since ascent
			// is negative.
			float baseline = cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// y over height, scaled by 27: y 150 in a 270-high view gives 15, the letter P; a y at or
		// past the bottom edge gives 27 or more and is ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		// Redraws after every event and returns true so the view keeps receiving the whole
		// gesture.
		invalidate();
		return true;
	}
}
