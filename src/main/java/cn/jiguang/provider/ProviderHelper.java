/*
 * Static helpers that invoke a content provider method at a given Uri and read a String from the
 * returned Bundle. Each derives the method name with SdkUtils.decryptWithKey and returns "" if
 * that is empty. On API 17 and later each uses an unstable ContentProviderClient, below that
 * ContentResolver.call. It then reads an int status from the Bundle: status 0 returns one Bundle
 * string after a debug log, and any other status returns another. Exceptions are logged as
 * warnings and give null, so callers may see "", null or the provider's value.
 */
package cn.jiguang.provider;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class ProviderHelper {

    @TargetApi(11)
    public static String queryProvider(Context context, Uri uri) {

        try {
            // The provider method name comes from a fixed decrypted value; an empty result skips
            // the call and returns "", unlike the null returned after an error.
            String key = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(key)) {
                return "";
            }

            Bundle bundle = null;
            if (Build.VERSION.SDK_INT >= 17) {
                // An unstable client means a crash in the provider's process surfaces as an
                // exception here rather than taking this process down.
                ContentProviderClient providerClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);

                // No argument and no extras are sent; the method name alone selects what the
                // provider returns.
                bundle = providerClient.call(key, null, null);

                if (providerClient != null) {
                    // close() is only available from API 24; older releases need release() to free
                    // the client.
                    if (Build.VERSION.SDK_INT >= 24) {
                        providerClient.close();
                    } else {
                        providerClient.release();
                    }
                }
            } else {
                // Below API 17 the resolver's own call(Uri, ...) is used instead of a client.
                bundle = context.getContentResolver().call(uri, key, null, null);
            }
            // A missing status key reads as -1 and takes the non-zero branch; a null Bundle throws
            // here and ends in the catch, giving null.
            int code = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (code == 0) {
                // Status 0: the value is logged at debug level and returned, and may be null if
                // the key is absent.
                String value = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
                return value;
            } else {
                // Any non-zero status returns a different string from the Bundle, again null if
                // absent.
                return bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            //ignore
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        // Reached only after an exception; only Exception is caught in this method, so an Error
        // still propagates.
        return null;
    }

    /**
     * Same flow as queryProvider, but arg is passed as the provider call's String argument and any
     * Throwable is caught.
     */
    @TargetApi(11)
    public static String queryProviderWithArg(Context context, String arg, Uri uri) {

        try {
            String key = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(key)) {
                return "";
            }

            Bundle bundle = null;
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient providerClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);

                // arg rides along with the method name; the shown callers pass the app's package
                // name.
                bundle = providerClient.call(key, arg, null);

                if (providerClient != null) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        providerClient.close();
                    } else {
                        providerClient.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(uri, key, arg, null);
            }
            // With no status key, -1 sends the result through the non-zero branch.
            int code = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (code == 0) {
                String value = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
                return value;
            } else {
                return bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable t) {
            //ignore
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
        return null;
    }

    /**
     * The body matches queryProviderWithArg line for line: the same method name, arg passing,
     * status check and Throwable handling.
     */
    @TargetApi(11)
    public static String queryProviderLegacy(Context context, String arg, Uri uri) {

        try {
            String key = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(key)) {
                return "";
            }

            Bundle bundle = null;
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient providerClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);

                bundle = providerClient.call(key, arg, null);

                if (providerClient != null) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        providerClient.close();
                    } else {
                        providerClient.release();
                    }
                }
            } else {
                bundle = context.getContentResolver().call(uri, key, arg, null);
            }
            int code = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            if (code == 0) {
                String value = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
                return value;
            } else {
                return bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable t) {
            //ignore
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
        // Returned after any Throwable, which has already been logged as a warning.
        return null;
    }
}
