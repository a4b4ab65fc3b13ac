/*
 * Runs the station warning view model against a local stub server and checks that each push group
 * gets its own load result. Setup points the API base at the server and the file cache at a test
 * directory, and teardown sets the base back to null. The await helper drains the paused main
 * looper and polls the live list until every group has left the loading state.
 */
package app.pushgroup.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.loader.CachedFileLoader;
import app.pushgroup.model.LoadState;
import app.pushgroup.model.PushGroupWarning;
import app.result.ApiConfig;
import de.weldaro.ixvilin.shared.general.PushGroup;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;

/** The warnings of each collective-alarm group come from the station warnings of its places. */
@RunWith(RobolectricTestRunner.class)
public class StationWarningViewModelTest {
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start();
		// Set before the model is built and loads, so its requests go to the stub server.
		ApiConfig.setBaseUrl(server.baseUrl());
		Application app = ApplicationProvider.getApplicationContext();
		CachedFileLoader.setCacheDir(new File(app.getCacheDir(), "group-test"));
	}

	@After
	public void stop() {
		// The base is static; cleared so later tests do not reach a stopped server.
		ApiConfig.setBaseUrl(null);
		server.stop();
	}

	private static List<PushGroupWarning> await(StationWarningViewModel model) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<PushGroupWarning> value = model.getWarningsLive().getValue();
			// A null or empty list means nothing has been posted yet; the list counts as ready
			// only when no entry is still Loading.
			if (value != null && !value.isEmpty() && value.stream().noneMatch(w -> w.getState() == LoadState.Loading.INSTANCE)) {
				return value;
			}
			// Up to 200 rounds of 25 ms, so about five seconds, before giving up with an
			// AssertionError.
			Thread.sleep(25);
		}
		throw new AssertionError("groups not loaded");
	}

	@Test
	public void eachGroupGetsTheWarningsOfItsPlaces() throws Exception {
		// places as the group's place search finds them
		PushGroup bavaria = new PushGroup(1, new ArrayList<>(Arrays.asList(WarnScreens.groupPlace("Bayern"))), "Ferienorte");
		PushGroup offenbach = new PushGroup(2, new ArrayList<>(Arrays.asList(WarnScreens.groupPlace("Offenbach am Main"))), "Büro");
		StationWarningViewModel model = new StationWarningViewModel(ApplicationProvider.getApplicationContext());

		model.loadGroups(Arrays.asList(bavaria, offenbach));
		List<PushGroupWarning> groups = await(model);

		// The results keep the order of the groups passed in: the Bayern group first, the
		// Offenbach group second.
		assertEquals(2, groups.size());
		LoadState.Success munich = (LoadState.Success) groups.get(0).getState();
		// The warning id must match the first warning the stub server returns for the Bayern
		// group's place.
		assertEquals("stub-809162000-6-0", munich.getStationWarning().getWarnings().get(0).getWarnId());
		// A place without warnings still ends in Success, just with an empty warning list.
		assertTrue(((LoadState.Success) groups.get(1).getState()).getStationWarning().getWarnings().isEmpty());
	}
}
