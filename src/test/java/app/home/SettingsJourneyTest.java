package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.MoreProductsFragment;
import de.weldaro.ixvilin.ProductIntroFragment;
import de.weldaro.ixvilin.ProductListFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.start.HomescreenJourneyTest;
import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;
import de.weldaro.ixvilin.views.ToolbarView;
import app.adapter.ProductAdapter;
import app.html.ImprintFragment;
import app.userreport.history.UserReportMapJobTest;
import app.ui.productlist.ProductListAdapter;
import de.weldaro.ixvilin.util.HomeScreenTiles;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.AppTheme;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.shared.map.WindUnit;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.warnings.WarnScreens;

/** The settings hub (its rows, the display settings, the purchase and promo code) reached from the homescreen toolbar, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJourneyTest {

    private WarnScreens app;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        app = new WarnScreens();
        main = app.activity;
    }

    @After
    public void stop() throws Exception {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app.close();
    }

    static void idle() {
        WarnScreens.idle();
    }

    /** Taps the homescreen's info menu entry and returns the hub it opens. */
    public static InfoFragment openInfo(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
        Toolbar toolbar = home.requireView().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_app_info, 0));
        idle();
        return (InfoFragment) main.getSupportFragmentManager().findFragmentByTag(InfoFragment.TAG);
    }

    private <T extends Fragment> T tap(Fragment from, int rowId, String tag) {
        from.requireView().findViewById(rowId).performClick();
        idle();
        @SuppressWarnings("unchecked")
        T shown = (T) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, shown);
        return shown;
    }

    static String waitForHtml(WebView webView) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Shadows.shadowOf(webView).getLastLoadDataWithBaseURL() != null) {
                return Shadows.shadowOf(webView).getLastLoadDataWithBaseURL().data;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The imprint row loads the imprint from the server and fills in the version. */
    @Test
    public void theImprintShowsTheServersTextWithTheVersionFilledIn() throws Exception {
        InfoFragment info = openInfo(main);
        Fragment imprint = tap(info, R.id.history_button, ImprintFragment.CANONICAL_NAME);
        String html = waitForHtml(imprint.requireView().findViewById(R.id.imprint_webview));
        assertNotNull("no imprint loaded", html);
        assertTrue(html, html.contains("Offenbach am Main"));
        assertTrue(html, html.contains("(Apache License 2.0)<br />"));
        assertTrue(html, !html.contains("{VERSION}") && !html.contains("{DEBUGINFO}"));
    }

    /** Choosing a wind unit in the display settings stores it at once. */
    @Test
    public void aWindUnitChosenInTheDisplaySettingsIsStored() {
        InfoFragment info = openInfo(main);
        assertEquals(main.getString(R.string.action_info), ((ToolbarView) info.requireView().findViewById(R.id.toolbar)).getTitle().toString());
        DisplaySettingsFragment settings = tap(info, R.id.settings_button, DisplaySettingsFragment.TAG);
        assertTrue(WarnScreens.showsText(settings.requireView(), main.getString(R.string.settings_language)));
        settings.requireView().findViewById(R.id.b).performClick();
        assertEquals(WindUnit.BEAUFORT, StorageManager.getInstance(main).getUsedWindUnit());
    }

    /** The dark theme chosen in the display settings is stored and made the app's night mode at once. */
    @Test
    public void theDarkThemeChosenIsAppliedAtOnce() {
        InfoFragment info = openInfo(main);
        DisplaySettingsFragment settings = tap(info, R.id.settings_button, DisplaySettingsFragment.TAG);
        settings.requireView().findViewById(R.id.night).performClick();
        assertEquals(AppTheme.DARK, StorageManager.getInstance(main).getAppTheme());
        // AppCompat recreates the activities with it (not run here: Robolectric's recreated
        // activity keeps its day configuration, so AppCompat would recreate it again and again)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /** A promo code entered in the hub is kept only when the server accepts it. */
    @Test
    public void onlyAPromoCodeTheServerAcceptsIsKept() throws Exception {
        BillingManager billing = BillingManager.getInstance(main);
        InfoFragment info = openInfo(main);
        enterCode(info, "HERBST2026");
        assertNull(billing.getPromoCode());

        app.server.acceptPromoCode("HERBST2026");
        enterCode(info, "HERBST2026");
        assertEquals("HERBST2026", billing.getPromoCode());
        // the app restarts so that the unlocked state takes effect
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void enterCode(InfoFragment info, String code) throws InterruptedException {
        info.requireView().findViewById(R.id.feedback_button).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.login_input)).setText(code);
        int shown = ShadowDialog.getShownDialogs().size();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the first dialog the submit shows is the busy one (the latest may already be the answer's)
        android.app.Dialog busy = ShadowDialog.getShownDialogs().get(shown);
        long end = System.currentTimeMillis() + 10_000;
        while (busy.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    private static RecyclerView.ViewHolder firstHolder(RecyclerView list, Class<?> type) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(holder)) {
                return holder;
            }
        }
        return null;
    }

    /** The holder of the list's position, scrolled into view. */
    private static RecyclerView.ViewHolder scrolledTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Each category header of the list shows once, road weather's row under "Karten", pollen's under "Gesundheit"; returns road weather's position. */
    private int assertOneHeaderACategory(RecyclerView list, Class<?> headerType, int headerText, Class<?> rowType, int rowText) {
        java.util.List<String> headers = new java.util.ArrayList<>();
        java.util.Map<String, String> under = new java.util.HashMap<>();
        int road = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = scrolledTo(list, i);
            if (headerType.isInstance(holder)) {
                headers.add(((TextView) holder.itemView.findViewById(headerText)).getText().toString());
            } else if (rowType.isInstance(holder)) {
                String title = ((TextView) holder.itemView.findViewById(rowText)).getText().toString();
                under.put(title, headers.get(headers.size() - 1));
                road = title.equals(main.getString(R.string.map_title_roadweather)) ? i : road;
            }
        }
        assertEquals(headers.toString(), new java.util.HashSet<>(headers).size(), headers.size());
        assertEquals(main.getString(R.string.cat_karten), under.get(main.getString(R.string.map_title_roadweather)));
        assertEquals(main.getString(R.string.cat_gesundheit), under.get(main.getString(R.string.product_pollen)));
        return road;
    }

    /**
     * The homescreen's more card, in words, opens the catalogue, each category's header once, road weather's row
     * with its icon; with the restricted mode on and nothing bought, a paid product's row shows its title whole beside
     * its badge and opens the purchase intro.
     */
    @Test
    public void aPaidProductOfTheCatalogueOpensThePurchaseIntroWhileUnpaid() throws Exception {
        HomescreenJourneyTest.restrictedMode(app);
        View card = HomescreenJourneyTest.awaitCard(app, HomescreenAdapter.ItemViewType.MORE, view -> true);
        assertEquals(main.getString(R.string.product_no_title), ((TextView) card.findViewById(R.id.title_text)).getText().toString());
        app.tap(card);
        Fragment more = main.getSupportFragmentManager().findFragmentByTag(MoreProductsFragment.CLASS_NAME);
        RecyclerView list = more.requireView().findViewById(R.id.recycler);
        // the catalogue is named as the card names it, its toolbar on top
        assertEquals(main.getString(R.string.product_no_title), ((TextView) more.requireView().findViewById(R.id.titleTextView)).getText().toString());
        PushSettingsJourneyTest.assertToolbarOnTop(more.requireView(), list);
        int road = assertOneHeaderACategory(list, ProductAdapter.TextViewHolder.class, R.id.label, ProductAdapter.ProductViewHolder.class, R.id.title);
        assertNotEquals(PixelFormat.TRANSPARENT, ((ImageView) scrolledTo(list, road).itemView.findViewById(R.id.icon)).getDrawable().getOpacity());
        View row = null;
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = scrolledTo(list, i);
            if (holder instanceof ProductAdapter.ProductViewHolder && holder.itemView.findViewById(R.id.product_badge).getVisibility() == View.VISIBLE) {
                row = holder.itemView;
            }
        }
        TextView title = row.findViewById(R.id.title);
        assertTrue(title.getText() + " cut", title.getPaint().measureText(title.getText().toString()) <= title.getWidth() - title.getTotalPaddingLeft() - title.getTotalPaddingRight());
        UserReportMapJobTest.assertApart(row, R.id.title, R.id.product_badge);
        app.tap(row);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(ProductIntroFragment.class.getCanonicalName()));
    }

    /** The tile chooser (hub, homescreen page) shows each category's header once; ticking a product in it adds its tile. */
    @Test
    public void aProductTickedInTheTileChooserBecomesATile() {
        InfoFragment info = openInfo(main);
        HomeFragment page = tap(info, R.id.info_button, HomeFragment.TAG);
        ProductListFragment chooser = tap(page, R.id.settings_button, ProductListFragment.TAG);
        HomeScreenTiles tiles = HomeScreenTiles.singletonHolder.getInstance(main);
        int before = tiles.getTiles().size();
        RecyclerView list = chooser.requireView().findViewById(R.id.fragment_producttiles_recyclerview);
        assertOneHeaderACategory(list, ProductListAdapter.TextHolder.class, R.id.text_product, ProductListAdapter.ProductHolder.class, R.id.checkBox);
        RecyclerView.ViewHolder row = firstHolder(list, ProductListAdapter.ProductHolder.class);
        boolean wasTile = ((android.widget.CheckBox) row.itemView.findViewById(R.id.checkBox)).isChecked();
        row.itemView.performClick();
        assertEquals(before + (wasTile ? -1 : 1), tiles.getTiles().size());
    }

    /** The hub's homescreen row shows the homescreen help text of the assets. */
    @Test
    public void theHomescreenHelpShowsItsAssetText() throws Exception {
        InfoFragment info = openInfo(main);
        Fragment help = tap(info, R.id.app_button, de.weldaro.ixvilin.HomescreenInfoFragment.TAG);
        String html = waitForHtml(help.requireView().findViewById(R.id.homescreen_info_webview));
        assertNotNull(html);
        String path = de.weldaro.ixvilin.util.InfoTexteUtil.getAssetPath(
                de.weldaro.ixvilin.util.InfoTexteUtil.InfoTextName.HOMESCREEN, main);
        String text = de.weldaro.ixvilin.util.StringUtils2.readStream(main.getAssets().open(path));
        assertTrue(html, html.contains(text.trim()) && text.contains("<h3>"));
    }

    /** A screen's info item in its toolbar opens that screen's help text. */
    @Test
    public void theToolbarsInfoItemOpensTheScreensHelp() throws Exception {
        InfoFragment info = openInfo(main);
        HomeFragment page = tap(info, R.id.info_button, HomeFragment.TAG);
        ProductListFragment chooser = tap(page, R.id.settings_button, ProductListFragment.TAG);
        Toolbar toolbar = chooser.requireView().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.info, 0));
        idle();
        Fragment help = main.getSupportFragmentManager().findFragmentByTag(de.weldaro.ixvilin.views.AssetTextFragment.TAG);
        String html = waitForHtml(help.requireView().findViewById(R.id.fragmentAssetTextWebView));
        assertTrue(html, html.contains("Elemente des Startbildschirms"));
    }

    /** While a purchase is needed the hub hides the report settings. */
    @Test
    public void theHubHidesTheReportSettingsWhileUnpaid() throws Exception {
        HomescreenJourneyTest.restrictedMode(app);
        InfoFragment info = openInfo(main);
        assertEquals(android.view.View.GONE, info.requireView().findViewById(R.id.report_button).getVisibility());
        assertEquals(android.view.View.GONE, info.requireView().findViewById(R.id.report_text).getVisibility());
    }

    /** The hub's report settings row shows both consents under the toolbar, worded, with the terms link; a touched box is stored. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReportSettingsShowBothConsentsWorded() {
        InfoFragment info = openInfo(main);
        app.tap(info.requireView().findViewById(R.id.report_button));
        android.view.View page = main.getSupportFragmentManager().findFragmentByTag(UserReportLegalFragment.CLASS_NAME).requireView();
        PushSettingsJourneyTest.assertToolbarOnTop(page, (android.view.View) page.findViewById(R.id.legal_info_text).getParent().getParent());
        UserReportMapJobTest.assertApart(page, R.id.legal_info_text, R.id.legal_consent_check, R.id.legal_confirm_check, R.id.legal_terms_link);
        assertTrue(WarnScreens.showsText(page.findViewById(R.id.legal_consent_check), "Wettermeldungen")
                && WarnScreens.showsText(page.findViewById(R.id.legal_confirm_check), "Pflanzenmeldungen")
                && WarnScreens.showsText(page.findViewById(R.id.legal_terms_link), "Nutzungsbedingungen"));
        app.tap(page.findViewById(R.id.legal_confirm_check));
        assertTrue(StorageManager.getInstance(main).isUserReportPhaenoLegalAccepted());
    }

    /** The permissions page shows whether location may be used, its switch worded whole on one line. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePermissionsPageShowsTheGrantedLocationPermission() {
        Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        InfoFragment info = openInfo(main);
        LocationPermissionFragment page = tap(info, R.id.privacy_button, LocationPermissionFragment.TAG);
        android.widget.CompoundButton location = page.requireView().findViewById(R.id.locationSwitch);
        assertTrue(location.isChecked());
        UserReportMapJobTest.assertWorded(page.requireView(), R.id.locationSwitch);
        assertTrue(WarnScreens.liesInTheWindow(location) && location.getLayout().getLineCount() == 1);
    }
}
