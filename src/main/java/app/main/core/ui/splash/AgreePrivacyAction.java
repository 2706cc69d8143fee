/*
 * Handles agreement from the privacy dialog that SplashPresenter builds, where it is passed as the
 * first callback. When invoked, it submits a job request, records the agreement for the
 * application context, starts the main launcher and then lets the presenter begin its progress and
 * login sequence.
 */
package app.main.core.ui.splash;

import shell.ui.base.common.PrivacyGate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import tll.rtle.rtle.support.StringDecoder;
import app.common.launch.MainLauncher;
import app.sdk.core.runtime.jobs.JobRequest;

public final class AgreePrivacyAction extends Lambda implements Function0 {
    public final SplashPresenter presenter;

    public AgreePrivacyAction(SplashPresenter splashPresenter) {
        super(0);
        this.presenter = splashPresenter;
    }

    @Override
    public Object invoke() {
        agreeAndProceed();
        return Unit.INSTANCE;
    }

    /**
     * proceedOf runs last because it needs the presenter's view binding, which onEvent stored
     * before the dialog was shown.
     */
    public final void agreeAndProceed() {
        JobRequest job = new JobRequest();
        job.setName(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        job.setCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        job.build().submit();
        PrivacyGate.PROVIDER.get().agree(SplashPresenter.contextOf(this.presenter));
        MainLauncher.INSTANCE.start();
        SplashPresenter.proceedOf(this.presenter);
    }
}
