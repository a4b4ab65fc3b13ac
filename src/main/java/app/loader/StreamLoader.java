package app.loader;

import http.HttpException;
import http.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A loader that downloads the answer into memory and parses it from a stream.
 *
 * @param <T> the type of the parsed result
 */
public abstract class StreamLoader<T> extends BaseLoader2<T> {

	protected StreamLoader(Request request) {
		super(request);
	}

	/** Turns the downloaded bytes into the result. */
	protected abstract T parseStream(InputStream is) throws IOException;

	/** Called when the downloaded content cannot be parsed, before the error is passed on. */
	protected void onParseError() {
	}

	@Override
	public T download() throws HttpException, IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return parseStream(new ByteArrayInputStream(out.toByteArray()));
	}
}
