package app.sdk.core.runtime.jobs;

import app.sdk.core.analytics.events.EventReporter;

/**
 * Builds one analytics event by name and category; submit() hands it to the event reporter.
 */
public final class JobRequest {
    private String name;
    private String category;
    private String body;
    private String title;

    public final JobRequest setName(String name) {
        this.name = name;
        return this;
    }

    public final JobRequest setCategory(String category) {
        this.category = category;
        return this;
    }

    public final JobRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public final JobRequest setTitle(String title) {
        this.title = title;
        return this;
    }

    public final Job build() {
        return new Job(category, name, body, title);
    }

    /** A built event. */
    public static final class Job {
        public final String category;
        public final String action;
        public final String label;
        public final String extras;

        Job(String category, String action, String label, String extras) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.extras = extras;
        }

        public final void submit() {
            EventReporter.reportEvent(category, action, label, null, extras);
        }

        public final void send() {
            submit();
        }
    }
}
