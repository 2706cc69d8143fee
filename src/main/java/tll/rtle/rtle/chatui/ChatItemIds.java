/*
 * Holds integer view ids, each assigned once in the static initializer, that ChatMessageAdapter
 * passes to its view holders to find, show, hide or fill the child views of a chat row.
 */
package tll.rtle.rtle.chatui;

public final class ChatItemIds {
    public static final int loadingView;
    public static final int bubbleView;
    public static final int progressView;
    public static final int retryView;
    public static final int timeView;
    public static final int nameView;
    public static final int sendingView;
    public static final int rootView;
    public static final int contentView;
    public static final int avatarView;
    public static final int waitingView;

    static {
        // These values are fixed constants; changing one makes every lookup through that field
        // target a different view.
        loadingView = 2131296742;
        bubbleView = 2131297161;
        progressView = 2131296624;
        retryView = 2131296678;
        timeView = 2131296540;
        nameView = 2131296555;
        sendingView = 2131296541;
        rootView = 2131296405;
        contentView = 2131297160;
        avatarView = 2131296878;
        waitingView = 2131296743;
    }
}
