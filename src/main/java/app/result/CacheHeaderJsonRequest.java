/*
 * A JSON loader that takes cache expiry and refresh times from S3 metadata headers, rejects fresh
 * responses that demand an API version above 1, and can report stale data to subclasses. The
 * static parseCacheExpiry and parseNextRefresh turn headers into absolute local times, correcting
 * for server clock skew through the Date header. CacheHeaderRequest and VoidCacheHeaderRequest
 * reuse the same two parsers. createGson builds the parser with a fixed date format and an
 * optional field rename.
 */
package app.result;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import http.HttpDates;
import http.HttpException;
import http.Header;
import http.Response;
import app.loader.CachedFileLoader;
import app.loader.JsonLoader;

import de.weldaro.ixvilin.util.DateFormatter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import http.Request;

/**
 * An {@link JsonLoader} using the {@code x-amz-meta-cache} and {@code x-amz-meta-next-refresh} headers
 * of the S3 cache.
 *
 */
public class CacheHeaderJsonRequest<T> extends JsonLoader<T> {
	/**
	 * Fixed at construction; the two-argument constructor passes false.
	 */
	private final boolean applyFieldNaming;

	/**
	 * Extends IOException, so callers that already catch IOException from fetch also catch a
	 * version rejection.
	 */
	public static class ApiVersionException extends IOException {}

	public CacheHeaderJsonRequest(Request request, Class<T> c) {
		this(request, c, false);
	}

	/**
	 * @param request the HTTP request
	 * @param c the matching json class to parse data for
	 * @param applyFieldNaming if true, createGson maps the field {@code descriptionText} to {@code description}
	 */
	public CacheHeaderJsonRequest(Request request, Class<T> c, boolean applyFieldNaming) {
		super(request, c);
		this.applyFieldNaming = applyFieldNaming;
	}

	/**
	 * Called when the loaded data is older than {@link #getMaxAgeMillis()}.
	 */
	protected void onStale() {

	}

	/**
	 * A return value of -1 turns off the staleness check in fetch; subclasses return a positive
	 * age in milliseconds to receive onStale calls.
	 */
	protected long getMaxAgeMillis() {
		return -1;
	}

