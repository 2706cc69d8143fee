/*
 * Turns a list of hourly forecast beans into a horizontally scrolling chart with a temperature
 * curve, weather icons, wind-level bars, air-quality bars, hour labels and a marker for the
 * selected hour. setData builds HourItems and calls refresh, which computes the temperature
 * extremes, per-hour rectangles and curve points, run-length groups of weather labels and wind
 * levels, and index ranges with a sharp temperature drop. onDraw paints in a fixed order because
 * steps share state: drawCurve fills pointList for drawGridLines, which fills gridX for drawIcons.
 * The host reports scrolling through setScrollPosition, which maps the scroll offset to an x
 * position and a selected hour. drawLabels reports label positions to a CoordinateListener once
 * until coordinateSent is reset.
 */
package defPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weather.app.main.chart.model.hourly.HourItem;
import weather.app.main.chart.ChartAttributes;
import weather.app.main.chart.ResourceIds;
import tll.rtle.rtle.ipRdpl.weather.ColorIds;
import sdk.weather.lib.core.util.ScreenUtil;
import tll.rtle.rtle.support.StringDecoder;
import app.client.main.ui.level.LevelUtils;
import app.weather.forecast.main.utils.WindUtils;
import raldeLia.renromex.rtle.SdkApi;
import androidx.core.content.ContextCompat;

import trade.cleanup.matrices.base.bean.weather.Hour24WthBean;

/**
 * TemperatureChartView
 *
 * A custom View that renders a 24-hour temperature & forecast strip:
 *   - Temperature curve (filled area + line)
 *   - Weather condition icons grouped by type
 *   - Air-quality bars and wind level range bars
 *   - Selected-time indicator with a tooltip popup
 *   - Images drawn across hour ranges with a sharp temperature change
 *
 */
