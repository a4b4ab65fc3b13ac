/*
 * Runs the promo-code check against the local stub server and checks that an unreachable server
 * yields an error, not a yes or no. setUp points the API base URL at the server and sets the cache
 * directory before any loader runs. tearDown closes the server and clears the URL so later tests
 * don't inherit it. verify blocks until the success or the error callback fills the shared slot.
 */
package de.weldaro.ixvilin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import app.loader.BaseLoader;
import app.loader.CachedFileLoader;
import app.result.ApiConfig;
import de.weldaro.ixvilin.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ApiConfig.setBaseUrl(server.baseUrl());
        // as the application does at start
        CachedFileLoader.setCacheDir(ApplicationProvider.getApplicationContext().getCacheDir());
    }

    @After
    public void tearDown() {
        server.close();
        ApiConfig.setBaseUrl(null);
    }

    /** Waits for the loader's answer, delivered on the main looper. */
    static Object verify(String code) throws InterruptedException {
        // Both callbacks write to this one slot, and null means no answer yet. A success carrying
        // a null value would therefore look the same as a timeout.
        Object[] answer = {null};
        BillingManager.verifyPromoCode(code, new BaseLoader.SuccessAdapter<Boolean, Object>() {
            @Override
            public void handleResult(Boolean valid) {
                answer[0] = valid;
            }
        }, error -> answer[0] = error);
        // Waits at most 10 s. Each round sleeps 20 ms for the worker thread, then idles the main
        // looper so a posted answer can arrive.
        long end = System.currentTimeMillis() + 10_000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the promo check", answer[0]);
        return answer[0];
    }

    @Test
    public void anUnreachableServerIsAnErrorNotAnAnswer() throws Exception {
        // Closing the server before the call makes the connection fail, so the error callback must
        // fire with an exception.
        server.close();
        Object answer = verify("SOMMER2026");
        assertEquals(true, answer instanceof Exception);
    }
}
