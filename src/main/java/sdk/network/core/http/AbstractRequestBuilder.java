package sdk.network.core.http;

import java.util.List;

import sdk.network.core.http.api.Converter;
import sdk.account.client.net.request.Loader;
import sdk.account.client.net.request.PreparedRequest;
import sdk.network.core.http.api.RequestBuilder;
import sdk.network.core.http.api.RequestCallback;

public abstract class AbstractRequestBuilder<T> implements RequestBuilder<T> {
    public RequestCallback callback;
    public PreparedRequest client;
    public T body;
    public List<Converter> interceptors;
    public int method;
    public Loader parser;
    public String url;

    public AbstractRequestBuilder(PreparedRequest client) {
        this.client = client;
    }
}
