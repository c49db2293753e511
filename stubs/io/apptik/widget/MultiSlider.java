/*
 * Stand-in for MultiSlider (io.apptik.widget:multislider 1.3, not served): a horizontal slider over 0..100 with any
 * number of thumbs. It draws a track, the range between the first and the last thumb, and the thumbs; a touch moves
 * the nearest thumb, in steps, never past its neighbours, and tells the listener each new value.
 */
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a slider over a fixed 0 to 100 range with any number of thumbs, and on touch moves the
 * nearest thumb in steps between its neighbours, reporting each change to the listener.
 */
public class MultiSlider extends View {

	public interface OnThumbValueChangeListener {
		void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
	}

	/** One thumb of the slider; its value lies between those of the thumbs before and after it. */
	public class Thumb {
		private int value;

		private Thumb(int value) {
			this.value = value;
		}
	}

	private static final int TRACK_COLOR = 0xFFBDBDBD;
	private static final int DEFAULT_ACCENT_COLOR = 0xFF3F51B5;

	/**
	 * The range stays 0 to 100 with no setter, unlike the library's MultiSlider, which offers
	 * setMin and setMax.
	 */
	private final int min = 0;
	private final int max = 100;
	private int step = 1;
	private final List<Thumb> thumbs = new ArrayList<>();
	private OnThumbValueChangeListener listener;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;

	/** The thumb being dragged; while several thumbs share the touched spot, the first move picks among them. */
	private Thumb dragged;
	private int tiedFirst = -1;
	private int tiedLast = -1;

	/**
	 * The attributes are passed only to View, unlike the library's MultiSlider, which reads its
	 * own slider settings from them.
	 */
	public MultiSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		thumbRadius = 10 * density;
		trackPaint.setColor(TRACK_COLOR);
		trackPaint.setStrokeWidth(2 * density);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		TypedValue accent = new TypedValue();
		boolean themed = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
				&& accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
		rangePaint.setColor(themed ? accent.data : DEFAULT_ACCENT_COLOR);
		rangePaint.setStrokeWidth(4 * density);
		rangePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/** Touch moves thumbs in multiples of step (counted from the minimum). */
	public void setStep(int step) {
		this.step = Math.max(1, step);
	}

	public void clearThumbs() {
		thumbs.clear();
		dragged = null;
		invalidate();
	}

	/** Adds a thumb after the others, at value (kept within the slider's range). */
	public Thumb addThumb(int value) {
		Thumb thumb = new Thumb(Math.max(min, Math.min(max, value)));
		thumbs.add(thumb);
		invalidate();
		return thumb;
	}

	public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		canvas.drawLine(left(), y, right(), y, trackPaint);
		if (!thumbs.isEmpty()) {
			canvas.drawLine(xOf(thumbs.get(0).value), y, xOf(thumbs.get(thumbs.size() - 1).value), y, rangePaint);
		}
		for (Thumb thumb : thumbs) {
			canvas.drawCircle(xOf(thumb.value), y, thumbRadius, rangePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || thumbs.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pickNearest(event.getX());
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				moveTo(event.getX());
				return true;
			case MotionEvent.ACTION_UP:
				moveTo(event.getX());
				dragged = null;
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragged = null;
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void pickNearest(float x) {
		float best = Float.MAX_VALUE;
		tiedFirst = -1;
		tiedLast = -1;
		for (int i = 0; i < thumbs.size(); i++) {
			float distance = Math.abs(xOf(thumbs.get(i).value) - x);
			if (distance < best) {
				best = distance;
				tiedFirst = i;
				tiedLast = i;
			} else if (distance == best && thumbs.get(i).value == thumbs.get(tiedFirst).value) {
				tiedLast = i;
			}
		}
		dragged = tiedFirst == tiedLast ? thumbs.get(tiedFirst) : null;
	}

	private void moveTo(float x) {
		int value = valueOf(x);
		if (dragged == null) {
			if (tiedFirst < 0 || value == thumbs.get(tiedFirst).value) {
				return;
			}
			dragged = thumbs.get(value > thumbs.get(tiedFirst).value ? tiedLast : tiedFirst);
		}
		int index = thumbs.indexOf(dragged);
		int lower = index > 0 ? thumbs.get(index - 1).value : min;
		int upper = index < thumbs.size() - 1 ? thumbs.get(index + 1).value : max;
		value = Math.max(lower, Math.min(upper, value));
		if (value != dragged.value) {
			dragged.value = value;
			invalidate();
			if (listener != null) {
				listener.onValueChanged(this, dragged, index, value);
			}
		}
	}

	/** The step value nearest to x. */
	private int valueOf(float x) {
		float width = right() - left();
		float fraction = width > 0 ? (x - left()) / width : 0;
		int value = min + Math.round(fraction * (max - min) / step) * step;
		return Math.max(min, Math.min(max, value));
	}

	private float xOf(int value) {
		return left() + (right() - left()) * (value - min) / (float) (max - min);
	}

	private float left() {
		return getPaddingLeft() + thumbRadius;
	}

	private float right() {
		return getWidth() - getPaddingRight() - thumbRadius;
	}
}
