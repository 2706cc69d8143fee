/*
 * Declares a built request that can be run or can hand back its builder.
 */
package sdk.account.client.net.request;

public interface PreparedRequest<RESPONSE> {
    void execute();
    RequestBuilder<RESPONSE> builder();
}
