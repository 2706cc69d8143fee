/*
 * Declares the two roles of the search suggestion UI. The adapter calls Presenter while binding
 * rows and on clicks, and View lists the result, message, loading and navigation callbacks that a
 * screen implements.
 */
package trade.cleanup.matrices.main.ui.city.associate;

import java.util.List;

import trade.cleanup.matrices.main.ui.city.bean.Results;

import weather.matrix.main.api.common.bean.CityEntry;

import androidx.annotation.Keep;

@Keep
public interface SearchAssociateContract {
    @Keep
    interface Presenter {
        void onSearch(String namePrefix);
        boolean isCityAdded(String cityId);
        void onAddCity(CityEntry city);
        void onDestroy();

        /**
         * The adapter uses this three-argument overload, passing the id as a string together with
         * the short name and the name.
         */
        boolean isCityAdded(String s, String shortname, String name);
    }

    interface View {
        void showCityResults(List<? extends Results> predictions);

        void showSearchResults(List<CityEntry> cities);

        void showMessage(String message);

        void showLoading();

        void hideLoading();

        void openMainScreen();

        void showSuggestions(List<? extends  Results> results);
    }
}
