/*
 * Drives a splash page that gates on privacy agreement, animates a progress bar while a login
 * request runs, and finishes the activity once both have settled. onEvent must run first because
 * it stores the view binding that startProgress reads; it either proceeds directly or shows the
 * lazily built privacy dialog, whose agree action proceeds. startProgress starts a 0 to 100
 * animator and registers resultListener with AuthProvider. The animator reaching 100 and the
 * listener delivering an AppConfig both call handleResult, which uses progressDone, resultHandled
 * and result to dispatch the launch type once and then save the config and finish.
 */
package app.main.core.ui.splash;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import shell.ui.base.loading.page.LoadingActivity;
import shell.ui.base.loading.page.databinding.LoadingPageBinding;
import app.feature.web.page.lifecycle.PageDelegate;
import shell.ui.base.common.LoadingDialog;
import shell.ui.base.common.PrivacyGate;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import tll.rtle.rtle.support.StringDecoder;
import platform.launch.api.AppConfig;
import app.common.launch.ResultRouter;
import app.core.startup.provider.TimeProvider;
import app.sdk.core.runtime.jobs.EventParams;
import app.core.common.startup.auth.AuthProvider;

public class SplashPresenter implements PageDelegate {
    /**
     * Shared factory through which the page creates presenters; each create call builds a new
     * instance.
     */
    public static final Factory FACTORY;

