package http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates in HTTP headers (RFC 1123, and the older RFC 1036 and asctime forms when reading).
 */
public final class HttpDates {
	private static final String[] PATTERNS = {
			"EEE, dd MMM yyyy HH:mm:ss zzz",
			"EEEE, dd-MMM-yy HH:mm:ss zzz",
			"EEE MMM d HH:mm:ss yyyy"
	};

	private HttpDates() {
	}

	/** The date of a header value, or null when it has none of the HTTP forms. */
	public static Date parseDate(String value) {
		if (value == null) {
			return null;
		}
		String trimmed = value.trim();
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			format.setLenient(false);
			try {
				return format.parse(trimmed);
			} catch (ParseException e) {
				// next form
			}
		}
		return null;
	}

	/** The RFC 1123 form, e.g. "Sun, 06 Nov 1994 08:49:37 GMT". */
	public static String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat(PATTERNS[0], Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}
}
