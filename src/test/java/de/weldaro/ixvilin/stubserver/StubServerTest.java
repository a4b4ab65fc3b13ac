package de.weldaro.ixvilin.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.result.ApiConfig;

import com.squareup.moshi.Moshi;

import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewModel;
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse;
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponseJsonAdapter;

import request.RegistrationRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The stand-in backend (stubs/server) answers the app's requests in the shapes its adapters read. */
public class StubServerTest {

    private StubServer server;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        ApiConfig.setBaseUrl(null);
        server.stop();
    }

    private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    }

    private HttpResponse<String> get(String path) throws Exception {
        return getUrl(server.baseUrl() + path);
    }

    private HttpResponse<String> getUrl(String url) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(url)));
    }

    private HttpResponse<String> postJson(String url, String json) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(String json) {
        return (Map<String, Object>) StubData.parse(json);
    }

    @Test
    public void forecastOfKnownStationHasTheFieldsTheAdapterRequires() throws Exception {
        HttpResponse<String> response = get("/v16/forecast_mosmix_v3_10641.json");
        assertEquals(200, response.statusCode());
        // StationForecastModelJsonAdapter is not in the build yet: check the keys it requires
        Map<String, Object> model = map(response.body());
        for (String key : new String[] {"forecast1", "days", "threeHourSummaries", "warnings"}) {
            assertTrue(key, model.get(key) != null);
        }
        Map<String, Object> forecast1 = (Map<String, Object>) model.get("forecast1");
        assertTrue(forecast1.get("start") instanceof Number);
        assertEquals(72, ((List<?>) forecast1.get("temperature")).size());
    }

    @Test
    public void currentMeasurementsParseWithTheAppsAdapter() throws Exception {
        HttpResponse<String> response = get("/v30/currentMeasurements?stationIds=10641&stationIds=99999&stationIds=10382");
        assertEquals(200, response.statusCode());
        MeasurementStationOverviewResponse parsed =
                new MeasurementStationOverviewResponseJsonAdapter(new Moshi.Builder().build()).fromJson(response.body());
        assertEquals(2, parsed.getData().size());
        MeasurementStationOverviewModel offenbach = parsed.getData().get("10641");
        assertEquals(Integer.valueOf(40), offenbach.getTemperature());
    }

    @Test
    public void searchFindsThePlaceByPartOfItsName() throws Exception {
        HttpResponse<String> response = get("/v1/search?query=k%C3%B6L&limit=75&excludeCountries=&placeTypes=CITY,TOWN");
        assertEquals(200, response.statusCode());
        List<Map<String, Object>> results = (List<Map<String, Object>>) map(response.body()).get("results");
        assertEquals(1, results.size());
        assertEquals("Köln", results.get(0).get("placeName"));
        Map<String, Object> match = (Map<String, Object>) results.get(0).get("match");
        assertEquals(0.0, match.get("start"));
        assertEquals(3.0, match.get("end"));
    }

    @Test
    public void unknownIdsAnswer404() throws Exception {
        assertEquals(404, get("/v16/forecast_mosmix_v3_99999.json").statusCode());
        assertEquals(404, get("/v30/stationWarningsByDay?stationId=99999").statusCode());
        assertEquals(404, get("/v30/pointWarningsByDay?point=0.0%7C0.0").statusCode());
    }

    @Test
    public void legacyFeedsAnswerAtTheUrlsApiConfigBuilds() throws Exception {
        String offenbach = "806413000";
        for (String url : new String[] {
                ApiConfig.homescreenWarningsUrl() + offenbach,
                String.format(ApiConfig.stationWarningsByOrtUrl(), offenbach),
                String.format(ApiConfig.stationWarningsByIdUrl(), "10641"),
                ApiConfig.getNowcastUrl(null),
                ApiConfig.getNowcastWarningsUrl(null),
                ApiConfig.pollenOverviewUrl(),
                ApiConfig.getInfoBoxUrl("HE", "de"),
                ApiConfig.crowdsourcingUrl(),
                ApiConfig.crowdsourcingOverviewUrl(),
                ApiConfig.measurementStationUrl() + "10641"}) {
            assertEquals(url, 200, getUrl(url).statusCode());
        }
        assertEquals(200, postJson(ApiConfig.getBaseUrl() + RegistrationRequest.PATH, "{\"deviceId\":\"device-1\"}").statusCode());
        assertEquals(200, postJson(ApiConfig.getGpsPushRegistrationUrl(), "{\"deviceId\":\"device-1\"}").statusCode());
    }

    @Test
    public void uploadedReportIsReadBackAndCanBeDeletedByItsDevice() throws Exception {
        String boundary = "b0undary";
        StringBuilder body = new StringBuilder();
        String[][] parts = {{"timestamp", "1797152400000"}, {"place", "Offenbach am Main"}, {"lat", "50.1"}, {"lon", "8.77"},
                {"crowdDeviceId", "device-1"}, {"category", "GLAETTE"}, {"auspraegung", "GLAETTE_GLATT"}, {"zusatzAttribute[0]", "STREUSALZ"}};
        for (String[] part : parts) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(part[0])
                    .append("\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(part[1]).append("\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        HttpResponse<String> upload = send(HttpRequest.newBuilder(URI.create(ApiConfig.getUserReportUploadUrl()))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8)));
        assertEquals(200, upload.statusCode());
        long id = ((Number) map(upload.body()).get("meldungId")).longValue();

        List<Map<String, Object>> own = (List<Map<String, Object>>) ((List<Map<String, Object>>)
                map(get("/v1/crowd/user/device-1/seasons/weather").body()).get("seasons")).get(0).get("meldungen");
        assertEquals(1, own.size());
        assertEquals((double) id, own.get(0).get("meldungId"));
        assertEquals(List.of("STREUSALZ"), own.get(0).get("zusatzAttribute"));
        assertEquals(true, own.get(0).get("isOwn"));

        assertEquals(200, postJson(ApiConfig.likeUrl(id, true), "{\"crowdDeviceId\":\"device-2\"}").statusCode());
        assertEquals(403, getUrl(ApiConfig.getDeleteUserReportUrl(id, "other")).statusCode());
        assertEquals(200, getUrl(ApiConfig.getDeleteUserReportUrl(id, "device-1")).statusCode());
        assertEquals(404, getUrl(ApiConfig.likeUrl(id, false)).statusCode());
    }
}
