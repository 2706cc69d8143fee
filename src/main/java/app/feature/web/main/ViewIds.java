/*
 * View ids passed to findViewById by the binding classes. WebPageBinding uses emptyView, topBar
 * and webView, while ItemBinding looks up its countView under titleBar.
 */
package app.feature.web.main;

public final class ViewIds {
    public static final int titleBar = 2131297171;
    public static final int emptyView = 2131296530;
    public static final int topBar = 2131297000;
    public static final int titleView = 2131296346;
    public static final int timeView = 2131296469;
    public static final int subtitleView = 2131296353;
    public static final int avatarView = 2131296345;
    public static final int webView = 2131297205;
}
