/*
 * Adds the status bar height to a binding root's top padding and keeps left, right and bottom as
 * they were.
 */
package shell.ui.base.common;

import android.view.View;

import common.util.view.display.StatusBarUtils;

public final class PaddingHelper {

    /**
     * 在根布局原有的 paddingTop 上再加上状态栏高度。
     */
    public static <T extends androidx.viewbinding.ViewBinding> void applyStatusBarPadding(T binding) {
        View view = binding.getRoot();
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(view.getContext());
        // Adds rather than replaces, so each call grows the padding again: top 8 with a 24 px bar
        // gives 32, and a second call gives 56.
        view.setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom);
    }
}
