package ui.core.base.fragment;

/** The pages of the main screen. */
public enum ScreenType {
    MAIN,
    DETAIL,
    SETTINGS
}
