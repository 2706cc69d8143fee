package app.sdk.core.runtime.jobs;

/**
 * Builds one analytics event by its medium (where it happened) and how long it took.
 */
public final class EventParams {
    private String medium;
    private Integer durationMillis;

    public final EventParams setMedium(String medium) {
        this.medium = medium;
        return this;
    }

    public final EventParams setDurationMillis(int durationMillis) {
        this.durationMillis = durationMillis;
        return this;
    }

    public final JobRequest.Job build() {
        return new JobRequest.Job(medium, medium, null, durationMillis == null ? null : String.valueOf(durationMillis));
    }
}
