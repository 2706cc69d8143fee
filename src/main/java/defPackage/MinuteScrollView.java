/*
 * Horizontal scroll container that reports scroll progress to an HourlyWeatherChart. onMeasure
 * keeps the width from an exact spec. Each draw pass sends the current offset and the largest
 * offset (range minus that width) to updateScroll, when the offset has changed and the largest
 * offset is not zero. Nothing is sent until setToday24HourView supplies the chart. Touch is left
 * entirely to the default scrolling.
 */
package defPackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import tll.rtle.rtle.support.StringDecoder;

@SuppressLint("LongLogTag")
public class MinuteScrollView extends HorizontalScrollView {

    public int measuredWidth;
    public HourlyWeatherChart scrollListener;
    /**
     * Starts at -1 so the first draw reports, even at offset 0.
     */
    public int lastScrollX = -1;

    static {
        StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    public MinuteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinuteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setToday24HourView(HourlyWeatherChart scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void init() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int currentScrollX = computeHorizontalScrollOffset();
        int computeHorizontalScrollRange = computeHorizontalScrollRange();
        int maxScrollX = computeHorizontalScrollRange - measuredWidth;

        if (scrollListener != null) {
            // Skips redraws that did not move and layouts where range minus width is zero.
            if (lastScrollX != currentScrollX && maxScrollX != 0) {
                lastScrollX = currentScrollX;
                this.scrollListener.updateScroll(currentScrollX, maxScrollX);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only an exact width is stored; other modes keep the previous value, initially 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
