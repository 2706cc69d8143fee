/*
 * Interface for reading, resetting and granting privacy-agreement consent. Its Provider's get
 * always returns PrivacyManager.INSTANCE as the implementation.
 */
package shell.ui.base.common;

import android.content.Context;

/**
 * 隐私协议同意状态接口。
 */
public interface PrivacyGate {

    Provider PROVIDER = Provider.INSTANCE;

    /** 是否已同意隐私协议。 */
    boolean isPrivacyAgreementAgreed(Context context);

    /**
     * 重置同意状态。
     */
    void resetAgreement(Context context);

    /**
     * 标记为已同意。
     */
    void agree(Context context);

    final class Provider {

        public static final Provider INSTANCE = new Provider();

        public final PrivacyGate get() {
            return PrivacyManager.INSTANCE;
        }
    }
}
