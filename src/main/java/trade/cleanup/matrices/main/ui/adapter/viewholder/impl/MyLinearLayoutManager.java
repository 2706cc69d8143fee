/*
 * canScrollVertically returns true only when canScroll is set and the superclass also allows
 * vertical scrolling. Horizontal behavior is inherited unchanged.
 */
package trade.cleanup.matrices.main.ui.adapter.viewholder.impl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager whose vertical scrolling can be switched off.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    /**
     * It defaults to true. When it is false, even a vertical layout reports that it cannot scroll
     * vertically.
     */
    public boolean canScroll = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally() ;
    }

    /**
     * The change applies the next time the RecyclerView asks canScrollVertically, and nothing is
     * laid out again here.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }
}
