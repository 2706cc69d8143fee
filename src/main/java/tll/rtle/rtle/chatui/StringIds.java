package tll.rtle.rtle.chatui;

public final class StringIds {
    public static final int titleString;
    public static final int messageString;
    public static final int hintString;
    public static final int cancelString;

    static {
        titleString = 2131689592;
        messageString = 2131689594;
        hintString = 2131689593;
        cancelString = 2131689591;
    }
}