    public final LoadingActivity activity;
    /**
     * Run by completeAndFinish after the config is saved and before the activity finishes.
     */
    public final Function0<Unit> onComplete;
    public final Lazy appContext;
    /**
     * Built on first use, so the privacy dialog is only created when onEvent finds no stored
     * agreement.
     */
    public final Lazy privacyDialog;
    /**
     * Becomes true once the animated value reaches 100, and handleResult branches on it.
     */
    public final AtomicBoolean progressDone;
    /**
     * Set when a launch type is dispatched before progress completes, so the final handleResult
     * call finishes without dispatching it a second time.
     */
    public final AtomicBoolean resultHandled;
    /**
     * Latest AppConfig delivered by the login listener; null until one arrives.
     */
    public final AtomicReference<AppConfig> result;
    public final Function1<AppConfig, Unit> resultListener;
    /**
     * Null until startProgress and again after onDestroy; handleResult ends it early when a result
     * arrives first.
     */
    public ValueAnimator progressAnimator;
    /**
     * Set by onEvent; startProgress throws an uninitialized-property error if it is still null.
     */
    public LoadingPageBinding view;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        FACTORY = new Factory(null);
    }

    public SplashPresenter(LoadingActivity activity, Function0<Unit> onComplete) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(onComplete, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.activity = activity;
        this.onComplete = onComplete;
        final class ApplicationContextProvider extends Lambda<Context> implements Function0<Context> {
            public ApplicationContextProvider() {
                super(0);
            }

            @Override
            public final Context invoke() {
                return SplashPresenter.activityOf(SplashPresenter.this).getApplicationContext();
            }
        }
        this.appContext = LazyKt.lazy(new ApplicationContextProvider());
        final class LoadingDialogFactory extends Lambda<LoadingDialog>
                implements Function0<LoadingDialog> {
            public LoadingDialogFactory() {
                super(0);
            }

            @Override
            public final LoadingDialog invoke() {
                return LoadingDialog.Factory.HOLDER.get()
                        .create(SplashPresenter.activityOf(SplashPresenter.this), new AgreePrivacyAction(SplashPresenter.this),
                        new LaunchMainAction(SplashPresenter.this));
            }
        }
        this.privacyDialog = LazyKt.lazy(new LoadingDialogFactory());
        this.progressDone = new AtomicBoolean(false);
        this.resultHandled = new AtomicBoolean(false);
        this.result = new AtomicReference<>();
        final class ResultListener extends Lambda implements Function1 {
            public ResultListener() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onResult((AppConfig) o);
                return Unit.INSTANCE;
            }

            /**
             * Stores the config before calling handleResult so that method sees it whether or not
             * progress is already done.
             */
            public final void onResult(AppConfig config) {
                Intrinsics.checkNotNullParameter(config, StringDecoder.decode(new byte[]{}, new byte[]{}));
                SplashPresenter.resultOf(SplashPresenter.this).set(config);
                SplashPresenter.handleResultOf(SplashPresenter.this,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        this.resultListener = new ResultListener();
    }

    /**
     * Records an event when the privacy dialog appears.
     */
    public static final void onDialogShow(DialogInterface dialog) {
        EventParams params = new EventParams();
        params.setMedium(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.build().submit();
    }

    /**
     * These static accessors let the action classes and local lambdas reach presenter state.
     */
    public static final AtomicReference resultOf(SplashPresenter splashPresenter) {
        return splashPresenter.result;
    }

    public static final void handleResultOf(SplashPresenter splashPresenter, String str) {
        splashPresenter.handleResult(str);
    }

    public static final Context contextOf(SplashPresenter splashPresenter) {
        return splashPresenter.context();
    }

    /**
     * Mirrors each animated value onto the bar; at 100 it flags progress done and asks
     * handleResult to finish. ValueAnimator.end() also delivers the final value here, so ending
     * early funnels into the same completion.
     */
    public static final void updateProgress(QMUIProgressBar progressBar, SplashPresenter presenter, ValueAnimator animator) {
        Intrinsics.checkNotNullParameter(progressBar, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(presenter, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(animator, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object animatedValue = animator.getAnimatedValue();
        if (animatedValue == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        int intValue = ((Integer) animatedValue).intValue();
        progressBar.setProgress(intValue);
        if (intValue >= 100) {
            presenter.progressDone.compareAndSet(false, true);
            presenter.handleResult(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static final void proceedOf(SplashPresenter splashPresenter) {
        splashPresenter.proceed();
    }

    public static final LoadingActivity activityOf(SplashPresenter splashPresenter) {
        return splashPresenter.activity;
    }

    /**
     * Returns the application context rather than the activity, resolved on the first call through
     * the lazy field.
     */
    public final Context context() {
        Object value = this.appContext.getValue();
        Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return (Context) value;
    }

    /**
     * Reads the config back from AuthProvider, throwing IllegalStateException if none is stored,
     * then saves it, runs onComplete and finishes the activity, in that order.
     */
    public final void completeAndFinish() {
        AppConfig config = AuthProvider.holder.get().getConfig(context());
        if (config == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}).toString());
        }
        AuthProvider.holder.get().saveConfig(context(), config);
        this.onComplete.invoke();
        this.activity.finish();
    }

    public final LoadingDialog getPrivacyDialog() {
        return (LoadingDialog) this.privacyDialog.getValue();
    }

    public final void proceed() {
        startProgress();
    }

    // Once the progress bar is full, records the launch type and finishes;
    // before that, a known launch type ends the animation early.
    public final void handleResult(String str) {
        // Example: NATURAL arrives when the bar shows 40, so the lower branch dispatches it, sets
        // resultHandled and ends the animator. The final update of 100 then sets progressDone and
        // re-enters here, where the NATURAL branch skips dispatch and calls completeAndFinish.
        if (this.progressDone.get()) {
            AppConfig appConfig = this.result.get();
            // If no result has arrived by the time the bar fills, the listener is removed so a
            // late result cannot dispatch again, and NATURAL is used.
            if (appConfig == null) {
                AuthProvider.holder.get().removeListener(this.resultListener);
                AuthProvider.holder.get().startLoginConfig(context(), AppConfig.NATURAL);
                ResultRouter.INSTANCE.dispatch(AppConfig.NATURAL);
            } else if (appConfig == AppConfig.UNNATURAL) {
                if (!this.resultHandled.get()) {
                    AuthProvider.holder.get().startLoginConfig(context(), AppConfig.UNNATURAL);
                    ResultRouter.INSTANCE.dispatch(AppConfig.UNNATURAL);
                }
            } else if (appConfig == AppConfig.NATURAL) {
                if (!this.resultHandled.get()) {
                    AuthProvider.holder.get().startLoginConfig(context(), AppConfig.NATURAL);
                    ResultRouter.INSTANCE.dispatch(AppConfig.NATURAL);
                }
            } else {
                return;
            }
            completeAndFinish();
            return;
        }

        // While progress is still running, only UNNATURAL or NATURAL act; null or other values
        // wait for the bar to fill.
        AppConfig config = this.result.get();
        if (config == AppConfig.UNNATURAL) {
            AuthProvider.holder.get().startLoginConfig(context(), AppConfig.UNNATURAL);
            ResultRouter.INSTANCE.dispatch(AppConfig.UNNATURAL);
            this.resultHandled.set(true);
            // The animator is assigned before startLogin registers the listener, so it is present
            // whenever a result arrives during progress.
            ValueAnimator valueAnimator = this.progressAnimator;
            if (valueAnimator == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}).toString());
            }
            // end() jumps the animator to 100, which runs updateProgress and so the completion
            // branch above.
            valueAnimator.end();
            return;
        }
        if (config == AppConfig.NATURAL) {
            AuthProvider.holder.get().startLoginConfig(context(), AppConfig.NATURAL);
            ResultRouter.INSTANCE.dispatch(AppConfig.NATURAL);
            this.resultHandled.set(true);
            ValueAnimator valueAnimator2 = this.progressAnimator;
            if (valueAnimator2 == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}).toString());
            }
            valueAnimator2.end();
        }
    }

    @Override
    public void onEvent(LoadingPageBinding splashView, Bundle bundle) {
        Intrinsics.checkNotNullParameter(splashView, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.view = splashView;
        EventParams params = new EventParams();
        params.setMedium(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Reports the time elapsed since LaunchModule.launchTimer's stored time, narrowed to int.
        params.setDurationMillis((int) (SystemClock.elapsedRealtime() - LaunchModule.launchTimer.getTime()));
        params.build().submit();
        // With agreement on record, progress starts at once; otherwise the dialog's two actions
        // decide.
        if (PrivacyGate.PROVIDER.get().isPrivacyAgreementAgreed(context())) {
            proceed();
        } else {
            // Avoids showing the dialog a second time if onEvent repeats while it is visible.
            if (getPrivacyDialog().isShowing()) {
                return;
            }
            getPrivacyDialog().setOnShowListener(SplashPresenter::onDialogShow);
            getPrivacyDialog().show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The other lifecycle callbacks forward to PageLifecycleHelper.
        PageDelegate.PageLifecycleHelper.dispatchCreate(this);
    }

    @Override
    public void onDestroy() {
        // Detaches the listener and cancels rather than ends the animator, so teardown does not
        // deliver the value 100 and trigger the finish path.
        AuthProvider.holder.get().removeListener(this.resultListener);
        ValueAnimator valueAnimator = this.progressAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.progressAnimator = null;
    }

    @Override
    public void onPause() {
        PageDelegate.PageLifecycleHelper.dispatchPause(this);
    }

    @Override
    public void onResume() {
        PageDelegate.PageLifecycleHelper.dispatchResume(this);
    }

    @Override
    public void onStart() {
        PageDelegate.PageLifecycleHelper.dispatchStart(this);
    }

    @Override
    public void onStop() {
        PageDelegate.PageLifecycleHelper.dispatchStop(this);
    }

    /**
     * Shows the bar and starts a 0 to 100 animator whose duration comes from TimeProvider, then
     * starts login with resultListener; the animator field is set first so an early result can end
     * it.
     */
    public final void startProgress() {
        LoadingPageBinding it = this.view;
        if (it == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw null;
        }
        QMUIProgressBar progressBar = it.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        progressBar.setVisibility(0);
        ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(0, 100);
        this.progressAnimator = valueAnimatorOfInt;
        valueAnimatorOfInt.setDuration(TimeProvider.LOCATOR.locate().getTime());
        progressBar.setMaxValue(100);
        progressBar.setType(2);
        valueAnimatorOfInt.addUpdateListener(animation -> updateProgress(progressBar, this, animation));
        valueAnimatorOfInt.start();
        AuthProvider.holder.get().startLogin(context(), this.resultListener);
    }

    public static final class Factory implements PageDelegate.Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public PageDelegate create(LoadingActivity loadingActivity, Function0<Unit> onComplete) {
            // Both arguments are checked for null before a presenter is built.
            Intrinsics.checkNotNullParameter(loadingActivity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intrinsics.checkNotNullParameter(onComplete, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new SplashPresenter(loadingActivity, onComplete);
        }
    }
}
