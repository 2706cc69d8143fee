package app.main.core.ui.config;

import com.telvilia.srpprojects.R;

import com.blankj.utilcode.util.Utils;

/** Look of the VIP shop: the text size (sp) of its title and agreement line, and its title. */
public final class FeatureFlags {
    public static final FeatureFlags flags = new FeatureFlags();

    private FeatureFlags() {
    }

    public final int getVersion() {
        return 14;
    }

    public final String getTitle() {
        return Utils.getApp().getString(R.string.vip_title);
    }
}
