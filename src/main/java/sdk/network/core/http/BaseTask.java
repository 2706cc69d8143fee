/*
 * Abstract base for PreparedRequest implementations; DownloadTask extends it with RequestBody.
 */
package sdk.network.core.http;

import sdk.account.client.net.request.PreparedRequest;

public abstract class BaseTask<T> implements PreparedRequest<T>
{
}
