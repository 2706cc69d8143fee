/*
 * Decides for each visible RecyclerView item whether it counts as exposed, meaning more than half
 * its size along the scroll axis is on screen while enabled is true. attach stores the list and
 * the listener and may add a scroll listener that reruns checkExposure. checkExposure turns the
 * layout manager's first and last visible positions into a range and hands each item view to
 * checkItemVisibility, which reports true or false to the listener.
 */
package sdk.weather.lib.core.util;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import tll.rtle.rtle.support.StringDecoder;

public class ExposureTracker {

    /**
     * When false, every checked item is reported as not exposed.
     */
    public boolean enabled = true;
    public ExposureListener listener;
    public RecyclerView recyclerView;

    static {
        StringDecoder.decode(new byte[]{},new byte[]{});
    }


    public ExposureTracker() {
        this.enabled = true;
    }


    /**
     * Must run before checkExposure can do anything. The scroll listener is added only if the list
     * is non-null and VISIBLE at this moment, so a list shown later gets no automatic checks; each
     * call adds another listener.
     */
    public void attach(RecyclerView recyclerView,ExposureListener listener) {
        this.listener = listener;
        this.recyclerView = recyclerView;

        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    checkExposure();
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // All three states trigger a check, so it also runs when a drag starts and
                    // when the list comes to rest.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:  // SCROLL_STATE_IDLE 表示静止
                        case RecyclerView.SCROLL_STATE_DRAGGING:  // SCROLL_STATE_DRAGGING 表示手指拖动
                        case RecyclerView.SCROLL_STATE_SETTLING:  // SCROLL_STATE_SETTLING 表示惯性滑动
                            checkExposure();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @SuppressLint("WrongConstant")
    public void checkExposure() {

        if(this.recyclerView==null||this.recyclerView.getVisibility() != View.VISIBLE||!this.recyclerView.isShown()||!this.recyclerView.getGlobalVisibleRect(new Rect())){
            return;
        }
        try {
            int[] range = new int[2];
            // Other layout managers keep range at {0, 0} and this value at -1, so only position 0
            // is checked, and it is reported as not exposed.
            int rangeOrientation = -1;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                range = this.linearRange(linearLayoutManager);
                rangeOrientation = linearLayoutManager.getOrientation();
            } else if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                range = this.gridRange(gridLayoutManager);
                rangeOrientation = gridLayoutManager.getOrientation();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                range = this.staggeredRange(staggeredGridLayoutManager);
                rangeOrientation = staggeredGridLayoutManager.getOrientation();
            }

            if (range == null || range.length < 2) {
                return;
            }
            /**
             * 这里没考虑到 横向滚动与竖向滚动的切换
             */
            for (int i = range[0]; i <= range[1]; i++) {
                View view = layoutManager.findViewByPosition(i);
                this.checkItemVisibility(view, i, rangeOrientation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Items that are null, not VISIBLE, hidden by an ancestor or wholly off screen return with no
     * listener call at all.
     */
    public final void checkItemVisibility(View view, int position, int rangeOrientation) {

        if (view == null || view.getVisibility()!= View.VISIBLE||!view.isShown()||!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        // 是否满足面积条件
        boolean areaVisible = false;

        // 垂直方向, 最少要漏出1/2的高度
        if (rangeOrientation == RecyclerView.VERTICAL) {
            // For example, an item measured 300 px tall needs at least 151 px on screen, because
            // 150 > 150 fails under the strict test.
            areaVisible = rect.height() > (view.getMeasuredHeight() / 2);

            // 水平方向, 最少要漏出1/2的宽度
        } else if (rangeOrientation == RecyclerView.HORIZONTAL) {
            areaVisible = rect.width() > (view.getMeasuredWidth() / 2);
        }

        // 可见、开启且满足面积条件时才算曝光
        if (visible && enabled && areaVisible) {
            // listener is called without a null check, so attach must have been given one;
            // otherwise this throws and checkExposure catches it.
            listener.onExposureChanged(true, position);
        } else {
            listener.onExposureChanged(false, position);
        }
    }

    public final int[] gridRange(GridLayoutManager layoutManager) {
        int[] range = new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
        return range;
    }
    /**
     * Each span fills its own first and last visible positions into arrays sized by the span
     * count.
     */
    public final int[] staggeredRange(StaggeredGridLayoutManager layoutManager) {
        int[] first = new int[layoutManager.getSpanCount()];
        int[] last = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(first);
        layoutManager.findLastVisibleItemPositions(last);
        return this.mergeRange(first, last);
    }

    public final int[] linearRange(LinearLayoutManager layoutManager) {
        int[] range = new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
        return range;
    }

    /**
     * Takes the smallest first position and the largest last position over all spans; for example,
     * first {4, 2} and last {9, 11} give {2, 11}. Both arrays need at least one element.
     */
    public final int[] mergeRange(int[] first, int[] last) {
        int minFirst = first[0];
        int maxLast = last[0];

        int index;
        int value;
        for (index = 1; index < first.length; ++index) {
            value = first[index];
            if (minFirst > value) {
                minFirst = value;
            }
        }

        for (index = 1; index < last.length; ++index) {
            value = last[index];
            if (maxLast < value) {
                maxLast = value;
            }
        }

        int[] resultArr = new int[2];
        resultArr[0] = minFirst;
        resultArr[1] = maxLast;
        return resultArr;
    }
}
