/*
 * Renders a horizontally scrollable 24-hour weather chart: a smoothed temperature curve over a
 * translucent filled area, weather icons centred over runs of equal weather, wind-level blocks,
 * per-hour air-quality bars, hour labels, and a bubble for the hour under the scroll position.
 * setData turns beans into HourLabel items and calls refresh, which finds the temperature range,
 * lays out each item's rectangles and curve point, and run-length groups the weather and wind
 * values. onDraw then uses that state, filling the points and dividerXs lists and the boxTextY and
 * selectedTextY fields as it goes, so the order of its draw steps matters. updateScroll supplies
 * the offset and range that place the selection, and a CoordinateListener receives label positions
 * once.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;
import app.core.lib.ui.ResDrawable;
import app.main.core.screens.ResourceIdArrays;
import app.main.core.screens.ResourceIdsSecondary;
import app.core.weather.module.ui.city.list.WeatherHelper;
import app.client.main.ui.level.LevelUtils;
import sdk.weather.lib.core.util.ScreenUtil;
import app.weather.sdk.main.ui.chart.HourLabel;
import raldeLia.renromex.rtle.SdkApi;
import androidx.core.content.ContextCompat;

import trade.cleanup.matrices.base.bean.weather.Hour24WthBean;

/**
 * 24小时天气图表：温度曲线、天气图标、风力等级块与空气质量柱
 */
public class HourlyWeatherChart extends View{
    /**
     * One entry per hour in display order. setData replaces the whole list, and every layout and
     * draw step reads from it.
     */
    public List<HourLabel> hourlyItems = new ArrayList<>();

    // 尺寸参数
    public int chartHeight;
    public float textSize;
    public int bottomPadding;
    /**
     * Left inset in px of the first item. drawDividers also uses it as the gap between the view's
     * bottom and the lower end of each divider.
     */
    public int startX;
    public int measuredWidth;
    public int measuredHeight;
    public int screenWidth;
    public int itemSpacing;
    public float itemWidth;
    /**
     * Vertical band in px for the curve, set by refresh to 40dp and 90dp. The hottest hour maps to
     * plotTop and the coldest to about plotBottom.
     */
    public int plotTop;
    public int plotBottom;
    /**
     * Extremes of item.level, found by computeTempRange; mapPoint scales between them.
     */
    public int minTemp;
    public int maxTemp;
    /**
     * Parsed by setData and tested by isHourInRange as the half-open range [startHour, endHour).
     */
    public int startHour;
    public int endHour;
    /**
     * Corner radius of the air-quality bars. It is also the extra depth each bar extends below
     * baseY, which drawItems clips away so only the top corners look rounded.
     */
    public int cornerRadius = 10;

    // 颜色
    public int gradientStartColor;
    public int gradientEndColor;
    public int backgroundColor;

    // 列表
    public List<Pair<Integer,String>> weatherGroups = new ArrayList<>();
    public List<Pair<Integer,Integer>> windGroups = new ArrayList<>();
    /**
     * X positions of weather-group boundaries, beginning with startX. drawDividers rebuilds the
     * list each frame, and drawIcons reads it in adjacent pairs, so dividers must be drawn first.
     */
    public List<Float> dividerXs = new ArrayList<>();
    /**
     * Curve points copied from each item's offset in drawCurves. drawDividers reads their y values
     * to start each divider just below the curve.
     */
    public List<PointF> points = new ArrayList<>();

    /**
     * linePath is the stroked curve. areaPath follows the same curve, then is closed down to near
     * baseY to form the filled area.
     */
    public Path linePath = new Path();
    public Path areaPath = new Path();

    public Paint strokePaint,linePaint,gridPaint,areaPaint,labelPaint,circleStrokePaint;
    public Paint circleFillPaint,itemPaint,columnPaint;
    public TextPaint columnTextPaint,highlightTextPaint,selectedTextPaint;

    /**
     * Height of the wind-block row: itemSpacing / 1.6, so 90px spacing gives 56px.
     */
    public int labelBoxHeight = 0;
    public int selectedIndex = 0;
    /**
     * baseY is the common bottom of the air-quality bars, set in layoutItems. boxTextY and
     * selectedTextY are text baselines recorded while drawing and later reported to the listener.
     */
    public int baseY, boxTextY = 0, selectedTextY = 0;
    public CoordinateListener coordinateListener;
    /**
     * Set once the listener has been told the label positions. Nothing in this class clears it, so
     * the report happens only once.
     */
    public boolean notified;

    public boolean showAirQuality = true;

    /**
     * Scroll state from the hosting scroller. The ratio scrollOffset / scrollRange maps to an x
     * position in getScrollBarX.
     */
    public int scrollRange = 0,scrollOffset = 0;
    /**
     * Stores the scroll state, recomputes the selected hour from it, and redraws only when items
     * exist.
     */
    public void updateScroll(int offset, int range) {
        scrollRange = range;
        scrollOffset = offset;
        selectedIndex = findSelectedIndex();
        if (hourlyItems != null && hourlyItems.size() > 0) {
            invalidate();
        }
    }

