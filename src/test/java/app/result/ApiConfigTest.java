/*
 * Checks how API URLs are formed on the configured base. A missing trailing slash is added, a
 * switch to failover moves every URL to the failover base, and report requests encode the device
 * id and the comma-joined reasons. The after-method resets both bases and the failover state,
 * which are static and would otherwise carry into other tests.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import de.weldaro.ixvilin.controller.ReportReason;

public class ApiConfigTest {

	@After
	public void reset() {
		ApiConfig.setBaseUrl(null);
		ApiConfig.setFailoverBaseUrl(null);
		ApiConfig.resetFailover();
	}

	@Test
	public void urlsAreBuiltOnTheConfiguredBase() {
		ApiConfig.setBaseUrl("http://127.0.0.1:8080");
		// The base was given without a slash and is read back with one.
		assertEquals("http://127.0.0.1:8080/", ApiConfig.getBaseUrl());
		assertTrue(ApiConfig.pollenOverviewUrl().startsWith("http://127.0.0.1:8080/"));
		// The by-id URL is a format template; its placeholder takes the station id.
		assertEquals(String.format(ApiConfig.stationWarningsByIdUrl(), "10865"),
				"http://127.0.0.1:8080/v30/station_warnings?stationId=10865");
	}

	@Test
	public void failoverSwitchesEveryUrlToTheFailoverBase() {
		ApiConfig.setBaseUrl("http://127.0.0.1:8080/");
		ApiConfig.setFailoverBaseUrl("http://127.0.0.1:9090/");
		ApiConfig.switchToFailover();
		assertEquals("http://127.0.0.1:9090/", ApiConfig.getBaseUrl(null));
		assertTrue(ApiConfig.homescreenWarningsUrl().startsWith("http://127.0.0.1:9090/"));
	}

	@Test
	public void reportUrlEncodesDeviceAndReasons() {
		ApiConfig.setBaseUrl("http://h/");
		// The device id "a b&c" becomes "a+b%26c", and the comma between the two reasons becomes
		// %2C.
		assertEquals("http://h/v30/crowd/meldungen/42/report?deviceId=a+b%26c&reasons=INAPPROPRIATE_IMAGE%2CINAPPROPRIATE_METEO",
				ApiConfig.buildReportRequest(42L, Arrays.asList(ReportReason.INAPPROPRIATE_IMAGE, ReportReason.INAPPROPRIATE_METEO), "a b&c"));
	}
}
