/*
 * Refreshes a home-screen widget that shows one product image, such as a map or overview, every
 * fifteen minutes. loadContent reads the widget's config, migrating it out of older shared
 * preferences on first use. The companion then picks a loader for the configured product,
 * optionally adds the current location, and loads a bitmap. That bitmap is cropped to the widget's
 * size, given rounded corners and pushed into RemoteViews. Results return through
 * ImageLoadedCallback, and the base controller's refresh job ends only when loadContent's callback
 * fires.
 */
package de.weldaro.ixvilin.widgets.product

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ThumbnailUtils
import android.util.Size
import android.view.View
import android.widget.RemoteViews

import app.result.ApiConfig
import app.result.CacheHeaderJsonRequest
import callbacks.BitmapCallback
import app.widgets.controller.BaseAppWidgetController
import coroutine.applicationScope
import app.extensions.getCurrentLocationDebug
import failure.LoadException
import app.loader.CachedFileLoader
import imageloader.ImageLoaderBuilder
import app.map.loader.AvalanchesImageLoader
import app.map.loader.CrowdsourcingOverviewLoader
import app.map.loader.CrowdsourcingOverviewLoader2
import app.map.loader.HomescreenOrteImageLoader
import app.map.loader.HomescreenWarningsImageLoader
import app.map.loader.HomescreenWarningsSecondaryImageLoader
import app.map.loader.ImageLoaderConfig
import app.map.loader.NaturgefahrenOverviewLoader
import app.map.loader.NowcastImageLoader
import app.map.loader.PollenAnimationLoader
import app.map.loader.RadarImageLoader
import app.map.loader.SturmflutImageLoader
import app.map.loader.TbiAnimationLoader
import app.map.loader.UvIndexImageLoader
import app.map.loader.WaldbrandImageLoader
import app.map.loader.WarningsRegionsImageLoader
import app.map.loader.WindImageLoader
import app.map.loader.ZipOverlayLoader
import app.location2.LocationService
import http.HttpRequest
import app.permission.LocationPermissionHelper
import app.widget.config.WidgetStorage

import com.google.gson.Gson
import com.squareup.moshi.JsonDataException
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.model.PollenOverviewDto
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.MoshiProvider
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.util.dpToPx
import de.weldaro.ixvilin.widgets.common.BaseAppWidgetProvider
import de.weldaro.ixvilin.widgets.product.model.ProductWidgetConfig
import de.weldaro.ixvilin.widgets.product.model.ProguardedProductWidgetConfig

