/*
 * Holds one day's values for Realm to persist: dt, the day and night temperatures, description and
 * ic, each behind a plain getter and setter with no checks.
 */
package galvolio.weather.DbClass.weather;

import io.realm.RealmObject;

/**
 * One stored forecast day of a city. dt is in seconds, as the server sends it.
 */
public class DayDB extends RealmObject {

    /**
     * The tests fill dt one day apart, 86400 s, starting from a UTC noon.
     */
    private long dt;
    private double day;
    /**
     * Set separately from day; storeCity in the tests makes it day minus 5.
     */
    private double night;
    private String description;
    private String ic;

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public double getDay() {
        return day;
    }

    public void setDay(double day) {
        this.day = day;
    }

    public double getNight() {
        return night;
    }

    public void setNight(double night) {
        this.night = night;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }
}
