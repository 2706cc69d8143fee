package shell.ui.base.common;

import trade.cleanup.matrices.main.bean.City;

public interface CityRepository {

    City getCity();
}
