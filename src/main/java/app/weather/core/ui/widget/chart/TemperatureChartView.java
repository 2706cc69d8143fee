/*
 * Draws one column of a two-line temperature chart: an upper and a lower smooth curve, each
 * passing through a filled dot at the horizontal centre, with half-curves bending toward left and
 * right side values beyond the view's edges. Callers set the values, range and dash flags through
 * chained setters. onMeasure caches the size and centre x, and onDraw turns values into y
 * positions before drawing curves and dots. The two line paints are shared between curve and dot
 * drawing, so each draw pass restyles them.
 */
package app.weather.core.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.main.core.screens.ResourceIdsSecondary;
import sdk.weather.lib.core.util.ScreenUtil;

public class TemperatureChartView extends View {

    public Paint upperLinePaint;
    public Paint lowerLinePaint;
    public Path upperPath;
    public Path lowerPath;
    public Paint upperCircleActivePaint;
    public Paint lowerCircleActivePaint;
    public Paint upperDashPaint;
    public Paint lowerDashPaint;

    /**
     * Values for the left side, this column and the right side; the mid values place the dots, and
     * the side values only set where the half-curves head.
     */
    public int upperLeftValue;
    public int upperMidValue;
    public int upperRightValue;
    public int lowerLeftValue;
    public int lowerMidValue;
    public int lowerRightValue;

    /**
     * Range mapped onto the view height; the two must differ, since every y calculation divides by
     * maxValue minus minValue.
     */
    public int minValue;
    public int maxValue;

    /**
     * Dot positions; x comes from the measured width in updateDimensions, while y is recomputed on
     * every onDraw.
     */
    public int upperMidX;
    public int upperMidY;
    public int lowerMidX;
    public int lowerMidY;

    public int viewHeight;
    public int viewWidth;

    /**
     * Each flag switches one half-curve to the translucent dashed paint; the right flags also make
     * that line's dot translucent.
     */
    public boolean upperRightDashed;
    public boolean upperLeftDashed;
    public boolean lowerLeftDashed;
    public boolean lowerRightDashed;
    public boolean drawLeftCurve = true;
    public boolean drawRightCurve = true;

