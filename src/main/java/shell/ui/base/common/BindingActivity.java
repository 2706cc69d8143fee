/*
 * Activity base that creates a view binding in onCreate and makes its root the content view.
 * Subclasses supply createBinding and onViewBound. onCreate calls onPreCreate, super.onCreate,
 * createBinding, setContentView and onViewBound in that order, so binding is non-null from
 * onViewBound onward.
 */
package shell.ui.base.common;

import android.os.Bundle;
import android.view.LayoutInflater;

import java.util.Objects;

public abstract class BindingActivity<T extends androidx.viewbinding.ViewBinding> extends androidx.appcompat.app.AppCompatActivity {

    public T binding;

    public BindingActivity() {
    }

    /**
     * Throws NullPointerException if called before onCreate has assigned binding.
     */
    public T requireBinding() {
        return Objects.requireNonNull(binding);
    }

    public abstract T createBinding(LayoutInflater inflater);

    public abstract void onViewBound(T binding, Bundle savedInstanceState);

    public void onPreCreate(Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, giving subclasses a hook that precedes the framework's own
        // creation work.
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        binding = createBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        onViewBound(binding, savedInstanceState);
    }
}
