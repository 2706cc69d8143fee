/*
 * A marker with no members; its type parameter names the Java type that each key value wraps.
 */
package app.modules.launch.startup.settings;

public interface KeyValue<S> {

}
