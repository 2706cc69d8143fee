package sdk.net;

/**
 * Listener of the network layer (RetryingCall.addListener): told of every finished transmission.
 */
public interface CompressorFactory {
    void onReport(Transmission transmission);
}
