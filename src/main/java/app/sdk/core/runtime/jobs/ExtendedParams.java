package app.sdk.core.runtime.jobs;

/**
 * Builds one purchase analytics event: its type, the pay type, the product, where it came from and a message.
 */
public final class ExtendedParams {
    private String eventType;
    private String payType;
    private String productId;
    private String sourceName;
    private String message;

    public final ExtendedParams setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public final ExtendedParams setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public final ExtendedParams setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public final ExtendedParams setSourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    public final ExtendedParams setMessage(String message) {
        this.message = message;
        return this;
    }

    public final JobRequest.Job build() {
        String label = payType != null ? payType : sourceName;
        return new JobRequest.Job(eventType, productId, label, message);
    }
}
