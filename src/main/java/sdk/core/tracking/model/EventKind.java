package sdk.core.tracking.model;

/**
 * Kinds of tracking events, sent by their ordinal: a plain event, or one carrying a duration.
 */
public enum EventKind {
    PLAIN,
    TIMED
}