	/**
	 * Returns an absolute local expiry in milliseconds, or null. x-amz-meta-best-before takes
	 * priority over max-age in x-amz-meta-cache, and any result more than 60 days past the current
	 * time gives null instead of a capped value.
	 */
	protected static Long parseCacheExpiry(Response m) {
		Header xBestBefore = m.getHeader("x-amz-meta-best-before");
		if (xBestBefore != null) {
			Date bestBefore = HttpDates.parseDate(xBestBefore.getValue());

			if (bestBefore != null) {
				long expiry = bestBefore.getTime();
				Header dateHeader = m.getHeader("Date");
				if (dateHeader != null) {
					Date serverTime = HttpDates.parseDate(dateHeader.getValue());
					// Subtracts the clock skew (server Date minus local now). Example: best-before
					// 12:00 on the server, server Date 10:00, local now 10:05 gives an expiry of
					// 12:05 local.
					expiry -= serverTime.getTime() - CachedFileLoader.now();
				}
				if (expiry > System.currentTimeMillis() + 60 * 24 * 60 * 60 * 1000L)
					return null;
				else
					return expiry;
			}
		}

		// Reached only when best-before is missing or does not parse.
		Header xCache = m.getHeader("x-amz-meta-cache");
		if (xCache != null) {
			String[] parts = xCache.getValue().split(",");
			for(int i = 0; i < parts.length; i++) {
				String s = parts[i].trim();
				if (s.startsWith("max-age=")){
					try {
						// Example: "max-age=300" gives now + 300000 ms. A non-numeric value prints
						// a stack trace and the loop tries the remaining comma-separated parts.
						long expiry = CachedFileLoader.now() + Long.parseLong(s.substring("max-age=".length())) * 1000L;
						if (expiry > System.currentTimeMillis() + 60 * 24 * 60 * 60 * 1000L)
							return null;
						else
							return expiry;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the next refresh time in local milliseconds, or null when the header is missing or
	 * unparseable. The result is skew-corrected, never earlier than now plus the backoff, and
	 * reset to now + 2 minutes if it is more than 7 days ahead.
	 */
	protected static Long parseNextRefresh(Response m) {
		Header xNextRefresh = m.getHeader("x-amz-meta-next-refresh");
		if (xNextRefresh == null)
			return null;
		Date nextRefresh = HttpDates.parseDate(xNextRefresh.getValue());
		if (nextRefresh == null)
			return null;
		long now = CachedFileLoader.now();
		long refresh = nextRefresh.getTime();

		Header dateHeader = m.getHeader("Date");
		if (dateHeader != null) {
			Date serverTime = HttpDates.parseDate(dateHeader.getValue());
			refresh -= serverTime.getTime() - now;
		}

		Header xBackoff = m.getHeader("x-amz-meta-backoff");
		// x-amz-meta-backoff is in seconds, so "30" becomes 30000 ms. Without the header the
		// backoff is 120000 ms. A non-numeric value throws NumberFormatException out of this
		// method.
		long backoff = xBackoff != null ? Long.parseLong(xBackoff.getValue()) * 1000 : 2 * 60 * 1000;
		long minRefresh = now + backoff;

		// Example: a refresh 30 s away with the default backoff is raised to now + 120000.
		if (refresh < minRefresh) {
			refresh = minRefresh;
		}
		if (refresh > System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L) {
			refresh = now + 2 * 60 * 1000L;
		}
		return refresh;
	}


	@Override
	protected Long getDefaultExpiry(Response m) {
		return parseCacheExpiry(m);
	}

	@Override
	protected Long getDefaultRefresh(Response m) {
		return parseNextRefresh(m);
	}

	@Override
	public T fetch() throws HttpException, IOException {
		// The checks below read getResponse, so they must run after super.fetch has loaded.
		T result = super.fetch();

		Header xMinimumApiVersion;
		// Only a response fetched over the network is checked. A minimum version of 2 or more
		// throws after loading, so the loaded result is discarded.
		if (!isLoadedFromCache())
			xMinimumApiVersion  = getResponse().getHeader("x-amz-meta-minimum-api-version");
		else
			xMinimumApiVersion = null;
		if (xMinimumApiVersion != null && 1 < Integer.parseInt(xMinimumApiVersion.getValue()))
			throw new ApiVersionException();

		// The age is the server Date minus Last-Modified. Example: with a max age of 3600000 and a
		// Last-Modified two hours before Date, onStale runs. The check is skipped once the request
		// options are cancelled.
		if (getMaxAgeMillis() != -1) {
			if (getRequestOptions() == null || !getRequestOptions().isCancelled()) {
				Header lastModifiedH = getResponse().getHeader("Last-Modified");
				if (lastModifiedH != null) {
					Date lastModified = HttpDates.parseDate(lastModifiedH.getValue());
					Header dateH = getResponse().getHeader("Date");
					if (dateH != null) {
						Date date = HttpDates.parseDate(dateH.getValue());
						if (date.getTime() - lastModified.getTime() > getMaxAgeMillis()) {
							onStale();
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	protected Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        if (applyFieldNaming)
            builder.setFieldNamingStrategy(new DescriptionNamingPolicy());
        // Dates are read and written as yyyy-MM-dd in the Berlin time zone, so any time of day is
        // dropped.
        builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
		return builder.create();
    }

	/**
	 * Renames only descriptionText; every other field keeps its Java name.
	 */
	private static class DescriptionNamingPolicy implements FieldNamingStrategy {
		@Override
		public String translateName(Field f) {
			String name = f.getName();
			return name.equals("descriptionText") ? "description" : name;
		}
	}

	/**
	 * Each Gson instance gets one SimpleDateFormat. Because that class keeps mutable parse state,
	 * both methods lock the formatter around its use.
	 */
	private static class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        private final DateFormat dateFormat;

        private DateTypeAdapter() {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
            dateFormat.setTimeZone(DateFormatter.berlinTimeZone);
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            synchronized (this) {
                synchronized (dateFormat) {
                    String dateFormatAsString = dateFormat.format(src);
                    return new JsonPrimitive(dateFormatAsString);
                }
            }
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            synchronized (this) {
                try {
                    synchronized (dateFormat) {
	                    return dateFormat.parse(json.getAsString());
                    }
                } catch (ParseException e) {
                    // Wraps an unparseable string in JsonSyntaxException with the raw text as the
                    // message, so Gson reports it as a syntax error.
                    throw new JsonSyntaxException(json.getAsString(), e);
                }
            }
        }
	}
}
