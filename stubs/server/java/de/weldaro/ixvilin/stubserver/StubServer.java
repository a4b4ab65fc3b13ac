/*
 * Stand-in for the app's backend servers, which can't be had here: the static, dynamic,
 * crowdsourcing and geo-search hosts behind t6/BackendServiceController and app/api/*.kt
 * (ConfigFields BASE_URL_STATIC, BASE_URL_DYNAMIC, CROWDSOURCING_URL, GEO_SEARCH_URL), and the
 * legacy feeds the app reads through its URL registry app.result.ApiConfig (at the paths ApiConfig
 * builds: <base>v16/<file> for static feeds, <base>v30/<path> for dynamic ones).
 * One HTTP server on localhost (JDK com.sun.net.httpserver) serves all of them under one base URL;
 * GET answers come from the data files in stubs/server/data, what is POSTed / DELETEd is kept in
 * memory for the lifetime of the server.
 *
 * Start from Java: try (StubServer s = StubServer.start()) { s.baseUrl() ... }
 * Start from a shell: java -cp <test class path> de.weldaro.ixvilin.stubserver.StubServer [port] [dataDir]
 */
package de.weldaro.ixvilin.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend. Paths served (data file behind each, below stubs/server/data):
 * <pre>
 * GET  /v16/{file}                                 static/v16/{file}  (forecast_mosmix_v3_{stationId}.json,
 *                                                  measurement_station_{stationId}.json, impressum_{lang}.json,
 *                                                  text products *_text*.json, animation files e.g. 1200_TT.json)
 * GET  /v30/pointWarningsByDay?point=              dynamic/v30/pointWarningsByDay/{communeId}.json
 *                                                  (point = commune id, or "lat|lon" / "lat,lon" of a known place)
 * GET  /v30/stationWarningsByDay?stationId=        dynamic/v30/stationWarningsByDay/{stationId}.json
 * GET  /v30/currentMeasurements?stationIds=        dynamic/v30/currentMeasurements/{stationId}.json, joined to {"data":{id:..}}
 * GET  /v30/station_weather?stationId=&amp;ortId=    {stationId: dynamic/v30/station_weather/{stationId}.json}  (stationWeatherUrl, the widgets)
 * GET  /v30/station_overview?stationIds=a,b       static/v16/forecast_mosmix_v3_{stationId}.json of each, joined to {id:..}
 *                                                  (homescreenStationsUrl; also ?stationId=&amp;ortId=, getStationOverviewUrl)
 *                                                  (also GET /v16/measurement_station_overview_{stationId}: measurementStationUrl() + stationId)
 * GET  /v1/crowd/user/{deviceId}/seasons/weather   crowd/seasons_weather.json + the device's received weather reports, each in its season
 * GET  /v1/crowd/user/{deviceId}/seasons/phaeno    crowd/seasons_phaeno.json + the device's received phenology reports
 * GET  /v1/crowd/user/{deviceId}/search/{stage}?query=   crowd/plants.json, filtered by the query
 * GET  /v1/search?query&amp;limit&amp;excludeCountries&amp;placeTypes     places.json, searched by name
 * GET  /v1/location?lat&amp;lon&amp;maxDistance&amp;limit&amp;excludeCountries&amp;placeTypes   places.json, nearest first
 * legacy feeds (ApiConfig; the static ones also through GET /v16/{file} above):
 * GET  /v16/warnings_nowcast.json                 static/v16/warnings_nowcast.json  (getNowcastUrl, nowcastUrl)
 * GET  /v16/warnings_lakes.json                   the same file  (getNowcastWarningsUrl, NowcastWarnings too)
 * GET  /v16/gemeinde_warnings.json                static/v16/gemeinde_warnings.json  (GemeindeWarnungenV3 of the warning map,
 *                                                  gemeindeWarningsUrl)
 * GET  /v30/warnings_homescreen?ortIds={ortIds}   dynamic/v30/warnings_homescreen.json, only the asked ids (homescreenWarningsUrl;
 *                                                  no ids: video, info and plan-B parts with no place warnings;
 *                                                  planBText as given to this server with restrictedMode)
 * GET  /v30/station_warnings?ortId={ortId}        dynamic/v30/station_warnings/{stationId of the place}.json  (stationWarningsByOrtUrl)
 * GET  /v30/station_warnings?stationId={id}       dynamic/v30/station_warnings/{stationId}.json  (stationWarningsByIdUrl)
 * GET  /v30/station_warnings?bundeslaender=&amp;regierungsbezirke=&amp;landkreise=&amp;points=   a push group's warnings
 *                                                  (getStationWarningBaseUrl() + PushGroup.toQueryString(), PushGroupKeys.getPath):
 *                                                  the station_warnings file of the first place in the group, with the
 *                                                  warnings of every place in it (state / district ids match the AGS prefix)
 * GET  /v16/warnings_coast.json, warnings_sturmflut.json, warnings_hochwasser.json, warnings_lawinen.json,
 *      pegel.geojson, tiden.geojson, tiden_detail_{pegelId}.json, clusters_gebiete_overview.json,
 *      naturgefahren_overview.json, waldbrand.json, grasfeuer.json, warning_text_{stateCode}.json,
 *      forecast_warning_text_{stateCode}.json
 *                                                  static/v16/ files of the warning products (ApiConfig)
 * GET  /v16/pollen_overview.json                  static/v16/pollen_overview.json  (pollenOverviewUrl, getPollenOverviewUrl);
 *                                                  its imageUrl names /v16/pollen_overview.png
 * GET  /v16/infobox_{region}_{lang}.json          static/v16/infobox_{region}_{lang}.json  (getInfoBoxUrl(code, lang); region =
 *                                                  the metadata asset's communes.state, e.g. dwhh; dwog also for Germany)
 * GET  /v16/crowd_meldungen_overview_v2.json      static/v16/crowd_meldungen_overview_v2.json + static/v16/solvotia_overview.json
 *                                                  + received weather and phenology reports: the app reads both kinds from this
 *                                                  one feed (overviewUrl, crowdsourcingOverviewUrl; also crowd_meldungen_overview.json,
 *                                                  crowdsourcingUrl); image paths of the data files become URLs of this server
 * GET  /v16/solvotia_overview.json                static/v16/solvotia_overview.json + received phenology reports (no ApiConfig accessor)
 * POST /v30/crowd/meldungen                       multipart weather report (getUserReportUploadUrl) -> {"meldungId"}
 * POST /                                          multipart phenology report (ReportPayload(ApiConfig.baseUrl()))
 * GET  /v30/crowd/meldungen/{id}                  one received or listed report
 * GET  /v30/crowd/meldungen/{id}/image            the image part of a received report (its imageUrl)
 * POST /v30/crowd/meldungen/{id}/like|unlike      body {"crowdDeviceId"} (likeUrl(meldungId, liked))
 * POST /v30/crowd/meldungen|phaeno/{id}/report?deviceId&amp;reasons=A,B   (buildReportRequest, buildReport)
 * GET  /v30/crowd/meldungen/{id}/delete?deviceId= (getDeleteUserReportUrl(meldungId, deviceId))
 * POST /v30/push/register                         PushRegisterRequest JSON, kept by deviceId (RegistrationRequest.PATH)
 * GET  /v30/push/register/{deviceId}              what was registered
 * POST /v30/push/gps/register                     GpsPushRegistration JSON, kept by deviceId (getGpsPushRegistrationUrl); answers
 *                                                  its quadrantId's warnings (dynamic/v30/push/gps_warnings.json), else []
 * GET  /v30/push/gps/register/{deviceId}          what was registered
 * POST /v30/promo/verify                         PromoToken JSON {"token"} -> {"valid"}: true only for a code
 *                                                  given to this server with acceptPromoCode (getPromoTokenUrl)
 * usage analytics (insights host of telmeto, EventUploader posts to its base URL):
 * POST /insights                                   one EventBatch JSON {"appId","events"}, kept in arrival order
 * GET  /insights                                   the batches kept so far, as a JSON array
 * </pre>
 * Unknown ids and files answer 404.
 */
public final class StubServer implements AutoCloseable {

    private static final Pattern SEASONS = Pattern.compile("/v1/crowd/user/([^/]+)/seasons/(weather|phaeno)");
    private static final Pattern PLANT_SEARCH = Pattern.compile("/v1/crowd/user/([^/]+)/search/([^/]+)");
    private static final Pattern MELDUNG = Pattern.compile("/v30/crowd/(?:meldungen|phaeno)/(\\d+)(?:/(like|unlike|report|image|delete))?");
    private static final Pattern PUSH = Pattern.compile("/v30/push/(gps/)?register(?:/([^/]+))?");
    private static final double NEAREST_POINT_METRES = 10_000;

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubData data;

    /** Reports received (weather and phenology), by meldungId; the listed ones of the data files are added on use. */
    private final Map<Long, Map<String, Object>> reports = new ConcurrentHashMap<>();
    private final Set<Long> deleted = ConcurrentHashMap.newKeySet();
    private final Map<Long, Set<String>> likes = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> abuseReports = Collections.synchronizedList(new ArrayList<>());
    private final Map<Long, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, Object> pushRegistrations = new ConcurrentHashMap<>();
    private final Map<String, Object> gpsPushRegistrations = new ConcurrentHashMap<>();
    private final List<Object> insightsBatches = Collections.synchronizedList(new ArrayList<>());
    /** Promo codes this server accepts: none unless given with acceptPromoCode. */
    private final Set<String> promoCodes = ConcurrentHashMap.newKeySet();
    /** The plan B text of the homescreen answers: the data file's unless given with restrictedMode. */
    private volatile String planBText;
    private final AtomicLong nextMeldungId = new AtomicLong(500_000);

    private StubServer(int port, Path dataDirectory) throws IOException {
        this.data = new StubData(dataDirectory);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The day the data files were written for (the forecasts start at its midnight, UTC). Their
     * times (epoch milliseconds of December 2026, the forecasts' "dayDate" days) are served moved
     * to Berlin's day when this server class was loaded, their UTC clock times read as Berlin's
     * (so the data's day is the app's today at any hour of it).
     */
    static final LocalDate DATA_DAY = LocalDate.of(2026, 12, 13);
    private static final ZoneId BERLIN = ZoneId.of("Europe/Berlin");
    private static final long DAY_SHIFT = ChronoUnit.DAYS.between(DATA_DAY, LocalDate.now(BERLIN));
    private static final long SHIFT = DAY_SHIFT * 86_400_000L - BERLIN.getRules().getOffset(Instant.now()).getTotalSeconds() * 1000L;
    private static final long DATA_FROM = 1_796_083_200_000L, DATA_TO = 1_798_761_600_000L; // 2026-12-01 .. 2027-01-01 UTC
    private static final Pattern DATA_TIME = Pattern.compile("(?<![\\d.])\\d{13}(?![\\d.])|(?<=\"dayDate\": ?)\"(2026-12-\\d\\d)\"");

    /** The time a data file's time is served as. */
    public static long servedTime(long dataTime) {
        return dataTime + SHIFT;
    }

    /** The first day of the meteorological season (Dec-Feb, Mar-May, Jun-Aug, Sep-Nov) of Berlin's today, the first season served. */
    public static LocalDate seasonStart() {
        LocalDate today = LocalDate.now(BERLIN);
        return today.withDayOfMonth(1).minusMonths(today.getMonthValue() % 3);
    }

    /** A data file's JSON with its times moved to the serving day (see DATA_DAY). */
    static String servedTimes(String json) {
        Matcher m = DATA_TIME.matcher(json);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String time = m.group(1) != null ? '"' + LocalDate.parse(m.group(1)).plusDays(DAY_SHIFT).toString() + '"'
                    : Long.parseLong(m.group()) >= DATA_FROM && Long.parseLong(m.group()) < DATA_TO ? Long.toString(servedTime(Long.parseLong(m.group()))) : m.group();
            m.appendReplacement(out, Matcher.quoteReplacement(time));
        }
        return m.appendTail(out).toString();
    }

    /** Starts on a free port with the data files from the class path. */
    public static StubServer start() throws IOException {
        return new StubServer(0, null);
    }

    /** Starts on the given port (0 = any free one), data from the directory, or the class path when null. */
    public static StubServer start(int port, Path dataDirectory) throws IOException {
        return new StubServer(port, dataDirectory);
    }

    /** e.g. http://127.0.0.1:41234 (no trailing slash): the value for every base URL setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Makes POST /v30/promo/verify accept the code. */
    public void acceptPromoCode(String code) {
        promoCodes.add(code);
    }

    /** Makes the homescreen answers switch the restricted mode on with the plan B text. */
    public void restrictedMode(String planBText) {
        this.planBText = planBText;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dir = args.length > 1 ? Paths.get(args[1]) : null;
        StubServer s = start(port, dir);
        System.out.println("stub backend listening on " + s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(Object value) {
        return raw(200, "application/json; charset=utf-8", StubData.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply raw(int status, String type, byte[] body) {
        return new Reply(status, type, body);
    }

    private static Reply error(int status, String message) {
        return raw(status, "application/json; charset=utf-8",
                StubData.toJson(Collections.singletonMap("error", message)).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound(String what) {
        return error(404, "not found: " + what);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            reply = route(method, path, query, body, contentType);
        } catch (IllegalArgumentException e) {
            reply = error(400, String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            reply = error(500, e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
    }

    private Reply route(String method, String path, Map<String, List<String>> q, byte[] body, String contentType) {
        boolean get = method.equals("GET") || method.equals("HEAD");
        Matcher m;
        if (get && path.equals("/v16/warnings_lakes.json")) return staticFile("warnings_nowcast.json");
        if (get && (path.equals("/v16/crowd_meldungen_overview_v2.json") || path.equals("/v16/crowd_meldungen_overview.json"))) {
            return overview("static/v16/crowd_meldungen_overview_v2.json", null);
        }
        if (get && path.equals("/v16/solvotia_overview.json")) return overview("static/v16/solvotia_overview.json", "phaeno");
        if (get && path.startsWith("/v16/measurement_station_overview_")) {
            return currentMeasurements(List.of(path.substring("/v16/measurement_station_overview_".length())));
        }
        if (get && path.startsWith("/v16/")) {
            return staticFile(path.substring("/v16/".length()));
        }
        if (get && path.equals("/v30/warnings_homescreen")) return homescreenWarnings(first(q, "ortIds"));
        if (get && path.equals("/v30/station_warnings")) {
            if (q.containsKey("points") || q.containsKey("bundeslaender")) return groupWarnings(q);
            return q.containsKey("ortId") ? stationWarnings("ort", first(q, "ortId")) : stationWarnings("station", first(q, "stationId"));
        }
        if (get && path.equals("/v30/pointWarningsByDay")) return pointWarnings(first(q, "point"));
        if (get && path.equals("/v30/stationWarningsByDay")) return stationFile("dynamic/v30/stationWarningsByDay/", first(q, "stationId"));
        if (get && path.equals("/v30/currentMeasurements")) return currentMeasurements(q.get("stationIds"));
        if (get && path.equals("/v30/station_weather")) return byStation("dynamic/v30/station_weather/", first(q, "stationId"));
        if (get && path.equals("/v30/station_overview")) return stationOverview(q.containsKey("stationIds") ? q.get("stationIds") : q.get("stationId"));
        if (get && (m = SEASONS.matcher(path)).matches()) return seasons(m.group(1), m.group(2));
        if (get && (m = PLANT_SEARCH.matcher(path)).matches()) return plantSearch(first(q, "query"));
        if (get && path.equals("/v1/search")) return search(q);
        if (get && path.equals("/v1/location")) return nearest(q);

        if (method.equals("POST") && path.equals("/v30/crowd/meldungen")) return upload("weather", body, contentType);
        if (method.equals("POST") && path.equals("/")) return upload("phaeno", body, contentType);
        if ((m = MELDUNG.matcher(path)).matches()) return meldung(method, Long.parseLong(m.group(1)), m.group(2), q, body);
        if ((m = PUSH.matcher(path)).matches()) {
            Map<String, Object> store = m.group(1) != null ? gpsPushRegistrations : pushRegistrations;
            return push(method, store, m.group(2), body);
        }
        if (method.equals("POST") && path.equals("/v30/promo/verify")) {
            Object token = body.length == 0 ? null : ((Map<?, ?>) StubData.parse(new String(body, StandardCharsets.UTF_8))).get("token");
            return json(Collections.singletonMap("valid", token instanceof String && promoCodes.contains(token)));
        }
        if (path.equals("/insights")) return insights(method, body);
        if (!get && !method.equals("POST") && !method.equals("DELETE")) return error(405, method + " " + path);
        return notFound(path);
    }

    // ---- static and dynamic (app/api) ----

    private Reply staticFile(String file) {
        byte[] bytes = data.read("static/v16/" + file);
        if (bytes == null) return notFound("/v16/" + file);
        if (file.endsWith(".zip")) return raw(200, "application/zip", bytes);
        return file.endsWith(".png") ? raw(200, "image/png", bytes) : dataFile("static/v16/" + file);
    }

    /** A JSON data file as it stands, with ${baseUrl} replaced by this server's base URL. */
    private Reply dataFile(String relative) {
        byte[] bytes = data.read(relative);
        if (bytes == null) return notFound(relative);
        String text = new String(bytes, StandardCharsets.UTF_8).replace("${baseUrl}", baseUrl());
        return raw(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private Reply stationFile(String folder, String id) {
        if (id == null || id.isEmpty()) return error(400, "missing id");
        return dataFile(folder + id + ".json");
    }

    private Reply pointWarnings(String point) {
        if (point == null || point.isEmpty()) return error(400, "missing point");
        Map<String, Object> place = placeOf(point);
        if (place == null) return notFound("point " + point);
        return dataFile("dynamic/v30/pointWarningsByDay/" + place.get("communeId") + ".json");
    }

    /** A commune (warn-cell) id, a station id, or "lat|lon" / "lat,lon" (or "lon|lat") within 10 km of a known place. */
    private Map<String, Object> placeOf(String point) {
        for (Map<String, Object> p : data.places()) {
            if (point.equals(p.get("communeId")) || point.equals(p.get("stationId"))) return p;
        }
        String[] parts = point.split("[|,;]");
        if (parts.length != 2) return null;
        double lat, lon;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        Map<String, Object> best = null;
        double bestDistance = NEAREST_POINT_METRES;
        for (Map<String, Object> p : data.places()) {
            // also "lon|lat", as the widget setups' default place id (app.widgets.controller.BaseFragment) is written
            double d = Math.min(distanceMetres(lat, lon, num(p.get("lat")), num(p.get("lon"))), distanceMetres(lon, lat, num(p.get("lat")), num(p.get("lon"))));
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    private Reply currentMeasurements(List<String> stationIds) {
        Set<String> ids = new LinkedHashSet<>();
        if (stationIds != null) {
            for (String s : stationIds) {
                for (String id : s.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) return error(400, "missing stationIds");
        Map<String, Object> result = new LinkedHashMap<>();
        for (String id : ids) {
            Object model = data.readJson("dynamic/v30/currentMeasurements/" + id + ".json");
            if (model != null) result.put(id, model);
        }
        if (result.isEmpty()) return notFound("stations " + ids);
        return json(Collections.singletonMap("data", result));
    }

    /** {stationId: the station's data file}: station_weather (the current-weather widget), keyed by the asked station. */
    private Reply byStation(String prefix, String id) {
        if (id == null || id.isEmpty()) return error(400, "missing stationId");
        Object model = data.readJson(prefix + id + ".json");
        return model == null ? notFound("station " + id) : json(Collections.singletonMap(id, model));
    }

    /** The forecast file of each asked station (static/v16/forecast_mosmix_v3_{id}.json), by station id. */
    private Reply stationOverview(List<String> stationIds) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String s : stationIds == null ? List.<String>of() : stationIds) {
            for (String id : s.split(",")) {
                Object model = id.trim().isEmpty() ? null : data.readJson("static/v16/forecast_mosmix_v3_" + id.trim() + ".json");
                if (model != null) result.put(id.trim(), model);
            }
        }
        if (result.isEmpty()) return notFound("stations " + stationIds);
        return json(result);
    }

    @SuppressWarnings("unchecked")
    private Reply seasons(String deviceId, String kind) {
        Map<String, Object> frame = (Map<String, Object>) data.readJson("crowd/seasons_" + kind + ".json");
        if (frame == null) return notFound(kind);
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> r : allReports()) {
            if (kind.equals(r.get("_kind")) && deviceId.equals(r.get("_deviceId"))) own.add(publicView(r, deviceId));
        }
        // the data's seasons moved by whole seasons to Berlin's today: the first is today's, each next one the season before it
        LocalDate from = seasonStart();
        for (Map<String, Object> season : (List<Map<String, Object>>) frame.get("seasons")) {
            LocalDate start = from, end = from.plusMonths(3).minusDays(1);
            season.put("year", start.getYear());
            season.put("season", Arrays.asList("WINTER", "SPRING", "SUMMER", "FALL").get(start.getMonthValue() / 3 % 4));
            season.put("start", start.toString());
            season.put("end", end.toString());
            from = from.minusMonths(3);
            // a report belongs to the season its day in Berlin falls in
            List<Map<String, Object>> inSeason = new ArrayList<>();
            for (Map<String, Object> r : own) {
                LocalDate day = Instant.ofEpochMilli((long) num(r.get("timestamp"))).atZone(BERLIN).toLocalDate();
                if (!day.isBefore(start) && !day.isAfter(end)) inSeason.add(r);
            }
            season.put("meldungen", inSeason);
            for (Map<String, Object> achievement : (List<Map<String, Object>>) season.get("achievements")) {
                int total = 0;
                for (Map<String, Object> r : inSeason) {
                    Object ausp = achievement.get("auspraegung");
                    if (achievement.get("category").equals(r.get("category")) && (ausp == null || ausp.equals(r.get("auspraegung")))) total++;
                }
                achievement.put("totalMeldungen", total);
            }
        }
        return json(frame);
    }

    @SuppressWarnings("unchecked")
    private Reply plantSearch(String query) {
        Map<String, Object> all = (Map<String, Object>) data.readJson("crowd/plants.json");
        if (all == null) return notFound("plants");
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.GERMAN);
        List<Object> hits = new ArrayList<>();
        for (Map<String, Object> plant : (List<Map<String, Object>>) all.get("results")) {
            for (String key : Arrays.asList("plantFallback", "plantKey", "plantFamilyFallback", "plantFamilyKey")) {
                Object v = plant.get(key);
                if (v != null && v.toString().toLowerCase(Locale.GERMAN).contains(needle)) {
                    hits.add(plant);
                    break;
                }
            }
        }
        return json(Collections.singletonMap("results", hits));
    }

    // ---- geo search ----

    private Reply search(Map<String, List<String>> q) {
        String query = first(q, "query");
        if (query == null) return error(400, "missing query");
        String needle = query.trim().toLowerCase(Locale.GERMAN);
        int limit = intParam(q, "limit", 75);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : filtered(q)) {
            if (!needle.isEmpty() && name(p).toLowerCase(Locale.GERMAN).contains(needle)) hits.add(p);
        }
        // names that start with the query first, then by name
        hits.sort(Comparator.comparing((Map<String, Object> p) -> !name(p).toLowerCase(Locale.GERMAN).startsWith(needle))
                .thenComparing(StubServer::name));
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> p : hits.subList(0, Math.min(limit, hits.size()))) {
            int start = name(p).toLowerCase(Locale.GERMAN).indexOf(needle);
            results.add(geoResult(p, needle, start, start + needle.length()));
        }
        return json(Collections.singletonMap("results", results));
    }

    private Reply nearest(Map<String, List<String>> q) {
        String latText = first(q, "lat");
        String lonText = first(q, "lon");
        if (latText == null || lonText == null) return error(400, "missing lat/lon");
        double lat = Double.parseDouble(latText);
        double lon = Double.parseDouble(lonText);
        double maxDistance = intParam(q, "maxDistance", 10000);
        int limit = intParam(q, "limit", 10);
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> p : filtered(q)) {
            if (distanceMetres(lat, lon, num(p.get("lat")), num(p.get("lon"))) <= maxDistance) near.add(p);
        }
        near.sort(Comparator.comparingDouble(p -> distanceMetres(lat, lon, num(p.get("lat")), num(p.get("lon")))));
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> p : near.subList(0, Math.min(limit, near.size()))) {
            results.add(geoResult(p, "", 0, 0));
        }
        return json(Collections.singletonMap("results", results));
    }

    /** The places left after excludeCountries and placeTypes (both comma lists, empty = no filter). */
    private List<Map<String, Object>> filtered(Map<String, List<String>> q) {
        Set<String> excluded = commaSet(first(q, "excludeCountries"));
        Set<String> types = commaSet(first(q, "placeTypes"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : data.places()) {
            if (excluded.contains(String.valueOf(p.get("countryCode")).toUpperCase(Locale.ROOT))) continue;
            if (!types.isEmpty() && !types.contains(String.valueOf(p.get("type")).toUpperCase(Locale.ROOT))) continue;
            out.add(p);
        }
        return out;
    }

    /** One entry in the shape of model/GeoSearchResult (title, subtitle, placeName, type, timeZone, countryCode, coordinate, match). */
    private static Map<String, Object> geoResult(Map<String, Object> p, String needle, int start, int end) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("title", name(p));
        r.put("subtitle", p.get("state"));
        r.put("placeName", name(p));
        r.put("type", p.get("type"));
        r.put("timeZone", p.get("timeZone"));
        r.put("countryCode", p.get("countryCode"));
        Map<String, Object> coordinate = new LinkedHashMap<>();
        // model.Coordinate is read as coordinate.latitude / .longitude; its class is not in the
        // tree yet, so the short names of shared/map/CoordinateJsonAdapter are sent as well
        coordinate.put("latitude", p.get("lat"));
        coordinate.put("longitude", p.get("lon"));
        coordinate.put("lat", p.get("lat"));
        coordinate.put("lon", p.get("lon"));
        r.put("coordinate", coordinate);
        Map<String, Object> match = new LinkedHashMap<>();
        match.put("normalizedMatch", needle);
        match.put("start", start);
        match.put("end", end);
        r.put("match", match);
        return r;
    }

    // ---- legacy feeds (ApiConfig) ----

    /** StationWarning of a station, or of the station of a place given by its ort id (commune id or lat|lon). */
    private Reply stationWarnings(String by, String id) {
        if (id == null || id.isEmpty()) return error(400, "missing ortId / stationId");
        String stationId = id;
        if (by.equals("ort")) {
            Map<String, Object> place = placeOf(id);
            if (place == null) return notFound("ort " + id);
            stationId = String.valueOf(place.get("stationId"));
        }
        return dataFile("dynamic/v30/station_warnings/" + stationId + ".json");
    }

    /** A push group: points are commune ids, states / districts / counties the AGS prefix of a commune. */
    @SuppressWarnings("unchecked")
    private Reply groupWarnings(Map<String, List<String>> q) {
        Map<String, Object> result = null;
        List<Object> warnings = new ArrayList<>();
        for (Map<String, Object> p : data.places()) {
            String ags = String.valueOf(p.get("communeId")).substring(1);
            boolean member = false;
            String[] keys = {"bundeslaender", "regierungsbezirke", "landkreise", "points"};
            int[] lengths = {2, 3, 5, 0};
            for (int k = 0; k < keys.length; k++) {
                String key = keys[k];
                for (String id : String.valueOf(q.getOrDefault(key, List.of("")).get(0)).split(",")) {
                    id = id.trim();
                    if (id.isEmpty()) continue;
                    String prefix = lengths[k] == 0 ? null : "0".repeat(Math.max(0, lengths[k] - id.length())) + id;
                    member |= prefix == null ? id.equals(p.get("communeId")) : ags.startsWith(prefix);
                }
            }
            if (!member) continue;
            Map<String, Object> station = (Map<String, Object>) data.readJson("dynamic/v30/station_warnings/" + p.get("stationId") + ".json");
            if (station == null) continue;
            if (result == null) result = station;
            warnings.addAll((List<Object>) station.getOrDefault("warnings", List.of()));
        }
        if (result == null) return notFound("group " + q);
        result.put("warnings", warnings);
        return json(result);
    }

    @SuppressWarnings("unchecked")
    private Reply homescreenWarnings(String rawIds) {
        if (rawIds == null) return error(400, "missing ortIds");
        Map<String, Object> all = (Map<String, Object>) data.readJson("dynamic/v30/warnings_homescreen.json");
        if (all == null) return notFound("warnings");
        Map<String, Object> byCommune = (Map<String, Object>) all.get("warnings");
        Map<String, Object> warnings = new LinkedHashMap<>();
        for (String id : rawIds.split(",")) {
            id = id.trim();
            Map<String, Object> place = id.isEmpty() ? null : placeOf(id);
            if (place != null) warnings.put(id, byCommune.getOrDefault(place.get("communeId"), new ArrayList<>()));
        }
        if (warnings.isEmpty() && !rawIds.isBlank()) return notFound("orte " + rawIds);
        all.put("warnings", warnings);
        if (planBText != null) all.put("planBText", planBText);
        return json(all);
    }

    @SuppressWarnings("unchecked")
    private Reply overview(String frameFile, String kind) {
        Map<String, Object> frame = issuedNow((Map<String, Object>) data.readJson(frameFile));
        if (frame == null) return notFound(frameFile);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : allReports()) {
            if (kind == null || kind.equals(r.get("_kind"))) list.add(publicView(r, null));
        }
        frame.put("meldungen", list);
        return json(frame);
    }

    /**
     * An overview file as a live feed serves it: its window ends now, its reports keep their age
     * to the window's end (a whole-day move alone would put a report of the data's afternoon in
     * the future in the morning).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> issuedNow(Map<String, Object> frame) {
        if (frame == null) return null;
        long shift = System.currentTimeMillis() - (long) num(frame.get("end"));
        frame.put("start", (long) num(frame.get("start")) + shift);
        frame.put("end", (long) num(frame.get("end")) + shift);
        for (Map<String, Object> r : (List<Map<String, Object>>) frame.get("meldungen")) r.put("timestamp", (long) num(r.get("timestamp")) + shift);
        return frame;
    }

    /** The reports listed in the overview files plus those received, less the deleted ones. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> allReports() {
        Map<Long, Map<String, Object>> all = new LinkedHashMap<>();
        for (String[] f : new String[][] {{"static/v16/crowd_meldungen_overview_v2.json", "weather"}, {"static/v16/solvotia_overview.json", "phaeno"}}) {
            Map<String, Object> frame = issuedNow((Map<String, Object>) data.readJson(f[0]));
            if (frame == null) continue;
            for (Map<String, Object> r : (List<Map<String, Object>>) frame.get("meldungen")) {
                r.put("_kind", f[1]);
                all.put((long) num(r.get("meldungId")), r);
            }
        }
        all.putAll(reports);
        all.keySet().removeAll(deleted);
        List<Map<String, Object>> list = new ArrayList<>(all.values());
        list.sort(Comparator.comparingDouble(r -> -num(r.get("timestamp"))));
        return list;
    }

    /** The report as a CrowdsourcingMeldung: without the server's own fields, likes counted. */
    private Map<String, Object> publicView(Map<String, Object> report, String deviceId) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : report.entrySet()) {
            if (!e.getKey().startsWith("_")) out.put(e.getKey(), e.getValue());
            // image paths of the data files ("/v16/crowd_photo_2001.png") answer at this server
            if (e.getKey().startsWith("image") && e.getValue() instanceof String && ((String) e.getValue()).startsWith("/")) {
                out.put(e.getKey(), baseUrl() + e.getValue());
            }
        }
        long id = (long) num(report.get("meldungId"));
        Set<String> liked = likes.get(id);
        out.put("likeCount", num(report.get("likeCount")) + (liked == null ? 0 : liked.size()));
        out.put("isOwn", deviceId != null && deviceId.equals(report.get("_deviceId")));
        return out;
    }

    private Reply upload(String kind, byte[] body, String contentType) {
        Map<String, String> parts = parseMultipart(body, contentType);
        String deviceId = parts.get("crowdDeviceId");
        if (deviceId == null || deviceId.isEmpty()) return error(400, "missing crowdDeviceId");
        if (parts.get("category") == null || parts.get("lat") == null || parts.get("lon") == null) {
            return error(400, "missing category/lat/lon");
        }
        long id = nextMeldungId.incrementAndGet();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("meldungId", id);
        r.put("timestamp", parts.containsKey("timestamp") ? Long.parseLong(parts.get("timestamp")) : System.currentTimeMillis());
        r.put("lat", Double.parseDouble(parts.get("lat")));
        r.put("lon", Double.parseDouble(parts.get("lon")));
        r.put("place", parts.get("place"));
        r.put("category", parts.get("category"));
        r.put("auspraegung", parts.getOrDefault("auspraegung", ""));
        String image = parts.get("image");
        if (image != null && !image.isEmpty()) images.put(id, image.getBytes(StandardCharsets.ISO_8859_1));
        r.put("imageUrl", images.containsKey(id) ? baseUrl() + "/v30/crowd/meldungen/" + id + "/image" : null);
        r.put("imageMediumUrl", null);
        r.put("imageThumbUrl", null);
        r.put("blurHash", null);
        r.put("imageThumbWidth", 0);
        r.put("imageThumbHeight", 0);
        List<String> extra = new ArrayList<>();
        for (int i = 0; parts.containsKey("zusatzAttribute[" + i + "]"); i++) extra.add(parts.get("zusatzAttribute[" + i + "]"));
        r.put("zusatzAttribute", extra);
        r.put("isOwn", false);
        r.put("likeCount", 0);
        r.put("naturraumGruppe", null);
        r.put("punctuality", null);
        // the phenology upload sends its own stage / plant titles as otherStadium / otherPflanzenart
        r.put("customStageTitle", parts.get("otherStadium"));
        r.put("customPlantTitle", parts.get("otherPflanzenart"));
        for (String key : Arrays.asList("searchedPlantKey", "searchedPlantFallback", "plantFamilyKey", "plantFamilyFallback")) {
            r.put(key, parts.get(key));
        }
        r.put("gebieteMittelOffsetDays", null);
        r.put("deutschlandMittelOffsetDays", null);
        r.put("_kind", kind);
        r.put("_deviceId", deviceId);
        r.put("_parts", new LinkedHashMap<>(parts));
        reports.put(id, r);
        if (kind.equals("weather")) return json(Collections.singletonMap("meldungId", id));
        // SolvotiaReportUploadResponse
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("meldungId", id);
        // the stand-in keeps no phenology statistics: no natural-area group, no offsets
        answer.put("naturraumGruppe", "");
        answer.put("gebieteMittelOffsetDays", null);
        answer.put("deutschlandMittelOffsetDays", null);
        answer.put("punctuality", "");
        answer.put("plantFamilyKey", parts.get("plantFamilyKey"));
        answer.put("plantFamilyFallback", parts.get("plantFamilyFallback"));
        return json(answer);
    }

    @SuppressWarnings("unchecked")
    private Reply meldung(String method, long id, String action, Map<String, List<String>> q, byte[] body) {
        Map<String, Object> report = null;
        for (Map<String, Object> r : allReports()) {
            if ((long) num(r.get("meldungId")) == id) report = r;
        }
        if (report == null) return notFound("meldung " + id);
        if (action == null && method.equals("GET")) return json(publicView(report, null));
        if ("image".equals(action) && method.equals("GET")) {
            byte[] image = images.get(id);
            return image == null ? notFound("image of " + id) : raw(200, "image/jpeg", image);
        }
        if ("delete".equals(action)) {
            String deviceId = first(q, "deviceId");
            if (deviceId == null || !deviceId.equals(report.get("_deviceId"))) return error(403, "not the reporting device");
            deleted.add(id);
            reports.remove(id);
            images.remove(id);
            return json("deleted");
        }
        if (!method.equals("POST") && !method.equals("PUT")) return error(405, method);
        if ("like".equals(action) || "unlike".equals(action)) {
            Object parsed = body.length == 0 ? null : StubData.parse(new String(body, StandardCharsets.UTF_8));
            Object deviceId = parsed instanceof Map ? ((Map<String, Object>) parsed).get("crowdDeviceId") : null;
            if (deviceId == null) return error(400, "missing crowdDeviceId");
            Set<String> set = likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
            if (action.equals("like")) set.add(deviceId.toString());
            else set.remove(deviceId.toString());
            return json(Collections.emptyMap());
        }
        if ("report".equals(action)) {
            String deviceId = first(q, "deviceId");
            if (deviceId == null) return error(400, "missing deviceId");
            Map<String, Object> abuse = new LinkedHashMap<>();
            abuse.put("meldungId", id);
            abuse.put("crowdDeviceId", deviceId);
            String reasons = first(q, "reasons");
            abuse.put("reasons", reasons == null || reasons.isEmpty() ? new ArrayList<>() : Arrays.asList(reasons.split(",")));
            abuseReports.add(abuse);
            return json("reported");
        }
        return notFound("action " + action);
    }

    @SuppressWarnings("unchecked")
    private Reply push(String method, Map<String, Object> store, String deviceId, byte[] body) {
        if (method.equals("GET") && deviceId != null) {
            Object registration = store.get(deviceId);
            return registration == null ? notFound("device " + deviceId) : json(registration);
        }
        if (method.equals("DELETE") && deviceId != null) {
            return store.remove(deviceId) == null ? notFound("device " + deviceId) : json(Collections.emptyMap());
        }
        if ((method.equals("POST") || method.equals("PUT")) && deviceId == null) {
            Object parsed = StubData.parse(new String(body, StandardCharsets.UTF_8));
            Object id = parsed instanceof Map ? ((Map<String, Object>) parsed).get("deviceId") : null;
            if (id == null) return error(400, "missing deviceId");
            store.put(id.toString(), parsed);
            if (store != gpsPushRegistrations) return json(Collections.emptyMap());
            // the GPS registration answers with the warnings now active in the quadrant
            Map<String, Object> byQuadrant = (Map<String, Object>) data.readJson("dynamic/v30/push/gps_warnings.json");
            return json(byQuadrant.getOrDefault(String.valueOf(((Map<String, Object>) parsed).get("quadrantId")), Collections.emptyList()));
        }
        return error(405, method);
    }

    private Reply insights(String method, byte[] body) {
        if (method.equals("POST")) {
            Object batch = StubData.parse(new String(body, StandardCharsets.UTF_8));
            if (!(batch instanceof Map) || !(((Map<?, ?>) batch).get("events") instanceof List)) {
                return error(400, "not an event batch");
            }
            insightsBatches.add(batch);
            return json(Collections.emptyMap());
        }
        if (method.equals("GET") || method.equals("HEAD")) {
            synchronized (insightsBatches) {
                return json(new ArrayList<>(insightsBatches));
            }
        }
        return error(405, method);
    }

    /** The abuse reports received (ids, device, reasons), for tests. */
    public List<Map<String, Object>> receivedAbuseReports() {
        synchronized (abuseReports) {
            return new ArrayList<>(abuseReports);
        }
    }

    // ---- helpers ----

    private static String name(Map<String, Object> p) {
        return String.valueOf(p.get("name"));
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    private static double distanceMetres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static int intParam(Map<String, List<String>> q, String key, int fallback) {
        String v = first(q, key);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(key + " is not a number: " + v);
        }
    }

    private static Set<String> commaSet(String value) {
        Set<String> out = new LinkedHashSet<>();
        if (value != null) {
            for (String s : value.split(",")) if (!s.trim().isEmpty()) out.add(s.trim().toUpperCase(Locale.ROOT));
        }
        return out;
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The parts of a multipart/form-data body by name; text parts decoded as UTF-8, file parts one char a byte. */
    static Map<String, String> parseMultipart(byte[] body, String contentType) {
        Map<String, String> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            throw new IllegalArgumentException("expected multipart/form-data");
        }
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) throw new IllegalArgumentException("multipart without boundary");
        // ISO-8859-1 keeps one char per byte, so the text parts can be turned back into UTF-8
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            boolean file = headers.contains("filename=");
            parts.put(name.group(1), file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }
}
