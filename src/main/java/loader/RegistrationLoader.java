package loader;

import java.io.IOException;
import java.io.OutputStream;

import app.loader.BaseLoader2;
import http.HttpException;
import request.RegistrationRequest;

/**
 * Sends a push registration on the calling thread; the answer's body is not needed.
 */
public class RegistrationLoader extends BaseLoader2<Void> {

	public RegistrationLoader(RegistrationRequest request) {
		super(request);
	}

	/** Sends the registration; a status outside 2xx throws an {@link HttpException}. */
	@Override
	public Void download() throws HttpException, IOException {
		writeTo(new OutputStream() {
			@Override
			public void write(int b) {
				// the body is dropped
			}
		});
		return null;
	}
}
