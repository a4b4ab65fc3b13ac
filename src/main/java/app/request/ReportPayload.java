package app.request;

import http.Request;

/**
 * The POST that reports a message; the report (id, reasons, device) is in its URL, as built by
 * {@code ApiConfig.buildReport} / {@code buildReportRequest}.
 */
public class ReportPayload extends Request {
	public ReportPayload(String url) {
		super("POST", url);
	}
}
