package shell.ui.base.common;

import ui.core.base.fragment.ScreenType;

/** A page of the main screen that tells which one it is. */
public interface ConfigProvider {
    ScreenType getScreenType();
}
