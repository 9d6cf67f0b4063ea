/*
 * Holds the city name Gson reads from the server's answer.
 */
package galvolio.weather.models;

public class City {

    private String name;

    public String getName() {
        return name;
    }
}
