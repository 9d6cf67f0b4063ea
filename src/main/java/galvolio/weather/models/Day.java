package galvolio.weather.models;

import java.util.List;

/**
 * One day of the forecast: dt in seconds, its temperatures and its weather entries.
 */
public class Day {

    private long dt;
    private Temp temp;
    private List<Weather> weather;

    public long getDt() {
        return dt;
    }

    public Temp getTemp() {
        return temp;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
