package permissions.core.request;

/** A PermissionRequest target that takes the results as calls rather than annotated methods. */
public interface RequestCallback2 {

    int getRequestCode();

    void onAllPermissionsGranted(String[] permissions);

    void onPermissionsGranted(String[] permissions);

    void onPermissionsDenied(String[] permissions);

    void onRationaleRequired(BinderCallback callback);

    void onBinderDetached(BinderCallback callback);
}
