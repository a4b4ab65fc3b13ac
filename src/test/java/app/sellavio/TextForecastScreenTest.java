package app.sellavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import android.webkit.WebView;

import app.home.PushSettingsJourneyTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.util.Product;
import j2.ConfigField;
import de.weldaro.ixvilin.warnings.WarnScreens;

/**
 * From the app's start, the text forecast product opens the text host on the region's own tab,
 * whose page shows the region's text from the static server (no place known: the default region).
 */
@RunWith(RobolectricTestRunner.class)
public class TextForecastScreenTest {

    @Test
    public void textForecastProductShowsTheDefaultRegionsText() throws Exception {
        try (WarnScreens app = new WarnScreens()) {
            SellaVioHostFragment host = app.open(Product.TEXT_WETTER_WARNLAGE, SellaVioHostFragment.class);
            app.await(() -> shownText(host).contains("Wetterbericht für Hessen"));
            assertTrue(shownText(host).contains("Wetterbericht für Hessen"));
            // the title on top, the tabs under it scroll so their names are whole
            TabLayout tabs = host.requireView().findViewById(R.id.tab_layout);
            PushSettingsJourneyTest.assertToolbarOnTop(host.requireView(), tabs);
            assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        }
    }

    /** A text forecast the server lacks shows the error banner; its retry loads the text once it is there. */
    @Test
    public void missingTextShowsTheErrorWhoseRetryLoadsIt() throws Exception {
        try (WarnScreens app = new WarnScreens();
             StubServer empty = StubServer.start(0, java.nio.file.Files.createTempDirectory("empty"))) {
            ConfigField.set("BASE_URL_STATIC", empty.baseUrl());
            SellaVioHostFragment host = app.open(Product.TEXT_WETTER_WARNLAGE, SellaVioHostFragment.class);
            app.await(() -> WarnScreens.child(host, TextPageFragment.class) != null
                    && errorView(host).getVisibility() == View.VISIBLE);
            ConfigField.set("BASE_URL_STATIC", app.server.baseUrl());
            errorView(host).performClick();
            app.await(() -> shownText(host).contains("Wetterbericht für Hessen"));
            assertEquals(View.GONE, errorView(host).getVisibility());
        }
    }

    private static View errorView(SellaVioHostFragment host) {
        return WarnScreens.child(host, TextPageFragment.class).requireView().findViewById(R.id.error_view);
    }

    private static String shownText(SellaVioHostFragment host) {
        TextPageFragment page = WarnScreens.child(host, TextPageFragment.class);
        if (page == null || page.getView() == null) {
            return "";
        }
        WebView webView = page.requireView().findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL loaded = Shadows.shadowOf(webView).getLastLoadDataWithBaseURL();
        return loaded == null ? "" : String.valueOf(loaded.data);
    }
}
