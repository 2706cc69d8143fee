/*
 * Supplies the two fragment types used by the base factory and tells them apart by class.
 */
package defPackage;

import androidx.fragment.app.Fragment;

import app.core.main.ui.BaseFragmentFactory;
import app.core.main.ui.PrimaryFragment;
import app.core.main.ui.SecondaryFragment;

public final class FragmentFactory extends BaseFragmentFactory {
    @Override
    public Fragment createPrimaryFragment() {
        return PrimaryFragment.Companion.newInstance();
    }

    @Override
    public Fragment createSecondaryFragment() {
        return SecondaryFragment.Companion.newInstance();
    }

    /**
     * instanceof also accepts subclasses of PrimaryFragment, and it returns false for null.
     */
    @Override
    public boolean isPrimaryFragment(Fragment fragment) {
        return fragment instanceof PrimaryFragment;
    }
}
