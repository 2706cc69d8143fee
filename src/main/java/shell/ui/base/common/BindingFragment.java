/*
 * Fragment base that holds a view binding only between onCreateView and onDestroyView.
 * onCreateView stores the binding from createBinding and returns its root. onViewCreated then
 * passes the same binding to onViewBound, and onDestroyView clears it. Visibility tracking is
 * inherited from LazyFragment.
 */
package shell.ui.base.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

/**
 * 持有 ViewBinding 的 Fragment 基类。
 */
public abstract class BindingFragment<T extends androidx.viewbinding.ViewBinding> extends LazyFragment {

    public T binding;

    public BindingFragment() {
    }

    /**
     * Throws NullPointerException outside the view lifetime, for example after onDestroyView.
     */
    public T requireBinding() {
        return Objects.requireNonNull(binding);
    }

    public abstract T createBinding(LayoutInflater inflater, ViewGroup container);

    public abstract void onViewBound(T binding, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the fragment stops referencing the destroyed view hierarchy.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewBound(requireBinding(), savedInstanceState);
    }
}
