/*
 * Singleton CacheEntry whose getFragment builds a fresh SettingsFragment on every call rather than
 * reusing one.
 */
package app.main.feature.settings;

import androidx.fragment.app.Fragment;

import modules.services.api.contract.CacheEntry;

public final class HomeFragmentProvider implements CacheEntry {

    public static final HomeFragmentProvider INSTANCE = new HomeFragmentProvider();

    @Override
    public Fragment getFragment() {
       return SettingsFragment.Companion.newInstance();
    }
}
