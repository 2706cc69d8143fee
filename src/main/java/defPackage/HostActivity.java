package defPackage;

import android.os.Bundle;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.core.main.base.ActivityStyler;
import app.host.ui.screen.presenter.Presenter;
import shell.ui.base.loading.page.LoadingActivity;
import framework.base.ui.loading.activity.databinding.ActivityLoadingBinding;

public final class HostActivity extends LoadingActivity {
    public final Lazy presenterLazy;

    public HostActivity() {
        final class PresenterInitializer extends Lambda<Presenter> implements Function0<Presenter> {
            public PresenterInitializer() {
                super(0);
            }

            @Override
            public final Presenter invoke() {
                Presenter.Factory factory = Presenter.Factory.Companion.getInstance();
                HostActivity activity = HostActivity.this;
                return factory.create(activity, new HostActivity$Callback(activity));
            }
        }
        presenterLazy = LazyKt.lazy(new PresenterInitializer());
    }

    public final Presenter getPresenter() {
        return (Presenter) this.presenterLazy.getValue();
    }

    @Override
    public void onCreateScreen(ActivityLoadingBinding binding, Bundle savedInstanceState) {
        ActivityStyler.Companion.apply(this, binding);
        this.getPresenter().onViewReady(binding, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.getPresenter().onSaveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.getPresenter().onStartPresenter();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getPresenter().onStopPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getPresenter().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getPresenter().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getPresenter().onDestroy();
    }
}
