/*
 * Activity base whose binding is always the default loading page, inflated with no parent.
 * Subclasses still implement onViewBound.
 */
package shell.ui.base.loading.page;

import android.view.LayoutInflater;

import shell.ui.base.common.BindingActivity;
import shell.ui.base.loading.page.databinding.LoadingPageBinding;

/**
 * 默认加载页 Activity 基类。
 */
public abstract class LoadingActivity extends BindingActivity<LoadingPageBinding> {

    @Override
    public final LoadingPageBinding createBinding(LayoutInflater inflater) {
       // Uses the activity's own getLayoutInflater, not the inflater argument.
       return LoadingPageBinding.inflateDefault(getLayoutInflater());
    }
}
