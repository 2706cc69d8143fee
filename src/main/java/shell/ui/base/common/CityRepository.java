package shell.ui.base.common;

public interface CityRepository {

    City getCity();
}
