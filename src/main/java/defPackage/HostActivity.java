/*
 * A loading-page activity that forwards its lifecycle events to a PageDelegate. The delegate is
 * built lazily from a shared factory the first time getPresenter runs. The factory receives the
 * activity and a callback that opens the main route. onViewBound applies status bar padding and
 * then hands the binding and saved state to the delegate.
 */
package defPackage;

import android.os.Bundle;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import tll.rtle.rtle.support.StatusBarPadding;
import app.feature.web.page.lifecycle.PageDelegate;
import shell.ui.base.loading.page.LoadingActivity;
import shell.ui.base.loading.page.databinding.LoadingPageBinding;

public final class HostActivity extends LoadingActivity {
    public final Lazy presenterLazy;

    public HostActivity() {
        // Runs only on the first getValue call, so the factory is not touched during construction.
        final class PresenterInitializer extends Lambda<PageDelegate> implements Function0<PageDelegate> {
            public PresenterInitializer() {
                super(0);
            }

            @Override
            public final PageDelegate invoke() {
                PageDelegate.Factory factory = PageDelegate.Factory.HOLDER.get();
                HostActivity activity = HostActivity.this;
                return factory.create(activity, new HostActivity$Callback(activity));
            }
        }
        // Kotlin's lazy() without a mode argument is synchronized, so the delegate is created at
        // most once.
        presenterLazy = LazyKt.lazy(new PresenterInitializer());
    }

    public final PageDelegate getPresenter() {
        return (PageDelegate) this.presenterLazy.getValue();
    }

    @Override
    public void onViewBound(LoadingPageBinding binding, Bundle savedInstanceState) {
        // Padding is applied before the delegate receives the binding.
        StatusBarPadding.INSTANCE.apply(this, binding);
        this.getPresenter().onEvent(binding, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super runs first, and the delegate then adds its own state to the same bundle.
        this.getPresenter().onSaveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.getPresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getPresenter().onStop();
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
        // If no earlier callback used the delegate, this call creates it first.
        this.getPresenter().onDestroy();
    }
}
