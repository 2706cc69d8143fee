/*
 * Maps a rectangle from a child view's coordinates into those of an ancestor group, using
 * per-thread scratch objects. rtle starts from the child's full bounds, and rdRe maps whatever
 * rectangle it is given. Both walk up the parent chain to build one transform matrix.
 */
package dR.tttldRrrp.poo;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class lrptl {
    public static final ThreadLocal<Matrix> rtle = new ThreadLocal<>();
    public static final ThreadLocal<RectF> lrptl = new ThreadLocal<>();

    /**
     * Recurses to the topmost parent below root first, so each ancestor's offset, scroll and
     * transform are concatenated before those of its children. The recursion stops at root or at a
     * parent that is not a View.
     */
    public static void lrptl(ViewParent root, View view, Matrix matrix) {
        final ViewParent parent = view.getParent();
        if (parent instanceof View && parent != root) {
            final View parentView = (View) parent;
            lrptl(root, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }

    public static void rdRe(ViewGroup group, View child, Rect outRect) {
        // Reuses one Matrix per thread and resets it, because the previous call's transform would
        // otherwise build up.
        Matrix matrix = rtle.get();
        if (matrix == null) {
            matrix = new Matrix();
            rtle.set(matrix);
        } else {
            matrix.reset();
        }

        lrptl(group, child, matrix);

        RectF tempRect = lrptl.get();
        if (tempRect == null) {
            tempRect = new RectF();
            lrptl.set(tempRect);
        }

        tempRect.set(outRect);
        matrix.mapRect(tempRect); // 转换坐标

        // Adding 0.5 before the int cast rounds positive edges to the nearest pixel: a left edge
        // of 10.6 gives 11, and 10.4 gives 10.
        outRect.set((int) (tempRect.left + 0.5f), (int) (tempRect.top + 0.5f),
                (int) (tempRect.right + 0.5f), (int) (tempRect.bottom + 0.5f));
    }

    public static void rtle(ViewGroup group, View child, Rect outRect) {
        outRect.set(0, 0, child.getWidth(), child.getHeight());
        rdRe(group, child, outRect); // 获取在group中的位置
    }
}
