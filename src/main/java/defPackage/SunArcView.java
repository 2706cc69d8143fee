/*
 * Draws a sun-path arc: a gradient-filled segment under a 135-degree arc, a thin outline, a
 * progress arc over the covered part, dots at the two lower corners, and an optional rotated sun
 * drawable. onMeasure derives the view height from the given width so the arc's chord spans the
 * width inside the padding. It also stores the circle bounds in arcRect, which all drawing uses.
 * progress against maxValue (100) sets the progress sweep. progress starts at -1, so neither the
 * progress arc nor the sun is drawn until it is positive.
 */
package defPackage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.main.core.screens.ResourceIdsSecondary;
import sdk.weather.lib.core.util.ScreenUtil;
import tll.rtle.rtle.support.StringDecoder;

public class SunArcView extends View {
	public RectF arcRect;
	public Paint arcPaint;
	public Xfermode clearXfermode;
	public Drawable sunDrawable;
	public float progress;
	public float maxValue;
	public int[] gradientColors;
	public int gradientColor;
	public float progressStrokeWidth;
	public float arcStrokeWidth;
	public float dotRadius;
	public float padding;
	/**
	 * Translation applied before the sun is drawn; starts at 0,0.
	 */
	public float[] sunOffset;
	public float sunRotation;
	public int sunSize;

