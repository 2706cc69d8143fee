/*
 * Holds two UI configs and picks one by auth type. If the preferred config is null it falls back
 * to the other one, and if both are missing or the type is neither 1 nor 2 it builds a new
 * default. setConfigs stamps both with the same elapsed-realtime value, and clearExpired compares
 * those stamps with a caller-given cutoff to drop both configs together.
 */
package cn.jiguang.verifysdk.config;

import android.os.SystemClock;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.util2.LogUtil;

import tll.rtle.rtle.support.StringDecoder;

public class ConfigHolder {
    public JVerifyUIConfig firstConfig;
    public JVerifyUIConfig secondConfig;

    /**
     * Type 1 prefers firstConfig and type 2 prefers secondConfig; for example, type 2 with only
     * firstConfig set returns firstConfig. Any other type, such as 0, skips both branches.
     */
    public JVerifyUIConfig getConfig(int authType) {
        if (authType == 1) {
            if (null == firstConfig) {
                if (null != secondConfig) {
                    return secondConfig;
                }
            } else {
                return firstConfig;
            }

        } else if (authType == 2) {
            if (null == secondConfig) {
                if (null != firstConfig) {
                    return firstConfig;
                }
            } else {
                return secondConfig;
            }
        }

        // A new default is built on each call, so callers never share one instance.
        return new JVerifyUIConfig.Builder().build();
    }

    public void clearExpired(long expiredTime) {
        long firstConfigExpire = 0;
        if (firstConfig != null) {
            firstConfigExpire = firstConfig.getCreateTime();
        }
        long secondConfigExpire = 0;
        if (secondConfig != null) {
            secondConfigExpire = secondConfig.getCreateTime();
        }
        // Both configs are kept if either was created after the cutoff; for example, cutoff 1000
        // with stamps 900 and 1200 keeps both. A null config counts as 0, so it can never keep the
        // pair.
        if (expiredTime < firstConfigExpire || expiredTime < secondConfigExpire) {
            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        firstConfig = null;
        secondConfig = null;
    }

    public void setConfigs(JVerifyUIConfig firstConfig, JVerifyUIConfig secondConfig) {
        this.firstConfig = firstConfig;
        this.secondConfig = secondConfig;
        // elapsedRealtime counts from boot, so the cutoff given to clearExpired must come from the
        // same clock.
        final long now = SystemClock.elapsedRealtime();
        if (firstConfig != null) {
            firstConfig.setCreateTime(now);
        }
        if (secondConfig != null) {
            secondConfig.setCreateTime(now);
        }
    }
}
