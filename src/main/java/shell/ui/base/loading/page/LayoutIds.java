/*
 * Holds the layout resource id that LoadingPageBinding inflates.
 */
package shell.ui.base.loading.page;

/**
 * 加载页布局的资源 id。
 */
public final class LayoutIds {
    public static final int loadingLayout = 2131493057;
}
