package app.main.feature.settings;

import androidx.fragment.app.Fragment;

import modules.services.api.contract.FragmentProvider;

public final class HomeFragmentProvider implements FragmentProvider {

    public static final HomeFragmentProvider INSTANCE = new HomeFragmentProvider();

    @Override
    public Fragment createFragment() {
       return SettingsFragment.Companion.newInstance();
    }
}
