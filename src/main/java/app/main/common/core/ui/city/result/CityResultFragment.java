/*
 * Shows place results in a RecyclerView and acts as the search contract's view: the presenter
 * built with the view pushes city and suggestion lists, which replace the shown list, messages
 * become short toasts, and openMainScreen leaves through FragmentLauncher.
 */
package app.main.common.core.ui.city.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilia.srpprojects.R;

import java.util.ArrayList;
import java.util.List;

import app.core.main.module.ui.city.result.CitySearchPresenter;
import app.core.main.module.ui.city.result.ResultAdapter;
import tll.rtle.rtle.poo.ttpalolat.dialog.FragmentLauncher;
import tll.rtle.rtle.support.StringDecoder;
import trade.cleanup.matrices.main.ui.city.associate.SearchAssociateContract;
import trade.cleanup.matrices.main.ui.city.bean.Results;
import weather.matrix.main.api.common.bean.CityEntry;

/** The search screen's page of places (SearchActivity.showResults): pick one to add it. */
public class CityResultFragment extends Fragment implements SearchAssociateContract.View {
    public ResultAdapter adapter;
    public SearchAssociateContract.Presenter presenter;
    public List<Results> cities = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenter and adapter are built anew each time the view is created, and the adapter is
        // given the presenter.
        presenter = new CitySearchPresenter(getContext(), this);
        adapter = new ResultAdapter(presenter);
        RecyclerView list = view.findViewById(R.id.city_result_fragment_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // A result list passed in the arguments, under the key StringDecoder yields, replaces any
        // list set earlier; no arguments or no list keeps the current one.
        Bundle args = getArguments();
        if (args != null) {
            List<Results> initial = args.getParcelableArrayList(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (initial != null) {
                cities = initial;
            }
        }
        // Pushes whichever list won, so results set before the view existed still appear.
        adapter.setResults(cities);
    }

    public void setCities(List<? extends Results> list) {
        // Copies the incoming list, so later changes to the caller's list don't reach the adapter;
        // before the view exists the adapter is null and the copy waits for onViewCreated.
        cities = new ArrayList<>(list);
        if (adapter != null) {
            adapter.setResults(cities);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter exists only once onViewCreated has run, hence the null check.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        // requireContext throws IllegalStateException once the fragment is detached.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openMainScreen() {
        FragmentLauncher.launchActivity(getActivity());
    }

    @Override
    public void showCityResults(List<? extends Results> results) {
        setCities(results);
    }

    @Override
    public void showSearchResults(List<CityEntry> cities) {
    }

    @Override
    public void showSuggestions(List<? extends Results> results) {
        setCities(results);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
