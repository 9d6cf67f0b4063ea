package galvolio.weather.models;

import java.util.List;

/**
 * The weather server's daily forecast answer, read by Gson.
 */
public class WeatherAPIResult {

    private City city;
    private List<Day> list;

    public City getCity() {
        return city;
    }

    public List<Day> getList() {
        return list;
    }
}
