/*
 * Reserves one pixel below each row in getItemOffsets and paints it in onDraw, so the line fills
 * space that the rows leave empty.
 */
package app.common.core.feature.ui.search.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A one-pixel line under every row of the A-Z city list. */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();

    public DividerDecoration(Context context) {
        // Opaque light gray, written as ARGB.
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // One raw pixel, not scaled by density.
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses each child's layout bounds, so a translated or animating row leaves its line in
            // place.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
