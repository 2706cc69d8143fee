package base.ui.binding.fragment;

/** Which page a fragment is, as its host asks through ConfigProvider. */
public enum PageType {
    MAIN,
    DETAIL,
    SETTINGS
}
