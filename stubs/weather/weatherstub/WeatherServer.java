/*
 * Stand-in for the weather service's daily forecast (GET BASE/forecast/daily?cnt=&q=CITY,COUNTRY&...),
 * which can't be reached here. It answers from stubs/weather/cities.tsv (read from the project's
 * folder) on 127.0.0.1. Start it from the project's folder with
 *     java stubs/weather/weatherstub/WeatherServer.java PORT
 * and point the app at it with -Dweather.api.url=http://127.0.0.1:PORT/
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Weather stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1:port; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        // City name in lower case -> its days: {name, day, night, description, icon}.
        Map<String, List<String[]>> cities = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/weather/cities.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\t");
                cities.computeIfAbsent(fields[0].toLowerCase(Locale.ROOT), name -> new ArrayList<>()).add(fields);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/forecast/daily", exchange -> answer(exchange, cities));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Map<String, List<String[]>> cities) throws IOException {
        // The units, lang and APPID parameters are read but never used in this stub, while the
        // real service converts temperatures by units, translates descriptions by lang and refuses
        // a missing or wrong key.
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        // Only the part of q before the first comma is looked up, in lower case; the real service
        // also uses the country code after it.
        List<String[]> days = cities.get(query.getOrDefault("q", "").split(",")[0].toLowerCase(Locale.ROOT));
        int status = 404;
        String body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        if (days != null) {
            int count = Math.min(Integer.parseInt(query.getOrDefault("cnt", "7")), days.size());
            long noon = LocalDate.now(ZoneOffset.UTC).atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < count; i++) {
                String[] day = days.get(i);
                list.append(i == 0 ? "" : ",").append("{\"dt\":").append(noon + i * 86400L)
                        .append(",\"temp\":{\"day\":").append(day[1]).append(",\"night\":").append(day[2])
                        .append("},\"weather\":[{\"description\":\"").append(day[3])
                        .append("\",\"icon\":\"").append(day[4]).append("\"}]}");
            }
            status = 200;
            body = "{\"cod\":\"200\",\"city\":{\"name\":\"" + days.get(0)[0] + "\"},\"cnt\":" + count
                    + ",\"list\":[" + list + "]}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
