/*
 * Configures a pretty logger through a Builder whose public fields start at method count 2, stack
 * offset 0, thread info shown and tag PRETTY_LOGGER. Callers may change those fields before build.
 * build supplies a DefaultLogAdapter when none was set and passes the builder to the constructor,
 * which throws NullPointerException for a null builder.
 */
package app.logging.pretty;

public class PrettyLogger {

    public PrettyLogger(Builder builder) {
        Preconditions.checkNotNull(builder);
        int methodCount = builder.methodCount;
        int methodOffset = builder.stackOffset;
        boolean showThreadInfo = builder.showThreadInfo;
        LogAdapter logAdapter = builder.logAdapter;
        String tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public int methodCount = 2;
        public int stackOffset = 0;
        public boolean showThreadInfo = true;
        public LogAdapter logAdapter;
        public String tag = "PRETTY_LOGGER";

        public Builder() {
        }

        public PrettyLogger build() {
            if (logAdapter == null) {
                logAdapter = new DefaultLogAdapter();
            }

            return new PrettyLogger(this);
        }
    }
}
