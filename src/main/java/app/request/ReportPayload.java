package app.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import ch.ubique.libs.apache.http.HttpEntity;
import http.Request;

/**
 * The POST that reports a message; the report (id, reasons, device) is in its URL, as built by
 * {@code ApiConfig.buildReport} / {@code buildReportRequest}. The phenology report upload sends
 * its multipart body with it (setBody).
 */
public class ReportPayload extends Request {
	private HttpEntity body;

	public ReportPayload(String url) {
		super("POST", url);
	}

	/** Sends the entity as the request body, with its Content-Type. */
	public void setBody(HttpEntity body) {
		this.body = body;
		setHeader("Content-Type", body.getContentType());
	}

	/** The body written out when the request is sent; each call writes it anew (a retry sends it again). */
	@Override
	public byte[] getContent() {
		if (body == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			body.writeTo(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
