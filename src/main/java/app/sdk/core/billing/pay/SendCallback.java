/*
 * Receives the outcome of ReportSender.send through one success hook and one failure hook.
 */
package app.sdk.core.billing.pay;

public interface SendCallback {
    void onSuccess();

    void onFailure();
}
