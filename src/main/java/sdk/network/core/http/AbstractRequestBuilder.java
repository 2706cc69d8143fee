/*
 * Holds the state of one request while it is being built: url, method code, body, callback,
 * response loader and converters, plus the PreparedRequest that owns it. Subclasses fill these
 * public fields and the owning task reads them when it executes.
 */
package sdk.network.core.http;

import sdk.account.client.net.request.RequestBuilder;
import sdk.account.client.net.request.Converter;
import sdk.account.client.net.request.RequestCallback2;
import java.util.List;

import sdk.account.client.net.request.Loader;
import sdk.account.client.net.request.PreparedRequest;

public abstract class AbstractRequestBuilder<T> implements RequestBuilder<T> {
    public RequestCallback2 callback;
    public PreparedRequest client;
    public T body;
    public List<Converter> interceptors;
    /**
     * A numeric code: DownloadTask.execute maps 17 to POST and 34 to GET.
     */
    public int method;
    public Loader parser;
    public String url;

    public AbstractRequestBuilder(PreparedRequest client) {
        this.client = client;
    }
}
