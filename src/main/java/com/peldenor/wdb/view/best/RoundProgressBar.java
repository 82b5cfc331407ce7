/*
 * Draws a circular progress ring from 0 to 100 with a centered percentage label, sized from the
 * view's own width and height.
 */
package com.peldenor.wdb.view.best;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Values are clamped: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The stroke is one eighth of the smaller half-size, and the radius is pulled in by half a
		// stroke so the ring stays inside the view: a 200px square gives a stroke of 12.5 and a
		// radius of 93.75.
		float stroke = Math.min(cx, cy) / 8;
		float r = Math.min(cx, cy) - stroke / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFDDDDDD);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(0xFFE8541E);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// Starting at -90 begins the arc at twelve o'clock; 25 percent sweeps 90 degrees
		// clockwise.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(r / 2);
		String text = progress + "%";
		canvas.drawText(text, cx - paint.measureText(text) / 2, cy + paint.getTextSize() / 3, paint);
	}
}
