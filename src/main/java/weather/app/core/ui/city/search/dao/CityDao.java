/*
 * Declares City lookups: every record, those matching a name, or one by id.
 */
package weather.app.core.ui.city.search.dao;

import java.util.List;

import trade.cleanup.matrices.main.bean.City;

public interface CityDao {

    List<City> findAll();

    List<City> findByName(String city);

    City findById(long id);
}
