/*
 * Collects provider names from three singleton sources into one shared static set and decides
 * which names are allowed. loadAll fills collected. getAllowed and isAllowed then read the
 * whitelist if it is set, or otherwise the collected set. getProvider maps a type name to one of
 * the three singletons. All state is static and unsynchronized, and collected only grows.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;

import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tll.rtle.rtle.support.StringDecoder;

public class AuthSourceManager {
    /**
     * Accumulates across every loadAll call, and the HashSet drops a name that more than one
     * source reports.
     */
    public static Set<String> collected = new HashSet<>();
    /**
     * Null means there is no whitelist: getAllowed falls back to collected and isAllowed accepts
     * any type.
     */
    public static Set<String> whitelist = null;

    public static AuthComponent getProvider(Context ctx, String typeName) {
        // The names are checked in order and the first match wins; an unmatched or null name
        // returns null.
        if (ctx == null || typeName == null) return null;
        if (typeName.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
            return VerifyAgent.getInstance(ctx);
        }
        if (typeName.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
            return VerifyProvider.getInstance(ctx);
        }
        if (typeName.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
            return AbstractVerifier.getInstance(ctx);
        }
        return null;
    }

    public static Set<String> getAllowed() {
        LogUtil.warn(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+collected);
        LogUtil.warn(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+whitelist);
        if (whitelist != null) return whitelist;
        return collected;
    }

    public static boolean loadAll(Context ctx) {
        List<String> names;

        VerifyAgent agent = VerifyAgent.getInstance(ctx);
        if (agent != null) {
            names = agent.getProviderNames();
            if (names != null) collected.addAll(names);
        }

        VerifyProvider provider = VerifyProvider.getInstance(ctx);
        if (provider != null) {
            names = provider.getProviderNames();
            if (names != null) collected.addAll(names);
        }

        AbstractVerifier verifier = AbstractVerifier.getInstance(ctx);
        if (verifier != null) {
            names = verifier.getVerifierNames();
            if (names != null) collected.addAll(names);
        }

        // The collected names are reported in either case, but with a whitelist the result comes
        // from the whitelist, so an empty whitelist returns false even when the sources supplied
        // names.
        if (whitelist != null) {
            EventReporter.reportSet(7008, StringDecoder.decode(new byte[]{},new byte[]{}), collected);
            return whitelist.size() > 0;
        }

        EventReporter.reportSet(7008, StringDecoder.decode(new byte[]{},new byte[]{}), collected);
        return collected.size() > 0;
    }

    public static boolean isAllowed(String type) {
        // A non-null but empty whitelist rejects every type.
        return whitelist != null ? whitelist.contains(type) : true;
    }
}
