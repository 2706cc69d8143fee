/*
 * Holds the view ids that LoadingPageBinding.bind looks up inside the loading layout.
 */
package shell.ui.base.loading.page;

/**
 * 默认加载页布局内各视图的 id。
 */
public final class ViewIds {
    public static final int imageViewId = 2131296607;

    public static final int progressBarId = 2131296823;

    public static final int titleViewId = 2131296347;
}
