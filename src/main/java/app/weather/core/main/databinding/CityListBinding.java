package app.weather.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.telvilia.srpprojects.R;

/** Binding of the city-management page (defPackage.CityListFragment looks its views up by id). */
public final class CityListBinding implements ViewBinding {
    public final View rootView;

    public CityListBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CityListBinding inflate(LayoutInflater inflater) {
        return new CityListBinding(inflater.inflate(R.layout.city_manage_fragment, null, false));
    }
}
