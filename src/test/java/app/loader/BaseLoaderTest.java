/*
 * Checks how an ImageTask hands a LoadResult's fetch outcome to its callbacks: a thrown exception
 * reaches the error callback unchanged, a result marked stale during fetch arrives as an
 * HttpException, and a fresh value reaches the success callback. Each test runs one load through
 * run, which waits for either callback before asserting.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import http.HttpException;

@RunWith(RobolectricTestRunner.class)
public class BaseLoaderTest {

	/**
	 * JUnit makes a new instance per test, so both start empty; whichever callback fires first
	 * fills its reference.
	 */
	private final AtomicReference<Exception> error = new AtomicReference<>();
	private final AtomicReference<String> success = new AtomicReference<>();

	private void run(LoadResult<String> result) throws InterruptedException {
		new ImageTask<String, LoadResult<String>>()
				.setErrorCallback(error::set)
				.setSuccessCallback((data, original) -> success.set(data))
				.load(result);
		// Polls at most 200 times, 10 ms apart, so about two seconds, idling the main looper each
		// round so callbacks posted there run.
		for (int i = 0; i < 200 && error.get() == null && success.get() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void fetchFailureReachesTheErrorCallback() throws Exception {
		final IOException failure = new IOException("offline");
		run(new LoadResult<String>() {
			@Override
			public String fetch() throws IOException {
				throw failure;
			}
		});
		assertSame(failure, error.get());
		assertNull(success.get());
	}

	@Test
	public void staleResultIsReportedAsHttpError() throws Exception {
		LoadResult<String> result = new LoadResult<String>() {
			@Override
			public String fetch() {
				setStale(true);
				return "old";
			}
		};
		run(result);
		assertTrue(LoadResult.Validity.isStale(result));
		assertTrue(error.get() instanceof HttpException);
		assertNull(success.get());
	}

	@Test
	public void freshResultIsDelivered() throws Exception {
		run(new LoadResult<String>() {
			@Override
			public String fetch() {
				return "data";
			}
		});
		assertEquals("data", success.get());
		assertNull(error.get());
	}
}
