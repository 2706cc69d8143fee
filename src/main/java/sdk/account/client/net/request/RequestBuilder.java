/*
 * Declares a fluent builder: each setter returns a builder for chaining, collecting timeout, body,
 * callback, converter, tag and loader before build yields a PreparedRequest.
 */
package sdk.account.client.net.request;

public interface RequestBuilder<REQUEST> {
    RequestBuilder setTimeout(int timeout);

    RequestBuilder setBody(REQUEST body);

    RequestBuilder setCallback(RequestCallback2 callback);

    RequestBuilder setConverter(Converter converter);
    RequestBuilder setTag(String tag);

    RequestBuilder setLoader(Loader loader);

    PreparedRequest build();
}