public class TemperatureChartView extends View {
    static {
        // Runs once when the class loads; the value StringDecoder returns is discarded.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }


    /**
     * Display width in pixels, set by initDimensions; it is the minimum measured width and the
     * width of the visible window that drawIcons clamps icons into.
     */
    public int screenWidth;

    /**
     * Pixels by which the two Bézier control points are moved above and below a segment's
     * midpoint, which gives each rising or falling segment an S shape.
     */
    private static final float CURVE_OFFSET = 14f;

    /**
     * Base size from the styled attribute (70dp by default); minHeight is 3.5 times it and
     * topMargin 0.4 times it, so a unitSize of 210 px gives 735 and 84.
     */
    public int unitSize;


    /**
     * 10sp in pixels, set by initDimensions before initPaints applies it to timeLabelPaint.
     */
    public float textSize;

    /**
     * View height chosen in onMeasure; every bar, hit rectangle and grid line is placed by
     * counting up from it.
     */
    public int chartHeight;
    /**
     * Gap between the bottom of the view and the bottom of the wind bar row; onMeasure also adds
     * it to the content width.
     */
    public int topMargin;


    /**
     * Width of one hour slot (30dp by default); barHeight and iconSize are both derived from it.
     */
    public int itemSpacing;

    /**
     * The width last passed to setMeasuredDimension.
     */
    public int measuredWidth;
    /**
     * Once true, drawLabels stops calling the listener; setIsCoordinate(false) makes the next
     * drawLabels report again.
     */
    public boolean coordinateSent;
    public CoordinateListener coordinateListener;

    public int horizontalPadding;      // left offset of the first item
    /**
     * Gradient colors are parsed in initPaints and used by the vertical gradient shader on
     * areaFillPaint.
     */
    public int gradientStartColor = 0;
    public int gradientEndColor = 0;

    /**
     * setData replaces this list as a whole; computeBarRects then sets each item's hitBounds,
     * bounds, origin and title, and every draw method reads those.
     */
    public List<HourItem> hourDataList = new ArrayList<>();
    /**
     * Pairs of (run length, weather label) in hour order; after buildGroups the run lengths add up
     * to the number of hours.
     */
    public List<Pair<Integer, String>> weatherGroups = new ArrayList<>();
    /**
     * Pairs of (run length, wind level) in hour order, built the same way as weatherGroups.
     */
    public List<Pair<Integer, Integer>> windGroups = new ArrayList<>();
    /**
     * Inclusive [start, end] hour index pairs from computeRangeGroups; null until the first
     * refresh.
     */
    public ArrayList<int[]> rangeGroups;
    /**
     * X position of each weather group boundary, rebuilt by drawGridLines on every frame; the
     * first entry is horizontalPadding and drawIcons pairs consecutive entries.
     */
    public List<Float> gridX = new ArrayList<>();
    /**
     * Curve points rebuilt by drawCurve on every frame; drawGridLines reads their y values to
     * start each grid line at the curve.
     */
    public List<PointF> pointList = new ArrayList<>();

    /**
     * Icons keyed by WindUtils.directionKeys and decoded at iconSize by loadIconCache; drawIcons
     * looks them up by weather label.
     */
    public Map<String, Bitmap> iconCache = new HashMap<>();
    /**
     * Height of the wind and air-quality bar rows, itemSpacing divided by 1.6, so a 90 px slot
     * gives 56 px.
     */
    public int barHeight = 0;

    /**
     * Highest and lowest HourItem.offset across the hours, set by computeMinMax and used by
     * computePoint to scale the curve.
     */
    public int maxTemp, minTemp;
    /**
     * Smallest height onMeasure will report; a height spec that is not EXACTLY gets this value
     * outright.
     */
    public int minHeight;
    /**
     * Pixel rows that the highest and lowest temperatures map to; refresh sets them to 40dp and
     * 130dp, so the curve stays inside that band.
     */
    public int maxTempY, minTempY;
    /**
     * Top of the air-quality bar area, the same for every hour; drawCurve closes the fill area a
     * few pixels below it.
     */
    public int baselineY;
    /**
     * Hour under the scroll position, recomputed by setScrollPosition; drawItems and drawSelected
     * highlight it.
     */
    public int selectedIndex = 0;
    /**
     * scrollOffset and scrollRange set the ratio by which getScrollBarX moves the selection across
     * the content width.
     */
    public int scrollOffset = 0;
    public int scrollRange = 0;
    /**
     * Text baseline of the last wind bar drawn; reported through onDateYChanged.
     */
    public int rangeTextY = 0;
    /**
     * Text baseline centred in the first hour's air-quality bar; reported through onTimeYChanged.
     */
    public int firstItemTextY = 0;
    /**
     * Pixels between the wind row and the air-quality bars; drawItems also uses it as the bar
     * corner radius and as the height clipped off the bar bottoms.
     */
    public int bottomGap = 10;

    /**
     * Icons are square and as wide as one hour slot, because initDimensions sets this to
     * itemSpacing.
     */
    public float iconSize;

    /**
     * Bound to the main looper, so autoHideRunnable runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by scheduleAutoHide with a 1500 ms delay; it only forwards onHide to the listener, if
     * one is set.
     */
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (coordinateListener != null) {
                coordinateListener.onHide();
            }
        }
    };

    /**
     * When false, drawRangeBars and drawItems draw nothing and the curve fill is closed 40 px
     * below baselineY instead of 10 px.
     */
    public boolean showAirQuality = true;


    // --- Paints ---
    public Paint barPaint;          // used for air quality bars
    public Paint linePaint;         // temperature line
    public Paint areaFillPaint;     // filled area under curve
    public Paint gridPaint;         // vertical grid lines
    public Paint outlinePaint;
    public Paint timeLabelPaint;    // hour labels below x-axis
    public Paint indicatorFillPaint;   // selected circle fill
    public Paint indicatorStrokePaint; // selected circle border
    /**
     * Fill for the wind bars; drawRangeBars sets its alpha again for each group from that group's
     * level.
     */
    public Paint rangeBarPaint;
    /**
     * Draws each wind level number centred in its bar.
     */
    public TextPaint rangeTextPaint;
    public TextPaint valueTextPaint;  // level text above the selected bar
    public TextPaint tooltipTextPaint; // tooltip box text

    // --- Images ---
    public Bitmap backgroundBitmap;    // image drawn across each range group
    /**
     * secondIconBitmap and thirdIconBitmap are decoded in initPaints and drawn centred in each
     * range group by drawBackgrounds, stacked below the top of the group.
     */
    public Bitmap secondIconBitmap;
    public Bitmap thirdIconBitmap;

    // --- Precomputed paths for the temperature curve ---
    public Path linePath = new Path();
    /**
     * Follows the same cubic segments as linePath, then drops to the baseline and returns to the
     * first point, so it encloses the area under the curve.
     */
    public Path fillPath = new Path();

    /**
     * Read from the styled attribute with opaque white as default and applied as the view
     * background.
     */
    public int backgroundColor;
    /**
     * rangeStart and rangeEnd form a half-open hour interval [start, end) parsed in setData and
     * tested by isInRange.
     */
    public int rangeStart;
    public int rangeEnd;


    /**
     * Passes defStyleAttr 0, so only the XML attributes and the defaults in the three-argument
     * constructor apply.
     */
    public TemperatureChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order inside matters: initDimensions sets textSize before initPaints reads it, and sets
     * iconSize before loadIconCache decodes icons at that size.
     */
    public TemperatureChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled once unitSize, itemSpacing, backgroundColor and barHeight
        // have been read from it.
        TypedArray ta = context.obtainStyledAttributes(attrs, ChartAttributes.CHART_STYLEABLE);

        unitSize = (int) ta.getDimension(ChartAttributes.ALIGN_END, ScreenUtil.dpToPx(context, 70));
        itemSpacing = (int) ta.getDimension(ChartAttributes.ALIGN_CENTER, ScreenUtil.dpToPx(context, 30));
        backgroundColor = ta.getColor(ChartAttributes.ALIGN_START, 0xFFFFFFFF);
        // barHeight is derived right away so that it follows the attribute value of itemSpacing.
        barHeight = (int) (itemSpacing / 1.6F);
        ta.recycle();

        setBackgroundColor(backgroundColor);

        initDimensions(context);

        initPaints(context);

        // Preload bitmaps
        loadIconCache();

    }

    /**
     * Maps the scroll fraction onto the span from the first to the last hour: (count - 1) *
     * itemSpacing * scrollOffset / scrollRange plus horizontalPadding. With 25 hours, 90 px slots,
     * offset 500 and range 2000 that is 24*90*500/2000 = 540. Multiplying before dividing keeps
     * integer precision. scrollRange is the divisor, so it has to be non-zero when this runs.
     */
    private int getScrollBarX() {
        int distance = (hourDataList.size() - 1) * itemSpacing * scrollOffset / scrollRange;

        int x = distance + horizontalPadding;
        // Only reached when horizontalPadding and the scroll distance are both 0.
        if (x == 0) {
            x = 100;
        }
        return x;
    }

    /**
     * Returns the curve's y at the centre of the selection slot by finding the hour slot holding
     * that centre and interpolating linearly toward the next hour's origin. With padding 5, 90 px
     * slots and centre 200, the slot limits 95, 185, 275 pick index 2, whose left edge is 185, so
     * the ratio is 15/90; origins at y 300 and 240 give 300 + 0.167 * (-60) = 290.
     */
    private int getTempBarY() {
        int scrollBarX = getScrollBarX();
        int center = scrollBarX + itemSpacing / 2;
        int index = -1;

        int limit = horizontalPadding;
        Point start = null;
        Point end = null;

        for (int i = 0; i < hourDataList.size(); i++) {
            limit += itemSpacing;
            if (center < limit) {
                index = i;
                start = hourDataList.get(i).origin;
                break;
            }
        }

        int nextIndex = index + 1;

        // When the centre is past every slot (index stays -1) or lies in the last slot, there is
        // no next point, so the last hour's y is used.
        if (nextIndex < hourDataList.size() && start != null) {
            end = hourDataList.get(nextIndex).origin;
            Rect rect = hourDataList.get(index).bounds;
            double ratio = (double) (center - rect.left) / itemSpacing;
            int y = (int) (start.y + ratio * (end.y - start.y));
            return y;
        } else {
            return hourDataList.get(hourDataList.size() - 1).origin.y;
        }

    }


    /**
     * Compute bar rects and point positions for the temperature curve,
     * and set each HourItem's hit bounds, bar bounds, origin and title.
     */
    public final void computeBarRects() {
        // With no hours there is nothing to lay out and the items keep no geometry.
        if (hourDataList == null || hourDataList.size() < 1) {
            return;
        }

        for (int i = 0; i < hourDataList.size(); i++) {
            // Slots sit side by side starting at horizontalPadding, so hour i starts at
            // horizontalPadding + i * itemSpacing.
            int left = horizontalPadding + i * itemSpacing;
            // The hit rectangle covers the bottom bar row, barHeight tall, ending topMargin above
            // the view's bottom; with chartHeight 735, topMargin 84 and barHeight 56 it spans y
            // 595 to 651.
            int topC = chartHeight - topMargin - barHeight;
            // Subtracting 2 leaves a 2 px gap between neighbouring slots.
            int rightC = left + itemSpacing - 2;
            int bottomC = chartHeight - topMargin;
            Rect clickRect = new Rect(left, topC, rightC, bottomC);


            HourItem item = hourDataList.get(i);
            item.hitBounds = clickRect;

            int barLeft = horizontalPadding + i * itemSpacing;
            // The air-quality bar ends bottomGap above the hit row, so 585 in the example above;
            // every hour writes the same value to baselineY.
            int topW = chartHeight - topMargin - barHeight - bottomGap;
            baselineY = topW;
            // The bar's top is raised from that line by the padding LevelUtils returns for the
            // item's level.
            int topB = topW - LevelUtils.paddingForLevel(item.aqiIndex);

            // The curve point's x is the slot's left edge, not its centre, which is why drawCurve
            // extends the curve one slot past the last point.
            Point point = computePoint(barLeft, item.offset);
            int barR = barLeft + itemSpacing - 2;
            int barB = topW;

            // The bottom reaches bottomGap lower than the bar base; drawItems clips that strip off
            // so that only the top corners look rounded.
            Rect bounds = new Rect(barLeft, topB, barR, barB + bottomGap);

            item.title = LevelUtils.levelLabel(item.aqiIndex);

            item.bounds = bounds;
            item.origin = point;
        }
    }


    // -------------------------------------------------------------------------
    // Icon cache
    // -------------------------------------------------------------------------

    /**
     * Load all weather icons at the required size into the cache.
     */
    public final void loadIconCache() {
        // Clearing first means a reload replaces every entry; icons are decoded as iconSize
        // squares, so initDimensions must run first.
        iconCache.clear();
        String[] keys = WindUtils.directionKeys;
        for (int i = 0; i < keys.length; i++) {
            Bitmap bitmap = loadScaledBitmap(keys[i], iconSize, iconSize);
            iconCache.put(keys[i], bitmap);
        }
    }

    // -------------------------------------------------------------------------
    // Grouping logic
    // -------------------------------------------------------------------------

    /**
     * Group hourDataList entries by their weather label and wind level.
     * Each group records how many consecutive items share the same value,
     * used to draw icons centred over the group.
     */
    public final void buildGroups() {
        String previousLabel;

        // Group by weather label
        weatherGroups.clear();
        int count = 0;
        // previousLabel takes the first item's label at index 0, so the first comparison always
        // matches and the first run starts with count 1.
        previousLabel = "";

        // Run-length encoding: labels A, A, B, B, B, C give (2, A), (3, B), (1, C). A change
        // flushes the previous run and starts a new count of 1; the last run is flushed at the
        // final index, and an empty list adds nothing.
        for (int i = 0; i < hourDataList.size(); i++) {
            HourItem item = hourDataList.get(i);
            if (i == 0) {
                previousLabel = item.label;
            }
            if (!item.label.equals(previousLabel)) {
                Pair<Integer, String> group = new Pair<>(count, previousLabel);
                weatherGroups.add(group);
                count = 1;
            } else {
                count++;
            }
            previousLabel = item.label;
            if (i == hourDataList.size() - 1) {
                Pair<Integer, String> group = new Pair<>(count, previousLabel);
                weatherGroups.add(group);
            }
        }

        // Group by wind level
        int paddingSize = 0;
        count = 0;
        for (int i = 0; i < hourDataList.size(); i++) {
            HourItem item = hourDataList.get(i);
            if (i == 0) {
                paddingSize = item.padding;
            }
            if (item.padding != paddingSize) {
                Pair<Integer, Integer> group = new Pair<>(count, paddingSize);
                windGroups.add(group);
                count = 1;
            } else {
                count++;
            }
            paddingSize = item.padding;
            if (i == hourDataList.size() - 1) {
                Pair<Integer, Integer> group = new Pair<>(count, paddingSize);
                windGroups.add(group);
            }
        }
    }


    /**
     * Update the scroll position, recompute the selected hour and redraw.
     */
    public void setScrollPosition(int scrollX, int totalScrollRange) {
        // Both values are stored before computeSelectedIndex runs, because it reads them through
        // getScrollBarX.
        this.scrollRange = totalScrollRange;
        this.scrollOffset = scrollX;
        selectedIndex = computeSelectedIndex();
        // The selected index is updated even without data, but a redraw is only requested when
        // there are hours to draw.
        if (hourDataList != null && hourDataList.size() > 0) {
            invalidate();
        }
    }

    // -------------------------------------------------------------------------
    // Drawing helpers
    // -------------------------------------------------------------------------

    /**
     * Draw a translucent range background strip and centered label
     * for each wind group.
     */
    public final void drawRangeBars(Canvas canvas) {
        // Without wind groups there is nothing to draw.
        if (windGroups == null || windGroups.size() < 1) {
            return;
        }

        Paint.FontMetricsInt metrics = rangeTextPaint.getFontMetricsInt();

        // count is the running number of hours covered so far, so each group's right edge is
        // horizontalPadding + itemSpacing * count - 2. Groups (3, _) and (2, _) with padding 5 and
        // 90 px slots give bars from 5 to 273 and from 274 to 453, each new bar starting 1 px
        // after the previous one.
        int count = 0;
        int rightEdge = 0;

        for (int i = 0; i < windGroups.size(); i++) {
            Pair<Integer, Integer> group = windGroups.get(i);
            count += group.first;

            // Left/right bounds of the rectangle
            int left = i == 0 ? horizontalPadding : rightEdge + 1;
            rightEdge = horizontalPadding + itemSpacing * count - 2;

            if (!showAirQuality) {
                return;
            }

            // Wind bars share the vertical band of the items' hit rectangles.
            int top = chartHeight - topMargin - barHeight;
            int bottom = chartHeight - topMargin;
            Rect rect = new Rect(left, top, rightEdge, bottom);


            // Set alpha based on level and draw
            int level = windGroups.get(i).second;
            // The level's alpha is scaled by 255, so a value of 0.5 gives 127.
            rangeBarPaint.setAlpha((int) (LevelUtils.levelAlpha(level) * 255.0F));
            canvas.drawRoundRect(left, top, rightEdge, bottom, 6, 6, rangeBarPaint);

            // Center text inside rect
            rangeTextY = (rect.bottom + rect.top - metrics.bottom - metrics.top) / 2;
            rangeTextPaint.setTextAlign(Paint.Align.CENTER);
            // The label is the wind level number followed by the StringDecoder result, centred
            // horizontally in the bar.
            canvas.drawText(windGroups.get(i).second + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    rect.centerX(), rangeTextY, rangeTextPaint);
        }
    }

    /**
     * Build a smooth cubic-Bezier path through all temperature points,
     * then draw the line and the fill area.
     */
    public final void drawCurve(Canvas canvas) {
        // Both paths and pointList are rebuilt on each frame, so nothing carries over between
        // draws.
        linePath.reset();
        fillPath.reset();
        pointList.clear();

        for (int i = 0; i < hourDataList.size(); i++) {
            HourItem item = hourDataList.get(i);
            int tempDelta = item.offset;
            Point currentOrigin = item.origin;
            // Every origin, the first included, goes into pointList before the first index is
            // skipped, so pointList has one entry per hour.
            pointList.add(new PointF(currentOrigin.x, currentOrigin.y));
            if (i == 0) {
                continue;
            }

            int prevTempDelta = hourDataList.get(i - 1).offset;
            Point previousOrigin = hourDataList.get(i - 1).origin;

            int prevX = previousOrigin.x;
            int prevY = previousOrigin.y;

            // Start both paths at the first point (i==1)
            if (i == 1) {
                // Both paths start at the first hour when the second is reached, so a single hour
                // yields empty paths.
                linePath.moveTo(prevX, prevY);
                fillPath.moveTo(prevX, prevY);
            }

            // Compute control points based on temp trend
            float cp1x, cp1y, cp2x, cp2y;
            int endX, endY;

            // The trend is decided by comparing offsets, not y values, because a higher offset
            // maps to a smaller y. A rise from (5, 300) to (95, 240) puts the control points at
            // (50, 284) and (50, 256) around the midpoint y of 270; a drop mirrors them.
            if (tempDelta < prevTempDelta) {
                // Temperature dropped
                linePath.cubicTo(
                        (prevX + currentOrigin.x) / 2,
                        (prevY + currentOrigin.y) / 2 - CURVE_OFFSET,
                        (prevX + currentOrigin.x) / 2,
                        (prevY + currentOrigin.y) / 2 + CURVE_OFFSET,
                        currentOrigin.x,
                        currentOrigin.y
                );
                cp1x = (prevX + currentOrigin.x) / 2;
                cp1y = (prevY + currentOrigin.y) / 2 - CURVE_OFFSET;
                cp2x = (prevX + currentOrigin.x) / 2;
                cp2y = (prevY + currentOrigin.y) / 2 + CURVE_OFFSET;
                endX = currentOrigin.x;
                endY = currentOrigin.y;

            } else if (tempDelta > prevTempDelta) {
                // Temperature rose
                linePath.cubicTo(
                        (prevX + currentOrigin.x) / 2,
                        (prevY + currentOrigin.y) / 2 + CURVE_OFFSET,
                        (prevX + currentOrigin.x) / 2,
                        (prevY + currentOrigin.y) / 2 - CURVE_OFFSET,
                        currentOrigin.x,
                        currentOrigin.y
                );
                cp1x = (prevX + currentOrigin.x) / 2;
                cp1y = (prevY + currentOrigin.y) / 2 + CURVE_OFFSET;
                cp2x = (prevX + currentOrigin.x) / 2;
                cp2y = (prevY + currentOrigin.y) / 2 - CURVE_OFFSET;
                endX = currentOrigin.x;
                endY = currentOrigin.y;

            } else {
                // Temperature unchanged -> straight horizontal cubic
                linePath.cubicTo(
                        (prevX + currentOrigin.x) / 2,
                        (prevY + currentOrigin.y) / 2,
                        (prevX + currentOrigin.x) / 2,
                        (prevY + currentOrigin.y) / 2,
                        currentOrigin.x,
                        currentOrigin.y
                );
                cp1x = (prevX + currentOrigin.x) / 2;
                cp1y = (prevY + currentOrigin.y) / 2;
                cp2x = (prevX + currentOrigin.x) / 2;
                cp2y = (prevY + currentOrigin.y) / 2;
                endX = currentOrigin.x;
                endY = currentOrigin.y;
            }

            // Mirror control points into the fill path
            fillPath.cubicTo(cp1x, cp1y, cp2x, cp2y, endX, endY);

            // Extend past the last point, then close the fill
            if (i == hourDataList.size() - 1) {
                int fillX = endX;
                int fillY = endY;
                int fillEndX = itemSpacing + fillX;
                int fillEndY = fillY;

                // An even last index gets a ±7 px wiggle; an odd one gets the opposite wiggle
                // after a rise and a straight segment otherwise.
                if (i % 2 == 0) {

                    // even index -> small wave
                    linePath.cubicTo(
                            (fillX + fillEndX) / 2,
                            (fillY + fillY) / 2 - 7,
                            (fillX + fillEndX) / 2,
                            (fillY + fillY) / 2 + 7,
                            fillEndX,
                            fillEndY
                    );
                    fillPath.cubicTo(
                            (fillX + fillEndX) / 2,
                            (fillY + fillY) / 2 - 7,
                            (fillX + fillEndX) / 2,
                            (fillY + fillY) / 2 + 7,
                            fillEndX,
                            fillEndY
                    );
                } else {
                    // odd index -> follow the last trend
                    if (tempDelta > prevTempDelta) {
                        // small wave after a rise
                        linePath.cubicTo(
                                (fillX + fillEndX) / 2,
                                (fillY + fillY) / 2 + 7,
                                (fillX + fillEndX) / 2,
                                (fillY + fillY) / 2 - 7,
                                fillEndX,
                                fillEndY
                        );
                        fillPath.cubicTo(
                                (fillX + fillEndX) / 2,
                                (fillY + fillY) / 2 + 7,
                                (fillX + fillEndX) / 2,
                                (fillY + fillY) / 2 - 7,
                                fillEndX,
                                fillEndY
                        );
                    } else {
                        // horizontal transition
                        linePath.cubicTo(
                                (fillX + fillEndX) / 2,
                                (fillY + fillY) / 2,
                                (fillX + fillEndX) / 2,
                                (fillY + fillY) / 2,
                                fillEndX,
                                fillEndY
                        );
                        fillPath.cubicTo(
                                (fillX + fillEndX) / 2,
                                (fillY + fillY) / 2,
                                (fillX + fillEndX) / 2,
                                (fillY + fillY) / 2,
                                fillEndX,
                                fillEndY
                        );
                    }
                }

                // close the area down to baseline
                if (!showAirQuality) {
                    fillPath.lineTo(fillEndX, baselineY + 40);
                    // back to first point
                    fillPath.lineTo(hourDataList.get(0).origin.x, baselineY + 40);
                } else {
                    fillPath.lineTo(fillEndX, baselineY + 10);
                    // back to first point
                    fillPath.lineTo(hourDataList.get(0).origin.x, baselineY + 10);
                }

                fillPath.lineTo(hourDataList.get(0).origin.x, hourDataList.get(0).origin.y);
            }

        }

        // The fill, with alpha 70, is painted after the line and so sits over it.
        canvas.drawPath(linePath, linePaint);
        canvas.drawPath(fillPath, areaFillPaint);

    }

    /**
     * Load a bitmap from resources and scale it down to the requested size.
     */
    public final Bitmap loadScaledBitmap(String key, float targetWidth, float targetHeight) {
        // First decode pass reads only the image size; with inJustDecodeBounds set no pixels are
        // allocated.
        int resId = getResourceId(key);
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);

        int width = options.outWidth;
        int height = options.outHeight;
        options.inSampleSize = 1;

        // The sample size is the larger rounded ratio of source to target: a 192×192 image for a
        // 90 px target gives round(2.13) = 2 and decodes at 96×96. BitmapFactory rounds sample
        // sizes that are not powers of two down to one.
        if (width > targetWidth || height > targetHeight) {
            options.inSampleSize = Math.max(Math.round(width / targetWidth), Math.round(height / targetHeight));
        }

        // The second pass decodes pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), resId, options);

    }

    public final void validateData() {
        if (hourDataList != null && hourDataList.size() < 1) {
            return;
        }
    }

    /**
     * Draw thin vertical grid lines from the temperature curve down to the bottom
     * at each weather group boundary.
     */
    public final void drawGridLines(Canvas canvas) {
        // Boundaries are rebuilt from scratch each frame, starting at horizontalPadding.
        gridX.clear();
        // Grid lines run from just below the curve down to chartHeight minus horizontalPadding.
        float gridBottom = chartHeight - horizontalPadding;
        float lastX = horizontalPadding;
        gridX.add(lastX);

        int pointIndex = 0;
        for (int i = 0; i < weatherGroups.size(); i++) {
            // The running hour count gives the index of the first hour after the group; the final
            // group would point one past the end, so it is clamped to the last point. Groups of 2,
            // 3 and 1 over 6 hours give indices 2, 5 and 5.
            pointIndex += weatherGroups.get(i).first;
            if (pointIndex > pointList.size() - 1) {
                pointIndex = pointList.size() - 1;
            }

            float x = horizontalPadding + itemSpacing * pointIndex;
            // Starting 1 px below the curve point keeps the line's top end off the curve itself.
            float y = pointList.get(pointIndex).y + 1f;
            gridX.add(x);

            canvas.drawLine(x, y, x, gridBottom, gridPaint);
        }

        // Drop the last boundary when the final group holds a single hour
        if (weatherGroups.get(weatherGroups.size() - 1).first == 1 && gridX.size() > 1) {
            gridX.remove(gridX.get(gridX.size() - 1));
        }
    }

    /**
     * Returns the live list, so changes by the caller affect what is drawn.
     */
    public List<HourItem> getmWeatherBeanList() {
        return hourDataList;
    }

    /**
     * Map an hour's temperature value to a Y coordinate on the chart.
     * Uses linear interpolation between min temperature (bottom) and max temperature (top).
     */
    public final Point computePoint(int x, int temperature) {
        // Pixels per degree, computed with integer division before widening to double, so any
        // fraction is dropped; when all temperatures are equal it is 0 and every point lands on
        // maxTempY.
        double increment = maxTemp - minTemp == 0 ?
                0 :
                (minTempY - maxTempY) / (maxTemp - minTemp);

        // Temperatures are measured down from the maximum: with maxTempY 120, minTempY 390, max 30
        // and min 20 the step is 27, so 25 degrees maps to 5 * 27 + 120 = 255.
        double y = ((double) (maxTemp - temperature)) * increment + maxTempY;
        return new Point(x, (int) y);
    }

    /**
     * Draw rounded rectangles for each hour to represent air-quality levels,
     * and the level text above the selected hour.
     */
    public final void drawItems(Canvas canvas) {
        // The time label paint's metrics are used to centre text in the bars.
        Paint.FontMetricsInt metrics = timeLabelPaint.getFontMetricsInt();

        for (int i = 0; i < hourDataList.size(); i++) {
            HourItem item = hourDataList.get(i);
            Rect bounds = item.bounds;
            RectF rect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
            int textY;
            // The text centred in the first hour's bar is recorded so drawLabels can report it
            // through onTimeYChanged.
            if (i == 0) {
                textY = (bounds.bottom + bounds.top - metrics.bottom - metrics.top) / 2;
                firstItemTextY = textY;
            }

            // Bar and text colours come from LevelUtils for the hour's level, using the context
            // from SdkApi.getAppContext().
            int color = LevelUtils.colorForLevel(SdkApi.getAppContext(), item.aqiIndex);
            valueTextPaint.setColor(color);
            barPaint.setColor(color);

            if (!showAirQuality) {
                return;
            }

            // Highlight the selected hour
            if (i == selectedIndex) {
                barPaint.setAlpha(128);

                // The level text box is one slot wide at the scroll x, not at the item, and spans
                // from 20dp above the bar top to the bar top, so the text follows the selection
                // marker.
                Rect textBounds = new Rect(getScrollBarX(), bounds.top - ScreenUtil.dpToPx(SdkApi.getAppContext(), 20),
                        getScrollBarX() + itemSpacing, bounds.top - ScreenUtil.dpToPx(SdkApi.getAppContext(), 0));

                // Center text inside rect

                int aqt = (textBounds.bottom + textBounds.top - metrics.bottom - metrics.top) / 2;

                valueTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(item.title, textBounds.centerX(), aqt, valueTextPaint);
            } else {
                barPaint.setAlpha(64);
            }

            // Draw rounded bar (clipped to avoid bottom gap)
            canvas.save();
            // Clipping off the bottom bottomGap pixels hides the lower rounded corners; save and
            // restore keep the clip from reaching later drawing.
            canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom - bottomGap);
            int rounded = bottomGap;
            canvas.drawRoundRect(rect, rounded, rounded, barPaint);
            canvas.restore();

        }
    }

    /**
     * Hour i is picked when the scroll x is below horizontalPadding + (i + 0.5) * itemSpacing, so
     * the switch happens at slot centres. With padding 5, 90 px slots and x 545 the limits are 50,
     * 140, ..., 500, 590, giving 6. If x is past every limit the result stays itemSpacing - 1.
     */
    public final int computeSelectedIndex() {
        int scrollBarX = getScrollBarX();
        int limitX = horizontalPadding - itemSpacing / 2;
        int result = itemSpacing - 1;

        for (int i = 0; i < hourDataList.size(); i++) {
            limitX += itemSpacing;
            if (scrollBarX < limitX) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Draw weather condition icons centred over each group of consecutive
     * hours that share the same weather description.
     */
    public final void drawIcons(Canvas canvas) {

        // Icons are clamped into the visible window from scrollBarX to scrollBarX + screenWidth.
        int scrollBarX = getScrollBarX();

        canvas.save();

        // Every icon sits on one row, iconSize below the minimum-temperature line.
        float y = minTempY + iconSize;

        // Pair i of consecutive boundaries is matched with weatherGroups entry i for its label.
        for (int i = 0; i < gridX.size() - 1; i++) {

            float startX = gridX.get(i);
            float endX = gridX.get(i + 1);
            boolean isStartX = false;
            // A group that starts left of the window is clipped to the window's left edge, and a
            // group that ends right of it to the right edge, so its icon stays in view while any
            // of the group shows.
            if (startX < scrollBarX && endX < scrollBarX + screenWidth) {
                startX = scrollBarX;
                isStartX = true;
            }
            if (endX > scrollBarX + screenWidth
                    && startX > scrollBarX
            ) {
                endX = scrollBarX + screenWidth;
            }
            float width = endX - startX;

            float x;

            // If the visible part is wider than an icon, the icon is centred in it. A group from 5
            // to 455 with the window starting at 300 is clipped to 300..455, 155 px wide, so the
            // icon centre is 377.5.
            if (width > iconSize) {
                x = startX + width / 2;
            } else {
                // Narrower parts push the icon against the edge that stays inside the group: the
                // right edge after clipping on the left, otherwise the left edge.
                float halfI = iconSize / 2;
                if (isStartX) {
                    x = endX - halfI;
                } else {
                    x = startX + halfI;
                }
            }

            // Groups fully off screen, or wider than the window on both sides, override that
            // position: off-screen groups are placed half an icon inside their own edge, and a
            // group covering the whole window is centred in it.
            if (endX < scrollBarX) {
                x = endX - iconSize / 2;
            } else if (startX > scrollBarX + screenWidth) {
                x = startX + iconSize / 2;
            } else if (startX < scrollBarX && endX > scrollBarX + screenWidth) {
                x = scrollBarX + screenWidth / 2f;
            }

            Bitmap tmpNormal = iconCache.get(weatherGroups.get(i).second);
            Rect src = null;
            RectF dst = new RectF(
                    x - iconSize / 2,
                    y - iconSize / 2,
                    x + iconSize / 2,
                    y + iconSize / 2);
            // A null source rectangle draws the whole bitmap scaled into the icon square.
            canvas.drawBitmap(tmpNormal, src, dst, null);
        }
        canvas.restore();

    }

    public final boolean isInRange(int hour) {
        // The end is exclusive: with range 6 to 18, hour 18 is outside.
        return hour >= rangeStart && hour < rangeEnd;
    }

    // -------------------------------------------------------------------------
    // View callbacks
    // -------------------------------------------------------------------------

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The calls below share state through fields: drawCurve fills pointList for drawGridLines,
        // which fills gridX for drawIcons, and drawRangeBars and drawItems set rangeTextY and
        // firstItemTextY before drawLabels reports them.
        if (hourDataList.isEmpty()) {
            return;
        }

        // Range group images
        drawBackgrounds(canvas);

        // Temperature curve
        drawCurve(canvas);

        // Grid lines
        drawGridLines(canvas);

        // Weather icons
        drawIcons(canvas);

        // air quality rectangles and range bars
        drawRangeBars(canvas);

        drawItems(canvas);

        // x-axis labels & max / min text
        drawLabels(canvas);

        // Selected-hour indicator & tooltip popup
        drawSelected(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, but setMeasuredDimension below replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Content width spans from the first to the last hour plus topMargin and half a slot; 24
        // hours, 90 px slots and topMargin 84 give 2070 + 84 + 45 = 2199. One hour or none gives
        // 0.
        int contentWidth = this.hourDataList.size() > 1
                ? itemSpacing * (this.hourDataList.size() - 1) + this.topMargin + (itemSpacing / 2)
                : 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY height is used if it is at least minHeight; AT_MOST and UNSPECIFIED both get
        // minHeight.
        this.chartHeight = heightMode != MeasureSpec.EXACTLY
                ? minHeight
                : Math.max(contentHeight, minHeight);

        // The view is never narrower than the display, so short data still fills the screen.
        int width = Math.max(screenWidth, contentWidth);

        setMeasuredDimension(width, chartHeight);
        measuredWidth = width;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes screenWidth, minHeight, textSize, topMargin, horizontalPadding and iconSize
        // from the display metrics.
        initDimensions(SdkApi.getAppContext());
    }

    // -------------------------------------------------------------------------
    // Data
    // -------------------------------------------------------------------------

    /**
     * Populate hourDataList from a raw forecast list, then trigger a full refresh.
     *
     * @param items  raw forecast items
     * @param range  start of the hour range
     * @param range2 end of the hour range
     */
    public void setData(List<Hour24WthBean> items, String range, String range2) {

        // Both hour bounds are parsed before the items are checked, so they change even when no
        // items arrive.
        this.rangeStart = LevelUtils.parseLeadingInt(range);
        this.rangeEnd = LevelUtils.parseLeadingInt(range2);
        // A null or empty list keeps the existing hours and skips the refresh.
        if (items != null && items.size() >= 1) {

            List<HourItem> list = new ArrayList<>();

            if (items != null && items.size() > 0) {
                for (Hour24WthBean temp : items) {

                    // For hours outside [rangeStart, rangeEnd) a code equal to one StringDecoder
                    // value is swapped for another; the two checks run in sequence, so the second
                    // sees the result of the first.
                    String code = temp.getCode();
                    if (code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && !isInRange(temp.getHour())) {
                        code = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                    if (code.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && !isInRange(temp.getHour())) {
                        code = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }

                    HourItem hourItem = new HourItem(code, (int) temp.getTemp(), temp.getHour());

                    // Wind speed is turned into text by WindUtils and parsed as the item's wind
                    // level; text that is not a plain integer makes Integer.parseInt throw
                    // NumberFormatException out of setData.
                    String speedText = WindUtils.speedText(SdkApi.getAppContext(), temp.getWspd(), false);

                    hourItem.padding = Integer.parseInt(speedText);
                    hourItem.aqiIndex = temp.getAqi_index();

                    list.add(hourItem);
                }
            }

            // The new list replaces the old one before refresh recomputes all geometry and groups.
            this.hourDataList = list;
            refresh();
        }
    }

    /**
     * Measure the pixel width of a string with the given paint.
     *
     * @param text  string to measure
     * @param paint paint whose text size is used
     * @return width in pixels
     */
    public final int measureTextWidth(String text, Paint paint) {
        // getTextBounds gives the tight box around the glyphs, so the width leaves out side
        // bearings and trailing spaces.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        return width;
    }

    /**
     * Collect [start, end] index pairs where the temperature falls by 4 or more
     * within fewer than three steps.
     */
    public final ArrayList<int[]> computeRangeGroups() {
        // Walks a window from groupStart to i over the offsets, recording windows that drop by 4
        // or more within at most two steps.
        ArrayList<int[]> result = new ArrayList<>();
        int groupStart = 0; // start index of the current group
        int i = 0;
        while (i < this.hourDataList.size()) {
            int groupSize = i - groupStart;
            // A drop of 4 or more from the window start to i is recorded as [groupStart, i] and
            // the search restarts after i. Offsets 20, 19, 15, 14 record [0, 2], then scan on from
            // index 3.
            if (groupSize < 3 && hourDataList.get(groupStart).offset - hourDataList.get(i).offset >= 4) {
                result.add(new int[]{groupStart, i});
                groupStart = i + 1;
                i = groupStart;
                continue;
            }
            // At two steps the window slides: groupStart moves right and i is tested again against
            // the new start, unless the window rose by 4 or more, in which case i also moves on.
            // Offsets 20, 20, 20, 16 slide once and then record [1, 3].
            if (groupSize >= 2) {
                int rise = hourDataList.get(i).offset - hourDataList.get(groupStart).offset;
                groupStart++;
                if (rise < 4) {
                    continue;
                }
            }
            i++;
        }
        return result;
    }

    /**
     * Cancel any pending hide callback and schedule a new one when the
     * selection lies inside a range group.
     */
    public void scheduleAutoHide() {
        // Cancelling first keeps only one hide callback pending, and a selection outside every
        // group leaves none pending.
        handler.removeCallbacks(autoHideRunnable);
        if (hourDataList == null || hourDataList.isEmpty()) {
            return;
        }
        // Guards the fallback index computeSelectedIndex returns when the scroll x is past every
        // hour.
        if (selectedIndex >= hourDataList.size()) {
            return;
        }

        HourItem selected = hourDataList.get(selectedIndex);
        // Same centre x that getTempBarY and drawSelected use for the marker.
        int center = getScrollBarX() + itemSpacing / 2;
        ArrayList<int[]> groups = rangeGroups;

        if (groups != null && !groups.isEmpty()) {
            for (int i = 0; i < groups.size(); i++) {
                int[] group = groups.get(i);
                int left = group[0];
                int right = group[1];
                Rect leftRect = hourDataList.get(left).hitBounds;
                Rect rightRect = hourDataList.get(right).hitBounds;
                // Strict comparisons against the first hour's left edge and the last hour's right
                // edge; groups cover disjoint, increasing hour ranges, so at most one group
                // matches and at most one callback is posted.
                if (center > leftRect.left && center < rightRect.right) {
                    handler.postDelayed(autoHideRunnable, 1500);
                }
            }
        }
    }

    public final void initPaints(Context context) {
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour it
        // can parse.
        gradientStartColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        gradientEndColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStrokeWidth(ScreenUtil.dpToPx(context, 1.0f));

        // Temperature line paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getContext().getResources().getColor(ColorIds.colorCardBackground));
        linePaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 1.0f));
        linePaint.setStyle(Paint.Style.STROKE);

        // Grid line paint (white)
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(new Color().WHITE);
        gridPaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 1.0f));
        gridPaint.setAlpha(204); // 80% opacity

        gridPaint.setPathEffect(null);


        // Filled area paint
        areaFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaFillPaint.setStrokeWidth(ScreenUtil.dpToPx(context, 1.0f));
        // The gradient runs from y 0 to 200 and mirrors beyond that, so its colours repeat in
        // reverse down taller fills; the paint alpha of 70 then applies over the shader.
        areaFillPaint.setShader(new LinearGradient(0, 0, 0, 200, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));
        areaFillPaint.setStyle(Paint.Style.FILL);
        areaFillPaint.setAlpha(70);

        // Time label paint
        timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLabelPaint.setTextSize(textSize);
        timeLabelPaint.setColor(getContext().getResources().getColor(ColorIds.colorTextMuted));
        timeLabelPaint.setTextAlign(Paint.Align.CENTER);

        // Selected indicator paints
        indicatorFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorFillPaint.setStrokeWidth(ScreenUtil.dpToPx(context, 2.0f));
        indicatorFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        indicatorFillPaint.setColor(new Color().WHITE);

        indicatorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorStrokePaint.setStrokeWidth(ScreenUtil.dpToPx(context, 2.0f));
        indicatorStrokePaint.setStyle(Paint.Style.STROKE);
        indicatorStrokePaint.setColor(getContext().getResources().getColor(ColorIds.colorCardBackground));

        // Range bar paint
        rangeBarPaint = new Paint();
        rangeBarPaint.setTextSize(1);
        rangeBarPaint.setColor(getContext().getResources().getColor(ColorIds.colorRangeBar));
        // This starting alpha is replaced for each wind group in drawRangeBars.
        rangeBarPaint.setAlpha(64);
        rangeBarPaint.setAntiAlias(true);

        // Range text paint
        rangeTextPaint = new TextPaint();
        rangeTextPaint.setTextSize(ScreenUtil.spToPx(getContext(), 10f));
        rangeTextPaint.setColor(getContext().getResources().getColor(ColorIds.colorTextMuted));
        rangeTextPaint.setAntiAlias(true);

        // Air quality bar paint
        barPaint = new Paint();
        barPaint.setTextSize(1);
        // Replaced by the level colour for each hour in drawItems.
        barPaint.setColor(new Color().GRAY);
        barPaint.setAlpha(64);
        barPaint.setAntiAlias(true);

        // Bar value text paint
        valueTextPaint = new TextPaint();
        valueTextPaint.setTextSize(ScreenUtil.spToPx(getContext(), 10f));
        valueTextPaint.setColor(new Color().YELLOW);
        valueTextPaint.setAntiAlias(true);

        // Tooltip text paint
        tooltipTextPaint = new TextPaint();
        tooltipTextPaint.setTextSize(ScreenUtil.spToPx(getContext(), 12f));
        tooltipTextPaint.setColor(new Color().WHITE);
        tooltipTextPaint.setAntiAlias(true);

        // Load range group images at 480 dpi density
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Equal source and target densities stop BitmapFactory from scaling, so these bitmaps keep
        // their pixel size whatever the screen density.
        options.inTargetDensity = 480;
        options.inDensity = 480;
        backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                ResourceIds.chartBackground, options);
        secondIconBitmap = BitmapFactory.decodeResource(getResources(),
                ResourceIds.comfortTimeText, options);
        thirdIconBitmap = BitmapFactory.decodeResource(getResources(),
                ResourceIds.indexDescriptionText, options);
    }

    public final void initDimensions(Context context) {
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // minHeight and topMargin are derived from unitSize, so they change only when the
        // attribute does.
        minHeight = (int) (unitSize * 3.5);

        textSize = ScreenUtil.spToPx(context, 10f);
        topMargin = (int) (unitSize * 0.4);
        horizontalPadding = ScreenUtil.dpToPx(context, 2f);

        // Icons are as wide as one hour slot.
        iconSize = itemSpacing;
    }

    public final void computeMinMax() {
        // The seeds sit at the ends of the int range, so the first item sets both extremes; with
        // an empty list maxTemp and minTemp keep their previous values.
        int highest = -2147483647;
        int lowest = Integer.MAX_VALUE;

        for (HourItem item : hourDataList) {
            int delta = item.offset;
            if (delta > highest) {
                maxTemp = delta;
                highest = delta;
            }
            if (delta < lowest) {
                minTemp = delta;
                lowest = delta;
            }
        }

    }

    /**
     * Measure the pixel height of a string plus a 5 px margin.
     *
     * @param text  string to measure
     * @param paint paint whose text size is used
     * @return height in pixels
     */
    public final int measureTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The extra 5 px lifts the y values reported to the listener a little above the measured
        // text.
        int result = bounds.height() + 5;
        return result;
    }

    public void setCoordinateListener(CoordinateListener listener) {
        this.coordinateListener = listener;
    }

    // -------------------------------------------------------------------------
    // Coordinate notification
    // -------------------------------------------------------------------------

    public void setIsCoordinate(Boolean isCoordinate) {
        // Passing false makes the next drawLabels call report coordinates again; a null argument
        // throws on unboxing.
        this.coordinateSent = isCoordinate;
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    public void setShowAirQuality(boolean b) {
        // Changes only take effect on the next draw, since no redraw is requested here.
        showAirQuality = b;
    }

    /**
     * Full refresh: recompute geometry, group data, then invalidate.
     */
    public void refresh() {
        // Without hours the earlier groups and geometry are left untouched.
        if (hourDataList == null || hourDataList.size() < 1) {
            return;
        }

        // All derived collections are cleared first; buildGroups appends to windGroups, so this
        // clear keeps groups from stacking up across refreshes.
        weatherGroups.clear();
        windGroups.clear();
        pointList.clear();
        gridX.clear();

        // The curve is confined to the band from 40dp (highest temperature) to 130dp (lowest)
        // below the view's top.
        maxTempY = ScreenUtil.dpToPx(SdkApi.getAppContext(), 40);
        minTempY = ScreenUtil.dpToPx(SdkApi.getAppContext(), 130);

        // Extremes must exist before computeBarRects, because computePoint scales by them.
        computeMinMax();

        // computeBarRects uses chartHeight from the latest measure pass.
        computeBarRects();

        validateData();

        // Regroup by weather / wind
        buildGroups();

        // Range groups depend only on the offsets, so they are computed after the other geometry
        // and reused by drawBackgrounds and scheduleAutoHide.
        rangeGroups = computeRangeGroups();

        // Content width depends on the number of hours, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    /**
     * Resolve an icon resource ID from its string key.
     */
    public final int getResourceId(String key) {
        // Resource ids come from WindUtils.indexForKey for the given key.
        return WindUtils.indexForKey(key);
    }

    /**
     * Draw the range group images across each group's hours.
     */
    public final void drawBackgrounds(Canvas canvas) {
        // Nothing is drawn until computeRangeGroups has found at least one drop.
        if (rangeGroups == null || rangeGroups.isEmpty()) {
            return;
        }
        for (int i = 0; i < rangeGroups.size(); i++) {
            int[] group = rangeGroups.get(i);
            int startIndex = group[0];
            int endIndex = group[1];

            if (hourDataList != null && !hourDataList.isEmpty()) {
                // Groups whose end index is past the current list are skipped; anything else that
                // fails while drawing is caught and logged, so the rest of onDraw still runs.
                if (endIndex < hourDataList.size()) {
                    try {
                        Rect startBounds = hourDataList.get(startIndex).hitBounds;
                        Rect endBounds = hourDataList.get(endIndex).hitBounds;
                        // The background image stretches horizontally across the group's hit
                        // rectangles and vertically from maxTempY down to the bottom of the bar
                        // row.
                        float left = startBounds.left;
                        float right = endBounds.right;
                        float bottom = (float) endBounds.bottom;
                        float top = (float) maxTempY;

                        if (this.backgroundBitmap != null) {
                            Rect srcRect = new Rect(0, 0, this.backgroundBitmap.getWidth(),
                                    this.backgroundBitmap.getHeight());
                            RectF dstRect = new RectF(left, top, right, bottom);
                            canvas.drawBitmap(this.backgroundBitmap, srcRect, dstRect, this.valueTextPaint);
                        }

                        if (this.secondIconBitmap != null) {
                            Rect srcRect = new Rect(0, 0, this.secondIconBitmap.getWidth(),
                                    this.secondIconBitmap.getHeight());
                            // The second image keeps its pixel size, is centred horizontally in
                            // the group and sits 20dp below the group's top.
                            int iconLeft = (int) ((right - left) / 2.0f + left
                                    - this.secondIconBitmap.getWidth() / 2);
                            int iconTop = (int) (ScreenUtil.dpToPx(getContext(), 20) + top);

                            RectF dstRect = new RectF(iconLeft, iconTop,
                                    iconLeft + this.secondIconBitmap.getWidth(),
                                    iconTop + this.secondIconBitmap.getHeight());
                            canvas.drawBitmap(this.secondIconBitmap, srcRect, dstRect, this.valueTextPaint);
                        }

                        if (this.thirdIconBitmap != null) {
                            // The third image is centred the same way and placed 25dp plus the
                            // second image's height below the top, so it sits under the second
                            // one.
                            int bottom1 = (int) (top + ScreenUtil.dpToPx(getContext(), 25)
                                    + this.secondIconBitmap.getHeight());
                            int right1 = (int) (left + (right - left) / 2.0f - this.thirdIconBitmap.getWidth() / 2);
                            Rect srcRect = new Rect(0, 0, this.thirdIconBitmap.getWidth(),
                                    this.thirdIconBitmap.getHeight());
                            RectF dstRect = new RectF(right1, bottom1,
                                    right1 + this.thirdIconBitmap.getWidth(),
                                    bottom1 + this.thirdIconBitmap.getHeight());
                            canvas.drawBitmap(this.thirdIconBitmap, srcRect, dstRect, this.valueTextPaint);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Draw hour labels and temperature min / max text.
     * Also fires the CoordinateListener once until coordinates are marked as sent.
     */
    public final void drawLabels(Canvas canvas) {
        // Labels are left-aligned at 10sp here; the size is raised to 11sp after the loop for the
        // height measurements.
        timeLabelPaint.setTextAlign(Paint.Align.LEFT);
        timeLabelPaint.setTextSize(ScreenUtil.spToPx(SdkApi.getAppContext(), 10f));
        Paint.FontMetricsInt metrics = timeLabelPaint.getFontMetricsInt();

        int textY = 0;

        Rect textBounds;

        for (int i = 0; i < hourDataList.size(); i++) {
            // Only odd indices get a label, so every second hour is labelled, starting with the
            // second.
            if (i % 2 != 0) {
                HourItem item = hourDataList.get(i);

                Rect bounds = item.hitBounds;

                // The label box runs from 20 px below the bar row to barHeight below it, and the
                // text is centred vertically in it.
                textBounds = new Rect(bounds.left, bounds.bottom + 20, bounds.right,
                        bounds.bottom + barHeight);

                // Center text vertically inside rect
                textY = (textBounds.bottom + textBounds.top - metrics.bottom - metrics.top) / 2;

                canvas.drawText(item.formattedHour, item.hitBounds.left, textY, timeLabelPaint);
            }
        }
        timeLabelPaint.setTextSize(ScreenUtil.spToPx(SdkApi.getAppContext(), 11f));
        // Coordinates go out once; setting coordinateSent before the calls keeps a redraw during a
        // callback from reporting again.
        if (coordinateListener != null && !coordinateSent) {
            coordinateSent = true;
            // Each temperature text is reported with the y of its curve line minus the text
            // height, so the host can place it just above that line.
            coordinateListener.onMaxShown(maxTemp + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    maxTempY - measureTextHeight(maxTemp + StringDecoder.decode(new byte[]{}, new byte[]{}), timeLabelPaint));
            coordinateListener.onMinShown(minTemp + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    minTempY - measureTextHeight(minTemp + StringDecoder.decode(new byte[]{}, new byte[]{}), timeLabelPaint));

            // The wind and air-quality rows are only reported when they are drawn.
            if (showAirQuality) {
                coordinateListener.onDateYChanged(rangeTextY - measureTextHeight(StringDecoder.decode(new byte[]{}, new byte[]{}), timeLabelPaint));
                coordinateListener.onTimeYChanged(firstItemTextY - measureTextHeight(StringDecoder.decode(new byte[]{}, new byte[]{}), timeLabelPaint));
            }
            // textY is the baseline of the last label drawn; with fewer than two hours no label is
            // drawn and it stays 0.
            coordinateListener.onLabelYChanged(textY - measureTextHeight(StringDecoder.decode(new byte[]{}, new byte[]{}), timeLabelPaint));
        }

    }

    public final void drawSelected(Canvas canvas) {
        // The loop only acts at selectedIndex, so at most one marker and tooltip are drawn.
        Paint.FontMetricsInt metrics = tooltipTextPaint.getFontMetricsInt();
        int labelWidth = 0;
        int textY;

        // only draw indicator for the selected item
        for (int i = 0; i < hourDataList.size(); i++) {
            if (selectedIndex != i) {
                continue;
            }

            HourItem item = hourDataList.get(i);

            // Y coordinate of the temperature curve at the scroll position
            int lineY = getTempBarY();
            int lineX = getScrollBarX() + itemSpacing / 2;

            // Draw the selection circle: fill, then outline
            float radius = 14;
            canvas.drawCircle(lineX, lineY, radius, indicatorFillPaint);
            canvas.drawCircle(lineX, lineY, radius, indicatorStrokePaint);

            // The tip joins the hour's time label, the label text for its weather key and its
            // offset, followed by the StringDecoder suffix.
            String tipText = item.timeLabel + " " + WindUtils.labelForKey(item.label) + " "
                    + item.offset + StringDecoder.decode(new byte[]{}, new byte[]{});
            labelWidth = tipText.length() != 0 ? measureTextWidth(tipText, tooltipTextPaint) : 0;

            // Padding and bubble geometry around the tooltip text
            int padLeft = 15;
            // The bubble's width is the text width plus 15dp, and anchor holds that width.
            int bubbleRight = lineX + labelWidth + ScreenUtil.dpToPx(SdkApi.getAppContext(), padLeft);
            int bubbleCenterX = lineX;
            int anchor = bubbleRight - bubbleCenterX;

            // Pick the appropriate bubble drawable based on scroll position
            Drawable bubble;
            Rect bubbleRect;
            // The bubble opens to the right of the marker at the scroll start or when the range
            // left after the offset, minus the bubble width, is at least -10; with range 2000,
            // offset 1900 and width 250 the result is -150, so it opens to the left and ends at
            // the marker.
            if (scrollOffset == 0 || scrollRange - scrollOffset - anchor >= -10) {
                bubble = ContextCompat.getDrawable(SdkApi.getAppContext(), ResourceIds.closeButton);
                // The bubble spans from 30dp plus 20 px to 4dp plus 20 px above the marker.
                bubble.setBounds(bubbleCenterX,
                        lineY - ScreenUtil.dpToPx(SdkApi.getAppContext(), 30) - 20,
                        bubbleRight,
                        lineY - ScreenUtil.dpToPx(SdkApi.getAppContext(), 4) - 20
                );

                bubbleRect = new Rect(
                        bubbleCenterX,
                        lineY - ScreenUtil.dpToPx(SdkApi.getAppContext(), 30) - 20,
                        bubbleRight,
                        lineY - ScreenUtil.dpToPx(SdkApi.getAppContext(), 4) - 20
                );
            } else {
                bubble = ContextCompat.getDrawable(SdkApi.getAppContext(), ResourceIds.firstTabContent);
                bubbleRect = new Rect(
                        lineX - anchor,
                        lineY - ScreenUtil.dpToPx(SdkApi.getAppContext(), 30) - 20,
                        lineX,
                        lineY - ScreenUtil.dpToPx(SdkApi.getAppContext(), 4) - 20
                );

                bubble.setBounds(lineX - anchor,
                        lineY - ScreenUtil.dpToPx(SdkApi.getAppContext(), 30) - 20,
                        lineX,
                        lineY - ScreenUtil.dpToPx(SdkApi.getAppContext(), 4) - 20
                );
                bubble.draw(canvas);
            }

            bubble.draw(canvas);

            // Vertically center the text inside the bubble
            textY = (bubbleRect.bottom + bubbleRect.top - metrics.bottom - metrics.top) / 2;
            tooltipTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(tipText, bubbleRect.centerX(), textY, tooltipTextPaint);


        }
    }



    // -------------------------------------------------------------------------
    // Callback interface
    // -------------------------------------------------------------------------

    /**
     * Callback used to communicate chart coordinates back to the host layout.
     */
    public interface CoordinateListener {
        /**
         * Receives the highest temperature text and the y just above the highest-temperature line,
         * sent once by drawLabels.
         */
        void onMaxShown(String text, int y);

        /**
         * Receives the lowest temperature text and the y just above the lowest-temperature line.
         */
        void onMinShown(String text, int y);

        /**
         * Reports the y just above the hour label row.
         */
        void onLabelYChanged(int labelY);

        /**
         * Reports the y just above the wind bar text; only sent while air quality is shown.
         */
        void onDateYChanged(int labelY);

        /**
         * Reports the y just above the first air-quality bar's text; only sent while air quality
         * is shown.
         */
        void onTimeYChanged(int labelY);

        /**
         * Called on the main thread 1500 ms after scheduleAutoHide finds the selection inside a
         * range group, unless a later call cancels it first.
         */
        void onHide();
    }


}
