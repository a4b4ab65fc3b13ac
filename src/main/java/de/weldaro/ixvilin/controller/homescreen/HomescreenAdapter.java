/*
 * Builds the homescreen card list as three segments in one position space: fixedItems from
 * position 0, productItems right after them, and moreItem last, so getItem, getItemCount and the
 * notify calls offset product positions by fixedItems.size(). The constructor creates the shared
 * loaders, each with an error callback built from this adapter and the fragment, and hands them to
 * the cards it builds. A card and its holder link through attach and detach in bind and unbind,
 * and a card learns its size in a step posted after binding. The fragment drives the list through
 * the public methods, which rebuild or shift a segment and then notify; MoveCallback turns drags
 * into fragment calls.
 */
package de.weldaro.ixvilin.controller.homescreen;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.loader2.AbstractCachedLoader;
import app.loader2.CollectiveAlertPresenter;
import app.loader2.BitmapFileLoader;
import app.loader2.BitmapLoader;
import app.loader2.CrowdsourcingBitmapLoader;
import app.loader2.CrowdsourcingMapLoader;
import app.loader2.FavoriteOrtLoader;
import app.loader2.FavoriteStationLoader;
import app.loader2.FlaggedBitmapLoader;
import app.loader2.ForecastTileLoader;
import app.loader2.InfoBoxLoader;
import app.loader2.KartenWetterPresenter;
import app.loader2.KartenWindPresenter;
import app.loader2.LocationLoader;
import app.loader2.MapsPresenter;
import app.loader2.NowcastWarningsLoader;
import app.loader2.OverviewLoader;
import app.loader2.PollenOverviewLoader;
import app.loader2.RadarTileLoader;
import app.loader2.RegionWarningsLoader;
import app.loader2.SatelliteTileLoader;
import app.loader2.StationMapLoader;
import app.loader2.StationWarningsLoader;
import app.loader2.WarnmonitorPresenter;
import app.loader2.WeatherMapTileLoader;
import app.loader2.WeatherstationPresenter;
import app.homescreen.listeners.ActionClickListener;
import app.homescreen.listeners.AlertFailureHandler;
import app.homescreen.listeners.ButtonClickListener;
import app.homescreen.listeners.GpsPermissionClickListener;
import app.homescreen.listeners.MenuClickListener;
import app.homescreen.listeners.CacheFailureHandler;
import app.homescreen.listeners.ForecastFailureHandler;
import app.homescreen.listeners.ImageFailureHandler;
import app.homescreen.listeners.LoadFailureHandler;
import app.homescreen.listeners.MapFailureHandler;
import app.homescreen.listeners.NotificationFailureHandler;
import app.homescreen.listeners.PollenFailureHandler;
import app.homescreen.listeners.RefreshFailureHandler;
import app.homescreen.listeners.ReviewLaterClickListener;
import app.homescreen.listeners.ShareClickListener;
import app.homescreen.listeners.GpsServiceDisabledClickListener;
import app.homescreen.listeners.StationFailureHandler;
import app.homescreen.listeners.SyncFailureHandler;
import app.homescreen.listeners.TimeFailureHandler;
import app.homescreen.listeners.WarningFailureHandler;
import app.homescreen.listeners.FavoriteItemRunnable;
import app.homescreen.listeners.FavoriteListRunnable;
import app.homescreen.listeners.HomeCardsSupplier;
import app.homescreen.listeners.RatingTaskListener;
import app.homescreen.listeners.ReviewRequestListener;
import app.homescreen.listeners.YoutubeVideoClickListener;
import app.homescreen.listeners.AddFavoriteCardClickListener;
import app.permission.LocationPermissionHelper;
import app.station.FavoriteSearchFragment;
import de.weldaro.ixvilin.favorite.Mode;
import app.homescreen.listeners.WarningEntryFilter;
import app.storereview.TrackingHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.map.Ort;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.HomeScreenTiles;
import de.weldaro.ixvilin.util.Product;

import homescreen.items.AddFavoriteItem;
import homescreen.items.AvalancheSeasonItem;
import homescreen.items.CoastalWeatherItem;
import homescreen.items.GpsPermissionMissingItem;
import homescreen.items.GpsStationItem;
import homescreen.items.InfoBoxItem;
import homescreen.items.GpsServiceDisabledItem;
import homescreen.items.FavoriteCardItem;
import homescreen.items.KartenStrassenwetterItem;
import homescreen.items.KartenWetterItem;
import homescreen.items.KartenWindItem;
import homescreen.items.MapsItem;
import homescreen.items.MilezoEntryItem;
import homescreen.items.MilezoMapItem;
import homescreen.items.MoreItem;
import homescreen.items.PollenItem;
import homescreen.items.ProductProvider;
import homescreen.items.PurchaseItem;
import homescreen.items.ReviewItem;
import homescreen.items.ReportEntryItem;
import homescreen.items.ReportMapItem;
import homescreen.items.SeasonalForestFireItem;
import homescreen.items.SeewetterTextItem;
import homescreen.items.StationMapItem;
import homescreen.items.TextAlpenwetterItem;
import homescreen.items.TextBodenseeberichtItem;
import homescreen.items.TextWetterWarnlageItem;
import homescreen.items.ThermalComfortItem;
import homescreen.items.UvIndexItem;
import homescreen.items.WarnlageBinnenseeItem;
import homescreen.items.CollectiveAlertItem;
import homescreen.items.WarnlageKuesteItem;
import homescreen.items.WarnmonitorItem;
import homescreen.items.WasserstandSturmflutItem;
import homescreen.items.WaterLevelItem;
import homescreen.items.WeatherWarningItem;
import homescreen.items.YoutubeItem;

import de.weldaro.ixvilin.model.InfoBox;
import de.weldaro.ixvilin.model.WarningsHomescreen;
import de.weldaro.ixvilin.util.location.LocationState;
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;
import de.weldaro.ixvilin.util.LabeledBitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The homescreen list. From the top: the fixed part (the current-location card or its permission /
 * service hints, the favourites, the add-favourite card, info box, purchase card, video card), then
 * the product cards in the order of the stored tiles, then the "more" card. Every card is a
 * {@link HomescreenItem}; the loaders feed the cards they are registered with once the card's view
 * has a size, and a failed load is reported to the fragment, which offers a retry.
 */
public class HomescreenAdapter extends RecyclerView.Adapter<HomescreenAdapter.ItemHolder> {

    /** One view type per card layout. */
    public enum ItemViewType {
        /**
         * The ordinal of each constant is the int view type handed to RecyclerView, and
         * onCreateViewHolder turns it back with values()[viewType], so both sides stay in step as
         * long as they use the same enum order.
         */
        GPS,
        GPS_PERMISSION_MISSING,
        GPS_SERVICE_DISABLED,
        FAVORITE,
        ADDFAVORITE,
        INFO_BOX,
        PURCHASE,
        YOUTUBE,
        REVIEW,
        /**
         * MAP and BIG_MAP get the same layout and holder class, but as separate ordinals
         * RecyclerView keeps their recycled holders in separate pools.
         */
        MAP,
        BIG_MAP,
        BLINKING,
        ICON,
        MEASUREMENT_STATION,
        MORE
    }

    /**
     * Receives card clicks, load errors, navigation pushes and the favourite changes; the holders
     * reach it through getFragment.
     */
    private final HomescreenFragment fragment;
    private final Context context;
    /**
     * Handed in by the fragment and shared by the current-location card and every info box card
     * built by rebuildFixedItems.
     */
    private final LocationLoader locationLoader;

    // Loaders shared by the cards, each with the failure handler that reports its errors.
    final StationWarningsLoader stationWarningsLoader;
    final FavoriteOrtLoader favoriteOrtLoader;
    final FavoriteStationLoader favoriteStationLoader;
    final InfoBoxLoader infoBoxLoader;
    final RadarTileLoader radarTileLoader;
    final WeatherMapTileLoader weatherMapTileLoader;
    final ForecastTileLoader forecastTileLoader;
    final RegionWarningsLoader regionWarningsLoader;
    final NowcastWarningsLoader nowcastWarningsLoader;
    final BitmapFileLoader bitmapFileLoader;
    final SatelliteTileLoader satelliteTileLoader;
    final CrowdsourcingMapLoader crowdsourcingMapLoader;
    final CrowdsourcingBitmapLoader crowdsourcingBitmapLoader;
    final BitmapLoader bitmapLoader;
    final FlaggedBitmapLoader flaggedBitmapLoader;
    final OverviewLoader overviewLoader;
    final PollenOverviewLoader pollenOverviewLoader;
    final WeatherstationPresenter weatherstationPresenter;
    // Not final: their error listeners name them before they are set.
    WarnmonitorPresenter warnmonitorPresenter;
    KartenWetterPresenter kartenWetterPresenter;
    KartenWindPresenter kartenWindPresenter;
    StationMapLoader stationMapLoader;
    MapsPresenter mapsPresenter;
    CollectiveAlertPresenter collectiveAlertPresenter;