import io.sentry.Sentry
import io.sentry.SentryLevel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductWidgetUpdater(context: Context, appWidgetId: Int) :
    BaseAppWidgetController(context, appWidgetId) {

    /**
     * The base controller uses this interval to schedule refreshes, so each widget reloads its
     * image about every fifteen minutes.
     */
    override val refreshInterval = AlarmManager.INTERVAL_FIFTEEN_MINUTES

    override val providerClass = ProductWidgetProvider::class.java

    /**
     * The key under which WidgetStorage saves and reads this widget family's configs, so
     * saveConfig and loadConfig must agree on it.
     */
    override val widgetType = "Product"

    /**
     * Returns null when no config exists or the stored JSON does not match ProductWidgetConfig;
     * loadContent then reports failure without touching the widget.
     */
    override fun loadConfig(): ProductWidgetConfig? {
            val oldPreferences = context.getSharedPreferences("widget_config_product", Context.MODE_PRIVATE)
            val key = "widgetId_$appWidgetId"
            // The return inside let leaves the function, so the run branch below executes only
            // when the old preferences hold no entry for this widget.
            oldPreferences.getString(key, null)?.let { jsonString ->
                //Config is still saved in the old preferences: move it to the widget storage
                val deprecatedConfig = Gson().fromJson<ProguardedProductWidgetConfig>(jsonString, ProguardedProductWidgetConfig::class.java)
                // The old object's fields a to g are passed positionally, so their order must
                // match ProductWidgetConfig's constructor parameters.
                val config = ProductWidgetConfig(
                    deprecatedConfig.a,
                    deprecatedConfig.b,
                    deprecatedConfig.c,
                    deprecatedConfig.d,
                    deprecatedConfig.e,
                    deprecatedConfig.f,
                    deprecatedConfig.g
                )
                // Saving first and then removing the old key makes the migration happen once; the
                // next call finds nothing in the old preferences and reads from WidgetStorage.
                saveConfig(config)
                oldPreferences.edit().remove(key).apply()
                return config
            } ?: run {
                val json =
                    WidgetStorage.getInstance(context).getWidgetConfig(widgetType, appWidgetId)
                return if (json != null) {
                    // Only JsonDataException is caught here; any other exception from parsing
                    // reaches the caller.
                    try {
                        val moshi = MoshiProvider.buildMoshi()
                        moshi.adapter(ProductWidgetConfig::class.java)
                            .fromJson(json)
                    } catch (e: JsonDataException) {
                        Sentry.captureException(e) {
                            it.level = SentryLevel.WARNING
                            //We catch this exception instead of creating crash
                        }
                        null
                    }
                } else {
                    null
                }
            }

        }

    /**
     * Stores the config under its own widgetId, not this controller's appWidgetId. Configs are
     * written with Gson but read back with Moshi, so field names must suit both.
     */
    fun saveConfig(config: ProductWidgetConfig) {
        val configApi = WidgetStorage.getInstance(context)
        configApi.saveWidgetConfig(widgetType, config.widgetId, Gson().toJson(config))
    }

    /**
     * showLoading is not read here. The callback receives true only after the image has been
     * pushed to the widget, and false when the config is missing or loading fails.
     */
    override fun loadContent(showLoading: Boolean, widgetLoadedCallback: (Boolean) -> Unit) {
        val widgetConfig = loadConfig()

        if (widgetConfig == null) {
            widgetLoadedCallback(false)
            return
        }

        loadWidgetImage(context, widgetConfig, widgetSize, object : ImageLoadedCallback {
            override fun onBitmapLoaded(loadImage: Bitmap) {
                // Crops and scales the loaded image to the widget's current size before rounding
                // its corners, so the bitmap stored in RemoteViews matches the widget's pixel
                // size.
                val bitmapThumb = loadImage.createThumbnail(context, widgetSize)
                applyWidgetImage(widgetConfig, bitmapThumb)
                // as every other controller: the refresh job finishes on this callback
                widgetLoadedCallback.invoke(true)
            }

            // On error the widget keeps whatever it last showed; only the refresh result is
            // reported.
            override fun onError(e: Exception?) {
                widgetLoadedCallback.invoke(false)
            }
        })
    }


    /**
     * Passing true adds the tap action that opens the app on this product.
     */
    private fun applyWidgetImage(widgetConfig: ProductWidgetConfig, bitmap: Bitmap) {
        val widgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = buildRemoteViews(context, widgetConfig, bitmap, true)
        widgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Receives the outcome of one image load. onError may get null when a loader delivers no
     * bitmap and no exception.
     */
    interface ImageLoadedCallback {
        fun onBitmapLoaded(loadImage: Bitmap)

        fun onError(e: Exception?)
    }

    /**
     * Used for the forest-fire product. Once NaturgefahrenOverviewLoader reports whether the
     * season is over, this builds the actual image loader and tells it to skip image loading out
     * of season.
     */
    class WaldbrandLoaderCallback(
        private val context: Context,
        private val imageLoaderConfig: ImageLoaderConfig,
        private val productImageLoadedCallback: ImageLoadedCallback
    ) : NaturgefahrenOverviewLoader.WaldbrandOutOfSeasonCallback {
        override fun onResult(waldbrandOutOfSeason: Boolean) {
            val waldbrandLoader = WaldbrandImageLoader(context, imageLoaderConfig, {})
            waldbrandLoader.setSkipImageLoading(waldbrandOutOfSeason)
            loadImage(productImageLoadedCallback, waldbrandLoader)
        }
    }

    /**
     * A JSON request typed to PollenOverviewDto. The pollen branch of createProductLoader
     * downloads it to learn the season state and image URL.
     */
    class PollenOverviewLoader(request: HttpRequest, clazz: Class<PollenOverviewDto>) :
        CacheHeaderJsonRequest<PollenOverviewDto>(request, clazz)

    /**
     * Adapts a nullable bitmap result: null becomes onError(null), anything else becomes
     * onBitmapLoaded.
     */
    class BitmapLoadCallback(private val productImageLoadedCallback: ImageLoadedCallback) :
        BitmapCallback {
        override fun onBitmap(bitmap: Bitmap?) {
            if (bitmap == null) {
                productImageLoadedCallback.onError(null)
            } else {
                productImageLoadedCallback.onBitmapLoaded(bitmap)
            }
        }
    }

    companion object {
        /**
         * extractThumbnail scales and center-crops to exactly the requested size, so the aspect
         * ratio is kept and edges are cut rather than stretched.
         */
        fun Bitmap.createThumbnail(context: Context, size: Size): Bitmap {
            val thumbnail = ThumbnailUtils.extractThumbnail(
                this,
                context.resources.dpToPx(size.width),
                context.resources.dpToPx(size.height)
            )
            return thumbnail.roundCorners(context)
        }

        /**
         * Draws a filled rounded rectangle, then draws the source bitmap with SRC_IN. SRC_IN keeps
         * source pixels only where the rectangle already covers the canvas, so the corners outside
         * the 2 dp radius stay transparent.
         */
        private fun Bitmap.roundCorners(context: Context): Bitmap {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val paint = Paint()
            val rect = Rect(0, 0, width, height)
            val rectF = RectF(rect)
            val radius = context.resources.dpToPx(2).toFloat()
            paint.isAntiAlias = true
            // Clears the new bitmap to fully transparent so the corner areas have zero alpha
            // before masking.
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = -0xbdbdbe
            canvas.drawRoundRect(rectF, radius, radius, paint)
            // The xfermode must be set after the rectangle is drawn; otherwise the mask itself
            // would be drawn with SRC_IN onto an empty canvas and nothing would show.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(this, rect, rect, paint)
            return bitmap
        }

        /**
         * Runs a loader with caching disabled, so every refresh fetches fresh data. Only Bitmap
         * results are forwarded to onBitmapLoaded.
         */
        private fun <T> loadImage(callback: ImageLoadedCallback, loader: CachedFileLoader<T>) {
            ImageLoaderBuilder<T>().apply {
                setCacheEnabled(false)
                onSuccess { result, _ ->
                    if (result is Bitmap) {
                        callback.onBitmapLoaded(result)
                    }
                }
                onError { e -> callback.onError(e) }
                load(loader)
            }
        }

        /**
         * Entry point for both the widget refresh and any caller that needs the product bitmap.
         * Widget size is converted with dpToPx before it goes into ImageLoaderConfig.
         */
        fun loadWidgetImage(
            context: Context,
            widgetConfig: ProductWidgetConfig,
            widgetSize: Size,
            callback: ImageLoadedCallback
        ) {
            val width = context.resources.dpToPx(widgetSize.width)
            val height = context.resources.dpToPx(widgetSize.height)
            // The GPS overlay is used only when the config asks for it, location permission is
            // granted and location is enabled. Because && short-circuits, permission is not
            // checked when the overlay is off.
            val withGpsCity = widgetConfig.showGpsOverlay && LocationPermissionHelper.hasLocationPermission(
                context,
                true
            ) && LocationPermissionHelper.isLocationEnabled(context)
            var imageLoaderConfig = ImageLoaderConfig(
                width,
                height,
                widgetConfig.showCityOverlay,
                withGpsCity
            )
            if (withGpsCity) {
                val locationService = LocationService.getInstance(context)
                // The location lookup suspends, so it runs in the application scope. The image
                // load then starts from that coroutine, not from the caller.
                applicationScope().launch {
                    try {
                        val accuracy = LocationPermissionHelper.requiredAccuracy()
                        val location = locationService.getCurrentLocationDebug(accuracy)
                        // imageLoaderConfig is a data class, so copy replaces only the location
                        // and keeps the size and overlay flags.
                        imageLoaderConfig = imageLoaderConfig.copy(
                            location = location
                        )
                        loadProductImage(
                            context, widgetConfig, imageLoaderConfig, callback
                        )
                    } catch (e: LoadException) {
                        // If the location cannot be fetched, the image still loads with the config
                        // that has no location. Exceptions other than LoadException are not caught
                        // here.
                        loadProductImage(
                            context, widgetConfig, imageLoaderConfig, callback
                        )
                    }
                }
            } else {
                loadProductImage(
                    context, widgetConfig, imageLoaderConfig, callback
                )
            }
        }

        /**
         * Maps the configured product to a loader. Loaders given bitmapLoadCallback report their
         * bitmap through it. Products not listed in the when fall through to a RadarImageLoader.
         */
        private fun createProductLoader(
            context: Context, widgetConfig: ProductWidgetConfig,
            imageLoaderConfig: ImageLoaderConfig, callback: ImageLoadedCallback
        ): CachedFileLoader<*> {
            val bitmapLoadCallback = BitmapLoadCallback(callback)
            when (widgetConfig.product) {
                Product.SAISONAL_LAWINEN -> return AvalanchesImageLoader(
                    context, imageLoaderConfig, {}
                )
                // This loader only decides the season state. WaldbrandLoaderCallback then starts a
                // second loader that produces the image.
                Product.SAISONAL_WALDBRAND -> return NaturgefahrenOverviewLoader(
                    context,
                    imageLoaderConfig,
                    {},
                    WaldbrandLoaderCallback(context, imageLoaderConfig, callback)
                )
                Product.SOLVOTIA_KARTE -> return CrowdsourcingOverviewLoader(
                    context, imageLoaderConfig, {}, bitmapLoadCallback
                )
                Product.MELDUNGEN_KARTE -> return CrowdsourcingOverviewLoader2(
                    context, imageLoaderConfig, {}, bitmapLoadCallback
                )
                Product.KARTEN_WETTER -> return ZipOverlayLoader(
                    context, imageLoaderConfig, {}, bitmapLoadCallback
                )
                Product.KARTEN_WIND -> return WindImageLoader(
                    context, imageLoaderConfig, {}
                )
                Product.KARTEN_ORTE -> return HomescreenOrteImageLoader(
                    context, imageLoaderConfig, {}, bitmapLoadCallback
                )
                Product.WASSERSTAND_STURMFLUT -> return SturmflutImageLoader(
                    context, imageLoaderConfig, {}
                )
                Product.WASSERSTAND_HOCHWASSER -> return HomescreenWarningsSecondaryImageLoader(
                    context, imageLoaderConfig, {}
                )
                Product.WARNUNG_WARNLAGE_KUESTE -> return WarningsRegionsImageLoader(
                    context, imageLoaderConfig, {}, bitmapLoadCallback
                )
                Product.WARNUNG_WARNMONITOR -> return NowcastImageLoader(
                    context, imageLoaderConfig, {}, bitmapLoadCallback
                )
                Product.GESUNDHEIT_UV_INDEX -> return UvIndexImageLoader(
                    context, imageLoaderConfig, {}
                )
                Product.GESUNDHEIT_THERMISCHESEMPFINDEN -> return TbiAnimationLoader(
                    context, imageLoaderConfig, {}
                )
                // Pollen is loaded by hand: the overview is downloaded on the IO dispatcher, then
                // PollenAnimationLoader is run with the season flag and image URL. A null imageUrl
                // becomes an empty string.
                Product.POLLEN -> {
                    val request = HttpRequest(ApiConfig.getPollenOverviewUrl())
                    val loader = PollenOverviewLoader(request, PollenOverviewDto::class.java)
                    applicationScope().launch(Dispatchers.IO) {
                        try {

                            val dto = loader.download()
                            val isOutOfSeason = dto.isOutOfSeason
                            val bitmap = PollenAnimationLoader(
                                context,
                                imageLoaderConfig,
                                isOutOfSeason,
                                dto.imageUrl.orEmpty(),
                                {}
                            ).load()
                            // A null bitmap from PollenAnimationLoader triggers no callback at
                            // all.
                            bitmap?.let {
                                callback.onBitmapLoaded(it)
                            }
                        } catch (e: Exception) {
                            callback.onError(e)
                        }
                    }
                    // The request object returned here is also what loadProductImage hands to
                    // loadImage.
                    return loader
                }
                else -> {}
            }
            return RadarImageLoader(context, imageLoaderConfig, {})
        }

        /**
         * Used when no product is set. For example, isWarnlageLand true gives
         * HomescreenWarningsImageLoader, and false gives RadarImageLoader.
         */
        private fun createDefaultLoader(
            context: Context,
            widgetConfig: ProductWidgetConfig,
            imageLoaderConfig: ImageLoaderConfig
        ): CachedFileLoader<*> {
            return if (widgetConfig.isWarnlageLand) {
                HomescreenWarningsImageLoader(
                    context,
                    imageLoaderConfig,
                    {}
                )
            } else RadarImageLoader(context, imageLoaderConfig, {}
            )
        }

        private fun loadProductImage(
            context: Context, widgetConfig: ProductWidgetConfig,
            imageLoaderConfig: ImageLoaderConfig, callback: ImageLoadedCallback
        ) {

            var loader = if (widgetConfig.product != null) {
                createProductLoader(context, widgetConfig, imageLoaderConfig, callback)
            } else {
                createDefaultLoader(context, widgetConfig, imageLoaderConfig)
            }
            loadImage(callback, loader)
        }

        /**
         * When isCalledFromWidget is false, no tap action is attached to the background, though
         * the title, config link and image are still set.
         */
        fun buildRemoteViews(
            context: Context,
            widgetConfig: ProductWidgetConfig, bitmap: Bitmap, isCalledFromWidget: Boolean
        ): RemoteViews {
            val remoteViews = RemoteViews(context.packageName, R.layout.product_widget)
            var productTitle: String? = null
            if (isCalledFromWidget) {
                val startAppIntent = Intent(context, MainActivity::class.java)
                startAppIntent.putExtra("INTENT_EXTRA_PRODUCT_NAME", widgetConfig.product?.name)
                startAppIntent.putExtra(
                    "INTENT_EXTRA_IS_WARNLAGE_LAND_PRODUCT",
                    widgetConfig.isWarnlageLand
                )
                startAppIntent.action = "ACTION_SHOW_PRODUCT"
                // The widgetId is the request code, so each widget keeps its own PendingIntent.
                // FLAG_UPDATE_CURRENT refreshes the extras when the product changes.
                val startAppReceiveIntent = PendingIntent.getActivity(
                    context, widgetConfig.widgetId, startAppIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                remoteViews.setOnClickPendingIntent(R.id.widget_background, startAppReceiveIntent)
            }
            val billingManager = BillingManager.getInstance(context)
            // needsPurchase selects which title resource the product returns. With no product, the
            // title follows the same warnings-versus-radar choice as createDefaultLoader.
            productTitle = if (widgetConfig.product != null) {
                widgetConfig.product?.let {
                    context.getString(
                        it.getTitleResourceId(
                            billingManager.needsPurchase()
                        )
                    )
                }
            } else if (widgetConfig.isWarnlageLand) {
                context.getString(R.string.widget_config_weather_warning_title)
            } else {
                context.getString(R.string.widget_config_radar_title)
            }
            remoteViews.setTextViewText(R.id.widget_title, productTitle)
            if (widgetConfig.isEditable) {
                remoteViews.setViewVisibility(R.id.widget_config_link, View.VISIBLE)
                val configIntent = Intent(context, ProductWidgetConfigActivity::class.java)
                configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetConfig.widgetId)
                // This uses the same request code as the app intent, but the target activity
                // differs, so the two PendingIntents stay separate.
                val configReceiveIntent = PendingIntent.getActivity(
                    context, widgetConfig.widgetId, configIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                remoteViews.setOnClickPendingIntent(R.id.widget_config_link, configReceiveIntent)
            } else {
                remoteViews.setViewVisibility(R.id.widget_config_link, View.GONE)
            }
            remoteViews.setImageViewBitmap(R.id.widget_image_view, bitmap)
            return remoteViews
        }
    }
}
