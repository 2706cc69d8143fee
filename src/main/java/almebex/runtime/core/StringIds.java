/*
 * Holds fixed string resource identifiers as compile-time int constants. The values are literals,
 * so they must match the resource table of the app that uses them. Because they are constants,
 * callers get them inlined when compiled.
 */
package almebex.runtime.core;

public final class StringIds {
    public static final int cancelButton = 2131689650;
    public static final int contentText = 2131689656;
    public static final int detailsText = 2131689654;
    public static final int dismissButton = 2131689659;
    public static final int emptyText = 2131689657;
    public static final int errorMessage = 2131689655;
    public static final int errorTitle = 2131689661;
    public static final int footerText = 2131689660;
    public static final int headerText = 2131689649;
    public static final int hintText = 2131689658;
    public static final int reportButton = 2131689652;
    public static final int shareButton = 2131689651;
    public static final int titleText = 2131689648;
}