    /**
     * Rebuilt from storage and settings by rebuildFixedItems; its indices are also adapter
     * positions, because this segment starts at position 0.
     */
    private final List<HomescreenItem> fixedItems = new ArrayList<>();
    /**
     * Rebuilt by rebuildProductItems, with the permanent cards first and the tile cards after
     * them; adapter position is fixedItems.size() plus the index here.
     */
    private final List<HomescreenItem> productItems = new ArrayList<>();
    /** How many of productItems are the permanent cards, which come before the tiles' cards. */
    private int permanentItems;
    /**
     * One instance for the adapter's lifetime, always at the last position, so getMoreItem and
     * collapseMoreItem can rely on it.
     */
    private final MoreItem moreItem = new MoreItem();
    private final AddFavoriteItem addFavoriteItem = new AddFavoriteItem(true);
    /**
     * Built once in the constructor and reinserted by every rebuild, so updateGpsItem can find it
     * with indexOf and its loader registrations are not recreated.
     */
    private final GpsStationItem gpsItem;
    /**
     * Also reused across rebuilds: onLocationChanged tests fixedItems.contains on this very
     * instance to see whether the hint is showing.
     */
    private final GpsServiceDisabledItem locationOffItem = new GpsServiceDisabledItem();
    /**
     * Read from storage in the constructor; afterwards only setWeatherOnSite changes it, which
     * also rebuilds the fixed cards.
     */
    private boolean weatherOnSite;
    private boolean started;
    /**
     * Kept from setupRecyclerView; the list this adapter was last attached to.
     */
    private RecyclerView recyclerView;

    public HomescreenAdapter(HomescreenFragment fragment, LocationLoader locationLoader) {
        this.fragment = fragment;
        this.context = fragment.requireContext();
        this.locationLoader = locationLoader;

        // Every loader is created before any card, because the cards built by the rebuilds below
        // receive these loader instances.
        stationWarningsLoader = new StationWarningsLoader(context, new WarningFailureHandler(this, fragment));
        // Errors of the favourite-place loader go through onAlertLoadError, which reports them
        // against favoriteOrtLoader itself.
        favoriteOrtLoader = new FavoriteOrtLoader(context, e -> onAlertLoadError(this, fragment, e));
        favoriteStationLoader = new FavoriteStationLoader(context, new StationFailureHandler(this, fragment));
        infoBoxLoader = new InfoBoxLoader(context, new RefreshFailureHandler(this, fragment));
        radarTileLoader = new RadarTileLoader(context, new MapFailureHandler(this, fragment));
        weatherMapTileLoader = new WeatherMapTileLoader(context, new TimeFailureHandler(this, fragment));
        forecastTileLoader = new ForecastTileLoader(context, new ForecastFailureHandler(this, fragment));
        regionWarningsLoader = new RegionWarningsLoader(context, new AlertFailureHandler(this, fragment));
        nowcastWarningsLoader = new NowcastWarningsLoader(context, new NotificationFailureHandler(this, fragment));
        bitmapFileLoader = new BitmapFileLoader(context, new CacheFailureHandler(this, fragment));
        satelliteTileLoader = new SatelliteTileLoader(context, new LoadFailureHandler(this, fragment));
        crowdsourcingMapLoader = new CrowdsourcingMapLoader(context, new SyncFailureHandler(this, fragment));
        // Errors go through onListLoadError, which reports them against crowdsourcingBitmapLoader.
        crowdsourcingBitmapLoader = new CrowdsourcingBitmapLoader(context, e -> onListLoadError(this, fragment, e));
        bitmapLoader = new BitmapLoader(context, new ImageFailureHandler(this, fragment));
        // Uses the same failure handler class as bitmapLoader.
        flaggedBitmapLoader = new FlaggedBitmapLoader(context, new ImageFailureHandler(this, fragment));
        // Also shares bitmapLoader's failure handler class; onCountLoadError is the method that
        // reports against overviewLoader.
        overviewLoader = new OverviewLoader(context, new ImageFailureHandler(this, fragment));
        pollenOverviewLoader = new PollenOverviewLoader(context, new PollenFailureHandler(this, fragment));
        // The weather station presenter shares its failure handler class with
        // favoriteStationLoader.
        weatherstationPresenter = new WeatherstationPresenter(context, new StationFailureHandler(this, fragment));
        // The map cards' loaders have no failure handler of their own: their errors go to the
        // fragment with the loader that failed, as the handlers above do.
        warnmonitorPresenter = new WarnmonitorPresenter(context, e -> report(fragment, e, this.warnmonitorPresenter));
        kartenWetterPresenter = new KartenWetterPresenter(context, e -> report(fragment, e, this.kartenWetterPresenter));
        kartenWindPresenter = new KartenWindPresenter(context, e -> report(fragment, e, this.kartenWindPresenter));
        stationMapLoader = new StationMapLoader(context, e -> report(fragment, e, this.stationMapLoader));
        mapsPresenter = new MapsPresenter(context, e -> report(fragment, e, this.mapsPresenter));
        collectiveAlertPresenter = new CollectiveAlertPresenter(context, e -> report(fragment, e, this.collectiveAlertPresenter));

        // Needs the favourite loaders and the location loader, so it is made only after they
        // exist; it must precede rebuildFixedItems, which inserts it.
        gpsItem = new GpsStationItem(favoriteOrtLoader, favoriteStationLoader, locationLoader);
        // A later change of this setting reaches the list only through setWeatherOnSite.
        weatherOnSite = StorageManager.getInstance(context).isWeatherOnSiteEnabled();

        // Stable ids come from each card's getItemId; the base class falls back to the card
        // class's hashCode, so two cards of one class share an id unless their class supplies its
        // own.
        setHasStableIds(true);
        // Fixed cards are built first; rebuildProductItems then also sets permanentItems, which
        // moveProduct and MoveCallback need.
        rebuildFixedItems();
        rebuildProductItems();
    }

    // ------------------------------------------------------------------ list

    private void rebuildFixedItems() {
        // Callers must notify the list after a rebuild: the info box, purchase, video, review and
        // favourite cards are new objects each time, while the location, hint and add-favourite
        // cards are reused.
        fixedItems.clear();
        // With the setting off, no location card or hint is added at all, and updateGpsItem then
        // finds nothing to refresh.
        if (weatherOnSite) {
            // Without location permission the card asks for it (its tap opens the app's settings);
            // with the location service off the card in its place opens the location settings.
            fixedItems.add(!LocationPermissionHelper.INSTANCE.hasForegroundPermission(context) ? new GpsPermissionMissingItem()
                    : LocationPermissionHelper.INSTANCE.isLocationEnabled(context) ? gpsItem : locationOffItem);
        }
        // Favourite cards follow the stored order, so a favourite shows here only once storage
        // holds it.
        for (Favorite favorite : StorageManager.getInstance(context).getFavorites()) {
            fixedItems.add(createFavoriteItem(favorite));
        }
        fixedItems.add(addFavoriteItem);
        // A fresh info box card per rebuild, so the old one loses its place even though the loader
        // is shared.
        fixedItems.add(new InfoBoxItem(infoBoxLoader, locationLoader));
        // The purchase card shows until bought or hidden through its menu (then the hub shows it).
        if (BillingManager.getInstance(context).needsPurchase() && !BillingManager.getInstance(context).isPurchaseBoxDisabled()) {
            fixedItems.add(new PurchaseItem());
        }
        // The video card takes its data from the station warnings loader that the favourites use.
        fixedItems.add(new YoutubeItem(stationWarningsLoader));
        // The review card shows while a store review round is pending (none in the restricted mode).
        TrackingHelper.INSTANCE.initRounds(context);
        // initRounds runs first on each rebuild, so the pending check reflects the rounds it set
        // up.
        if (TrackingHelper.INSTANCE.hasPendingRound(context)) {
            fixedItems.add(new ReviewItem());
        }
    }

