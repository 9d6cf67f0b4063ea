/*
 * Realm-stored record of one city, holding its ids, the name the user entered, a refresh timestamp
 * and the list of daily forecasts linked to it.
 */
package galvolio.weather.DbClass.weather;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CityDB extends RealmObject {

    private String id;
    private String name;

    /**
     * The screens query and delete by this field with equalTo("userCityName", ...), so its value
     * is what a city is found by.
     */
    private String userCityName;
    private long dtRefresh;

    /**
     * The main screen reads the getDt() of this list's first element, in seconds, to decide
     * whether the forecast is too old.
     */
    private RealmList<DayDB> dayDbRealmList;

    public String getUserCityName() {
        return userCityName;
    }

    public void setUserCityName(String userCityName) {
        this.userCityName = userCityName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<DayDB> getDayDbRealmList() {
        return dayDbRealmList;
    }

    public void setDayDbRealmList(RealmList<DayDB> dayDbRealmList) {
        this.dayDbRealmList = dayDbRealmList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDtRefresh() {
        return dtRefresh;
    }

    public void setDtRefresh(long dtRefresh) {
        this.dtRefresh = dtRefresh;
    }
}
