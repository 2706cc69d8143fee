package shell.ui.base.common;

import base.ui.binding.fragment.PageType;

/** A fragment that tells its host which page it is (each page answers under the name it uses). */
public interface ConfigProvider {
    default PageType getPageType() {
        return null;
    }

    default PageType getTabType() {
        return getPageType();
    }

    default PageType getScreenType() {
        return getPageType();
    }
}
