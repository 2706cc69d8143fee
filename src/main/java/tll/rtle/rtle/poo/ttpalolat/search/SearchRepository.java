package tll.rtle.rtle.poo.ttpalolat.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;
import trade.cleanup.matrices.main.app.location.db.CloudWeatherDataBase;
import trade.cleanup.matrices.main.bean.City;
import trade.cleanup.matrices.main.ui.city.bean.Results;

/**
 * City search behind the search screen's result list: the places whose name matches, read from the city
 * database (the app has no other place source), as Results.
 */
public class SearchRepository extends AbstractSearch<Results> {

    // the answer's status tag, hidden like the tags CitySearchPresenter compares it with
    public static final String STATUS_DONE = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public List<Results> find(String keyword) {
        List<Results> list = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return list;
        }
        try {
            List<City> cities = CloudWeatherDataBase.getInstance().getWeatherDao().findByName(keyword);
            if (cities != null) {
                for (City city : cities) {
                    Results r = new Results();
                    r.uid = city.getId();
                    r.name = city.getName();
                    r.address = city.getMerger_name();
                    r.city = city.getName_city();
                    r.location = new Results.Location(parse(city.getLat()), parse(city.getLng()));
                    list.add(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String status(List<? extends Results> results) {
        return STATUS_DONE;
    }

    public static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
