/*
 * Holds integer layout ids set once at class load; ChatMessageAdapter maps item type 0 to
 * emptyLayout and type 1 to footerLayout.
 */
package tll.rtle.rtle.chatui;

public final class LayoutIds {
    public static final int headerLayout;
    public static final int footerLayout;
    public static final int emptyLayout;
    public static final int contentLayout;

    static {
        headerLayout = 2131492948;
        footerLayout = 2131492950;
        emptyLayout = 2131492949;
        contentLayout = 2131492947;
    }
}