    /**
     * Decoded icons keyed by the entries of WeatherHelper.altKeys. drawIcons looks them up by a
     * weather group's code.
     */
    public Map<String, Bitmap> iconBitmaps = new HashMap<>();
    /**
     * Reference height in px from which chartHeight and bottomPadding are derived.
     */
    public int baseHeight;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public HourlyWeatherChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes first because initDimensions needs baseHeight and itemSpacing.
     * initPaints uses the textSize that initDimensions sets, and loadIcons sizes bitmaps from
     * itemWidth, so the calls must stay in this order.
     */
    public HourlyWeatherChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdArrays.chartAttrs);
        // Defaults are 70dp height and 30dp spacing when the attributes are absent.
        baseHeight = (int) a.getDimension(ResourceIdArrays.chartBaseHeight, ScreenUtil.dpToPx(context, 70));
        itemSpacing = (int) a.getDimension(ResourceIdArrays.chartItemSpacing, ScreenUtil.dpToPx(context, 30));
        labelBoxHeight = (int)(itemSpacing / 1.6f);
        backgroundColor = a.getColor(ResourceIdArrays.chartBackground, Color.WHITE);
        a.recycle();

        setBackgroundColor(backgroundColor);
        initDimensions(context);
        initPaints(context);
        loadIcons();
    }

    /**
     * Derives pixel sizes from baseHeight and itemSpacing. For example, baseHeight 200 gives
     * chartHeight 560 and bottomPadding 80. onSizeChanged runs it again.
     */
    public final void initDimensions(Context context) {
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = screenW;
        this.chartHeight = (int)(baseHeight * 2.8);
        this.textSize = ScreenUtil.spToPx(context, 10f);
        this.bottomPadding = (int) (baseHeight * 0.4);
        this.startX = ScreenUtil.dpToPx(context, 2f);
        this.itemWidth = itemSpacing;
    }

    public final void validateItems() {
        if (hourlyItems == null || hourlyItems.size() < 1) return;
    }

    /**
     * Clears the map and decodes one icon per known weather key, each sized to roughly itemWidth
     * square.
     */
    public final void loadIcons() {
        iconBitmaps.clear();
        String[] weatherKeys = WeatherHelper.altKeys;

        for (int i = 0; i < weatherKeys.length; i++) {
            String key = weatherKeys[i];

            float targetWidthPx = itemWidth;
            float targetHeightPx = itemWidth;
            Bitmap bitmap = loadBitmap(key, targetWidthPx, targetHeightPx);
            iconBitmaps.put(weatherKeys[i], bitmap);
        }
    }

    /**
     * Decodes twice: first with inJustDecodeBounds to read only the size, then for real with a
     * subsample factor. For example, a 300x300 resource with a 90px target gives round(3.33) = 3.
     * BitmapFactory may lower that to a power of two.
     */
    public final Bitmap loadBitmap(String key, float targetWidthPx, float targetHeightPx) {
        int resId = getIconResId(key);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;

        // Subsampling is applied only when the image is larger than the target; smaller images
        // keep inSampleSize 1.
        if (originalWidth > targetWidthPx || originalHeight > targetHeightPx) {
            int widthRatio = Math.round((float) originalWidth / targetWidthPx);
            int heightRatio = Math.round((float) originalHeight / targetHeightPx);
            options.inSampleSize = Math.max(widthRatio, heightRatio);
        }

        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    public final int getIconResId(String weatherDesc) {
        return WeatherHelper.lookupResultCode(weatherDesc);
    }

    /**
     * Recomputes all derived layout from hourlyItems and does nothing for an empty list. The range
     * must be found before layoutItems maps points, and groups must be rebuilt before onDraw reads
     * them.
     */
    public void refresh() {
        if (hourlyItems == null || hourlyItems.size() < 1) return;

        weatherGroups.clear();
        windGroups.clear();
        points.clear();
        dividerXs.clear();

        plotTop = ScreenUtil.dpToPx(SdkApi.getAppContext(),40);
        plotBottom = ScreenUtil.dpToPx(SdkApi.getAppContext(),90);

        computeTempRange();
        layoutItems();

        validateItems();
        buildGroups();

        requestLayout();
        invalidate();
    }

    /**
     * Converts a temperature to a y in the plot band, with higher temperatures nearer plotTop. For
     * example, plotTop 120, plotBottom 270 and range 20..30 give ratio 150/10 = 15, so level 25
     * maps to 120 + 5*15 = 195.
     */
    public final Point mapPoint(int x, int level) {
        double levelRange = (double) (maxTemp - minTemp);
        // When every hour has the same temperature the ratio is 0 and all points sit at plotTop.
        // The division is between ints, so 150/7 gives 21, and the coldest point then lands at 267
        // rather than 270.
        double ratio = levelRange == 0 ? 0 : (plotBottom - plotTop) / (maxTemp - minTemp);
        double y = plotTop + (maxTemp - level) * ratio;
        return new Point(x, (int) y);
    }

    /**
     * Assigns each item three things: its wind-row rectangle (rect), its air-quality bar (bounds)
     * and its curve point (offset). All vertical positions use the measuredHeight stored by the
     * last onMeasure; a later measure does not move them until refresh runs again.
     */
    public final void layoutItems() {
        if (hourlyItems == null || hourlyItems.size() < 1) return;

        for (int i = 0; i < hourlyItems.size(); i++) {
            int itemLeft = startX + i * itemSpacing;

            // The wind row sits labelBoxHeight tall, directly above bottomPadding. Each cell is
            // 2px narrower than the spacing, which leaves a gap between neighbours.
            int boxTop = measuredHeight - bottomPadding - labelBoxHeight;
            int boxBottom = measuredHeight - bottomPadding;
            Rect dateRect = new Rect(itemLeft, boxTop, itemLeft + itemSpacing - 2, boxBottom);
            HourLabel item = hourlyItems.get(i);
            item.rect = dateRect;

            int left = startX + i * itemSpacing;
            // Bars stand on a line cornerRadius above the wind row. Their height above baseY comes
            // from the item's aqi via LevelUtils.paddingForLevel.
            baseY = measuredHeight - bottomPadding - labelBoxHeight - cornerRadius;
            int top = baseY - LevelUtils.paddingForLevel(item.aqi);
            Point xPoint = mapPoint(left, item.level);

            item.bounds = new Rect(left, top,left + itemSpacing -2, baseY + cornerRadius);
            item.label = LevelUtils.levelLabel(item.aqi);
            item.offset = xPoint;
        }
    }

    public final void computeTempRange() {
        // Starts from the extreme int values so the first item always sets both maxTemp and
        // minTemp.
        int max = -2147483647;
        int min = Integer.MAX_VALUE;
        for (HourLabel item : hourlyItems) {
            if (item.level > max) {
                maxTemp = item.level;
                max = item.level;
            }
            if (item.level < min) {
                minTemp = item.level;
                min = item.level;
            }
        }
    }

    // 连续相同天气、相同风力的小时合并成分组：first 为数量，second 为天气码 / 风力等级
    public final void buildGroups() {
        weatherGroups.clear();
        String lastPrefix = "";
        int prefixCount = 0;
        // Run-length pass over weather codes. For example, codes A, A, B give pairs (2, A) and (1,
        // B); the final run is added when the last index is reached. The loop expects at least one
        // item, which refresh guarantees.
        for (int i = 0; i < hourlyItems.size(); i++) {
            HourLabel item = hourlyItems.get(i);
            // Seeding the last value from the first item makes item 0 count as a match, so the
            // first run starts at 1.
            if (i == 0) {
                lastPrefix = item.prefix;
            }
            if (!item.prefix.equals(lastPrefix)) {
                weatherGroups.add(new Pair<>(prefixCount, lastPrefix));
                prefixCount = 1;
            } else {
                prefixCount++;
            }
            lastPrefix = item.prefix;
            if (i == hourlyItems.size() - 1) {
                weatherGroups.add(new Pair<>(prefixCount, lastPrefix));
            }
        }

        // Same run-length pass over the wind level stored in item.index. windGroups is cleared by
        // refresh, the only caller.
        int lastWind = 0;
        int windCount = 0;
        for (int i = 0; i < hourlyItems.size(); i++) {
            HourLabel item = hourlyItems.get(i);
            if (i == 0) {
                lastWind = item.index;
            }
            if (item.index != lastWind) {
                windGroups.add(new Pair<>(windCount, lastWind));
                windCount = 1;
            } else {
                windCount++;
            }
            lastWind = item.index;
            if (i == hourlyItems.size() - 1) {
                windGroups.add(new Pair<>(windCount, lastWind));
            }
        }
    }

    /**
     * Height of the text's tight bounds plus 5px of padding. The listener offsets subtract this.
     */
    public final int measureTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height() + 5;
    }

    public final void initPaints(Context context) {
        gradientStartColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        gradientEndColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(ScreenUtil.dpToPx(context, 1));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.lineColor));
        linePaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 1));
        linePaint.setStyle(Paint.Style.STROKE);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Color c = new Color();
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(ScreenUtil.dpToPx(getContext(), 1));
        gridPaint.setAlpha(204);
        gridPaint.setPathEffect(null);

        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint.setStrokeWidth(ScreenUtil.dpToPx(context, 1));
        // Vertical gradient over the top 200px that mirrors beyond that. Together with alpha 70 it
        // gives the translucent fill under the curve.
        areaPaint.setShader(new LinearGradient(0, 0, 0, 200,
                gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setAlpha(70);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.textColor));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        circleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleFillPaint.setStrokeWidth(ScreenUtil.dpToPx(context, 2));
        circleFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Color cc = new Color();
        circleFillPaint.setColor(Color.WHITE);

        circleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleStrokePaint.setStrokeWidth(ScreenUtil.dpToPx(context, 2));
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.lineColor));

        // Base paint for the wind blocks. drawWindGroups overwrites its alpha for each group.
        columnPaint = new Paint();
        columnPaint.setTextSize(1);
        columnPaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.columnColor));
        columnPaint.setAlpha(64);
        columnPaint.setAntiAlias(true);

        columnTextPaint = new TextPaint();
        columnTextPaint.setTextSize(ScreenUtil.spToPx(getContext(),10));
        columnTextPaint.setColor(getContext().getResources().getColor(ResourceIdsSecondary.textColor));
        columnTextPaint.setAntiAlias(true);

        // Paint for the air-quality bars. drawItems sets its colour per item from aqi, and its
        // alpha by selection state.
        itemPaint = new Paint();
        itemPaint.setTextSize(1);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setAlpha(64);
        itemPaint.setAntiAlias(true);

        highlightTextPaint = new TextPaint();
        highlightTextPaint.setTextSize(ScreenUtil.spToPx(getContext(),10));
        highlightTextPaint.setColor(Color.YELLOW);
        highlightTextPaint.setAntiAlias(true);

        selectedTextPaint = new TextPaint();
        selectedTextPaint.setTextSize(ScreenUtil.spToPx(getContext(),12));
        selectedTextPaint.setColor(Color.WHITE);
        selectedTextPaint.setAntiAlias(true);
    }

    public final int textWidth(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制天气
        if(hourlyItems.isEmpty()) return;

        // Order matters: drawCurves fills points, which drawDividers reads; drawDividers fills
        // dividerXs, which drawIcons reads. drawWindGroups and drawItems set boxTextY and
        // selectedTextY before drawDateLabels reports them.
        drawCurves(canvas);
        drawDividers(canvas);
        drawIcons(canvas);
        drawWindGroups(canvas);
        drawItems(canvas);
        drawDateLabels(canvas);
        drawSelectedItem(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An exact height smaller than chartHeight is raised to chartHeight. Any other mode uses
        // chartHeight.
        measuredHeight = heightMode == MeasureSpec.EXACTLY
                ? Math.max(heightSize, chartHeight)
                : chartHeight;

        // Content width spans the item steps plus trailing room. For example, 24 items at 90px
        // spacing with bottomPadding 80 give 23*90 + 80 + 45 = 2195. The view is never narrower
        // than the screen.
        int contentWidth = hourlyItems.size() > 1
                ? (hourlyItems.size() - 1) * itemSpacing + bottomPadding + (itemSpacing / 2)
                : 0;
        measuredWidth = Math.max(screenWidth, contentWidth);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resets the derived sizes, including itemWidth, after a resize; item layout is not
        // recomputed here.
        initDimensions(SdkApi.getAppContext());
    }

    /**
     * Draws one air-quality bar per item, stronger for the selected hour, with that hour's level
     * label above it at the scroll x.
     */
    public final void drawItems(Canvas canvas) {
        Paint.FontMetricsInt fm = labelPaint.getFontMetricsInt();
        for (int i = 0; i < hourlyItems.size(); i++) {
            HourLabel item = hourlyItems.get(i);
            Rect bounds = item.bounds;
            RectF r = new RectF(bounds);

            if(i == 0) {
                // Baseline that vertically centres text in the first bar: (top + bottom -
                // fm.bottom - fm.top) / 2.
                selectedTextY = (bounds.bottom + bounds.top - fm.bottom - fm.top) / 2;
            }

            int aqiColor = LevelUtils.colorForLevel(SdkApi.getAppContext(), item.aqi);
            highlightTextPaint.setColor(aqiColor);
            itemPaint.setColor(aqiColor);

            // With air quality hidden, this returns at the first item after its colour update, so
            // no bars are drawn.
            if(!showAirQuality) return;

            if (i == selectedIndex) {
                itemPaint.setAlpha(128);
                // The label box is 20dp tall, ends at the bar top, and is placed at the scroll x
                // rather than at the bar's own x.
                Rect dataRect = new Rect(getScrollBarX(), bounds.top - ScreenUtil.dpToPx(SdkApi.getAppContext(),20), getScrollBarX() + itemSpacing, bounds.top - ScreenUtil.dpToPx(SdkApi.getAppContext(),0));
                int baselineX = (dataRect.bottom + dataRect.top - fm.bottom - fm.top) / 2;
                highlightTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(item.label, dataRect.centerX(), baselineX, highlightTextPaint);
            } else {
                itemPaint.setAlpha(64);
            }

            canvas.save();
            // Clipping to cornerRadius above the rect bottom cuts off the lower rounded corners.
            canvas.clipRect(r.left, r.top, r.right, r.bottom - cornerRadius);
            canvas.drawRoundRect(r, cornerRadius, cornerRadius, itemPaint);
            canvas.restore();
        }
    }

    /**
     * Rebuilds both paths from each item's precomputed offset every frame. Each segment is a cubic
     * whose two control points sit at the x midpoint, 14px above and below the y midpoint, which
     * gives an S-bend. With one item no segment is added.
     */
    public final void drawCurves(Canvas canvas) {
        linePath.reset();
        areaPath.reset();
        points.clear();
        for (int i = 0; i < hourlyItems.size(); i++) {
            HourLabel item = hourlyItems.get(i);
            int curLevel = item.level;
            Point curPoint = item.offset;
            points.add(new PointF(curPoint.x,curPoint.y));

            // The first point only records its position; paths start at item 0 when item 1 is
            // processed.
            if(i == 0) continue;

            int preLevel = hourlyItems.get(i - 1).level;
            Point prePoint = hourlyItems.get(i - 1).offset;

            int previousX = prePoint.x;
            int previousY = prePoint.y;
            if(i == 1) {
                linePath.moveTo(previousX, previousY);
                areaPath.moveTo(previousX, previousY);
            }
            // A falling temperature puts the first control point above the midpoint and a rising
            // one puts it below, so the bend follows the direction of change. Equal levels give a
            // straight segment.
            if(curLevel < preLevel) {
                linePath.cubicTo((previousX + curPoint.x) / 2, (previousY + curPoint.y) / 2 - 14,(previousX + curPoint.x) / 2 , (previousY + curPoint.y) / 2 + 14, curPoint.x, curPoint.y);
                areaPath.cubicTo((previousX + curPoint.x) / 2, (previousY + curPoint.y) / 2 - 14,(previousX + curPoint.x) / 2 , (previousY + curPoint.y) / 2 + 14, curPoint.x, curPoint.y);

            }else if(curLevel > preLevel) {
                linePath.cubicTo((previousX + curPoint.x) / 2, (previousY + curPoint.y) / 2 + 14,(previousX + curPoint.x) / 2 , (previousY + curPoint.y) / 2 - 14, curPoint.x, curPoint.y);
                areaPath.cubicTo((previousX + curPoint.x) / 2, (previousY + curPoint.y) / 2 + 14,(previousX + curPoint.x) / 2 , (previousY + curPoint.y) / 2 - 14, curPoint.x, curPoint.y);

            }else {
                linePath.cubicTo((previousX + curPoint.x) / 2, (previousY + curPoint.y) / 2,(previousX + curPoint.x) / 2 , (previousY + curPoint.y) / 2, curPoint.x, curPoint.y);
                areaPath.cubicTo((previousX + curPoint.x) / 2, (previousY + curPoint.y) / 2,(previousX + curPoint.x) / 2 , (previousY + curPoint.y) / 2, curPoint.x, curPoint.y);
            }

            // After the last point, the curve extends flat by one itemSpacing with a smaller 7px
            // wiggle. The area is then closed down to a floor just below baseY, deeper when air
            // quality is hidden, and back to the first point.
            if(i == hourlyItems.size() - 1) {
                int esX = curPoint.x + itemSpacing;
                int esY = curPoint.y;
                if(i % 2 == 0) {
                    linePath.cubicTo((curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2 - 7,(curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2 + 7, esX, esY);
                    areaPath.cubicTo((curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2 - 7,(curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2 + 7, esX, curPoint.y);
                }else {
                    if(curLevel > preLevel) {
                        linePath.cubicTo((curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2 + 7,(curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2 - 7, esX, esY);
                        areaPath.cubicTo((curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2 + 7,(curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2 - 7, esX, curPoint.y);

                    }else {
                        linePath.cubicTo((curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2,(curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2, esX, esY);
                        areaPath.cubicTo((curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2,(curPoint.x + esX) / 2, (curPoint.y + curPoint.y) / 2, esX, curPoint.y);
                    }
                }

                if(!showAirQuality) {
                    areaPath.lineTo(esX, baseY + 40);
                    areaPath.lineTo(hourlyItems.get(0).offset.x, baseY + 40);
                }else {
                    areaPath.lineTo(esX, baseY + 10);
                    areaPath.lineTo(hourlyItems.get(0).offset.x, baseY + 10);
                }

                areaPath.lineTo(hourlyItems.get(0).offset.x, hourlyItems.get(0).offset.y);
            }
        }

        // The translucent area is drawn after the line, so it lies over the stroke.
        canvas.drawPath(linePath, linePaint);
        canvas.drawPath(areaPath, areaPaint);
    }

    /**
     * Draws a vertical line at the end of each weather run, from just under the curve down to
     * startX above the view bottom, and records the x positions for drawIcons.
     */
    public final void drawDividers(Canvas canvas) {
        dividerXs.clear();

        int bottomY = measuredHeight - startX;
        float topY = bottomY;

        dividerXs.add((float)startX);

        int lastValue = 0;
        for (int i = 0; i < weatherGroups.size(); i++) {
            lastValue = lastValue + weatherGroups.get(i).first;
            // The cumulative count reaches the item count at the last group, so it is clamped to
            // the last point index. For example, runs 3 and 2 over 5 points give dividers at
            // startX, startX+3s and startX+4s.
            if(lastValue > points.size() - 1) {
                lastValue = points.size() - 1;
            }
            float lineX = startX + itemSpacing * lastValue;
            float lineY = points.get(lastValue).y + 1f;
            dividerXs.add(lineX);
            canvas.drawLine(lineX, lineY, lineX, topY, gridPaint);
        }

        // When the last run is a single hour, its closing divider is dropped from the list, so
        // drawIcons skips that run's icon. The line has already been drawn.
        if(weatherGroups.get(weatherGroups.size() - 1).first == 1) {
            if(dividerXs.size() > 1) {
                dividerXs.remove(dividerXs.get(dividerXs.size() - 1));
            }
        }
    }

    /**
     * Draws one rounded block per wind run across its hours, labelled with the level. For example,
     * runs (3,2) and (2,4) give blocks from startX to startX+3s-2 and from startX+3s-1 to
     * startX+5s-2.
     */
    public final void drawWindGroups(Canvas canvas) {
        if (windGroups == null || windGroups.size() < 1) return;
        Paint.FontMetricsInt fm = columnTextPaint.getFontMetricsInt();

        int itemCount = 0;
        int right = 0;
        for (int i = 0; i < windGroups.size(); i++) {
            itemCount = itemCount + windGroups.get(i).first;
            int left ;
            if(i == 0) {
                left = startX;
            }else {
                left = right + 1;
            }
            right = startX + itemCount * itemSpacing - 2;
            // With air quality hidden, this returns before drawing anything and boxTextY stays
            // unset.
            if(!showAirQuality) return;
            int top = measuredHeight - bottomPadding - labelBoxHeight;
            int bottom = measuredHeight - bottomPadding;

            Rect baseDateRect = new Rect(left, top, right, bottom);
            // Block opacity comes from LevelUtils.levelAlpha for the wind level, scaled to 0..255.
            columnPaint.setAlpha((int) (LevelUtils.levelAlpha(windGroups.get(i).second) * 255));
            canvas.drawRoundRect(left, top, right, bottom, 6f, 6f, columnPaint);
            boxTextY = (baseDateRect.bottom + baseDateRect.top - fm.bottom - fm.top) / 2;
            columnTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(windGroups.get(i).second) + StringDecoder.decode(new byte[]{}, new byte[]{}), baseDateRect.centerX(), boxTextY, columnTextPaint);
        }
    }

    /**
     * Draws the icon of each weather run between consecutive dividers, at a fixed height of
     * plotBottom + itemWidth. The centre is kept within the visible window [offser, offser +
     * screenWidth] where the run overlaps it.
     */
    public final void drawIcons(Canvas canvas) {
        canvas.save();
        int offser = getScrollBarX();
        float topY = plotBottom + itemWidth;
        for (int i = 0; i < dividerXs.size() - 1; i++) {
            float leftL = dividerXs.get(i);
            float rightL = dividerXs.get(i + 1);
            boolean b = false;

            // A run that starts left of the window but ends inside it is trimmed to the window
            // edge, and its icon is later anchored to the run's right end.
            if(leftL < offser && rightL < offser + screenWidth) {
                leftL = offser;
                b = true;
            }

            if(rightL > offser + screenWidth) {
                if(leftL > offser) {
                    rightL = offser + screenWidth;
                }
            }

            float originX;
            Bitmap bitmap = iconBitmaps.get(weatherGroups.get(i).second);
            // Runs wider than one icon centre the icon. Narrower ones place it half an icon in
            // from the anchored edge.
            if(rightL - leftL > itemWidth) {
                originX = (rightL - leftL) / 2f + leftL;
            }else {
                originX = itemWidth / 2f;
                if(b) {
                    originX = rightL - originX;
                }else {
                    originX = leftL + originX;
                }
            }

            // Runs wholly outside the window hug the nearer divider, and a run spanning the whole
            // window centres on the screen.
            if(rightL < offser) {
                originX = rightL - itemWidth / 2f;
            }else if(leftL > offser + screenWidth) {
                originX = leftL + itemWidth / 2f;
            }else if(leftL < offser && rightL > offser + screenWidth) {
                originX = offser + screenWidth / 2f;
            }

            float left = originX - itemWidth / 2f;
            float top = topY - itemWidth / 2f;
            float right = originX + itemWidth / 2f;
            float bottom = topY + itemWidth / 2f;

            RectF targetRect = new RectF(left, top, right, bottom);
            canvas.drawBitmap(bitmap, null, targetRect, null);
        }
        canvas.restore();
    }

    /**
     * Draws hour text for odd indices only, in a band 20px below each wind cell. Then, once, it
     * reports label positions to the listener, each as a reference y minus the text height.
     */
    public final void drawDateLabels(Canvas canvas) {
        int paddeTop = 20;
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextSize(ScreenUtil.spToPx(SdkApi.getAppContext(),10));
        Paint.FontMetricsInt fm = labelPaint.getFontMetricsInt();
        int baseLineY = 0;
        for (int i = 0; i < hourlyItems.size(); i++) {
            if(i % 2 == 0) continue;

            HourLabel item = hourlyItems.get(i);
            Rect rect = item.rect;
            Rect dateRect = new Rect(rect.left, rect.bottom + paddeTop, rect.right , rect.bottom + labelBoxHeight);
            baseLineY = (dateRect.bottom + dateRect.top - fm.bottom - fm.top) / 2;
            canvas.drawText(item.hourText, item.rect.left, baseLineY, labelPaint);
        }

        // The size is switched to 11sp before measuring the reported labels and stays there until
        // the next frame resets it to 10sp.
        labelPaint.setTextSize(ScreenUtil.spToPx(SdkApi.getAppContext(),11));
        if(coordinateListener != null && !notified) {
            notified = true;
            coordinateListener.onMaxTempLabel(maxTemp + StringDecoder.decode(new byte[]{}, new byte[]{}),plotTop - measureTextHeight(maxTemp + StringDecoder.decode(new byte[]{}, new byte[]{}), labelPaint));
            coordinateListener.onMinTempLabel(minTemp + StringDecoder.decode(new byte[]{}, new byte[]{}),plotBottom - measureTextHeight(minTemp + StringDecoder.decode(new byte[]{}, new byte[]{}), labelPaint));

            if(showAirQuality) {
                coordinateListener.onWindLabelY(boxTextY - measureTextHeight(StringDecoder.decode(new byte[]{}, new byte[]{}), labelPaint));
                coordinateListener.onAirQualityLabelY(selectedTextY - measureTextHeight(StringDecoder.decode(new byte[]{}, new byte[]{}), labelPaint));
            }
            coordinateListener.onHourLabelY(baseLineY - measureTextHeight(StringDecoder.decode(new byte[]{}, new byte[]{}), labelPaint));
        }
    }

    /**
     * Draws a marker circle on the curve at the scroll x, and a speech bubble holding hour,
     * weather description and temperature for selectedIndex.
     */
    public final void drawSelectedItem(Canvas canvas) {
        int offsetBase = 20;
        Rect selectedRect = null;
        Paint.FontMetricsInt fm = selectedTextPaint.getFontMetricsInt();
        for (int i = 0; i < hourlyItems.size(); i++) {
            if(selectedIndex == i) {
                HourLabel item = hourlyItems.get(i);
                // The y is interpolated along the curve at the scroll x rather than taken from the
                // hour's own point, so the marker glides between hours.
                int selectedTextY = getTempBarY();

                int barX = getScrollBarX() + itemSpacing / 2;

                canvas.drawCircle(barX, selectedTextY, 10f, circleFillPaint);
                canvas.drawCircle(barX, selectedTextY, 10f, circleStrokePaint);

                String selectedText = item.hour + " " + WeatherHelper.getDescription(item.prefix) + " " + item.level + StringDecoder.decode(new byte[]{}, new byte[]{});
                int span = 0;
                if(!selectedText.isEmpty()) {
                    span = textWidth(selectedText, selectedTextPaint);
                }

                // Bubble width is the text width plus 15dp of padding.
                int endX = barX + span + ScreenUtil.dpToPx(SdkApi.getAppContext(),15);
                int widthRt = endX - barX;

                Drawable drawable;
                // Near the right end of the scroll range, where a right-hand bubble would not fit
                // (within 10px), the left-pointing bubble is drawn ending at barX instead.
                if(scrollOffset != 0 && scrollRange - scrollOffset - widthRt < -10) {
                    drawable = ContextCompat.getDrawable(SdkApi.getAppContext(), ResDrawable.bubbleLeft);
                    int start = barX - widthRt;
                    drawable.setBounds(start,selectedTextY - ScreenUtil.dpToPx(SdkApi.getAppContext(),30) - offsetBase,barX, selectedTextY - ScreenUtil.dpToPx(SdkApi.getAppContext(),4) - offsetBase);
                    drawable.draw(canvas);
                    selectedRect = new Rect(start,selectedTextY - ScreenUtil.dpToPx(SdkApi.getAppContext(),30) - offsetBase,barX, selectedTextY - ScreenUtil.dpToPx(SdkApi.getAppContext(),4) - offsetBase);
                }else {
                    drawable = ContextCompat.getDrawable(SdkApi.getAppContext(), ResDrawable.bubbleRight);
                    drawable.setBounds(barX,selectedTextY - ScreenUtil.dpToPx(SdkApi.getAppContext(),30) - offsetBase,endX, selectedTextY - ScreenUtil.dpToPx(SdkApi.getAppContext(),4) - offsetBase);
                    selectedRect = new Rect(barX,selectedTextY - ScreenUtil.dpToPx(SdkApi.getAppContext(),30) - offsetBase,endX, selectedTextY - ScreenUtil.dpToPx(SdkApi.getAppContext(),4) - offsetBase);
                }
                drawable.draw(canvas);

                int baselineY = (selectedRect.bottom + selectedRect.top - fm.bottom - fm.top) / 2;
                selectedTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(selectedText, selectedRect.centerX(), baselineY, selectedTextPaint);
            }
        }
    }

    /**
     * Maps the scroll x to an hour index. Boundaries sit half a spacing after each item start:
     * with startX 5 and spacing 90, x < 50 gives 0 and x < 140 gives 1.
     */
    public final int findSelectedIndex() {
        int needLeft = getScrollBarX();
        int listItemLeft = startX - itemSpacing / 2;
        for (int i = 0; i < itemSpacing; i++) {
            listItemLeft = listItemLeft + itemSpacing;
            if(needLeft < listItemLeft) {
                return i;
            }
        }
        return itemSpacing - 1;
    }

    /**
     * Scales the scroll fraction to the span between the first and last item starts. For example,
     * 24 items at 90px with offset 500 of range 1000 give 23*90*500/1000 = 1035, plus startX.
     */
    private int getScrollBarX() {
        int needLeft = (hourlyItems.size() - 1) * itemSpacing * scrollOffset / scrollRange + startX;
        if(needLeft == 0) needLeft = 100;
        return needLeft;
    }

    /**
     * Finds the hour whose cell contains the marker centre, then linearly interpolates y toward
     * the next hour's curve point.
     */
    private int getTempBarY() {

        int compareNum = getScrollBarX() + itemSpacing / 2;

        int listItemLeft = startX;
        int startIndex;
        Point startPoint = null;

        for (startIndex = 0; startIndex < hourlyItems.size(); startIndex++) {
            listItemLeft += itemSpacing;
            if(compareNum < listItemLeft) {
                startPoint = hourlyItems.get(startIndex).offset;
                break;
            }
        }

        int endIndex = startIndex + 1;
        if(endIndex < hourlyItems.size() && startPoint != null) {
            Point endPoint = hourlyItems.get(endIndex).offset;
            Rect rect = hourlyItems.get(startIndex).bounds;
            double p = compareNum - rect.left;
            // For example, a marker 45px into a 90px cell between y 200 and 160 gives 200 + 0.5 *
            // (-40) = 180.
            return (int) (startPoint.y + 1.0 * p / itemSpacing * (endPoint.y - startPoint.y));
        }else {
            // Past the last cell, or with no next hour, the last point's y is used.
            return hourlyItems.get(hourlyItems.size() - 1).offset.y;
        }
    }

    public void setCoordinateListener(CoordinateListener listener) {
        this.coordinateListener = listener;
    }

    public final boolean isHourInRange(int hour) {
        return hour >= startHour && hour < endHour;
    }

    /**
     * Parses the day range first, so it updates even when the list is empty. An empty or null list
     * returns without touching the current items.
     */
    public void setData(List<Hour24WthBean> hourlyList, String startHourStr, String endHourStr) {
        startHour = LevelUtils.parseLeadingInt(startHourStr);
        endHour = LevelUtils.parseLeadingInt(endHourStr);
        if(hourlyList == null || hourlyList.size() < 1) return;

        List<HourLabel> itemList = new ArrayList<>();
        if (hourlyList != null && hourlyList.size() > 0) {
            for (Hour24WthBean hour24WthBean : hourlyList) {
                String prefix = hour24WthBean.getCode();
                // Two specific weather codes are replaced by alternate codes when the hour falls
                // outside [startHour, endHour).
                if(prefix.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if(!isHourInRange(hour24WthBean.getHour())) {
                        prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
                if(prefix.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if(!isHourInRange(hour24WthBean.getHour())) {
                        prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
                // The (int) cast drops any fractional part of the temperature.
                HourLabel item = new HourLabel(prefix, (int)hour24WthBean.getTemp(),hour24WthBean.getHour());
                // The wind level is parsed from WeatherHelper's text, which must be digits or
                // parseInt throws.
                item.index = Integer.parseInt(WeatherHelper.describeTemperature(SdkApi.getAppContext(), hour24WthBean.getWspd(),false));
                item.aqi = hour24WthBean.getAqi_index();
                itemList.add(item);
            }
        }
        hourlyItems = itemList;
        refresh();
    }

    /**
     * Does not invalidate; the change appears on the next draw.
     */
    public void setShowAirQuality(boolean showAirQuality) {
        this.showAirQuality = showAirQuality;
    }

    public List<HourLabel> getmWeatherBeanList() {
        return hourlyItems;
    }

    /**
     * Receives, once, the texts and y positions of labels placed outside the chart: the max and
     * min temperature, and the wind, air-quality and hour rows.
     */
    public interface CoordinateListener {
        void onMinTempLabel(String baseText,int height);
        void onMaxTempLabel(String baseText,int height);
        void onWindLabelY(int reight);
        void onAirQualityLabelY(int reight);
        void onHourLabelY(int reight);
    }
}
