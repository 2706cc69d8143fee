/*
 * Resolves a provider Uri once when constructed and offers three queries that delegate to
 * ProviderHelper with the stored Context and Uri. Each returns the helper's result as is,
 * including "" or null, and falls back to "" only if the helper throws an Exception.
 */
package cn.jiguang.provider;

import android.content.Context;
import android.net.Uri;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class ProviderQuerier {

    public Uri uri;

    public Context context;

    public ProviderQuerier(Context context) {
        this.context = context;

        // The Uri string is decrypted and logged once, so every query on this instance targets the
        // same provider.
        String uriString = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + uriString);
        uri = Uri.parse(uriString);
    }

    public String queryByPackage() {
        try {
            // This app's package name is sent as the provider call's argument.
            String result = ProviderHelper.queryProviderWithArg(context, context.getPackageName(), uri);

            // A null from the helper is passed through unchanged, not turned into "".
            return result;
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return "";
    }

    public String queryByUri() {
        try {
            // No argument is sent; the helper returns null after a caught Exception.
            String result = ProviderHelper.queryProvider(context, uri);
            return result;
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return "";
    }

    public String queryLegacyByPackage() {
        try {
            // Same argument as queryByPackage, routed through queryProviderLegacy.
            String result = ProviderHelper.queryProviderLegacy(context, context.getPackageName(), uri);

            return result;
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return "";
    }

}
