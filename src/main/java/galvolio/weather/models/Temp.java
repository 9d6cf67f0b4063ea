/*
 * Day and night temperatures that Gson fills from a day's temp object.
 */
package galvolio.weather.models;

public class Temp {

    private double day;
    private double night;

    public double getDay() {
        return day;
    }

    public double getNight() {
        return night;
    }
}