    public TemperatureChartView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Creates all paints and paths once; only the dash paints are fully styled here, because the
     * line paints are restyled on every draw.
     */
    public final void initPaints() {
        upperLinePaint = new Paint();
        lowerLinePaint = new Paint();
        upperPath = new Path();
        lowerPath = new Path();
        upperCircleActivePaint = new Paint();
        lowerCircleActivePaint = new Paint();
        upperDashPaint = new Paint();
        // Dash pattern is 3dp drawn, then a 3dp gap, starting at phase 0.
        upperDashPaint.setPathEffect(new DashPathEffect(new float[]{ScreenUtil.dpToPx(getContext(), 3.0F), ScreenUtil.dpToPx(getContext(), 3.0F)}, 0));
        upperDashPaint.setStyle(Paint.Style.STROKE);
        upperDashPaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.upperCurveColor));
        upperDashPaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 1.5f));
        upperDashPaint.setAntiAlias(true);
        // setAlpha must follow setColor, because setColor replaces the alpha with the colour's
        // own.
        upperDashPaint.setAlpha(84); // 33% opacity
        lowerDashPaint = new Paint();
        lowerDashPaint.setPathEffect(new DashPathEffect(new float[]{ScreenUtil.dpToPx(getContext(), 3.0F), ScreenUtil.dpToPx(getContext(), 3.0F)}, 0));
        lowerDashPaint.setStyle(Paint.Style.STROKE);
        lowerDashPaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.lowerCurveColor));
        lowerDashPaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 1.5f));
        lowerDashPaint.setAntiAlias(true);
        lowerDashPaint.setAlpha(84); // 33% opacity
    }

    /**
     * All setters only store the value and return this for chaining; nothing here requests a
     * redraw, so the caller must invalidate or lay out the view after changing values.
     */
    public TemperatureChartView setUpperMidValue(int upperMidValue) {
        this.upperMidValue = upperMidValue;
        return this;
    }

    public TemperatureChartView setUpperLeftValue(int upperLeftValue) {
        this.upperLeftValue = upperLeftValue;
        return this;
    }

    public TemperatureChartView setLowerRightDashed(boolean lowerRightDashed) {
        this.lowerRightDashed = lowerRightDashed;
        return this;
    }

    public TemperatureChartView setDrawLeftCurve(boolean drawLeftCurve) {
        this.drawLeftCurve = drawLeftCurve;
        return this;
    }

    public TemperatureChartView setLowerRightValue(int lowerRightValue) {
        this.lowerRightValue = lowerRightValue;
        return this;
    }

    public TemperatureChartView setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    /**
     * Called from onMeasure so the cached size matches the last measurement; both dots share the
     * centre x, e.g. width 301 gives 150 through integer division.
     */
    public final void updateDimensions() {
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        upperMidX = viewWidth / 2;
        lowerMidX = viewWidth / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Values between minValue and maxValue map onto the view height, maxValue at the top
        upperMidY = (int) (viewHeight - (viewHeight * 1.f / (maxValue - minValue) * (maxValue - upperMidValue)));
        // Same mapping as the line above, traced: height 200, min 10 and max 30 give 200 - 10 ×
        // (30 - value), so value 25 lands at y 150, 30 at y 200 (the bottom edge) and 10 at y 0;
        // the int cast truncates any fraction.
        lowerMidY = (int) (viewHeight - (viewHeight * 1.f / (maxValue - minValue) * (maxValue - lowerMidValue)));
        // Each curve is drawn before its dot so the dot sits on top of its line; the upper pair
        // goes first, so lower drawing covers upper drawing where they overlap.
        drawUpperCurve(canvas);
        drawUpperCircle(canvas);
        drawLowerCurve(canvas);
        drawLowerCircle(canvas);
    }

    public final void drawUpperCurve(Canvas canvas) {
        // Restyled on every pass because drawUpperCircle may have left this paint set to FILL,
        // with another colour and width, on the previous pass.
        upperLinePaint.setPathEffect(null);
        upperLinePaint.setStyle(Paint.Style.STROKE);
        upperLinePaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.upperCurveColor));
        upperLinePaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 1.5f));
        upperLinePaint.setAntiAlias(true);
        if (drawLeftCurve) {
            // Uses the same value-to-y mapping as onDraw, but kept as a float.
            float leftControlY = viewHeight - (viewHeight * 1.0F / (maxValue - minValue) * (maxValue - upperLeftValue));
            // One path serves both halves, so it is reset before each.
            upperPath.reset();
            // Starts half a width left of the view and ends at the dot; with both control points
            // at x 0, the curve crosses x 0 halfway between the two heights, e.g. y 100 and y 150
            // meet the edge at y 125.
            upperPath.moveTo(-upperMidX, leftControlY);
            upperPath.cubicTo(0, leftControlY, 0, upperMidY, upperMidX, upperMidY);
            canvas.drawPath(upperPath, upperLeftDashed ? upperDashPaint : upperLinePaint);
        }
        if (drawRightCurve) {
            float rightControlY = viewHeight - (viewHeight * 1.0F / (maxValue - minValue) * (maxValue - upperRightValue));
            upperPath.reset();
            upperPath.moveTo(upperMidX, upperMidY);
            // Mirror of the left half: it runs from the dot to x = 3 × upperMidX, with its
            // controls on the right edge, so it crosses that edge midway between upperMidY and
            // rightControlY.
            upperPath.cubicTo(upperMidX * 2, upperMidY, upperMidX * 2, rightControlY, upperMidX * 3.0F, rightControlY);
            canvas.drawPath(upperPath, upperRightDashed ? upperDashPaint : upperLinePaint);
        }
    }

    /**
     * Same geometry as drawUpperCurve, using the lower values, flags, path and colour.
     */
    public final void drawLowerCurve(Canvas canvas) {
        lowerLinePaint.setPathEffect(null);
        lowerLinePaint.setStyle(Paint.Style.STROKE);
        lowerLinePaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.lowerCurveColor));
        lowerLinePaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 1.5f));
        lowerLinePaint.setAntiAlias(true);
        if (drawLeftCurve) {
            float leftControlY = viewHeight - (viewHeight * 1.0F / (maxValue - minValue) * (maxValue - lowerLeftValue));
            lowerPath.reset();
            lowerPath.moveTo(-lowerMidX, leftControlY);
            lowerPath.cubicTo(0, leftControlY, 0, lowerMidY, lowerMidX, lowerMidY);
            canvas.drawPath(lowerPath, lowerLeftDashed ? lowerDashPaint : lowerLinePaint);
        }
        if (drawRightCurve) {
            float rightControlY = viewHeight - (viewHeight * 1.0F / (maxValue - minValue) * (maxValue - lowerRightValue));
            lowerPath.reset();
            lowerPath.moveTo(lowerMidX, lowerMidY);
            lowerPath.cubicTo(lowerMidX * 2, lowerMidY, lowerMidX * 2, rightControlY, lowerMidX * 3.0F, rightControlY);
            canvas.drawPath(lowerPath, lowerRightDashed ? lowerDashPaint : lowerLinePaint);
        }
    }

    public final void drawUpperCircle(Canvas canvas) {
        // In the non-dashed case this reuses upperLinePaint and switches it to FILL, which is why
        // drawUpperCurve restyles that paint each time.
        Paint circlePaint = upperRightDashed ? upperCircleActivePaint : upperLinePaint;
        circlePaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.upperCircleColor));
        circlePaint.setPathEffect(null);
        if (upperRightDashed) {
            // Applied after setColor, which would otherwise reset the alpha to the colour's own.
            circlePaint.setAlpha(84);
        }
        circlePaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 6.0F));
        circlePaint.setStyle(Paint.Style.FILL);
        // Filled dot of 3dp radius, centred on the point computed in onDraw.
        canvas.drawCircle(upperMidX, upperMidY, ScreenUtil.dpToPx(getContext(), 3.0F), circlePaint);
    }

    public final void drawLowerCircle(Canvas canvas) {
        // Same as drawUpperCircle, keyed on lowerRightDashed and using the lower colours.
        Paint circlePaint = lowerRightDashed ? lowerCircleActivePaint : lowerLinePaint;
        circlePaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.lowerCircleColor));
        circlePaint.setPathEffect(null);
        if (lowerRightDashed) {
            circlePaint.setAlpha(84);
        }
        circlePaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 6.0F));
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(lowerMidX, lowerMidY, ScreenUtil.dpToPx(getContext(), 3.0F), circlePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so that getMeasuredWidth and getMeasuredHeight hold the
        // new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateDimensions();
    }

    public TemperatureChartView setLowerLeftValue(int lowerLeftValue) {
        this.lowerLeftValue = lowerLeftValue;
        return this;
    }

    public TemperatureChartView setUpperRightValue(int upperRightValue) {
        this.upperRightValue = upperRightValue;
        return this;
    }

    public TemperatureChartView setUpperLeftDashed(boolean upperLeftDashed) {
        this.upperLeftDashed = upperLeftDashed;
        return this;
    }

    public TemperatureChartView setMinValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public TemperatureChartView setLowerMidValue(int lowerMidValue) {
        this.lowerMidValue = lowerMidValue;
        return this;
    }

    public TemperatureChartView setUpperRightDashed(boolean upperRightDashed) {
        this.upperRightDashed = upperRightDashed;
        return this;
    }

    public TemperatureChartView setLowerLeftDashed(boolean lowerLeftDashed) {
        this.lowerLeftDashed = lowerLeftDashed;
        return this;
    }

    public TemperatureChartView setDrawRightCurve(boolean drawRightCurve) {
        this.drawRightCurve = drawRightCurve;
        return this;
    }
}
