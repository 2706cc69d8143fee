/*
 * Holds the string resource id of the permission hint for this package.
 */
package permissions.core.request;

import com.telvilia.srpprojects.R;

final class ResourceIds {
    static final int permissionHint = R.string.permission_hint;

    private ResourceIds() {
    }
}
