/*
 * Each constant copies one R.string id, but the field names don't follow the resource names
 * (buttonRes is options_agreement), so match them by resource name.
 */
package app.client.core.feature;

import com.telvilia.srpprojects.R;

/** Labels of the options list. */
public final class StringIds {
    public static final int buttonRes = R.string.options_agreement;
    public static final int valueRes = R.string.options_privacy;
    public static final int titleRes = R.string.options_permissions;
    public static final int nameRes = R.string.options_sdk_list;
    public static final int hintRes = R.string.options_device;
    public static final int subtitleRes = R.string.options_clear_cache;

    private StringIds() {
    }
}
