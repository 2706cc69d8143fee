/*
 * Declares parsing of a response from a URL string, which may throw ApiException.
 */
package sdk.account.client.net.request;

import sdk.network.core.http.ApiException;

public interface Loader<RESPONSE> {
    RESPONSE parse(boolean useForNetwork, String urlString) throws ApiException;
}
