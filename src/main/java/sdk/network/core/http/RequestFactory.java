/*
 * Returns a new DownloadTask for the given context, typed as a PreparedRequest.
 */
package sdk.network.core.http;

import android.content.Context;

import sdk.account.client.net.request.PreparedRequest;

public class RequestFactory
{
  public static <T> PreparedRequest create(Context context)
  {
    return new DownloadTask(context);
  }
}
