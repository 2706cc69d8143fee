/*
 * A fragment that only inflates the city loading layout, passing false so the fragment manager
 * attaches it to the container itself.
 */
package app.main.common.core.ui.city.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvilia.srpprojects.R;

/** The search screen's loading page. */
public class LoadingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_loading_fragment, container, false);
    }
}
