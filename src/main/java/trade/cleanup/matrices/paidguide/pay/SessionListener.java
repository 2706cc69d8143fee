package trade.cleanup.matrices.paidguide.pay;

/** Result of a WeChat payment: onStart when paid, onError with the message otherwise. */
public interface SessionListener {
    void onStart();

    void onError(String message);
}
