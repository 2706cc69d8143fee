package permissions.core.request;

/** Handed to the target when the request stops for a rationale; the code asks nothing of it. */
public interface BinderCallback {
}
