/*
 * Builds the body of an RPC request as URL-encoded form parameters. The body holds an optional
 * extra object set through a(Object), the string and integer given to the constructor, and the
 * JSON-serialized request arguments. a(Object) must be called before a() for the extra object to
 * be included.
 */
package com.alipay.android.phone.mrpc.core.a;

import com.alipay.android.phone.mrpc.core.RpcException;

import sdk.json.binding.core.converter.JsonSerializer;

import java.util.ArrayList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import tll.rtle.rtle.support.StringDecoder;

public final class e extends b {
    /**
     * Optional extra object. When it is null, its form field is left out entirely rather than sent
     * empty.
     */
    public Object d;
    /**
     * Integer from the constructor, sent as its decimal text.
     */
    public int c;

    public e(int i, String str, Object obj) {
        super(str, obj);
        this.c = i;
    }

    @Override
    public final void a(Object obj) {
        this.d = obj;
    }

    @Override
    public final byte[] a() {
        String str;
        try {
            ArrayList arrayList = new ArrayList();
            if (d != null) {
                arrayList.add(new BasicNameValuePair(StringDecoder.decode(new byte[]{}, new byte[]{}), JsonSerializer.serialize(d)));
            }
            // The string passed to the base constructor is always sent unencoded by JSON, next to
            // the integer below.
            arrayList.add(new BasicNameValuePair(StringDecoder.decode(new byte[]{}, new byte[]{}), this.a));
            arrayList.add(new BasicNameValuePair(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(c).toString()));
            // Debug message is built but never emitted
            new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(b);
            String bodyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            // A null argument object still yields the body field, filled with a decoded default
            // string instead of JSON.
            if (b != null) {
                str = JsonSerializer.serialize(b);
            } else {
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            arrayList.add(new BasicNameValuePair(bodyKey, str));
            // Pairs are encoded in the order added using the decoded charset name. The result is
            // then turned into bytes with the platform default charset.
            return URLEncodedUtils.format(arrayList, StringDecoder.decode(new byte[]{}, new byte[]{})).getBytes();
        } catch (Exception e) {
            // Serialization or encoding failures become an RpcException with code 9 that keeps the
            // original exception as its cause.
            throw new RpcException(Integer.valueOf(9), new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(b).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(e).toString() == null ? "" : e.getMessage(), e);
        }
    }
}
