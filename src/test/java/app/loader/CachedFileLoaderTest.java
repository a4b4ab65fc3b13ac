/*
 * Exercises CachedFileLoader against a local JDK HttpServer, and reads the request counter hits to
 * tell a network fetch from a cache hit. Each test starts the server in start() after pointing the
 * loader's cache at its own directory, and stops it in stop(). The "/etag" handler answers
 * conditional requests. The "/" handler answers with whatever status the test sets.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import http.HttpException;
import http.HttpRequest;

@RunWith(RobolectricTestRunner.class)
public class CachedFileLoaderTest {
	private HttpServer server;
	/**
	 * Both handlers count here; JUnit builds a new instance for each test, so every test starts
	 * from zero.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	/**
	 * Volatile because the server's threads read it while the test thread writes it.
	 */
	private volatile int status = 200;

	@Before
	public void start() throws Exception {
		// Must run before any loader is built, so that cached copies land under the application's
		// cache directory.
		CachedFileLoader.setCacheDir(new File(ApplicationProvider.getApplicationContext().getCacheDir(), "loader-test"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// HttpServer picks the longest matching context, so /etag/c.json comes here and every
		// other path goes to "/".
		server.createContext("/etag", exchange -> {
			hits.incrementAndGet();
			if ("\"v1\"".equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
				// A length of -1 sends no body, as a 304 needs.
				exchange.sendResponseHeaders(304, -1);
				exchange.close();
				return;
			}
			byte[] body = "first".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("ETag", "\"v1\"");
			// max-age=0 makes the stored copy stale at once, so the next load must revalidate with
			// the ETag.
			exchange.getResponseHeaders().add("Cache-Control", "max-age=0");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			exchange.close();
		});
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			byte[] body = "payload".getBytes(StandardCharsets.UTF_8);
			// max-age=600 keeps a copy fresh for ten minutes, far longer than a test runs.
			exchange.getResponseHeaders().add("Cache-Control", "max-age=600");
			// For example, status 503 sends (503, -1): headers only, with no body written below.
			exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
			if (status == 200) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void freshCopyIsServedFromTheCacheWithoutAnotherRequest() throws Exception {
		CachedFileLoader<Void> first = new CachedFileLoader<>(new HttpRequest(url("/a.json")));
		first.download();
		assertEquals("payload", new String(Files.readAllBytes(first.getFile().toPath()), StandardCharsets.UTF_8));
		assertFalse(first.isLoadedFromCache());

		CachedFileLoader<Void> second = new CachedFileLoader<>(new HttpRequest(url("/a.json")));
		second.download();
		assertTrue(second.isLoadedFromCache());
		// Only the first loader reached the server, so the count stays at 1.
		assertEquals(1, hits.get());
	}

	@Test
	public void expiredCopyIsRevalidatedAndKeptOnNotModified() throws Exception {
		new CachedFileLoader<Void>(new HttpRequest(url("/etag/c.json"))).download();
		// max-age=0 expires the copy at the time it came; it reads as expired once that millisecond has passed
		Thread.sleep(2);
		CachedFileLoader<Void> again = new CachedFileLoader<>(new HttpRequest(url("/etag/c.json")));
		again.download();
		// Hit 1 is the first download, hit 2 the If-None-Match revalidation answered with 304.
		assertEquals(2, hits.get());
		assertTrue(again.isLoadedFromCache());
		// The 304 keeps the stored body, so the file still holds "first".
		assertEquals("first", new String(Files.readAllBytes(again.getFile().toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void cancelledLoadSendsNoRequest() throws Exception {
		CachedFileLoader<Void> loader = new CachedFileLoader<>(new HttpRequest(url("/d.json")));
		// Cancelling before download() must stop the load ahead of any network call, which the
		// zero count proves.
		loader.getCanceller().cancel();
		try {
			loader.download();
			fail("expected IOException");
		} catch (java.io.IOException expected) {
			// cancelled
		}
		assertEquals(0, hits.get());
	}

	@Test
	public void serverErrorEndsWithItsStatus() throws Exception {
		// Set before the request, so the "/" handler answers 503 without a body.
		status = 503;
		CachedFileLoader<Void> loader = new CachedFileLoader<>(new HttpRequest(url("/b.json")));
		try {
			loader.download();
			fail("expected HttpException");
		} catch (HttpException e) {
			assertEquals(503, e.getStatusCode());
		}
		// A failed download must leave no file behind under the loader's path.
		assertFalse(loader.getFile().exists());
	}
}
