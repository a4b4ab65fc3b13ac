package app.loader;

import http.HttpException;
import http.Request;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A cached loader whose result is parsed from the downloaded (or cached) file.
 *
 * @param <T> the type of the parsed result
 */
public abstract class StreamLoader<T> extends CachedFileLoader<T> {

	protected StreamLoader(Request request) {
		super(request);
	}

	/** Turns the content of the file into the result. */
	protected abstract T parseStream(InputStream is) throws IOException;

	/** Called when the content cannot be parsed, before the error is passed on. */
	protected void onParseError() {
	}

	@Override
	public T download() throws HttpException, IOException {
		super.download();
		return parseFile();
	}

	@Override
	public T loadCached() throws IOException {
		super.loadCached();
		return parseFile();
	}

	private T parseFile() throws IOException {
		try (InputStream is = new FileInputStream(getFile())) {
			return parseStream(is);
		}
	}
}
