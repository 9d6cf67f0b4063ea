/*
 * Description and icon of one weather entry, filled by Gson.
 */
package galvolio.weather.models;

public class Weather {

    private String description;
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
