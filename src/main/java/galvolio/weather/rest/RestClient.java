/*
 * Builds a Retrofit service with a Gson converter. Its one call, getWeather, sends a GET to
 * forecast/daily relative to the base URL and parses the answer into WeatherAPIResult. Nothing is
 * cached, so each caller gets a new client.
 */
package galvolio.weather.rest;

import galvolio.weather.models.WeatherAPIResult;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit client of the weather server. The system property weather.api.url, read at each call,
 * points it at another server.
 */
public class RestClient {

    private static final String BASE_URL = "http://api.openweathermap.org/data/2.5/";

    public static WeatherApiInterface getClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("weather.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(WeatherApiInterface.class);
    }

    public interface WeatherApiInterface {
        /**
         * Each argument is sent as the query parameter named in its annotation.
         */
        @GET("forecast/daily")
        Call<WeatherAPIResult> getWeather(@Query("cnt") int cnt, @Query("units") String units,
                                          @Query("q") String q, @Query("lang") String lang,
                                          @Query("APPID") String appid);
    }
}
