/*
 * Tests whether a screen coordinate falls inside a view's on-screen rectangle, built from its
 * screen location and measured size.
 */
package app.base.common.module.util;

import android.view.View;

/**
 * 判断屏幕坐标是否落在某个 View 的范围内；
 */
public final class ViewHitTester {
    public static final ViewHitTester instance = new ViewHitTester();

    public final boolean isTouchInside(View view, int x, int y) {
        int[] mLocation = new int[2];
        view.getLocationOnScreen(mLocation);
        int mLeft = mLocation[0];
        int mTop = mLocation[1];
        int mRight = mLeft + view.getMeasuredWidth();
        int mBottom = mTop + view.getMeasuredHeight();
        // Edges are inclusive: a view at (100, 200) measuring 50 by 30 accepts (150, 230).
        boolean isInHeight = y >= mTop && y <= mBottom;
        boolean isInWidth = x >= mLeft && x <= mRight;
        return isInHeight && isInWidth;
    }
}
