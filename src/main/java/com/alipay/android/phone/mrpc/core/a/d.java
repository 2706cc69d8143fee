/*
 * Turns a raw RPC response body into a result object. The bytes are read as a JSON object and a
 * status field is checked. The payload field is then returned as a plain string, or deserialized
 * into the target type held by the base class. Any failure, including a non-success status,
 * reaches the caller as an RpcException.
 */
package com.alipay.android.phone.mrpc.core.a;

import com.alipay.android.phone.mrpc.core.RpcException;

import vendor.security.module.core.json.JsonDeserializer;

import java.lang.reflect.Type;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public final class d extends a {
    public d(Type responseType, byte[] responseBytes) {
        super(responseType, responseBytes);
    }

    @Override
    public final Object a() {
        try {
            String str = new String(b);
            // Debug message is built but never emitted
            new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(Thread.currentThread().getId()).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(str);
            JSONObject jsonObject = new JSONObject(str);
            int i = jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Any status other than 1000 raises an RpcException with that code and the message
            // field. Because it is thrown inside the try, the catch below also receives it, so
            // callers see code 10 with this exception's message.
            if (i != 1000) {
                String errorMessage = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new RpcException(Integer.valueOf(i), errorMessage);
            } else if (a == String.class) {
                // A String target skips deserialization and returns the payload field as is.
                return jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                return JsonDeserializer.parse(jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), a);
            }
        } catch (Exception e) {
            String message = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(new String(b)).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(e).toString() == null ? "" : e.getMessage();
            throw new RpcException(Integer.valueOf(10), message);
        }
    }
}
