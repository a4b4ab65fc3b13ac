package app.loader;

import http.Header;
import http.HttpException;
import http.Request;
import http.Response;
import loadersetup.LoaderDefaults;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * A loader that sends one {@link Request} and hands the body of the answer to its subclass.
 * A status outside 2xx ends the load with an {@link HttpException} carrying the status; the
 * status and headers stay readable through {@link #getResponse()}.
 *
 * @param <T> the type of the loaded result
 */
public abstract class BaseLoader2<T> extends LoadResult<T> {

	/** Told when a load ends without downloading (e.g. the cached copy is still fresh). */
	public interface Listener {
		void onFinished();
	}

	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(30, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	private static volatile LoaderDefaults defaults;

	private final Request request;
	private Response response;
	private Listener listener;

	protected BaseLoader2(Request request) {
		this.request = request;
	}

	/** Headers to add to every request that does not set them itself. */
	public static void setDefaults(LoaderDefaults loaderDefaults) {
		defaults = loaderDefaults;
	}

	public Request getRequest() {
		return request;
	}

	/** The status and headers of the last answer, or null before one arrived. */
	public Response getResponse() {
		return response;
	}

	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Loads the result. */
	public abstract T download() throws HttpException, IOException;

	/**
	 * The result of a load; subclasses may post-process it. A fresh cached copy may answer
	 * instead of the network.
	 */
	public T load() throws HttpException, IOException {
		return download();
	}

	/**
	 * The result from the cached copy only, shown before the network answers; a loader without
	 * a cache has none.
	 */
	@SuppressWarnings("unchecked")
	public T loadPreResult() throws IOException {
		if (this instanceof Loader) {
			return ((Loader<T>) this).loadCached();
		}
		throw new Loader.CacheMissException();
	}

	@Override
	public T fetch() throws HttpException, IOException {
		return load();
	}

	/**
	 * Sends the request and copies the body of a successful answer into the stream.
	 */
	protected void writeTo(OutputStream out) throws HttpException, IOException {
		throwIfCancelled();
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
		for (Header header : request.getAllHeaders()) {
			builder.addHeader(header.getName(), header.getValue());
		}
		LoaderDefaults loaderDefaults = defaults;
		if (loaderDefaults != null) {
			for (Header header : loaderDefaults.getHeaders()) {
				if (request.getFirstHeader(header.getName()) == null) {
					builder.addHeader(header.getName(), header.getValue());
				}
			}
		}
		byte[] content = request.getContent();
		if (content == null && !"GET".equals(request.getMethod()) && !"HEAD".equals(request.getMethod())) {
			// methods other than GET and HEAD always carry a body, if only an empty one
			content = new byte[0];
		}
		Header contentType = request.getFirstHeader("Content-Type");
		builder.method(request.getMethod(), content == null ? null
				: RequestBody.create(content, contentType == null ? null : MediaType.parse(contentType.getValue())));

		try (okhttp3.Response rsp = client.newCall(builder.build()).execute()) {
			List<Header> headers = new ArrayList<>();
			for (int i = 0; i < rsp.headers().size(); i++) {
				headers.add(new Header(rsp.headers().name(i), rsp.headers().value(i)));
			}
			response = new Response(rsp.code(), headers);
			if (!rsp.isSuccessful()) {
				throw new HttpException(rsp.code(), rsp.message());
			}
			ResponseBody body = rsp.body();
			if (body == null) {
				return;
			}
			InputStream in = body.byteStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				throwIfCancelled();
				out.write(buffer, 0, n);
			}
		}
	}

	/** A cancelled load stops before the request and between the chunks of the body. */
	private void throwIfCancelled() throws IOException {
		if (isCancelled()) {
			throw new InterruptedIOException("Cancelled: " + request.getUrl());
		}
	}
}
