/*
 * Ids of the search screen's back and clear icons and of its result frame.
 */
package app.main.common.core;

import com.telvilia.srpprojects.R;

/** View ids SearchActivity looks up. */
public final class ResourceIds {
    public static final int backButton = R.id.search_back_icon;
    public static final int clearButton = R.id.search_clear_icon;
    public static final int fragmentContainer = R.id.result_frame;
}
