/*
 * Stand-in for the app's backend servers (part of stubs/server, see StubServer): reads the data
 * files under stubs/server/data, either from the class path (the build copies them to
 * "stubserver-data/" of the test classes) or from a directory given at start.
 */
package de.weldaro.ixvilin.stubserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The data files of the stand-in server, looked up by their path below stubs/server/data. */
final class StubData {

    private static final String CLASS_PATH_ROOT = "stubserver-data/";
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    /** null: read from the class path. */
    private final Path directory;

    StubData(Path directory) {
        this.directory = directory;
    }

    /** The bytes of a data file, or null when there is none (or the path leaves the data folder). */
    byte[] read(String relativePath) {
        for (String segment : relativePath.split("/")) {
            if (segment.isEmpty() || segment.equals("..") || segment.equals(".") || segment.contains("\\")) {
                return null;
            }
        }
        try {
            if (directory != null) {
                Path file = directory.resolve(relativePath);
                return Files.isRegularFile(file) ? served(relativePath, Files.readAllBytes(file)) : null;
            }
            try (InputStream in = StubData.class.getClassLoader().getResourceAsStream(CLASS_PATH_ROOT + relativePath)) {
                return in == null ? null : served(relativePath, in.readAllBytes());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** JSON data with its times as served (StubServer.servedTimes); other files as they are. */
    private static byte[] served(String relativePath, byte[] bytes) {
        if (!relativePath.endsWith("json")) return bytes;
        return StubServer.servedTimes(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
    }

    /** A data file parsed into maps, lists, strings, doubles and booleans; null when missing. */
    Object readJson(String relativePath) {
        byte[] bytes = read(relativePath);
        return bytes == null ? null : parse(new String(bytes, StandardCharsets.UTF_8));
    }

    static Object parse(String json) {
        try {
            return JSON.fromJson(json);
        } catch (IOException e) {
            throw new IllegalArgumentException("not JSON: " + e.getMessage(), e);
        }
    }

    /** Writes maps, lists, strings, numbers (whole numbers without a fraction), booleans and null. */
    static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof String) {
            quote(out, (String) value);
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e15) {
                out.append((long) d);
            } else {
                out.append(value);
            }
        } else if (value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Map) {
            out.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                quote(out, String.valueOf(e.getKey()));
                out.append(':');
                write(out, e.getValue());
                if (it.hasNext()) out.append(',');
            }
            out.append('}');
        } else if (value instanceof Iterable) {
            out.append('[');
            Iterator<?> it = ((Iterable<?>) value).iterator();
            while (it.hasNext()) {
                write(out, it.next());
                if (it.hasNext()) out.append(',');
            }
            out.append(']');
        } else {
            quote(out, value.toString());
        }
    }

    private static void quote(StringBuilder out, String s) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
            }
        }
        out.append('"');
    }

    /** The known places (stubs/server/data/places.json). */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> places() {
        Object root = readJson("places.json");
        if (!(root instanceof Map)) return new ArrayList<>();
        return (List<Map<String, Object>>) ((Map<String, Object>) root).get("places");
    }
}