	public SunArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dotRadius = ScreenUtil.dpToPx(getContext(), 4);
		init();
	}

	/**
	 * Splits on a decoded separator and returns hour * 60 + minute, e.g. 6 and 30 give 390; throws
	 * if a part is missing or not a number.
	 */
	public static int parseMinutes(String timeStr) {
		String[] vals = timeStr.split(StringDecoder.decode(new byte[] {}, new byte[] {}));
		int hour = Integer.parseInt(vals[0]);
		int min = Integer.parseInt(vals[1]);
		return toMinutes(hour, min);
	}

	public static int toMinutes(int hour, int min) {
		return hour * 60 + min;
	}

	public final void init() {
		sunRotation = 0f;
		sunOffset = new float[] { 0, 0 };
		parseMinutes(StringDecoder.decode(new byte[] {}, new byte[] {}));
		parseMinutes(StringDecoder.decode(new byte[] {}, new byte[] {}));
		parseMinutes(StringDecoder.decode(new byte[] {}, new byte[] {}));
		progress = -1;
		maxValue = 100;
		// Index 0 (black) colours the progress arc; index 1 colours the outline and the right-hand
		// dot.
		gradientColors = new int[] { Color.BLACK, getResources().getColor(ResourceIdsSecondary.colorSunArc) };
		gradientColor = getResources().getColor(ResourceIdsSecondary.colorSunArc);
		progressStrokeWidth = ScreenUtil.dpToPx(getContext(), 1.5f);
		arcStrokeWidth = ScreenUtil.dpToPx(getContext(), 1.5f);
		padding = ScreenUtil.dpToPx(getContext(), 16);
		sunSize = ScreenUtil.dpToPx(getContext(), 36);
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		new DashPathEffect(new float[] { ScreenUtil.dpToPx(getContext(), 3), ScreenUtil.dpToPx(getContext(), 3) * 2 }, 0);
		arcRect = new RectF();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Vertical gradient from white at the arc's top to the arc colour at the bottom padding
		// line, mirrored beyond it.
		LinearGradient gradient = new LinearGradient(0, arcRect.top, 0, getMeasuredHeight() - padding, Color.WHITE, gradientColor, Shader.TileMode.MIRROR);
		drawShadedArc(canvas, gradient);
		arcPaint.setColor(gradientColors[1]);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(arcStrokeWidth);
		// Angles run clockwise from three o'clock. Starting at 202.5 and sweeping 135 ends at
		// 337.5, which is symmetric about the top at 270.
		canvas.drawArc(arcRect, 225 - 22.5f, 180 - 45, false, arcPaint);
		// Share of the 135-degree sweep, e.g. progress 40 of 100 gives 54 degrees.
		float sweepAngle = (float) ((((double) progress) * 1.0d) / ((double) maxValue) * (180 - 45));
		drawProgressArc(canvas, 225 - 22.5f, sweepAngle);
		arcPaint.setStyle(Paint.Style.FILL);
		// The left dot takes the paint's current colour: black after a progress arc was drawn,
		// otherwise the arc colour.
		canvas.drawCircle(padding, ((float) getMeasuredHeight()) - padding, dotRadius, arcPaint);
		arcPaint.setColor(gradientColors[1]);
		canvas.drawCircle(((float) getMeasuredWidth()) - padding, ((float) getMeasuredHeight()) - padding, dotRadius, arcPaint);
		for (int i = 1; i >= 0; i--) {
			Drawable drawable = sunDrawable;
			if (!(drawable == null || progress <= 0.0f)) {
				// Saving and restoring keeps the translation and rotation off later drawing.
				// Rotation about sunSize/2 turns the drawable about its own centre because its
				// bounds are 0..sunSize.
				int saveCount = canvas.save();
				canvas.translate(sunOffset[0], sunOffset[1]);
				canvas.rotate(sunRotation, ((float) sunSize) / 2.0f, ((float) sunSize) / 2.0f);
				drawable.draw(canvas);
				canvas.restoreToCount(saveCount);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Chord width inside the horizontal padding.
		int MW = (int) (((float) (MeasureSpec.getSize(widthMeasureSpec))) - (((float) 2) * padding));
		// The arc ends lie 22.5 degrees below horizontal, so half the chord is R·cos 22.5; an 800
		// px chord gives R 432 after truncation.
		int R = (int) (MW / 2 / Math.cos(Math.toRadians(22.5)));
		// Arc height above the chord is R minus half-chord·tan 22.5, e.g. 432 - 400·0.414 gives
		// 266.
		int h = (int) (R - Math.tan(Math.toRadians(22.5)) * ((double) (MW / 2)));
		setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) (((float) MW) + (2.0f * padding)), 1073741824), MeasureSpec.makeMeasureSpec((int) (((float) h) + (2.0f * padding)), 1073741824));
		int cx = getMeasuredWidth() / 2;
		// The centre sits R below the top padding, so the arc's top touches the padding line.
		int cy = (int) (((float) (R)) + padding);
		arcRect.set((float) (cx - R),
				(float) (cy - R),
				(float) (cx + R),
				(float) (cy + R)
				);
	}

	public final void drawShadedArc(Canvas canvas, Shader gradient) {
		// Off-screen layer limited to the upper half of the arc's circle, so the filled segment is
		// clipped there before being merged back on restore.
		int saveCount = canvas.saveLayer(arcRect.left, arcRect.top, arcRect.right, arcRect.top + (arcRect.height() / 2.0f), null, 31);
		arcPaint.setStyle(Paint.Style.FILL);
		arcPaint.setShader(gradient);
		// With FILL and no centre point, this fills the segment between the arc and its chord with
		// the gradient.
		canvas.drawArc(arcRect, 225 - 22.5f, 180 - 45, false, arcPaint);
		// Shader and xfermode are cleared before restore so later strokes use a plain colour.
		arcPaint.setShader(null);
		arcPaint.setXfermode(clearXfermode);
		canvas.drawRect(arcRect.centerX() + arcRect.width(), arcRect.top, arcRect.right, arcRect.top + (arcRect.height() / 2.0f), arcPaint);
		arcPaint.setXfermode(null);
		canvas.restoreToCount(saveCount);
	}

	public final void drawProgressArc(Canvas canvas, float startAngle, float sweepAngle) {
		// Draws nothing at zero or negative progress; it reuses the stroke style set in onDraw.
		if (progress > 0.0f) {
			arcPaint.setColor(gradientColors[0]);
			arcPaint.setStrokeWidth(progressStrokeWidth);
			arcPaint.setPathEffect(null);
			canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
		}
	}

	public void setDayIndicatorRotation(float rotation) {
		sunRotation = rotation;
		// Schedules the redraw for the next animation frame, so repeated calls during an animation
		// share one redraw.
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public void setSunDrawable(Drawable drawable) {
		// A null drawable is ignored and the previous one stays; bounds are set once to sunSize
		// square.
		if (drawable != null) {
			this.sunDrawable = drawable;
			drawable.setBounds(0, 0, sunSize, sunSize);
		}
	}
}
