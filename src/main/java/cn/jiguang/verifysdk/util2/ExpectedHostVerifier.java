/*
 * Hostname verifier for TLS connections that accepts a server only when its hostname is non-empty
 * and equal to the host given at construction; the SSL session itself is not inspected.
 */
package cn.jiguang.verifysdk.util2;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import tll.rtle.rtle.support.StringDecoder;

public class ExpectedHostVerifier implements HostnameVerifier {
    public String expectedHost = null;

    public ExpectedHostVerifier(String expectedHost) {
        this.expectedHost = expectedHost;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Logs both names before the check, so each verification leaves a warning entry.
        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + hostname + StringDecoder.decode(
                new byte[]{},
                new byte[]{}) + expectedHost);
        if (TextUtils.isEmpty(hostname)) {
            return false;
        } else {
            // hostname is non-empty here, so a null expectedHost rejects every host.
            return TextUtils.equals(expectedHost, hostname);
        }
    }
}
