package network;

/**
 * A pending weather request whose answer a caller waits for; the request layers keep them in lists.
 */
public interface RequestContext {
}
