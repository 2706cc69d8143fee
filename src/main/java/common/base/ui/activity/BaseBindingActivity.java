package common.base.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * A screen whose content is one view binding: the subclass creates the binding, it becomes the content,
 * and the subclass is told once it is bound.
 */
public abstract class BaseBindingActivity<VB extends ViewBinding> extends AppCompatActivity {
    public VB binding;

    public abstract VB createBinding(LayoutInflater layoutInflater);

    public abstract void onViewBound(VB binding, Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        onViewBound(binding, savedInstanceState);
    }
}
