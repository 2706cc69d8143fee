package thirdparty.crash.core;

/** An event the app configuration hands to the crash settings. */
public interface CrashEvent {
}
