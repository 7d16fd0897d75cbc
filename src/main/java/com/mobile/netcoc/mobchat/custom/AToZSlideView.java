/*
 * Draws 27 index labels in equal rows and maps the y position of each touch to a row. Down and
 * move events report a letter only when the row changes; up or cancel clears the highlight.
 */
package com.mobile.netcoc.mobchat.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人列表旁的 A-Z 索引条："#" 和 A 到 Z 从上到下平分高度。按下或拖动到某个字母时，
 * 把这个字母（同 PinyinUtils.getAlpha 的分组字母）告诉 OnTouchingLetterChangedListener。
 */
public class AToZSlideView extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前按着的字母，-1 为没有 */
	private int choose = -1;
	private Paint paint = new Paint();

	public AToZSlideView(Context context) {
		super(context);
		init();
	}

	public AToZSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
				.getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (choose != -1) {
			// A translucent background shows while a finger is down.
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#555555"));
			paint.setFakeBoldText(i == choose);
			// Centers the label horizontally; y adds half the text size to the middle of the row
			// so the baseline sits roughly centered.
			float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
			float y = singleHeight * i + singleHeight / 2 + paint.getTextSize() / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			return true;
		}
		// Avoids dividing by zero before the view has been laid out.
		if (getHeight() == 0) {
			return true;
		}
		// Scales y to a row index: with height 540 each row is 20 pixels, so y 45 gives 45 / 540 ×
		// 27 = 2.25, row 2, "B".
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		// Ignores rows outside 0 to 26, which come from touches dragged past the ends, and repeats
		// of the current row.
		if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
			invalidate();
		}
		return true;
	}
}
