/*
 * Handles the second callback of the privacy dialog built by SplashPresenter. It submits a job
 * request, clears any stored privacy agreement for the application context and finishes the splash
 * activity, so this path starts neither the progress animation nor login.
 */
package app.main.core.ui.splash;

import shell.ui.base.common.PrivacyGate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import tll.rtle.rtle.support.StringDecoder;
import app.sdk.core.runtime.jobs.JobRequest;

public final class LaunchMainAction extends Lambda implements Function0 {
    public final SplashPresenter presenter;

    public LaunchMainAction(SplashPresenter splashPresenter) {
        super(0);
        this.presenter = splashPresenter;
    }

    @Override
    public Object invoke() {
        launchMain();
        return Unit.INSTANCE;
    }

    /**
     * Unlike AgreePrivacyAction, this only reads the presenter's context and activity and does not
     * call back into it.
     */
    public final void launchMain() {
        JobRequest job = new JobRequest();
        job.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        job.setCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        job.build().submit();
        PrivacyGate.PROVIDER.get().resetAgreement(SplashPresenter.contextOf(this.presenter));
        SplashPresenter.activityOf(this.presenter).finish();
    }
}