    /** The review card is done with (rated or dismissed). */
    void removeReviewItem() {
        // Only the first review card found is removed; its index is also its adapter position.
        for (int i = 0; i < fixedItems.size(); i++) {
            if (fixedItems.get(i) instanceof ReviewItem) {
                fixedItems.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Each favourite card uses the shared station warnings loader and weather station presenter,
     * so adding a favourite needs these loaders restarted (see onFavoriteAdded).
     */
    private FavoriteCardItem createFavoriteItem(Favorite favorite) {
        // Favourites keep their id as item id, so moving one keeps its view.
        return new FavoriteCardItem(stationWarningsLoader, weatherstationPresenter, favorite, favorite.getId());
    }

    private void rebuildProductItems() {
        productItems.clear();
        // The permanent products (warnings and maps card) come first, the paid one only for paying
        // users (as Insights counts them), then the tiles the user chose.
        boolean restricted = BillingManager.getInstance(context).needsPurchase();
        List<Product> products = new ArrayList<>();
        for (Product product : Product.permanentHomescreenProducts()) {
            // Free permanent products stay for everyone, paid ones only without the restriction.
            if (product.isFree() || !restricted) {
                products.add(product);
            }
        }
        // Counted from products, before the tiles are added: with two free permanent products and
        // the restriction on, permanentItems is 2 and tile index 0 sits at productItems index 2.
        permanentItems = products.size();
        // The tiles come after the permanent products, in the order stored in HomeScreenTiles.
        products.addAll(HomeScreenTiles.Companion.getInstance(context).getTiles());
        for (Product product : products) {
            HomescreenItem item = createProductItem(product);
            // A product without a card is skipped and leaves no gap in productItems.
            if (item != null) {
                productItems.add(item);
            }
        }
    }

    /** The card of a product tile; null for a product the tree has no card for. */
    private HomescreenItem createProductItem(Product product) {
        // Each card gets the loader created in the constructor for its product; the text cards and
        // the two entry cards need none.
        switch (product) {
            case WEATHER_WARNING:
                return new WeatherWarningItem(radarTileLoader);
            case MAPS:
                return new MapsItem(mapsPresenter);
            case WARNUNG_WARNMONITOR:
                // The flag picks the card's title as WarnmonitorFragment picks its own.
                return new WarnmonitorItem(warnmonitorPresenter, BillingManager.getInstance(context).needsPurchase());
            case KARTEN_WETTER:
                return new KartenWetterItem(kartenWetterPresenter);
            case KARTEN_WIND:
                return new KartenWindItem(kartenWindPresenter);
            case KARTEN_ORTE:
                return new StationMapItem(stationMapLoader);
            case POLLEN:
                return new PollenItem(pollenOverviewLoader);
            case GESUNDHEIT_UV_INDEX:
                return new UvIndexItem(weatherMapTileLoader);
            case GESUNDHEIT_THERMISCHESEMPFINDEN:
                return new ThermalComfortItem(forecastTileLoader);
            case WARNUNG_WARNLAGE_KUESTE:
                return new WarnlageKuesteItem(regionWarningsLoader);
            case WARNUNG_WARNLAGE_BINNENSEE:
                return new WarnlageBinnenseeItem(nowcastWarningsLoader);
            case SAMMEL_ALARMIERUNG:
                return new CollectiveAlertItem(collectiveAlertPresenter);
            case WASSERSTAND_STURMFLUT:
                return new WasserstandSturmflutItem(bitmapFileLoader);
            case WASSERSTAND_HOCHWASSER:
                return new WaterLevelItem(satelliteTileLoader);
            case SAISONAL_LAWINEN:
                return new AvalancheSeasonItem(bitmapLoader);
            case SAISONAL_WALDBRAND:
                return new SeasonalForestFireItem(flaggedBitmapLoader, overviewLoader);
            case MELDUNGEN_KARTE:
                return new ReportMapItem(crowdsourcingBitmapLoader);
            case MELDUNGEN_ERFASSEN:
                return new ReportEntryItem();
            case SOLVOTIA_KARTE:
                return new MilezoMapItem(crowdsourcingMapLoader);
            case SOLVOTIA_ERFASSEN:
                return new MilezoEntryItem();
            case KARTEN_STRASSENWETTER:
                return new KartenStrassenwetterItem();
            case TEXT_WETTER_WARNLAGE:
                // The wide icon format is set here for the warning situation text card only.
                return new TextWetterWarnlageItem(IconItem.IconFormat.WIDE);
            case TEXT_KUESTENWETTER:
                return new CoastalWeatherItem();
            case TEXT_SEEWETTER:
                return new SeewetterTextItem();
            case TEXT_ALPENWETTER:
                return new TextAlpenwetterItem();
            case TEXT_BODENSEEBERICHT:
                return new TextBodenseeberichtItem();
            default:
                // Products without a case here, and null from a card, mean the product gets no
                // card.
                return null;
        }
    }

    /**
     * With 3 fixed and 4 product cards: position 2 is fixedItems[2], position 5 becomes 5 − 3 = 2
     * and is productItems[2], and position 7 becomes 4, past the products, so it is the more card.
     */
    private HomescreenItem getItem(int position) {
        if (position < fixedItems.size()) {
            return fixedItems.get(position);
        }
        position -= fixedItems.size();
        if (position < productItems.size()) {
            return productItems.get(position);
        }
        // Any position past the product segment yields the more card.
        return moreItem;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the more card, so the count is never below 1.
        return fixedItems.size() + productItems.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type; onCreateViewHolder decodes it.
        return getItem(position).getViewType().ordinal();
    }

    /** Index of the last fixed card (the one before the first product card). */
    public int getFixedEndIndex() {
        // After any rebuild the fixed segment holds at least the add-favourite, info box and video
        // cards, so this index is at least 2.
        return fixedItems.size() - 1;
    }

    public MoreItem getMoreItem() {
        return moreItem;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Reverses getItemViewType's ordinal encoding.
        switch (ItemViewType.values()[viewType]) {
            case GPS:
                // The current-location card and the favourite cards share the station layout but
                // get different holder classes.
                return new GpsViewHolder(inflater.inflate(R.layout.homescreen_card_station, parent, false), this);
            case FAVORITE:
                return new FavoriteViewHolder(inflater.inflate(R.layout.homescreen_card_station, parent, false), this);
            case GPS_PERMISSION_MISSING:
                // The hint cards, add-favourite, info box, purchase, video, measurement station
                // and more cards all use the text card layout.
                return new GpsPermissionViewHolder(inflater.inflate(R.layout.homescreen_card_text, parent, false), this);
            case GPS_SERVICE_DISABLED:
                return new GpsServiceDisabledViewHolder(inflater.inflate(R.layout.homescreen_card_text, parent, false), this);
            case ADDFAVORITE:
                return new AddFavoriteViewHolder(inflater.inflate(R.layout.homescreen_card_text, parent, false), this);
            case INFO_BOX:
                return new InfoBoxViewHolder(inflater.inflate(R.layout.homescreen_card_text, parent, false), this);
            case PURCHASE:
                return new PurchaseViewHolder(inflater.inflate(R.layout.homescreen_card_text, parent, false), this);
            case YOUTUBE:
                return new YoutubeViewHolder(inflater.inflate(R.layout.homescreen_card_text, parent, false), this);
            case REVIEW:
                return new ReviewViewHolder(inflater.inflate(R.layout.homescreen_card_review, parent, false), this);
            case BLINKING:
                return new BlinkingViewHolder(inflater.inflate(R.layout.homescreen_card_icon, parent, false), this);
            case ICON:
                return new IconViewHolder(inflater.inflate(R.layout.homescreen_card_icon, parent, false), this);
            case MEASUREMENT_STATION:
                return new MeasurementStationViewHolder(inflater.inflate(R.layout.homescreen_card_text, parent, false), this);
            case MORE:
                return new MoreViewHolder(inflater.inflate(R.layout.homescreen_card_text, parent, false), this);
            // MAP, BIG_MAP and any type not listed above fall through to the map holder.
            case MAP:
            case BIG_MAP:
            default:
                return new MapViewHolder(inflater.inflate(R.layout.homescreen_card_map, parent, false), this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // bind detaches the card from any other card the holder showed before and attaches this
        // one.
        HomescreenItem item = getItem(position);
        holder.bind(item);
        // The loaders need the card's size, so the item registers once the view is laid out.
        holder.itemView.post(() -> {
            // The holder may have been rebound to another card or recycled (item null) before the
            // post runs; then this card is skipped, and a width of 0 means the view is still not
            // laid out.
            if (holder.item == item && holder.itemView.getWidth() > 0) {
                // This runs on every bind, so any notify that rebinds a visible card, such as
                // onStart's full refresh, also delivers its size again.
                item.onSizeChanged(holder.itemView.getWidth(), holder.itemView.getHeight());
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull ItemHolder holder) {
        // unbind detaches the card only if this holder still owns it, and the card's onRecycle
        // then runs.
        holder.unbind();
    }

    // ------------------------------------------------------------------ fragment API

    public void setupRecyclerView(RecyclerView recyclerView) {
        // Each call also attaches another ItemTouchHelper, so it is meant to be called once per
        // list.
        this.recyclerView = recyclerView;
        // The cards stand one below the other.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(this);
        // Turns drags on the list into MoveCallback.onMove calls.
        new ItemTouchHelper(new MoveCallback(this)).attachToRecyclerView(recyclerView);
    }

    public void onStart() {
        started = true;
        // Rebinds every card, which also reposts every visible card's size step.
        notifyDataSetChanged();
    }

    public void onStop() {
        started = false;
    }

    public void onPause() {
        // Leaving the screen rebinds the more card.
        collapseMoreItem();
    }

    public void onFavoriteAdded(Favorite favorite) {
        // The favourite argument is not read: rebuildFixedItems takes the favourites from storage,
        // so the new one must be stored before this call.
        rebuildFixedItems();
        notifyDataSetChanged();
        // The loaders read the favourites when they start: started again, they ask for the new one too.
        stationWarningsLoader.reload();
        weatherstationPresenter.reload();
    }

    public void removeFavoriteItem(Favorite favorite) {
        // Likewise the removed favourite disappears only if storage no longer holds it.
        rebuildFixedItems();
        notifyDataSetChanged();
    }

    public void moveFavorite(int fromPosition, int toPosition) {
        // Both positions are indices in fixedItems and adapter positions at once.
        Collections.swap(fixedItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void updateFavoriteById(int favoriteId) {
        // Every card of that favourite is refreshed, not only the first one.
        for (int i = 0; i < fixedItems.size(); i++) {
            HomescreenItem item = fixedItems.get(i);
            if (item instanceof FavoriteCardItem && ((FavoriteCardItem) item).getFavorite().getId() == favoriteId) {
                notifyItemChanged(i);
            }
        }
    }

    public void updateFavoritesForOrt(Ort ort) {
        for (int i = 0; i < fixedItems.size(); i++) {
            HomescreenItem item = fixedItems.get(i);
            // A null Ort refreshes every favourite card; otherwise only those whose Ort equals it.
            if (item instanceof FavoriteCardItem && (ort == null || ort.equals(((FavoriteCardItem) item).getFavorite().getOrt()))) {
                notifyItemChanged(i);
            }
        }
    }

    public void setWeatherOnSite(boolean enabled) {
        weatherOnSite = enabled;
        // Rebuilding adds or removes the location card or its hint to match the new setting.
        rebuildFixedItems();
        notifyDataSetChanged();
    }

    public void updateGpsItem() {
        // indexOf is −1 while the location card is not shown (setting off, permission missing or
        // service off), and then nothing is notified.
        int index = fixedItems.indexOf(gpsItem);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void onLocationChanged(Object locationState) {
        // The location service switched off or on again: the location card and its hint trade places.
        if (weatherOnSite && fixedItems.contains(locationOffItem) != (locationState == LocationState.OFF)) {
            notifyFixedItemsChanged();
        }
        // The info box follows the location's Bundesland while a location is usable.
        for (HomescreenItem item : fixedItems) {
            // The argument must be a LocationState or null: each rebuild adds an info box card, so
            // the cast below always runs.
            if (item instanceof InfoBoxItem) {
                ((InfoBoxItem) item).onLocationChanged((LocationState) locationState);
            }
        }
        // The location card is refreshed after the info box, whatever the state.
        updateGpsItem();
    }

    public void notifyFixedItemsChanged() {
        // Notifies the whole list, so the product and more cards are rebound as well.
        rebuildFixedItems();
        notifyDataSetChanged();
    }

    public void addProduct(Product product) {
        // The card goes to the end of productItems, just before the more card; HomeScreenTiles is
        // not touched here.
        HomescreenItem item = createProductItem(product);
        if (item != null) {
            productItems.add(item);
            // With 3 fixed cards and now 5 product cards, the new card is at 3 + 5 − 1 = 7.
            notifyItemInserted(fixedItems.size() + productItems.size() - 1);
        }
    }

    public void removeProduct(Product product) {
        // Only cards that implement ProductProvider are matched, and only the first card of that
        // product is removed.
        for (int i = 0; i < productItems.size(); i++) {
            HomescreenItem item = productItems.get(i);
            if (item instanceof ProductProvider && ((ProductProvider) item).getProduct() == product) {
                productItems.remove(i);
                notifyItemRemoved(fixedItems.size() + i);
                return;
            }
        }
    }

    /** Moves a tile's card as HomeScreenTiles.moveTile moves the tile; the positions are among the tiles (the permanent cards stay first). */
    public void moveProduct(int fromPosition, int toPosition) {
        // Tile positions become productItems indices by skipping the permanent cards.
        int from = permanentItems + fromPosition, to = permanentItems + toPosition;
        // Rotating the sublist moves one card and shifts the ones between: from 2 to 4 rotates
        // indices 2..4 by −1, so the card at 2 lands at 4 and the cards at 3 and 4 move up by one.
        Collections.rotate(productItems.subList(Math.min(from, to), Math.max(from, to) + 1), from <= to ? -1 : 1);
        // The adapter positions add the fixed segment's size: with 3 fixed cards the move above is
        // reported as 5 to 7.
        notifyItemMoved(fixedItems.size() + from, fixedItems.size() + to);
    }

    public void collapseMoreItem() {
        // The last position is always the more card.
        int position = getItemCount() - 1;
        notifyItemChanged(position);
    }

    public void refreshProductOverlays(Set<Product> products) {
        // The product set is not read: every product card is rebound.
        notifyItemRangeChanged(fixedItems.size(), productItems.size());
    }

    /** The tiles were reset: the product cards are made anew from them. */
    public void refreshPollenSubscription() {
        rebuildProductItems();
        // The product segment is rebuilt first; notifyFixedItemsChanged then rebuilds the fixed
        // cards and notifies the whole list, which covers the new product cards too.
        notifyFixedItemsChanged();
    }

    public void loadPollenTypes() {
        // Restarts the pollen overview loader; its cards get the new data through their loader
        // callbacks.
        pollenOverviewLoader.reload();
    }

    HomescreenFragment getFragment() {
        return fragment;
    }

    // ------------------------------------------------------------------ failures

    private static void report(HomescreenFragment fragment, Exception e, AbstractCachedLoader loader) {
        // Each failure path ends here: the fragment gets the exception and the loader that failed,
        // which it needs for its retry.
        fragment.reportError(e, loader);
    }

    public static void handleWarningFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        // Each handleX method below reports against one fixed loader field, whichever card
        // triggered the load.
        report(fragment, e, adapter.stationWarningsLoader);
    }

    public static void handleAlertFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.regionWarningsLoader);
    }

    public static void handleStationFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.favoriteStationLoader);
    }

    /** A failed notice hides the info box card as a missing one does. */
    public static void handleRefreshFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        // Only info box cards that are on screen now (holder not null) are hidden;
        // bindInfoBox(null) also sets their height to 0.
        for (HomescreenItem item : adapter.fixedItems) {
            if (item instanceof InfoBoxItem && ((InfoBoxItem) item).getHolder() != null) {
                ((InfoBoxItem) item).getHolder().bindInfoBox(null);
            }
        }
        report(fragment, e, adapter.infoBoxLoader);
    }

    public static void handleMapFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.radarTileLoader);
    }

    public static void handleTimeFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.weatherMapTileLoader);
    }

    public static void handleForecastFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.forecastTileLoader);
    }

    public static void handleNotificationFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.nowcastWarningsLoader);
    }

    public static void handleCacheFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.bitmapFileLoader);
    }

    public static void handleLoadFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.satelliteTileLoader);
    }

    public static void handleSyncFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.crowdsourcingMapLoader);
    }

    public static void handleImageFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.bitmapLoader);
    }

    public static void handlePollenFailure(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        report(fragment, e, adapter.pollenOverviewLoader);
    }

    // The second generation of the same callbacks (app/homescreen/listeners/*LoadErrorCallback).
    public static void onWarningLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        // The onXLoadError methods forward to the matching handleX method, except where a loader
        // of their own is named.
        handleWarningFailure(adapter, fragment, e);
    }

    public static void onAlertLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        // Unlike handleAlertFailure, which names regionWarningsLoader, this reports the
        // favourite-place loader.
        report(fragment, e, adapter.favoriteOrtLoader);
    }

    public static void onStationLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        handleStationFailure(adapter, fragment, e);
    }

    public static void onHeaderLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        // Goes through handleRefreshFailure, so the visible info box cards are hidden too.
        handleRefreshFailure(adapter, fragment, e);
    }

    public static void onMapLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        handleMapFailure(adapter, fragment, e);
    }

    public static void onTimeLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        handleTimeFailure(adapter, fragment, e);
    }

    public static void onForecastLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        handleForecastFailure(adapter, fragment, e);
    }

    public static void onRegionLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        handleAlertFailure(adapter, fragment, e);
    }

    public static void onZoneLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        handleNotificationFailure(adapter, fragment, e);
    }

    public static void onImageLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        handleImageFailure(adapter, fragment, e);
    }

    public static void onListLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        // Reports the report-map bitmap loader, which has no handleX method of its own.
        report(fragment, e, adapter.crowdsourcingBitmapLoader);
    }

    public static void onCountLoadError(HomescreenAdapter adapter, HomescreenFragment fragment, Exception e) {
        // Reports the overview loader of the forest fire card.
        report(fragment, e, adapter.overviewLoader);
    }

    /** Cards that show warnings: the favourites and the current location. */
    public static boolean matchesFilter(HomescreenItem item) {
        // Decided by view type alone, so a card of any class returning FAVORITE or GPS matches.
        return item.getViewType() == ItemViewType.FAVORITE || item.getViewType() == ItemViewType.GPS;
    }

    // ------------------------------------------------------------------ drag to reorder

    private static final class MoveCallback extends ItemTouchHelper.SimpleCallback {
        private final HomescreenAdapter adapter;

        MoveCallback(HomescreenAdapter adapter) {
            // Drags go up and down only; the swipe directions are 0, so onSwiped is never called.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            this.adapter = adapter;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
            int fromPos = from.getBindingAdapterPosition();
            int toPos = to.getBindingAdapterPosition();
            // fixed is the position of the first tile card and end is the position of the more
            // card: with 4 fixed cards, 2 permanent and 5 product cards, tiles span 6..8 and end
            // is 9.
            int fixed = adapter.fixedItems.size() + adapter.permanentItems;
            int end = adapter.fixedItems.size() + adapter.productItems.size();
            HomescreenItem fromItem = adapter.getItem(fromPos);
            HomescreenItem toItem = adapter.getItem(toPos);
            // Favourites move among favourites, tile cards among tile cards (the permanent cards stay first).
            if (fromItem instanceof FavoriteCardItem && toItem instanceof FavoriteCardItem) {
                // The adapter does not move the favourite itself here; returning true tells
                // ItemTouchHelper the move was taken.
                adapter.fragment.onFavoriteMoved(fromPos, toPos);
                return true;
            }
            // Both positions must be tile cards: in the example above, a drag from 7 to 8 becomes
            // tiles 1 to 2, and a drop on 5, a permanent card, or on 9, the more card, is refused.
            if (fromPos >= fixed && toPos >= fixed && fromPos < end && toPos < end) {
                // The stored tile order changes first, then the fragment moves the card, so both
                // keep the same tile indices.
                HomeScreenTiles.Companion.getInstance(adapter.context).moveTile(fromPos - fixed, toPos - fixed);
                adapter.fragment.moveProduct(fromPos - fixed, toPos - fixed);
                return true;
            }
            // Any other pair is refused and the dragged card keeps its place.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    // ------------------------------------------------------------------ items

    /**
     * A card. T is the data its loaders deliver, V the view holder it is shown in. The two
     * generations of card classes use two sets of callback names; each base callback forwards to
     * the other name, so a card overrides whichever set it knows.
     */
    public abstract static class HomescreenItem<T, V extends ItemHolder> {
        /**
         * Set by ItemHolder.bind through attach and cleared by detach.
         */
        private V holder;

        @NonNull
        public abstract ItemViewType getViewType();

        public abstract void onClick(HomescreenFragment fragment);

        /**
         * The class hashCode makes every card of one class share an id unless the class overrides
         * this.
         */
        public long getStableId() {
            return getClass().hashCode();
        }

        /**
         * getItemId is what the adapter's stable ids use.
         */
        public long getItemId() {
            return getStableId();
        }

        /**
         * Checked by ItemHolder's click listener before onClick; the holders that replace that
         * listener skip the check.
         */
        public boolean isClickable() {
            return true;
        }

        public boolean isDismissible() {
            return false;
        }

        /** The holder the card is shown in now; null while it is off screen. */
        public V getHolder() {
            return holder;
        }

        @SuppressWarnings("unchecked")
        void attach(ItemHolder holder) {
            this.holder = (V) holder;
        }

        void detach() {
            // Clearing comes before onRecycle, so in onRecycle and onDetach getHolder already
            // returns null.
            this.holder = null;
            onRecycle();
        }

        // Loader callbacks (AbstractCachedLoader): a load started, stopped, delivered.
        public void onResume(AbstractCachedLoader source) {
            // Each old-name callback calls the new-name one, and the new names do nothing by
            // default, so overriding either name works without a loop.
            onLoadStart(source);
        }

        public void onPause(AbstractCachedLoader source) {
            onLoadEnd(source);
        }

        @SuppressWarnings("unchecked")
        public void onUpdate(Object data, AbstractCachedLoader source) {
            onDataChanged((T) data, source);
        }

        public void onLoadStart(AbstractCachedLoader source) {
        }

        public void onLoadEnd(AbstractCachedLoader source) {
        }

        public void onDataChanged(T data, AbstractCachedLoader source) {
        }

        // View callbacks: laid out with a size, recycled.
        public void onSizeChanged(int width, int height) {
            // Called from the posted step in onBindViewHolder and from MapViewHolder.reload.
            onLayout(width, height);
        }

        public void onLayout(int width, int height) {
        }

        public void onRecycle() {
            // Reached through detach on recycling or when a holder is bound to another card.
            onDetach();
        }

        public void onDetach() {
        }
    }

    /** A map card with a bitmap. */
    public abstract static class MapItem extends HomescreenItem<Object, MapViewHolder> {
        public abstract int getTitleResId();

        public abstract Product getProduct();

        @NonNull
        @Override
        public ItemViewType getViewType() {
            // Every map card of this class has the MAP view type, hence the map layout.
            return ItemViewType.MAP;
        }
    }

    /** A full-width map card. */
    public abstract static class BigMapItem extends HomescreenItem<Bitmap, MapViewHolder> {
        public abstract int getTitleResId();

        @NonNull
        @Override
        public ItemViewType getViewType() {
            // Also built with the map layout and holder, but kept apart as its own view type.
            return ItemViewType.BIG_MAP;
        }
    }

    /** An icon card whose icon blinks while warnings are current. */
    public abstract static class BlinkingItem extends HomescreenItem<List<WarningEntry>, BlinkingViewHolder> {
        public abstract int getTitleResId();

        public abstract int getIconResId();

        @NonNull
        @Override
        public ItemViewType getViewType() {
            // The BLINKING view type is what makes onCreateViewHolder create a BlinkingViewHolder
            // for these cards.
            return ItemViewType.BLINKING;
        }
    }

    /** A plain icon card. */
    public abstract static class IconItem extends HomescreenItem<Object, IconViewHolder> {
        public enum IconFormat {
            SQUARE,
            WIDE
        }

        public abstract int getTitleResId();

        public abstract int getIconResId();

        public abstract IconFormat getIconFormat();

        @NonNull
        @Override
        public ItemViewType getViewType() {
            // ICON cards get an IconViewHolder, whose onBind casts to IconItem.
            return ItemViewType.ICON;
        }
    }

    // ------------------------------------------------------------------ holders

    /** A card view; a click goes to the bound card. */
    public abstract static class ItemHolder extends RecyclerView.ViewHolder {
        protected final HomescreenAdapter adapter;
        protected HomescreenItem item;

        ItemHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            // The listener reads item at click time, so it follows rebinding; holders that set
            // their own click listener replace this dispatch.
            itemView.setOnClickListener(v -> {
                if (item != null && item.isClickable()) {
                    item.onClick(adapter.getFragment());
                }
            });
        }

        void bind(HomescreenItem item) {
            // The previous card is detached only if it still points at this holder, so a card
            // already rebound to another holder keeps that one.
            if (this.item != null && this.item != item && this.item.getHolder() == this) {
                this.item.detach();
            }
            this.item = item;
            // Attaching before onBind lets onBind and the card's callbacks reach this holder
            // through getHolder.
            item.attach(this);
            onBind(item);
        }

        /** A card bound anew to another holder (a change animation's new view) stays attached there. */
        void unbind() {
            if (item != null && item.getHolder() == this) {
                item.detach();
            }
            // Cleared even when the card had moved on, so a later click or posted size step finds
            // no card here.
            item = null;
        }

        protected void onBind(HomescreenItem item) {
        }

        protected TextView title() {
            return itemView.findViewById(R.id.title_text);
        }

        /**
         * A resource id of 0 or below clears the title; a layout without a title view is left
         * alone.
         */
        protected void setText(int resId) {
            TextView title = title();
            if (title != null) {
                if (resId > 0) {
                    title.setText(resId);
                } else {
                    title.setText(null);
                }
            }
        }

        /**
         * All holders share this one progress view, so any call that hides it hides it for every
         * load the card shows.
         */
        protected void setLoading(boolean loading) {
            View progress = itemView.findViewById(R.id.loading_view);
            if (progress != null) {
                progress.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static class MapViewHolder extends ItemHolder {
        MapViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void onBind(HomescreenItem item) {
            // Other cards leave the title as the layout has it.
            if (item instanceof MapItem) {
                setText(((MapItem) item).getTitleResId());
            } else if (item instanceof BigMapItem) {
                setText(((BigMapItem) item).getTitleResId());
            }
        }

        public void setBitmap(Bitmap bitmap) {
            ImageView image = itemView.findViewById(R.id.header_image);
            if (image != null) {
                image.setImageBitmap(bitmap);
            }
            // A delivered bitmap always ends the loading state.
            setLoading(false);
        }

        public void setTitleRes(int resId) {
            setText(resId);
        }

        public void showLoading() {
            setLoading(true);
        }

        public void hideLoading() {
            setLoading(false);
        }

        /**
         * A resumed loader shows the progress view until a bitmap arrives.
         */
        public void resumeUpdates() {
            setLoading(true);
        }

        public void pauseUpdates() {
            setLoading(false);
        }

        public static void handleClick(MapViewHolder holder, View view) {
            // performClick goes through ItemHolder's listener, so the card's isClickable and
            // onClick apply.
            holder.itemView.performClick();
        }

        /** Size again known: the card registers with its loader again. */
        public static void reload(MapViewHolder holder, HomescreenItem item) {
            // Unlike the step posted in onBindViewHolder, there is no width check here, so a view
            // not yet laid out passes 0 and 0.
            item.onSizeChanged(holder.itemView.getWidth(), holder.itemView.getHeight());
        }
    }

    /**
     * An icon card of a warning product: the icon blinks while its loader loads, and the number of
     * warnings in force now is shown beside the title.
     */
    public static class BlinkingViewHolder extends ItemHolder {
        BlinkingViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void onBind(HomescreenItem item) {
            // Only BlinkingItem cards have the BLINKING view type, so the cast holds for them;
            // another card bound here throws ClassCastException.
            BlinkingItem blinking = (BlinkingItem) item;
            setText(blinking.getTitleResId());
            ImageView icon = itemView.findViewById(R.id.header_image);
            if (icon != null) {
                icon.setImageResource(blinking.getIconResId());
            }
        }

        /** Null for no warnings. Only the warnings in force now count. */
        @SuppressWarnings("unchecked")
        public void setWarnings(List<WarningEntry> warnings) {
            // A null list counts as no warnings; otherwise WarningEntryFilter keeps the entries,
            // collected into the collection HomeCardsSupplier makes.
            List active = warnings == null ? new ArrayList<>()
                    : (List) warnings.stream().filter(new WarningEntryFilter()).collect(Collectors.toCollection(new HomeCardsSupplier()));
            // The view update is posted, so it runs on the UI thread after the filtering done on
            // the calling thread.
            itemView.post(new FavoriteListRunnable(this, active));
        }

        public void startBlinking() {
            View icon = itemView.findViewById(R.id.header_image);
            if (icon != null) {
                // The pulse animation repeats only as far as its resource says; stopBlinking
                // clears it.
                icon.startAnimation(android.view.animation.AnimationUtils.loadAnimation(itemView.getContext(), R.anim.pulse_warning_high));
            }
        }

        public void stopBlinking() {
            View icon = itemView.findViewById(R.id.header_image);
            if (icon != null) {
                icon.clearAnimation();
            }
        }

        public static Object getCards() {
            // A new empty list on every call.
            return new ArrayList<>();
        }

        /** In force now: started and not yet ended (an end of 0 means open-ended). */
        public static boolean isActive(WarningEntry entry) {
            long now = System.currentTimeMillis();
            // With now = 5000: start 1000 and end 0 is in force; end 4000 has ended; start 6000
            // has not begun; a null entry is never in force.
            return entry != null && entry.getStart() <= now && (entry.getEnd() == 0 || now < entry.getEnd());
        }

        public static void updateItems(BlinkingViewHolder holder, List items) {
            TextView status = holder.itemView.findViewById(R.id.status_text);
            if (status != null) {
                // The count is hidden at zero warnings and shows the number otherwise, for example
                // "3" for three.
                status.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                status.setText(String.valueOf(items.size()));
            }
        }

        public static void updateFavorite(BlinkingViewHolder holder, HomescreenItem item) {
            // Binds the card again with all the bind rules, including detaching a previous card.
            holder.bind(item);
        }

        public static void onBlinkingClick(BlinkingViewHolder holder, View view) {
            holder.itemView.performClick();
        }
    }

    public static class IconViewHolder extends ItemHolder {
        IconViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void onBind(HomescreenItem item) {
            // Only IconItem cards have the ICON view type; any other card bound here throws
            // ClassCastException.
            IconItem iconItem = (IconItem) item;
            setText(iconItem.getTitleResId());
            ImageView icon = itemView.findViewById(R.id.header_image);
            if (icon != null) {
                icon.setImageResource(iconItem.getIconResId());
            }
        }

        public static void handleClick(IconViewHolder holder, View view) {
            holder.itemView.performClick();
        }
    }

    /** A place card: warnings graph, station icon and forecast graph. */
    public static class StationViewHolder extends ItemHolder {
        StationViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
        }

        /**
         * The warnings and weather pause and resume calls all drive the same progress view, so
         * pausing one hides it even while the other loads.
         */
        public void pauseWarnings() {
            setLoading(false);
        }

        public void resumeWarnings() {
            setLoading(true);
        }

        public void pauseWeather() {
            setLoading(false);
        }

        public void resumeWeather() {
            setLoading(true);
        }

        /** The place's warnings: the event of each, one a line; with none the line is hidden. */
        public void bindWarningGraph(Object warnings, long lastModified) {
            // The lastModified argument is not used for the text.
            TextView text = itemView.findViewById(R.id.warning_text);
            if (text != null) {
                StringBuilder events = new StringBuilder();
                if (warnings instanceof List) {
                    for (Object warning : (List) warnings) {
                        // Entries of other types and entries without an event are skipped: events
                        // "Frost", null and "Wind" give "Frost" and "Wind" on two lines.
                        if (warning instanceof WarningEntryGraph && ((WarningEntryGraph) warning).getEvent() != null) {
                            if (events.length() != 0) {
                                events.append('\n');
                            }
                            events.append(((WarningEntryGraph) warning).getEvent());
                        }
                    }
                }
                text.setText(events);
                // With no events at all, or a warnings value that is not a List, the line is
                // hidden.
                text.setVisibility(events.length() == 0 ? View.GONE : View.VISIBLE);
            }
            setLoading(false);
        }

        public void bindStationIcon(LabeledBitmap icon) {
            ImageView image = itemView.findViewById(R.id.header_image);
            if (image != null) {
                // A null icon clears the image.
                image.setImageBitmap(icon != null ? icon.getBitmap() : null);
            }
        }

        /** The station's forecast graph (a {@link LabeledBitmap}); its labels are what a screen reader reads. */
        public void bindGraph(Object graph) {
            ImageView image = itemView.findViewById(R.id.graph);
            if (image != null) {
                LabeledBitmap labeled = graph instanceof LabeledBitmap ? (LabeledBitmap) graph : null;
                image.setImageBitmap(labeled != null ? labeled.getBitmap() : null);
                // The labels are joined with a comma and space: "Mo" and "Di" read as "Mo, Di";
                // with no labels or no graph the description is cleared.
                image.setContentDescription(labeled != null && labeled.getLabels() != null ? TextUtils.join(", ", labeled.getLabels()) : null);
            }
            setLoading(false);
        }

        public static void handleClick(StationViewHolder holder, View view) {
            holder.itemView.performClick();
        }

        public static void refresh(StationViewHolder holder, HomescreenItem item) {
            holder.bind(item);
        }

        /** Opens the place: tab type 0 the warnings, any other the weather. */
        public static void handleOpenClick(StationViewHolder holder, Favorite favorite, String title, String subtitle,
                                           Ort location, int type, StationHostFragment.Type stationType, View view) {
            // Without a favourite the id is null and the station id empty; type 0 opens the
            // "warnings" tab, any other value "weather"; the subtitle is not passed on.
            StationHostFragment fragment = StationHostFragment.newInstance(
                    favorite != null ? favorite.getId() : null,
                    favorite != null ? favorite.getWeatherstationId() : "",
                    title, location, type == 0 ? "warnings" : "weather", 0, false, stationType);
            holder.adapter.getFragment().pushFragment(fragment, StationHostFragment.TAG);
        }

        /** The edit action manages the favourites (order, station, removal) in their list. */
        public static void handleEditClick(StationViewHolder holder, Favorite favorite, String title, String subtitle,
                                           Ort location, StationHostFragment.Type type, View view) {
            // The arguments are not read; the favourite list opens with false as its only
            // argument.
            holder.adapter.getFragment().pushFragment(app.station.FavoriteListFragment.Companion.newInstance(false),
                    app.station.FavoriteListFragment.TAG);
        }
    }

    public static class FavoriteViewHolder extends StationViewHolder {
        FavoriteViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void onBind(HomescreenItem item) {
            // Only FavoriteCardItem cards get their location name as title; other cards leave it
            // unchanged.
            TextView title = title();
            if (title != null && item instanceof FavoriteCardItem) {
                title.setText(((FavoriteCardItem) item).getLocationName());
            }
        }

        public static void handleClick(FavoriteViewHolder holder, HomescreenItem item, View view) {
            // Calls the card directly, without ItemHolder's isClickable check.
            item.onClick(holder.adapter.getFragment());
        }

        /** Long press asks whether to remove the favourite. */
        public static boolean handleLongClick(FavoriteViewHolder holder, HomescreenItem item, View view) {
            // Returning true consumes the long press, so no click follows it.
            holder.askRemove(view.getContext());
            return true;
        }

        public static void handleDeleteClick(FavoriteViewHolder holder, View view) {
            holder.askRemove(view.getContext());
        }

        public static void handleLocationClick(FavoriteViewHolder holder, Ort location, View view) {
            holder.itemView.performClick();
        }

        public static void handleDialogConfirm(FavoriteViewHolder holder, Context context, DialogInterface dialog, int which) {
            dialog.dismiss();
            // The card is read when the removal is confirmed, not when the dialog opened; a holder
            // recycled meanwhile has null and removes nothing.
            if (holder.item instanceof FavoriteCardItem) {
                Favorite favorite = ((FavoriteCardItem) holder.item).getFavorite();
                // Removal goes through the fragment by id; the fragment is expected to update
                // storage and the list.
                holder.adapter.getFragment().removeFavorite(favorite.getId());
            }
        }

        public static void handleDialogCancel(FavoriteViewHolder holder, DialogInterface dialog, int which) {
            dialog.cancel();
        }

        public static void handleDialogDismiss(DialogInterface dialog) {
            dialog.dismiss();
        }

        private void askRemove(Context context) {
            // Neither button closes anything but the dialog; removal happens only in
            // handleDialogConfirm.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.favorite_remove_title)
                    .setPositiveButton(R.string.favorite_remove_confirm, (dialog, which) -> handleDialogConfirm(this, context, dialog, which))
                    .setNegativeButton(R.string.favorite_remove_cancel, (dialog, which) -> handleDialogCancel(this, dialog, which))
                    .show();
        }
    }

    /** The current-location card. */
    public static class GpsViewHolder extends StationViewHolder {
        /**
         * Kept for the card's later use; setFavorite also sets the title from its Ort's name.
         */
        private Favorite favorite;

        GpsViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
        }

        public void setFavorite(Favorite favorite) {
            this.favorite = favorite;
            TextView title = title();
            if (title != null) {
                title.setText(favorite != null ? favorite.getOrt().getName() : null);
            }
        }

        /** Binds the card again for the current location state. */
        public void updateState() {
            // Goes through the adapter, which notifies the location card's position, so it is
            // rebound only while it is in the list.
            adapter.updateGpsItem();
        }

        /**
         * Every loading and error call of this card drives the one shared progress view.
         */
        public void showLocationLoading() {
            setLoading(true);
        }

        public void showWarningsLoading() {
            setLoading(true);
        }

        public void showWarningsError() {
            setLoading(false);
        }

        public void showPollenLoading() {
            setLoading(true);
        }

        public void showPollenError() {
            setLoading(false);
        }

        public void bindWarnings(Object warnings, long lastModified, String locationName) {
            TextView title = title();
            if (title != null) {
                // The warnings title replaces the name set through setFavorite.
                title.setText(locationName);
            }
            bindWarningGraph(warnings, lastModified);
        }

        public void bindPollenBitmap(LabeledBitmap graph) {
            bindGraph(graph);
        }

        public void bindPollenIcon(LabeledBitmap icon) {
            bindStationIcon(icon);
        }

        public static void handleClick(GpsViewHolder holder, HomescreenItem item, View view) {
            item.onClick(holder.adapter.getFragment());
        }

        public static boolean handleLongClick(GpsViewHolder holder, HomescreenItem item, View view) {
            // Returning true consumes the long press.
            holder.askSwitchOff(view.getContext(), item);
            return true;
        }

        public static void handleEditClick(GpsViewHolder holder, View view) {
            holder.itemView.performClick();
        }

        public static void handleRemoveClick(GpsViewHolder holder, View view) {
            holder.askSwitchOff(view.getContext(), holder.item);
        }

        /** Switches "weather on site" off. */
        public static void handleDialogConfirm(GpsViewHolder holder, HomescreenItem item, Context context, DialogInterface dialog, int which) {
            dialog.dismiss();
            // The setting is stored first, so later rebuilds and new adapters read it as off; the
            // adapter then drops the location card.
            StorageManager.getInstance(context).setWeatherOnSiteEnabled(false);
            holder.adapter.setWeatherOnSite(false);
        }

        public static void handleDialogCancel(GpsViewHolder holder, DialogInterface dialog, int which) {
            dialog.cancel();
        }

        public static void handleDialogDismiss(DialogInterface dialog) {
            dialog.dismiss();
        }

        /**
         * The card is captured when the dialog opens and handed to handleDialogConfirm, which does
         * not read it.
         */
        private void askSwitchOff(Context context, HomescreenItem item) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.homescreen_weather_on_site_off_question)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> handleDialogConfirm(this, item, context, dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> handleDialogCancel(this, dialog, which))
                    .show();
        }
    }

    /** Hint card: location permission missing. A click opens the app's settings. */
    public static class GpsPermissionViewHolder extends ItemHolder {
        GpsPermissionViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
            // Replaces ItemHolder's click dispatch, so a tap opens the settings instead of calling
            // the card; handleItemClick is the path that still calls it.
            itemView.setOnClickListener(new GpsPermissionClickListener(this));
        }

        @Override
        protected void onBind(HomescreenItem item) {
            setText(R.string.gps_permission_hint);
        }

        public static void handleClick(GpsPermissionViewHolder holder, View view) {
            Context context = view.getContext();
            // The package URI makes the settings open on this app's detail page.
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", context.getPackageName(), null)));
        }

        public static void handleItemClick(GpsPermissionViewHolder holder, HomescreenItem item, View view) {
            item.onClick(holder.adapter.getFragment());
        }
    }

    /** Hint card: location service switched off. A click opens the location settings. */
    public static class GpsServiceDisabledViewHolder extends ItemHolder {
        GpsServiceDisabledViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
            // The text is set once here because this holder has no onBind.
            setText(R.string.gps_service_disabled_hint);
            // Replaces ItemHolder's dispatch, like the permission hint.
            itemView.setOnClickListener(new GpsServiceDisabledClickListener(this));
        }

        public static void handleClick(GpsServiceDisabledViewHolder holder, HomescreenItem item, View view) {
            item.onClick(holder.adapter.getFragment());
        }

        public static void handleOpenClick(GpsServiceDisabledViewHolder holder, View view) {
            view.getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    public static class AddFavoriteViewHolder extends ItemHolder {
        AddFavoriteViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
            // Set once for the holder's life, as no onBind sets it again.
            setText(R.string.onboarding_add_favorite);
            itemView.setOnClickListener(new AddFavoriteCardClickListener(this));
        }

        /** The card opens the favourite search in its add mode. */
        public static void onAddClick(AddFavoriteViewHolder holder, View view) {
            // Pushed through the fragment with the search in its add-favourite mode.
            holder.adapter.getFragment().pushFragment(FavoriteSearchFragment.newInstance(Mode.ADD_FAVORITE), FavoriteSearchFragment.TAG);
        }
    }

    public static class InfoBoxViewHolder extends ItemHolder {
        InfoBoxViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
        }

        /** The regional notice: its message in the card; without one the card is hidden. */
        public void bindInfoBox(Object infoBox) {
            // Any result ends the loading state, even a missing notice.
            setLoading(false);
            TextView title = title();
            if (title != null) {
                // A value that is not an InfoBox but also not null shows the card with an empty
                // title.
                title.setText(infoBox instanceof InfoBox ? ((InfoBox) infoBox).getMessage() : null);
            }
            itemView.setVisibility(infoBox != null ? View.VISIBLE : View.GONE);
            // The list lays a gone card out at its height: without a notice the card has none.
            itemView.getLayoutParams().height = infoBox != null ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        }

        public void pauseUpdates() {
            setLoading(false);
        }

        public void resumeUpdates() {
            setLoading(true);
        }

        public static void handleClick(InfoBoxViewHolder holder, Object info, View view) {
            holder.itemView.performClick();
        }
    }

    /** The purchase card: its button starts the purchase of the paid feature set. */
    public static class PurchaseViewHolder extends ItemHolder {
        PurchaseViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
            // Set once in the constructor; no onBind sets it again.
            setText(R.string.info_row_purchase);
            // Neither view is null-checked, so the layout used for this card must contain both
            // ids.
            View button = itemView.findViewById(R.id.purchase_button);
            View menu = itemView.findViewById(R.id.purchase_menu);
            button.setVisibility(View.VISIBLE);
            menu.setVisibility(View.VISIBLE);
            button.setOnClickListener(new ButtonClickListener(this));
            menu.setOnClickListener(new MenuClickListener(this));
        }

        public static void onButtonClick(PurchaseViewHolder holder, View view) {
            // The purchase itself is started by the fragment's showPlanB.
            holder.adapter.getFragment().showPlanB();
        }

        /** The menu hides the card; the settings hub offers the purchase from then on. */
        public static void onMenuClick(PurchaseViewHolder holder, View view) {
            // The flag is stored before the rebuild, so rebuildFixedItems already sees it and
            // leaves the card out.
            BillingManager.getInstance(view.getContext()).setPurchaseBoxDisabled(true);
            holder.adapter.notifyFixedItemsChanged();
        }
    }

    public static class YoutubeViewHolder extends ItemHolder {
        YoutubeViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
        }

        /**
         * The warning video of the homescreen warnings: its title in the card, a tap plays it;
         * without a video the card is hidden.
         */
        public void bindYoutube(Object warnings) {
            // Any result ends the loading state, even without a video.
            setLoading(false);
            WarningsHomescreen info = warnings instanceof WarningsHomescreen ? (WarningsHomescreen) warnings : null;
            // A card counts as having a video only for a WarningsHomescreen with a non-empty
            // YouTube id.
            boolean hasVideo = info != null && !TextUtils.isEmpty(info.getYoutubeId());
            TextView title = title();
            if (title != null) {
                title.setText(hasVideo ? info.getYoutubeTitle() : null);
            }
            // Set anew on each bind; without a video the listener is removed, which drops
            // ItemHolder's click dispatch as well.
            itemView.setOnClickListener(hasVideo ? new YoutubeVideoClickListener(this, info) : null);
            itemView.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            // The height is set to 0 as for the info box, so a hidden card takes no room.
            itemView.getLayoutParams().height = hasVideo ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        }

        /** The player is paused while the warnings load. */
        public void pausePlayer() {
            // The names are inverted against the other holders: pausing shows the progress view
            // and resuming hides it.
            setLoading(true);
        }

        public void resumePlayer() {
            setLoading(false);
        }

        public static void onWarningCardClick(YoutubeViewHolder holder, Object info, View view) {
            ((MainActivity) holder.adapter.getFragment().requireActivity()).openYoutubeVideo(((WarningsHomescreen) info).getYoutubeId());
        }
    }

    /**
     * The store review card: "rate" runs the in-app review flow, the other buttons share the app's
     * store page or dismiss the card. Either way the pending review round is answered.
     */
    public static class ReviewViewHolder extends ItemHolder {
        ReviewViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
            // The three buttons each get their own listener; the card's body keeps ItemHolder's
            // dispatch.
            itemView.findViewById(R.id.review_rate_button).setOnClickListener(new ActionClickListener(this));
            itemView.findViewById(R.id.review_share_button).setOnClickListener(new ShareClickListener(this));
            itemView.findViewById(R.id.review_later_button).setOnClickListener(new ReviewLaterClickListener(this));
        }

        public static void onActionClick(ReviewViewHolder holder, View view) {
            Activity activity = holder.adapter.getFragment().requireActivity();
            ReviewManager reviewManager = ReviewManagerFactory.create(activity);
            // The review flow is requested asynchronously; the result arrives in
            // onReviewRequestComplete.
            reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(holder, reviewManager, activity));
        }

        public static void onReviewRequestComplete(ReviewViewHolder holder, ReviewManager reviewManager, Activity activity, Task task) {
            // A failed request still answers the round and removes the card, as a finished review
            // does.
            if (task.isSuccessful()) {
                reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult())
                        .addOnCompleteListener(new RatingTaskListener(holder));
            } else {
                holder.finish(false);
            }
        }

        /** The review flow does not tell whether the user rated; the round counts as answered. */
        public static void onRatingTaskComplete(ReviewViewHolder holder, Task task) {
            holder.finish(false);
        }

        public static void onShareClick(ReviewViewHolder holder, View view) {
            Context context = view.getContext();
            // The shared text is the store page link built from the app's package name.
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            context.startActivity(Intent.createChooser(share, null));
            // Sharing counts as an answer, not a dismissal, even if the chooser is cancelled.
            holder.finish(false);
        }

        public static void onLaterClick(ReviewViewHolder holder, View view) {
            // Only this button records the round as dismissed.
            holder.finish(true);
        }

        private void finish(boolean dismissed) {
            // The answer is recorded before the card leaves the list; removeReviewItem then finds
            // and removes it.
            TrackingHelper.INSTANCE.recordResponse(itemView.getContext(), dismissed);
            adapter.removeReviewItem();
        }
    }

    public static class MeasurementStationViewHolder extends ItemHolder {
        MeasurementStationViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
        }

        public static void handleClick(MeasurementStationViewHolder holder, View view) {
            // The click goes through ItemHolder's dispatch to the bound card.
            holder.itemView.performClick();
        }
    }

    public static class MoreViewHolder extends ItemHolder {
        MoreViewHolder(View itemView, HomescreenAdapter adapter) {
            super(itemView, adapter);
            // Set once here; the card itself decides what its click shows.
            setText(R.string.product_no_title);
        }

        public void bindMore(MoreItem item) {
            // Binding the more card goes through the regular bind, so a card shown before is
            // detached first.
            bind(item);
        }

        public static void handleClick(MoreViewHolder holder, View view) {
            holder.itemView.performClick();
        }
    }
}
