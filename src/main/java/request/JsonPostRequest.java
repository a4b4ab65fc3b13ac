/*
 * Sends an object as a JSON POST: the body is serialised once, when the request is built, and
 * getContent returns those same bytes every time.
 */
package request;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import http.Request;

/**
 * A POST of an object as JSON.
 */
public class JsonPostRequest extends Request {
	private final byte[] content;

	public JsonPostRequest(String url, Object body) {
		super("POST", url);
		this.content = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
		setHeader("Content-Type", "application/json; charset=utf-8");
	}

	@Override
	public byte[] getContent() {
		return content;
	}
}
