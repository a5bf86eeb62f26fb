/*
 * Serializable province with id, name and its list of City, filled by setters, for example when
 * the province list response is parsed.
 */
package car.wuba.saas.publish.selectcityview;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities, the first wheel of SelectProvinceAndCityView.
 */
public class Province implements Serializable {
    private String id;
    private String name;
    /**
     * May be null when the server omits it. The getter returns this list itself, so callers share
     * it.
     */
    private List<City> cities;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
