/*
 * Shows an animated weather map for Germany or Europe, chosen by the Area argument, and drives a
 * layer manager that renders the animation layers on the shared map view. On resume an overview
 * model is loaded over HTTP; its ranges go to the animation scroller, and the manager gets the
 * overview, the active types and the scroller's current time. Overlay toggles edit selectedTypes
 * and three grouped parameters (wind, temperature, station), each with an enabled flag. Every
 * change goes through refreshMapState, which recomputes map colouring, background, legend and
 * title and pushes the active types to the manager. The inner WeatherStationRenderer draws station
 * markers into bitmaps the manager requests.
 */
package de.weldaro.ixvilin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import atlas.TextureAtlasPacker
import app.drawables.ClockDrawable
import app.loader.CachedFileLoader
import app.loader.ImageTask
import app.loader.LoadResult
import app.result.CacheHeaderJsonRequest
import app.result.WeatherRequestScheduler
import com.snapchat.djinni.Future
import com.snapchat.djinni.Promise
import cookies.CookieStoreProvider
import databinding.AnimationOverlayStationBinding
import databinding.AnimationOverlayTogglesBinding
import databinding.AnimationOverlayWeatherBinding
import databinding.AnimationOverlayWindBinding
import databinding.FragmentAnimationBinding
import databinding.LegendRadarBinding
import de.weldaro.ixvilin.animationen.AnimationLayerBaseCallback
import de.weldaro.ixvilin.animationen.AnimationScroller
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MonkeyUtil
import de.weldaro.ixvilin.db.MetadataManager
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.favorite.StationHostFragment
import de.weldaro.ixvilin.map.BackgroundLayer
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.model.AnimationOverviewModel
import de.weldaro.ixvilin.model.AnimationStateDescription
import de.weldaro.ixvilin.model.DataSection
import de.weldaro.ixvilin.shared.map.AnimationCallbackInterface
import de.weldaro.ixvilin.shared.map.AnimationType
import de.weldaro.ixvilin.shared.map.AnimationType.*
import de.weldaro.ixvilin.shared.map.GlobalRangeTransition
import de.weldaro.ixvilin.shared.map.LayerManagerCallbackInterface
import de.weldaro.ixvilin.shared.map.LayerManagerInterface
import de.weldaro.ixvilin.shared.map.MetadataDatabase
import de.weldaro.ixvilin.shared.map.Ort
import de.weldaro.ixvilin.shared.map.WeatherStationCallbacks
import de.weldaro.ixvilin.shared.map.WeatherStationTextColor
import de.weldaro.ixvilin.shared.map.WindUnit
import de.weldaro.ixvilin.util.DateTimeUtils
import de.weldaro.ixvilin.util.DeviceUtil
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.DrawableUtil
import de.weldaro.ixvilin.util.LegendDrawables
import de.weldaro.ixvilin.util.TextureLoader
import de.weldaro.ixvilin.util.TypefaceUtils
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.util.TimeFormat
import de.weldaro.ixvilin.util.ViewUtils
import de.weldaro.ixvilin.views.SliderLayout
import de.weldaro.ixvilin.views.ToolbarView
import de.weldaro.ixvilin.views.FloatingErrorView
import io.ralmetra.layer.animation.animation.AnimationLayerError
import io.ralmetra.layer.animation.animation.AnimationRange
import io.ralmetra.layer.animation.animation.AnimationStateUpdate
import io.ralmetra.mapscore.graphics.BitmapTextureHolder
import io.ralmetra.mapscore.shared.graphics.RenderTargetInterface
import io.ralmetra.mapscore.shared.graphics.TextureAtlas
import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.graphics.objects.TextureFilterType
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerLocalDataProviderInterface
import java.io.File
import java.util.UUID
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import maploader.MapDataLoader
import app.result.ApiConfig as Urls
import http.HttpRequest

/**
 * View-bound state lives in binding and layerManager, both created in onCreateView and cleared in
 * onDestroyView. vb and requireLayerManager throw outside that window, so callbacks that can
 * arrive later check binding or isAdded first. The other fields belong to the fragment instance
 * and survive view recreation, which is why onCreateView clears and refills the collections.
 */
class TheNewAnimationFragment : BaseFragment() {
    /**
     * Passed as the "area" argument, so it implements Parcelable by hand and writes only the
     * constant's name.
     */
    enum class Area : Parcelable {
        DE, EU;

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the name is written. createFromParcel reads it back with valueOf, so a name that
         * matches no constant throws IllegalArgumentException.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        class AreaCreator : Parcelable.Creator<Area> {
            override fun createFromParcel(source: Parcel): Area {
                // A null string fails at !!, and an unknown name fails inside valueOf.
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<Area?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery
             * looks up when it reads an Area back from a Bundle.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Area> = AreaCreator()
        }
    }

    private val formatter: DateTimeUtils by lazy { DateTimeUtils.getInstance() }
    /**
     * The cast throws ClassCastException if this fragment is not a child of
     * TheNewAnimationHostFragment. The host holds state that outlives this fragment's view: saved
     * time, autostart, active layers and the cache and initial-time flags.
     */
    private val hostFragment: TheNewAnimationHostFragment by lazy {
        parentFragment as TheNewAnimationHostFragment
    }
    /**
     * Null selects the full toggle UI in onCreateView. WIND, STATION and WETTER each inflate a
     * reduced overlay with its own defaults.
     */
    private val preconfigured: TheNewAnimationHostFragment.Preconfigured? by lazy {
        hostFragment.getPreconfigured()
    }
    /**
     * Private preferences file holding the selected wind, temperature and station parameters, the
     * overlay visibility flags read by restoreOverlayState, and the pressure overlay choice.
     */
    private val prefs: SharedPreferences by lazy {
        requireContext().getSharedPreferences("animations", Context.MODE_PRIVATE)
    }
    private val storage: StorageManager by lazy {
        StorageManager.getInstance(
            requireContext()
        )
    }
    /**
     * Reads the argument stored by newInstance. API 33 and later use the typed overload, older
     * versions the deprecated one. A missing argument makes requireNotNull throw
     * IllegalArgumentException.
     */
    private val area: Area by lazy {
        val bundle = requireArguments()
        val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("area", Area::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Area>("area")
        }
        requireNotNull(parcelable)
    }
    /**
     * A property named mapFragment would get a getter named getMapFragment, which would clash on
     * the JVM with the inherited getMapFragment() called just below. The JvmName gives the getter
     * a different name.
     */
    @get:JvmName("animationMapFragment")
    private val mapFragment: MapFragment by lazy {
        requireNotNull(getMapFragment())
    }
    /**
     * Class name plus area plus a random UUID, so each fragment instance gets its own key. It is
     * registered with the map fragment in onCreateView and unregistered in onDestroyView.
     */
    private val sessionKey: String by lazy { CLASS_NAME + area.name + UUID.randomUUID() }
    private val toolbar: ToolbarView by lazy {
        mapFragment.mapToolbar
    }
    /**
     * switchToWWMap runs here only once, on first access. onResume also calls it directly on every
     * resume.
     */
    private val mapView: WWMapView by lazy {
        mapFragment.switchToWWMap()
    }
    /**
     * These getters call findViewById on each access, so they resolve against the current binding
     * after view recreation. They throw through vb once the view is destroyed.
     */
    private val windOverlayToggle: ImageView
        get() = vb.root.findViewById<ImageView>(R.id.windOverlayToggle)
    private val windOverlayIcon: ImageView
        get() = vb.root.findViewById<ImageView>(R.id.windOverlayIcon)
    private val temperatureOverlayIcon: ImageView
        get() = vb.root.findViewById<ImageView>(R.id.temperatureOverlayIcon)
    private val temperatureOverlayToggle: ImageView
        get() = vb.root.findViewById<ImageView>(R.id.temperatureOverlayToggle)
    private val stationOverlay: ImageView
        get() = vb.root.findViewById<ImageView>(R.id.stationOverlay)
    private val stationOverlayToggle: ImageView
        get() = vb.root.findViewById<ImageView>(R.id.stationOverlayToggle)
    private val stationOverlayIcon: ImageView
        get() = vb.root.findViewById<ImageView>(R.id.stationOverlayIcon)
    private val stationSnowOverlay: ImageView
        get() = vb.root.findViewById<ImageView>(R.id.stationSnowOverlay)
    private val radarToggle: ImageView
        get() = vb.root.findViewById<ImageView>(R.id.radarOverlay)
    private val legendItems: ViewGroup
        get() = vb.legendContainer.findViewById<ViewGroup>(R.id.legendItems)

    /**
     * Created by createAnimationLayerManager in onCreateView and set to null in onDestroyView
     * after it is removed from the map.
     */
    private var layerManager: LayerManagerInterface? = null
    private var binding: FragmentAnimationBinding? = null

    private val viewModel by viewModels<AnimationStateViewModel>()
    private var modelLoader: CacheHeaderJsonRequest<AnimationOverviewModel>? = null

    /**
     * Both accessors use !!, so they throw NullPointerException when called before onCreateView or
     * after onDestroyView.
     */
    private val requireLayerManager: LayerManagerInterface
        get() = layerManager!!
    private val vb: FragmentAnimationBinding
        get() = binding!!

    /**
     * Recomputed by refreshMapState. getTextureAtlas reads it, so texture atlases requested after
     * a state change load the matching light or dark variant.
     */
    private var isDarkMode = false
    /**
     * Set by applyOverviewData. While it is null, refreshToolbar, onDataLoaded, setLoading and
     * applyRequiredLayers skip their work.
     */
    internal var overviewModel: AnimationOverviewModel? = null

    /**
     * Renders station markers and the cluster point into ARGB bitmaps for the layer manager.
     * textPaint and strokePaint are shared mutable state: each drawing method changes their
     * colours and restores them before it returns.
     */
    inner class WeatherStationRenderer(context: Context) : WeatherStationCallbacks() {
        @SuppressLint("UseSparseArrays")
        private var iconCache = HashMap<String, Bitmap>()
        private val textBounds = Rect()
        private val textPaint: Paint
        private val textSize: Float
        private val textHeight: Float
        private val strokePaint: Paint
        private val shadowRadius: Float
        private val circleRadius: Float
        private val iconSize: Float
        private val padding: Float
        private val iconTintPaint: Paint

        /**
         * Sizes are given in dp and converted with the display metrics. Example at density 2:
         * textSize 28 px, iconSize 80 px, padding 8 px, circleRadius 6 px, stroke width 2 px and
         * shadow radius 4 px.
         */
        init {
            val metrics = context.resources.displayMetrics

            textPaint = Paint()
            textPaint.style = Paint.Style.FILL
            textPaint.isAntiAlias = true
            textPaint.isFilterBitmap = true
            textPaint.color = ThemeUtil.resolveColorAttr(requireContext(), R.attr.fontMapForeground)
            textPaint.textAlign = Paint.Align.CENTER
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, metrics)
            textPaint.textSize = textSize
            // textHeight is the ascent height minus the descent. getWindTexture puts the baseline
            // at half of it, which centres the speed text vertically on the origin.
            textHeight = -textPaint.fontMetrics.ascent - textPaint.fontMetrics.descent
            TypefaceUtils.applyRegular(textPaint)

            // Copying textPaint keeps text size, alignment and typeface identical, so the outline
            // sits exactly under the fill. A background-coloured stroke with a shadow of the same
            // colour gives a halo that keeps labels readable on any map colour.
            strokePaint = Paint(textPaint)
            strokePaint.style = Paint.Style.STROKE
            val background = ThemeUtil.resolveColorAttr(requireContext(), android.R.attr.colorBackground)
            strokePaint.color = background
            val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics)
            strokePaint.strokeWidth = strokeWidth
            shadowRadius = strokeWidth * 2
            strokePaint.setShadowLayer(shadowRadius, 0f, 0f, background)

            circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, metrics)
            iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, metrics)
            padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, metrics)

            iconTintPaint = Paint().apply {
                isAntiAlias = true
                colorFilter = PorterDuffColorFilter(
                    context.getColor(R.color.accent_green),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }

        /**
         * Names ending in ".xml" go to DrawableUtil as vector resources. Other names are treated
         * as bitmap drawables looked up by resource name.
         */
        private fun loadIconBitmap(icon: String): Bitmap? {
            if (iconCache.containsKey(icon)) {
                return requireNotNull(iconCache[icon])
            }
            val iconBitmap = if (icon.endsWith(".xml")) {
                DrawableUtil.loadBitmapByName(
                    mapView.context,
                    icon.replace(".xml", ""),
                    mapView.context.resources,
                    mapView.context.packageName
                )
            } else {
                val options = BitmapFactory.Options()
                // With inSampleSize 4 the decoded bitmap is a quarter of the source width and
                // height; for example, 160×160 becomes 40×40. The callers scale by height to
                // iconSize anyway.
                options.inSampleSize = 4
                val iconId = mapView.context.resources
                    .getIdentifier(
                        icon.replace(".png", ""),
                        "drawable",
                        mapView.context.packageName
                    )
                BitmapFactory.decodeResource(mapView.context.resources, iconId, options)
            }

            if (iconBitmap != null) {
                iconCache[icon] = iconBitmap
            }
            return iconBitmap
        }

        /**
         * The location passed to the station screen is empty apart from whether the station lies
         * in Germany, which the metadata database decides.
         */
        private fun openStation(id: String, stationName: String?, database: MetadataDatabase) {
            pushFragmentWithBackStack(
                StationHostFragment.newInstance(
                    null,
                    id,
                    stationName.orEmpty(),
                    Ort("", "", "", 0f, 0f, 0f, 0f, "", database.isStationInGermany(id)),
                    "weather",
                    0,
                    false,
                    StationHostFragment.Type.WEATHER_STATION
                ),
                StationHostFragment.TAG,
                true
            )
        }

        /**
         * Example at density 2: radius 6 px gives a 12 px bitmap with its centre at 6. The halo
         * stroke is drawn first and the theme-coloured fill on top.
         */
        override fun getSpiderPoint(): TextureHolderInterface {
            val size = (circleRadius * 2.0).roundToInt()
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val tempCanvas = Canvas(bitmap)
            val center = (size / 2).toFloat()
            tempCanvas.translate(center, center)
            tempCanvas.drawCircle(0f, 0f, circleRadius, strokePaint)
            tempCanvas.drawCircle(0f, 0f, circleRadius, textPaint)

            return BitmapTextureHolder(bitmap)
        }

        /**
         * The canvas origin is moved to the bitmap centre, so every position below is relative to
         * the marker centre. The icon branch picks two dividers that set how far the name sits
         * above the centre and the data text below it.
         */
        override fun getTexture(
            name: String,
            dataText: String,
            dataColor: Int,
            dataShadowColor: Int,
            iconName: String,
            textColor: WeatherStationTextColor,
            size: Vec2F
        ): TextureHolderInterface {
            val config = Bitmap.Config.ARGB_8888
            val bitmap = Bitmap.createBitmap(size.x.roundToInt(), size.y.roundToInt(), config)
            val tempCanvas = Canvas(bitmap)
            tempCanvas.translate(size.x / 2f, size.y / 2f)

            val iconBitmap: Bitmap?
            val lineDivider: Int
            val divider: Float
            // There are three cases. Names containing "weathericon" go through the drawable path
            // below. "circle" draws no icon and later gets a dot. Any other name is loaded through
            // loadIconBitmap and may also end up without an icon.
            if (!iconName.contains("weathericon")) {
                iconBitmap = if (iconName != "circle") loadIconBitmap(iconName) else null
                if (iconBitmap != null) {
                    // The bitmap centre is first moved to the origin, then the bitmap is scaled
                    // about the origin by iconSize over its height on both axes. The aspect ratio
                    // is kept and the icon ends up iconSize tall and centred on the marker.
                    val transform = Matrix()
                    transform.postTranslate(-iconBitmap.width / 2f, -iconBitmap.height / 2f)
                    transform.postScale(
                        iconSize / iconBitmap.height,
                        iconSize / iconBitmap.height,
                        0f,
                        0f)

                    // In dark mode the precipitation-probability icon is tinted with the accent
                    // colour through a temporary colour filter on textPaint. The filter is cleared
                    // right after, so the text drawn later with the same paint is not tinted.
                    if (iconName.contains("icon_niederschlagswahrscheinlichkeit")) {
                        if (ThemeUtil.isDarkMode(mapView.context)) {
                            textPaint.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(mapView.context, R.color.accent_green), PorterDuff.Mode.SRC_IN)
                            tempCanvas.drawBitmap(iconBitmap, transform, textPaint)
                            textPaint.colorFilter = null
                        } else {
                            tempCanvas.drawBitmap(iconBitmap, transform, textPaint)
                        }
                    } else {
                        tempCanvas.drawBitmap(iconBitmap, transform, textPaint)
                    }
                    // Example with iconSize 80 and textSize 28: with an icon the name baseline is
                    // at -40 and the data baseline at 80/2.5+28 = 60. Without an icon they are at
                    // -20 and 80/6+28 ≈ 41.3, closer to the centre.
                    lineDivider = 2
                    divider = 2.5f
                } else {
                    lineDivider = 4
                    divider = 6f
                }
            } else {
                // The drawable is looked up by its full name first, then without "_moon". It is
                // rasterised at iconSize height with its aspect ratio kept; for example, a 24×24
                // drawable with iconSize 80 scales by 3.33 to 80×80. The mutable copy is what gets
                // cached.
                if (!iconCache.containsKey(iconName)) {
                    val drawable = DrawableUtil.loadDrawableByName(
                        mapView.context,
                        iconName,
                        mapView.context.resources,
                        mapView.context.packageName
                    ) ?: DrawableUtil.loadDrawableByName(
                        mapView.context,
                        iconName.replace("_moon", ""),
                        mapView.context.resources,
                        mapView.context.packageName
                    )

                    if (drawable != null) {
                        val scale = iconSize / drawable.intrinsicHeight
                        val original = drawable.toBitmap(
                            (drawable.intrinsicWidth * scale).toInt(),
                            (drawable.intrinsicHeight * scale).toInt(),
                            config
                        )
                        val copy = original.copy(config, true)
                        Canvas(copy).drawBitmap(original, 0f, 0f, textPaint)
                        iconCache[iconName] = copy
                    }
                }

                // Throws IllegalArgumentException when neither drawable name resolved, because
                // nothing was cached for this name.
                iconBitmap = requireNotNull(iconCache[iconName])
                val transform = Matrix()
                // The cached bitmap is already iconSize tall, so it is only centred here, not
                // scaled.
                transform.postTranslate((-iconBitmap.width / 2).toFloat(), (-iconBitmap.height / 2).toFloat())
                tempCanvas.drawBitmap(iconBitmap, transform, textPaint)
                lineDivider = 2
                divider = 2.5f
            }

            // Station names containing "-Flugh." get that suffix replaced by " ✈", for example
            // "Ort-Flugh." becomes "Ort ✈".
            val capitalizeMarkerName = name.replace("-Flugh.", " ✈")

            // The current paint colours are saved so the shared paints can be restored for the
            // next marker.
            val colorBackup = textPaint.color
            val strokeBackup = strokePaint.color
            // BLACK and WHITE force a contrasting outline and shadow. Any other value draws the
            // name in the theme colours set in init.
            if (textColor == WeatherStationTextColor.BLACK) {
                textPaint.color = android.graphics.Color.BLACK
                strokePaint.color = android.graphics.Color.WHITE
                strokePaint.setShadowLayer(shadowRadius, 0f, 0f, android.graphics.Color.WHITE)
            } else if (textColor == WeatherStationTextColor.WHITE) {
                textPaint.color = android.graphics.Color.WHITE
                strokePaint.color = android.graphics.Color.BLACK
                strokePaint.setShadowLayer(shadowRadius, 0f, 0f, android.graphics.Color.BLACK)
            }
            tempCanvas.drawText(
                capitalizeMarkerName,
                0f,
                -iconSize / lineDivider.toFloat(),
                strokePaint
            )
            tempCanvas.drawText(
                capitalizeMarkerName,
                0f,
                -iconSize / lineDivider.toFloat(),
                textPaint
            )
            // Data text always has a black outline, with a shadow in dataShadowColor and a fill in
            // dataColor, whatever colour the name used.
            strokePaint.color = android.graphics.Color.BLACK
            strokePaint.setShadowLayer(shadowRadius, 0f, 0f, dataShadowColor)
            textPaint.color = dataColor
            tempCanvas.drawText(
                dataText,
                0f,
                iconSize / divider + textSize,
                strokePaint
            )
            tempCanvas.drawText(
                dataText,
                0f,
                iconSize / divider + textSize,
                textPaint
            )
            // Restores the saved colours and resets the shadow to the saved stroke colour, because
            // setShadowLayer is not covered by the colour backup.
            textPaint.color = colorBackup
            strokePaint.color = strokeBackup
            strokePaint.setShadowLayer(shadowRadius, 0f, 0f, strokeBackup)

            // A marker without an icon gets a centred dot, drawn with the restored theme paints.
            if (iconBitmap == null) {
                tempCanvas.drawCircle(0f, 0f, circleRadius, strokePaint)
                tempCanvas.drawCircle(0f, 0f, circleRadius, textPaint)
            }

            return BitmapTextureHolder(bitmap)
        }

        /**
         * Builds the wind marker: direction icon at the centre, speed text on top of it, data text
         * below and the name above. The canvas origin is the bitmap centre, as in getTexture.
         */
        override fun getWindTexture(
            name: String,
            windSpeedText: String,
            dataText: String,
            dataColor: Int,
            windDirection: Int,
            textColor: WeatherStationTextColor,
            size: Vec2F
        ): TextureHolderInterface {
            val bitmap = Bitmap.createBitmap(size.x.roundToInt(), size.y.roundToInt(), Bitmap.Config.ARGB_8888)
            val tempCanvas = Canvas(bitmap)
            tempCanvas.translate(size.x / 2f, size.y / 2f)

            val colorBackup = textPaint.color
            val strokeBackup = strokePaint.color
            textPaint.color = dataColor
            strokePaint.color = android.graphics.Color.BLACK

            // Int.MAX_VALUE draws the all-directions icon and Short.MAX_VALUE draws no icon. Every
            // other value is treated as a direction in degrees.
            when (windDirection) {
                Int.MAX_VALUE -> {
                    val transform = Matrix()
                    loadIconBitmap("icon_wind_all_gross.xml")?.let { iconBitmap ->
                        transform.postTranslate((-iconBitmap.width / 2).toFloat(), (-iconBitmap.height / 2).toFloat())
                        transform.postScale(
                            iconSize / iconBitmap.height,
                            iconSize / iconBitmap.height,
                            0f,
                            0f)
                        tempCanvas.drawBitmap(iconBitmap, transform, textPaint)
                    }
                }
                // no wind direction available
                Short.MAX_VALUE.toInt() -> {}
                else -> {
                    val transform = Matrix()
                    loadIconBitmap("ic_windpfeil_karte.xml")?.let { iconBitmap ->
                        transform.postRotate((windDirection - 180).toFloat(), (iconBitmap.width / 2).toFloat(), (iconBitmap.height / 2).toFloat())
                        transform.postTranslate((-iconBitmap.width / 2).toFloat(), (-iconBitmap.height / 2).toFloat())
                        transform.postScale(
                            iconSize * 1.2f / iconBitmap.height,
                            iconSize * 1.2f / iconBitmap.height,
                            0f,
                            0f)
                        tempCanvas.drawBitmap(iconBitmap, transform, textPaint)
                    }
                }
            }

            // The baseline at half of textHeight centres the speed digits on the origin, on top of
            // the arrow.
            tempCanvas.drawText(
                windSpeedText,
                0f,
                textHeight / 2f + 0f,
                strokePaint
            )
            tempCanvas.drawText(
                windSpeedText,
                0f,
                0f + textHeight / 2f,
                textPaint
            )
            // Data text sits below the icon, at half the icon size plus one text height.
            tempCanvas.drawText(
                dataText,
                0f,
                iconSize / 2f + textHeight,
                strokePaint
            )
            tempCanvas.drawText(
                dataText,
                0f,
                iconSize / 2f + textHeight,
                textPaint
            )

            // The name is styled after the data text, so if textColor is neither BLACK nor WHITE,
            // the name keeps dataColor with a black outline.
            if (textColor == WeatherStationTextColor.BLACK) {
                textPaint.color = android.graphics.Color.BLACK
                strokePaint.color = android.graphics.Color.WHITE
                strokePaint.setShadowLayer(shadowRadius, 0f, 0f, android.graphics.Color.WHITE)
            } else if (textColor == WeatherStationTextColor.WHITE) {
                textPaint.color = android.graphics.Color.WHITE
                strokePaint.color = android.graphics.Color.BLACK
                strokePaint.setShadowLayer(shadowRadius, 0f, 0f, android.graphics.Color.BLACK)
            }
            val capitalizeMarkerName = name.replace("-Flugh.", " ✈")
            tempCanvas.drawText(
                capitalizeMarkerName,
                0f,
                -iconSize / 2f,
                strokePaint
            )
            tempCanvas.drawText(
                capitalizeMarkerName,
                0f,
                -iconSize / 2f,
                textPaint
            )
            // Restores the shared paints as in getTexture, including the shadow colour.
            textPaint.color = colorBackup
            strokePaint.color = strokeBackup
            strokePaint.setShadowLayer(shadowRadius, 0f, 0f, strokeBackup)

            return BitmapTextureHolder(bitmap)
        }

        /**
         * Uses KM_PER_H once the fragment is detached, because reading storage needs a context.
         */
        override fun getWindUnit(): WindUnit {
            return if (isAdded) storage.usedWindUnit else WindUnit.KM_PER_H
        }

        /**
         * Width is the wider of the name and the sample "999,9 mm/h" plus padding on both sides.
         * Height is the icon plus two text lines plus padding, both rounded to whole pixels.
         * Example: name 150 px and sample 120 px with padding 8 gives width 166.
         */
        override fun measureLabel(name: String): Vec2F {
            textPaint.getTextBounds("999,9 mm/h", 0, 10, textBounds)
            val nameBounds = Rect()
            textPaint.getTextBounds(name, 0, name.length, nameBounds)
            val longestLine = Math.max(nameBounds.right - nameBounds.left, textBounds.right - textBounds.left)

            return Vec2F(
                Math.rint((longestLine + padding * 2f).toDouble()).toFloat(),
                Math.rint((iconSize + textHeight * 2f + 2f * padding).toDouble()).toFloat())
        }

        /**
         * Saves the camera under the group that onCreateView restores for this area, so coming
         * back from the station screen shows the same view. Opening the station is posted to the
         * root view, so it runs on the main thread and needs the binding to still exist.
         */
        override fun onWeatherstationSelected(id: String) {
            mapView.saveMapState(
                if (area == Area.DE) MapStateHandler.Group.NORMAL else MapStateHandler.Group.KARTEN_AUSSICHTEN
            )
            val database = MetadataManager.getInstance(context).getDB()
            val name = database.getStationName(id)
            vb.root.post {
                openStation(id, name, database)
            }
        }
    }

    /**
     * The order matters: the camera and map state are set up first, then the layer manager is
     * created, then the toggles for the preconfigured variant are built. After that the toggles
     * are collected, listeners are attached, and restoreOverlayState runs last, once every toggle
     * exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAnimationBinding.inflate(inflater, container, false)

        // A placeholder subtitle, replaced once updateAnimationTime or applyRangeTransition
        // formats a time.
        toolbar.setSubtitle(" ")
        // Bounds follow the area, and the paddings keep the map content clear of the toolbar and
        // the time slider.
        mapView.getCamera().apply {
            setBounds(if (area == Area.DE) WWMapView.getGermanyBounds() else WWMapView.getEuropeBounds())
            setPaddingTop(resources.getDimensionPixelSize(R.dimen.map_padding_toolbar))
            setPaddingBottom(resources.getDimensionPixelSize(R.dimen.map_padding_slider))
            setBoundsRestrictWholeVisibleRect(true)
        }

        mapView.restoreMapState(
            if (area == Area.DE) MapStateHandler.Group.NORMAL else MapStateHandler.Group.KARTEN_AUSSICHTEN
        )

        mapFragment.registerFragmentTag(this.sessionKey)
        mapView.setFavorites(storage.favorites)
        // The manager must exist before anything below calls requireLayerManager, directly or
        // through refreshMapState.
        createAnimationLayerManager()
        requireLayerManager.addToMap(mapView.getMapInterface())

        // Fragment fields outlive the view, so types selected by a previous view are dropped
        // before the defaults are applied again.
        selectedTypes.clear()
        when (preconfigured) {
            null -> {
                // toggleTypeMap is filled before collectToggles runs, because collectToggles sets
                // each toggle's initial selection from the types mapped to its id.
                toggleTypeMap[R.id.radarOverlay] = RADAR
                toggleTypeMap[R.id.cloudsOverlay] = CLOUDS
                toggleTypeMap[R.id.lightningOverlay] = BLITZ
                // A missing or empty preference makes valueOf throw IllegalArgumentException,
                // which falls back to the default parameter of the group.
                windParam = try {
                    AnimationType.valueOf(prefs.getString(SELECTED_WIND_PARAM, "") ?: "")
                } catch (ex: IllegalArgumentException) {
                    WIND
                }
                temperatureParam = try {
                    AnimationType.valueOf(prefs.getString(SELECTED_TEMPERATURE_PARAM, "") ?: "")
                } catch (ex: IllegalArgumentException) {
                    TEMPERATURE
                }
                stationParam = try {
                    AnimationType.valueOf(prefs.getString(SELECTED_STATION_PARAM, "") ?: "")
                } catch (ex: IllegalArgumentException) {
                    ORTE_TEMPERATUR
                }

                // Runs after the preferences are read, so layers the host saved at the last pause
                // override both the preference parameters and the radar default.
                applyDefaultTypes(listOf(RADAR))

                val popup = AnimationOverlayTogglesBinding.inflate(inflater, vb.mapOverlayTogglesRight)
                windToggleViews.clear()
                val windLayout = popup.mapWindParams
                val childCount = windLayout.childCount
                // Child 0 of each parameter row is skipped. Only ImageView children after it
                // become parameter toggles.
                for (index in 1 until childCount) {
                    val toggle = windLayout.getChildAt(index)
                    if (toggle is ImageView) {
                        toggle.setOnClickListener {
                            // When the group is off and the already-selected parameter is tapped,
                            // it is deselected first. Otherwise selectWindToggle would return
                            // early; this way the tap enables the group through selectWindParam.
                            if (!windEnabled && it.isSelected) {
                                it.isSelected = false
                            }
                            selectWindToggle(it as ImageView)
                            popup.mapWindSlider.refresh()
                        }
                        windToggleViews.add(toggle)
                    }
                }

                popup.mapWindToggle.setOnClickListener { view ->
                    view.isSelected = !view.isSelected
                    windEnabled = view.isSelected
                    popup.mapWindIcon.isSelected = windEnabled
                    refreshRadarSelection()
                    refreshMapState()
                    popup.mapWindSlider.refresh()
                    if (view.isSelected) {
                        popup.mapWindSlider.expand()
                    } else {
                        popup.mapWindSlider.collapse()
                    }
                }

                // windParam holds WIND or WIND_BOEN here unless the preference stores the name of
                // another type, which passes valueOf and then reaches the throwing branch. The
                // same holds for temperature and station below.
                when (windParam) {
                    WIND -> {
                        popup.mapWindParamNormal
                    }
                    WIND_BOEN -> {
                        popup.mapWindParamBoen
                    }
                    else -> throw IllegalArgumentException()
                }.let { toggle ->
                    selectWindIcon(toggle)
                }

                temperatureToggleViews.clear()
                val tempLayout = popup.mapTemperatureParams
                val tempCount = tempLayout.childCount
                for (index in 1 until tempCount) {
                    val toggle = tempLayout.getChildAt(index)
                    if (toggle is ImageView) {
                        toggle.setOnClickListener {
                            if (!temperatureEnabled && it.isSelected) {
                                it.isSelected = false
                            }
                            selectTemperatureToggle(it as ImageView)
                            popup.mapTemperatureSlider.refresh()
                        }
                        temperatureToggleViews.add(toggle)
                    }
                }

                popup.mapTemperatureToggle.setOnClickListener { view ->
                    view.isSelected = !view.isSelected
                    temperatureEnabled = view.isSelected
                    popup.mapTemperatureIcon.isSelected = temperatureEnabled
                    refreshRadarSelection()
                    refreshMapState()
                    popup.mapTemperatureSlider.refresh()
                    if (view.isSelected) {
                        popup.mapTemperatureSlider.expand()
                    } else {
                        popup.mapTemperatureSlider.collapse()
                    }
                }

                when (temperatureParam) {
                    TEMPERATURE -> {
                        popup.mapTemperatureParamNormal
                    }
                    TEMPERATURE_50K -> {
                        popup.mapTemperatureParam500hpa
                    }
                    TEMPERATURE_85K -> {
                        popup.mapTemperatureParam850hpa
                    }
                    else -> throw IllegalArgumentException()
                }.let {
                    selectTemperatureIcon(it)
                }

                stationToggleViews.clear()
                val stationLayout = popup.mapStationParams
                val stationCount = stationLayout.childCount
                for (index in 1 until stationCount) {
                    var toggle = stationLayout.getChildAt(index)
                    // Station toggles may be wrapped in a container; in that case the container's
                    // first child is the clickable toggle.
                    if (toggle is ViewGroup) {
                        toggle = toggle.getChildAt(0)
                    }
                    if (toggle is ImageView) {
                        toggle.setOnClickListener {
                            if (!stationEnabled && it.isSelected) {
                                it.isSelected = false
                            }
                            selectStationToggle(it as ImageView)
                            popup.mapStationSlider.refresh()
                            // Clearing the scroller tag makes the next updateAnimationTime
                            // re-apply the past or future styling and the station overlay
                            // visibility, including the snow overlay that depends on stationParam.
                            vb.animationScroller.tag = null
                        }
                        stationToggleViews.add(toggle)
                    }
                }

                popup.mapStationToggle.setOnClickListener { view ->
                    view.isSelected = !view.isSelected
                    stationEnabled = view.isSelected
                    popup.mapStationIcon.isSelected = stationEnabled
                    refreshRadarSelection()
                    refreshMapState()
                    popup.mapStationSlider.refresh()
                    if (view.isSelected) {
                        popup.mapStationSlider.expand()
                    } else {
                        popup.mapStationSlider.collapse()
                    }
                }

                when (stationParam) {
                    ORTE_NIEDERSCHLAG -> {
                        popup.mapStationParamPrecipitation
                    }
                    ORTE_TEMPERATUR -> {
                        popup.mapStationParamTemperature
                    }
                    ORTE_WIND -> {
                        popup.mapStationParamWind
                    }
                    ORTE_SCHNEE -> {
                        popup.mapStationParamSnow
                    }
                    else -> throw IllegalArgumentException()
                }.let {
                    selectStationIcon(it)
                }
            }

            TheNewAnimationHostFragment.Preconfigured.WIND -> {
                vb.overlayContainer.apply {
                    // Horizontal padding is removed for the reduced overlay; vertical padding is
                    // kept.
                    setPadding(0, paddingTop, 0, paddingBottom)
                }
                val popup = AnimationOverlayWindBinding.inflate(inflater, vb.mapOverlayTogglesRight)
                applyDefaultTypes(listOf(WIND))
                popup.mapOverlayTabbar.apply {
                    when (windParam) {
                        // windParam stays null when the host's saved layers contain no wind type;
                        // then no tab is preselected.
                        null -> {}
                        WIND -> setSelectedTab(0)
                        WIND_BOEN -> setSelectedTab(1)
                        else -> throw IllegalStateException("The selected wind param ${windParam!!.name} is not supported.")
                    }

                    setOnTabSelectedListener { position ->
                        windParam = when (position) {
                            0 -> WIND
                            else -> WIND_BOEN
                        }
                        refreshMapState()
                    }
                    DimensionUtil.attachResizeListener(this, requireContext())
                }
            }

            TheNewAnimationHostFragment.Preconfigured.STATION -> {
                vb.overlayContainer.apply {
                    setPadding(0, paddingTop, 0, paddingBottom)
                }
                val popup = AnimationOverlayStationBinding.inflate(inflater, vb.mapOverlayTogglesRight)

                applyDefaultTypes(listOf(ORTE_TEMPERATUR))
                when (stationParam) {
                    null -> {}
                    // Every station parameter except snow tints the overlay icon with the station
                    // shading colour. Tab order is temperature 0, wind 1, precipitation 2, snow 3.
                    ORTE_NIEDERSCHLAG -> {
                        popup.mapOverlayIcon.setColorFilter(requireContext().getColor(R.color.shading_station))
                        popup.mapOverlayTabbar.setSelectedTab(2)
                    }
                    ORTE_TEMPERATUR -> {
                        popup.mapOverlayIcon.setColorFilter(requireContext().getColor(R.color.shading_station))
                        popup.mapOverlayTabbar.setSelectedTab(0)
                    }
                    ORTE_WIND -> {
                        popup.mapOverlayIcon.setColorFilter(requireContext().getColor(R.color.shading_station))
                        popup.mapOverlayTabbar.setSelectedTab(1)
                    }
                    ORTE_SCHNEE -> {
                        popup.mapOverlayIcon.colorFilter = null
                        popup.mapOverlayTabbar.setSelectedTab(3)
                    }
                    else -> throw IllegalStateException("Selected station param ${stationParam!!.name} is not supported")
                }

                popup.mapOverlayTabbar.setOnTabSelectedListener { index ->
                    if (index == 3) {
                        popup.mapOverlayIcon.colorFilter = null
                    } else {
                        popup.mapOverlayIcon.setColorFilter(requireContext().getColor(R.color.shading_station))
                    }
                    stationParam = when (index) {
                        0 -> ORTE_TEMPERATUR
                        1 -> ORTE_WIND
                        2 -> ORTE_NIEDERSCHLAG
                        else -> ORTE_SCHNEE
                    }
                    refreshMapState()
                }
                DimensionUtil.attachResizeListener(popup.mapOverlayTabbar, context)
            }

            TheNewAnimationHostFragment.Preconfigured.WETTER -> {
                // The weather variant only needs radar, clouds and lightning mapped; the toggles
                // are wired later by collectToggles.
                AnimationOverlayWeatherBinding.inflate(inflater, vb.mapOverlayTogglesRight)
                toggleTypeMap[R.id.radarOverlay] = RADAR
                toggleTypeMap[R.id.cloudsOverlay] = CLOUDS
                toggleTypeMap[R.id.lightningOverlay] = BLITZ
                applyDefaultTypes(listOf(RADAR, CLOUDS, BLITZ))
            }
        }

        val viewBinding = vb
        // Space left below the right toggle column: root height minus scroller height minus column
        // height. Example: 2000 − 300 − 500 = 1200 px, passed to the map fragment as its bottom
        // inset.
        viewBinding.mapOverlayTogglesRight.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val overlayBottom = viewBinding.root.height - viewBinding.animationScroller.height - view.height
            mapFragment.adjustBottomInset(overlayBottom, resources.getDimensionPixelSize(R.dimen.map_padding_vertical))
        }
        // Left children come before right children. restoreOverlayState and relayoutOverlays
        // address toggles by their position in this list.
        overlayToggles.clear()
        overlayToggles.addAll(viewBinding.mapOverlayTogglesLeft.collectToggles())
        overlayToggles.addAll(viewBinding.mapOverlayTogglesRight.collectToggles())

        // One shared listener watches the first child of every SliderLayout; plain toggles get
        // none.
        val overlayListener = TheNewSizeChangeListener(this)
        for (index in 0 until overlayToggles.size) {
            val toggle = overlayToggles[index]
            if (toggle !is SliderLayout) {
                continue
            }

            val overlaySlider = (toggle as ViewGroup).getChildAt(0)
            overlaySlider.addOnLayoutChangeListener(overlayListener)
        }

        viewBinding.animationScroller.setOnAnimationBarChangeListener(object : AnimationScroller.OnAnimationBarChangeListener {
            private var timeUpdate: Long = 0
            private var setTime: Long = 0
            private var lastRangeTransition: GlobalRangeTransition? = null

            override fun onSeekBarChanged(
                time: Long,
                rangeTransition: GlobalRangeTransition?,
                isUserInput: Boolean
            ) {
                val now = System.currentTimeMillis()
                // throttle updates while no animation is running
                if (binding?.animationScroller?.isAnimationRunning != true && (abs(now - timeUpdate) < 1000L && abs(setTime - time) < 15000L && lastRangeTransition == rangeTransition)) {
                    return
                }
                // Example: with the animation stopped, a change 400 ms after the last accepted one
                // that moves the time by 10 s under the same range transition is dropped. Moving
                // by 20 s, waiting a full second, or a changed transition passes.
                timeUpdate = now
                setTime = time
                lastRangeTransition = rangeTransition
                // Stored on the fragment so syncAnimationTime, applyOverview and refreshMapState
                // pass the same progress to setTime.
                this@TheNewAnimationFragment.rangeTransition = rangeTransition
                requireLayerManager.setTime(time, rangeTransition?.progress?.toFloat())
                applyRangeTransition(rangeTransition)
            }
        })
        viewBinding.animationScroller.setTimeStepExecutor(TimeStepForwarder(this))
        viewBinding.animationScroller.setParentHost(hostFragment)
        viewBinding.timeContainer.visibility = View.GONE
        // Tapping the time label stops playback and jumps back to the current time.
        viewBinding.timeLabel.setOnClickListener { restartAnimation(viewBinding, it) }
        viewBinding.timeLabel.text = formatter.formatTime(System.currentTimeMillis())
        // The legend layout is inflated once per view; updateLegend refills the legendItems group
        // inside it.
        layoutInflater.inflate(R.layout.legend_animation, viewBinding.legendContainer, true)

        val transitionBinding = viewBinding.rangeTransition
        // The transition view is laid out INVISIBLE so the posted task can measure the gap between
        // its two containers, then hidden with GONE. Example: toRange left 600 and fromRange right
        // 400 give an offset of 100.
        transitionBinding.root.visibility = View.INVISIBLE
        transitionBinding.root.post {
            rangeTransitionOffset = (transitionBinding.toRangeContainer.left - transitionBinding.fromRangeContainer.right) * 0.5f
            transitionBinding.root.visibility = View.GONE
        }
        // applyRangeTransition casts these backgrounds back to ClockDrawable, so they must stay
        // ClockDrawable instances.
        ViewUtils.setBackground(transitionBinding.fromRangeClock, ClockDrawable(requireContext().getColor(R.color.shading_map), resources.getDimension(R.dimen.shading_rounded_radius)))
        ViewUtils.setBackground(transitionBinding.toRangeClock, ClockDrawable(requireContext().getColor(R.color.shading_map), resources.getDimension(R.dimen.shading_rounded_radius)))

        // Runs last, because it indexes overlayToggles and calls refreshMapState, which needs the
        // binding, the toggles and the layer manager.
        restoreOverlayState()
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager is removed from the map before its reference is dropped, so nothing stays
        // attached to the shared map view.
        requireLayerManager.removeFromMap()
        layerManager = null
        mapFragment.unregisterFragmentTag(sessionKey)
        // Dropping the listener lets relayoutOverlaysTask attach a fresh one to the container of
        // the next view.
        layoutChangeListener = null
        binding = null
    }

    /**
     * child is the slider's first child and content is the child's first child. Both must have a
     * size, and the resize runs only when neither cached value in the tags matches the new size.
     */
    private fun adjustSliderWidth(child: View) {
        val slider = child.parent as View
        val content = (child as ViewGroup).getChildAt(0)
        val height = content.height
        val width = child.width
        if (height != 0 && width != 0) {
            val heightTag = content.tag as Int?
            val widthTag = child.tag as Int?
            if ((heightTag == null || heightTag != height) && (widthTag == null || widthTag != width)) {
                content.tag = height
                child.tag = width
                child.post(SliderWidthRunnable(slider, width, height, child))
            }
        }
    }

    /**
     * Clears the map fragment hooks set in onResume, saves the camera for this area's group and
     * cancels the pending overview request.
     */
    override fun onPause() {
        super.onPause()
        mapFragment.resetBottomInset()
        mapFragment.setLocateMeClickListener(null)
        mapView.saveMapState(
            if (area == Area.DE) MapStateHandler.Group.NORMAL else MapStateHandler.Group.KARTEN_AUSSICHTEN
        )
        WeatherRequestScheduler.unschedule(modelLoader)

        // The autostart flag is read before stopAnimation and written back afterwards, so after a
        // pause the host holds the value from before stopping.
        val playing = hostFragment.isAutostart()
        vb.animationScroller.stopAnimation()
        hostFragment.setAutostart(playing)
        // The next onCreateView feeds these layers to applyDefaultTypes, restoring the selection.
        hostFragment.saveActiveLayers(collectActiveTypes())
    }

    /**
     * Acts only while the error view is visible, rebinding its retry to re-apply the current
     * overview.
     */
    fun refreshToolbarIfReady() {
        val viewBinding = vb
        if (viewBinding.errorView.isErrorVisible()) {
            viewBinding.errorView.setRetryCallbackAndRefresh { refreshToolbar() }
        }
    }

    override fun onResume() {
        super.onResume()
        mapFragment.switchToWWMap()
        // On this screen the map fragment's locate-me button opens the layer settings dialog
        // instead.
        mapFragment.setLocateMeClickListener { _ ->
            LayerSettingsDialogFragment.newInstance().show(parentFragmentManager, LayerSettingsDialogFragment.TAG)
        }
        scheduleRelayout()
        refreshMapState()
        // The manager's layer configs are reset and the overview is reloaded on every resume.
        requireLayerManager.resetAnimationLayerConfigs()
        // These two flags let the first overview after this resume apply the initial time in
        // applyOverviewData.
        hostFragment.setInitialTimeSet(false)
        hostFragment.setLoadedFromCache(true)
        loadOverview()
    }

    /**
     * Pushes the scroller's current time and transition progress to the manager; it does nothing
     * while no view exists.
     */
    fun syncAnimationTime() {
        if (binding == null) {
            return
        }
        requireLayerManager.setTime(vb.animationScroller.time, rangeTransition?.progress?.toFloat())
    }

    fun refreshAnimationBar() {
        binding?.run {
            // Posted, so the work happens after pending layout and only if the fragment is still
            // attached by then.
            animationScroller.post {
                if (isAdded) {
                    animationScroller.invalidate()
                    toolbar.hideLoading()
                    animationScroller.invalidate()
                    // Fades the initial loading view in over 200 ms when it is hidden. Clearing
                    // the animator listener removes the end listener from updateAnimationTime's
                    // fade-out, which would otherwise set it to GONE afterwards.
                    if (initialLoadingView.visibility != View.VISIBLE) {
                        initialLoadingView.visibility = View.VISIBLE
                        initialLoadingView.animate().alpha(1f).setDuration(200)
                            .setListener(null)
                    } else {
                        initialLoadingView.animate().setListener(null)
                    }
                    loadingView.hide()
                    progressView.hide()
                    if (errorView.isErrorVisible()) {
                        errorView.setRetryCallbackAndRefresh { refreshToolbar() }
                    }
                }
            }
        }
    }

    /**
     * Preference visibility only applies to the full toggle UI. The pressure choice applies to
     * every variant. Both run before refreshMapState, so the map reflects the restored selection.
     */
    fun restoreOverlayState() {
        if (preconfigured == null) {
            val overlayKeys = LayerSettingsDialogFragment.LAYER_KEYS
            val overlayDefaults = LayerSettingsDialogFragment.LAYER_DEFAULTS
            for (i in overlayKeys.indices) {
                val visible = prefs.getBoolean(overlayKeys[i], overlayDefaults[i])
                // Relies on LAYER_KEYS and LAYER_DEFAULTS being in the same order as
                // overlayToggles; more keys than toggles would throw IndexOutOfBoundsException.
                overlayToggles[i].apply {
                    visibility = if (visible) View.VISIBLE else View.GONE
                    if (!visible) {
                        if (this is SliderLayout) {
                            // The path goes SliderLayout, its first child, that child's first
                            // child; child 0 there is the group toggle, which is deselected.
                            val slide = getChildAt(0).let { it as ViewGroup }.getChildAt(0).let { it as ViewGroup }
                            slide.getChildAt(0).isSelected = false

                            // Index 3 is the wind slider, index 4 the temperature slider, and any
                            // other hidden slider switches stations off.
                            when (i) {
                                3 -> windEnabled = false
                                4 -> temperatureEnabled = false
                                else -> stationEnabled = false
                            }
                        } else {
                            isSelected = false
                            selectedTypes.remove(toggleTypeMap[id])
                        }
                    }
                }
            }
        }

        // 2 selects pressure and 3 geopotential, and they exclude each other. 1, the default, and
        // any other value show neither.
        when (prefs.getInt(PRESSURE_OVERLAY_SELECTED, 1)) {
            2 -> {
                selectedTypes.add(DRUCK)
                selectedTypes.remove(GEOPOTENTIAL)
            }

            3 -> {
                selectedTypes.add(GEOPOTENTIAL)
                selectedTypes.remove(DRUCK)
            }

            else -> {
                selectedTypes.remove(DRUCK)
                selectedTypes.remove(GEOPOTENTIAL)
            }
        }

        refreshMapState()
        scheduleRelayout()
    }

    /**
     * Called with each displayed animation frame. It fades out the initial loading view, updates
     * the labels unless a range transition owns them, re-styles the time indicator only when the
     * past/future state flips, and stores the exact time on the host.
     */
    @SuppressLint("NewApi")
    fun updateAnimationTime(exactTime: Long, displayTime: Long, past: Boolean, animateChange: Boolean, run: String?) {
        val viewBinding = binding
        if (viewBinding == null || !isAdded) {
            return
        }
        viewBinding.run {
            // The end listener hides the view only after the 200 ms fade; refreshAnimationBar
            // clears it when the view must stay shown.
            if (initialLoadingView.visibility != View.GONE) {
                initialLoadingView.animate().alpha(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        initialLoadingView.visibility = View.GONE
                    }
                })
            }

            timeContainer.visibility = View.VISIBLE
            // While a range transition is active, applyRangeTransition shows "↻" and its own
            // subtitle, so frames must not overwrite them.
            if (!rangeTransitionActive) {
                timeLabel.text = formatter.formatTime(displayTime)
                toolbar.setSubtitle(formatter.formatDateTime(displayTime, TimeFormat.fromContext(toolbar.context)))
            }
            // The tag caches the last past flag, so colours and icons are only reset when it
            // changes. Clearing the tag forces a re-apply.
            val tag = animationScroller.tag as Boolean?
            if (tag == null || tag != past) {
                animationScroller.tag = past
                val accentColor = ThemeUtil.resolveColorAttr(requireContext(), R.attr.AccentHeadlineTextColor)
                val accentBackgroundColor = ThemeUtil.resolveColorAttr(requireContext(), R.attr.accentColor)
                if (past) {
                    timeIndicator.setBackgroundResource(R.drawable.ic_live_outside)
                    timeIndicator.backgroundTintList = ColorStateList.valueOf(accentBackgroundColor)
                    timeLabel.setTextColor(accentColor)
                    timeIndicatorLine.setBackgroundColor(accentBackgroundColor)
                } else {
                    timeIndicator.setBackgroundResource(R.drawable.ic_sync)
                    timeIndicator.backgroundTintList = ColorStateList.valueOf(accentColor)
                    timeLabel.setTextColor(ResourcesCompat.getColor(resources, R.color.fontAccent, null))
                    timeIndicatorLine.setBackgroundColor(accentColor)
                }

                if (preconfigured == null) {
                    // For Germany, station overlays are hidden while past times are shown; for
                    // Europe they stay visible. The snow overlay also needs stationParam to be
                    // ORTE_SCHNEE.
                    if (area != Area.EU && past) {
                        stationOverlay.visibility = View.GONE
                        stationSnowOverlay.visibility = View.GONE
                    } else {
                        stationOverlay.visibility = View.VISIBLE
                        stationSnowOverlay.visibility = if (stationParam == ORTE_SCHNEE) View.VISIBLE else View.GONE
                    }
                } else if (preconfigured == TheNewAnimationHostFragment.Preconfigured.STATION) {
                    if (area != Area.EU && past) {
                        stationOverlay.visibility = View.GONE
                    } else {
                        stationOverlay.visibility = View.VISIBLE
                    }
                }
            }

            // loadOverview reads this back as pendingTime, so a reload returns to the last frame
            // shown.
            hostFragment.setSavedTime(exactTime)
            animationScroller.post {
                animationScroller.invalidate()
            }
        }
    }

    /**
     * rangeTransitionActive is the previous state. The "changed" flag is true exactly when active
     * and incoming disagree. Example: inactive and null returns at once; inactive to non-null
     * fills the panels; active and non-null only moves the indicator; active to null hides the
     * container.
     */
    private fun applyRangeTransition(newRangeTransition: GlobalRangeTransition?) {
        val oldRangeTransition = rangeTransitionActive
        val hasOldRangeTransitionChanged = oldRangeTransition == (newRangeTransition == null)
        if (!oldRangeTransition && !hasOldRangeTransitionChanged) {
            return
        }

        rangeTransitionActive = newRangeTransition != null
        if (newRangeTransition != null) {
            val rangeTransitionBinding = vb.rangeTransition
            // Titles, times, clocks and vertical offset are set once, when the transition starts,
            // not on every progress update.
            if (hasOldRangeTransitionChanged) {
                vb.timeLabel.text = "↻"
                toolbar.setSubtitle(formatter.formatDateTime(newRangeTransition.fromRange.end, TimeFormat.fromContext(toolbar.context)))

                val showWarnings = !DeviceUtil.isTablet(requireContext()) && !DeviceUtil.isLandscape(requireContext())

                rangeTransitionBinding.apply {
                    fromRangeTitle.text = newRangeTransition.fromRange.title
                    fromRangeTime.text = formatter.formatRange(newRangeTransition.fromRange.start, newRangeTransition.fromRange.end, TimeFormat.fromContext(fromRangeTime.context))

                    toRangeTitle.text = newRangeTransition.toRange.title
                    toRangeTime.text = formatter.formatRange(newRangeTransition.toRange.start, newRangeTransition.toRange.end, TimeFormat.fromContext(toRangeTime.context))

                    (fromRangeClock.background as ClockDrawable).setTime(newRangeTransition.fromRange.end)
                    (toRangeClock.background as ClockDrawable).setTime(newRangeTransition.toRange.start)

                    // Phones in portrait shift both panels down by 40 dp; tablets and landscape by
                    // 80 dp.
                    val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, if (showWarnings) 40f else 80f, resources.displayMetrics).toInt()

                    fromRangeContainer.translationY = offset.toFloat()
                    toRangeContainer.translationY = offset.toFloat()
                    transitionContainer.visibility = View.VISIBLE
                }
            }

            val progress = newRangeTransition.progress.toFloat()
            // Alpha is full for progress 0.3 to 0.7 and falls linearly to 0 at both ends.
            // Examples: 0.5 gives min(1, 2.5) = 1, 0.1 gives 0.5, 0 gives 0.
            val alpha = min(1f, 2.5f - abs(progress - 0.5f) * 5f)
            rangeTransitionBinding.run {
                // The indicator slides right to left as progress grows. Example: container 1000,
                // from panel 200, offset 50 and progress 0.25 give 750 − 200 − 50 = 500.
                transitionIndicator.translationX = (1f - progress) * transitionContainer.width - fromRangeContainer.width - rangeTransitionOffset
                fromRangeContainer.alpha = alpha
                toRangeContainer.alpha = alpha
            }
        } else {
            vb.rangeTransition.transitionContainer.visibility = View.GONE
        }
    }

    /**
     * Re-applies the cached overview to the manager with the toolbar loading indicator shown; it
     * does nothing before the first overview.
     */
    private fun refreshToolbar() {
        overviewModel?.let {
            toolbar.showLoading()
            applyOverview(it)
        }
    }

    /**
     * Called from the layer manager callback. The work is moved to the main thread and skipped
     * once the view is gone; the scroller then redraws which ranges are loaded.
     */
    fun onDataLoaded(typeIdentifier: String, ranges: ArrayList<AnimationRange>) {
        lifecycleScope.launch(Dispatchers.Main) {
            val currentBinding = binding ?: return@launch
            overviewModel?.let {
                it.setLoaded(typeIdentifier, ranges)
                currentBinding.animationScroller.invalidateDataRangesStates(it)
            }
        }
    }

    private fun showLoadError(throwable: Exception) {
        binding?.run {
            // A cache miss only means no cached copy exists yet, so loading stays visible. Any
            // other failure shows the error view with a retry that reloads the overview.
            if (throwable is CachedFileLoader.CacheMissException) {
                loadingView.show()
                errorView.hide()
            } else {
                loadingView.hide()
                errorView.setRetryCallbackAndRefresh { loadOverview() }
            }
        }
    }

    /**
     * Tags form a set: the same tag reported twice counts once, and loading shows while any tag
     * remains. Before the first overview the views are left untouched.
     */
    fun setLoading(tag: String, loading: Boolean) {
        if (loading) {
            loadingTags.add(tag)
        } else {
            loadingTags.remove(tag)
        }

        val isLoading = loadingTags.isNotEmpty()
        if (overviewModel != null) {
            binding?.run {
                if (isLoading) {
                    loadingView.show()
                    progressView.hide()
                    errorView.hide()
                } else {
                    loadingView.hide()
                    progressView.hide()
                    errorView.hide()
                }
            }
        }
    }

    /**
     * The saved host time is captured before the request, so applyOverviewData can restore it. The
     * request revalidates even when cached, and the loader is kept so onPause can unschedule it.
     */
    private fun loadOverview() {
        pendingTime = hostFragment.getSavedTime()
        val url = if (area == Area.DE) {
            Urls.getAnimationOverviewUrlGermany(requireContext())
        } else {
            Urls.getAnimationOverviewUrlEurope(requireContext())
        }
        val loader = CacheHeaderJsonRequest(HttpRequest(url), AnimationOverviewModel::class.java, true)
        loader.setForceRevalidate(true)
        modelLoader = loader
        @Suppress("UNCHECKED_CAST")
        WeatherRequestScheduler.schedule2(
            loader,
            TheNewAnimationResultCallback(this) as ImageTask.ResultListener<AnimationOverviewModel, LoadResult<AnimationOverviewModel>>,
            AnimationErrorCallback(this)
        )
    }

    /**
     * The order matters: the overview first, then the active types, then the time, then the
     * sections' required layers, which depend on what the manager now needs.
     */
    private fun applyOverview(animationOverview: AnimationOverviewModel) {
        val currentBinding = binding ?: return

        requireLayerManager.setOverview(animationOverview.toShared())
        requireLayerManager.setActiveTypes(HashSet(collectActiveTypes()))
        requireLayerManager.setTime(currentBinding.animationScroller.time, rangeTransition?.progress?.toFloat())
        applyRequiredLayers()
    }

    /**
     * Ignores results that arrive after detach or without data. The overview is stored before
     * anything else reads overviewModel.
     */
    private fun applyOverviewData(data: AnimationOverviewModel?, loadedFromCache: Boolean) {
        if (!isAdded || data == null) {
            return
        }

        overviewModel = data
        applyRequiredLayers()

        vb.run {
            // A missing first precipitation forecast, given as 0, falls back to the current time
            // as the scroller's "now".
            var date = data.firstPrecipitationForecast
            if (date == 0L) {
                date = System.currentTimeMillis()
            }
            animationScroller.setNow(date)
            animationScroller.setData(data)
            // The initial time is applied to the first overview after each resume of the tab: the
            // saved time when there is one, or "now" after a pending reset.
            if (loadedFromCache || hostFragment.isLoadedFromCache()) {
                // Example: after resume the host flag is true, so a cached result passes and keeps
                // it true. A following network result still passes and clears it, and later
                // network results skip the initial time.
                hostFragment.setLoadedFromCache(loadedFromCache)
                if (!hostFragment.isInitialTimeSet()) {
                    if (pendingTime != 0L) {
                        // A pending reset discards the saved time and starts at "now".
                        if (MonkeyUtil.isResetPending()) {
                            pendingTime = 0L
                            animationScroller.setTime(date)
                        } else {
                            animationScroller.setTime(pendingTime)
                        }
                    } else {
                        animationScroller.setTime(date)
                    }
                    if (hostFragment.isAutostart()) {
                        animationScroller.startAnimation()
                    }
                }
            }
        }

        // The reset flag is cleared after every applied overview, whether or not the initial time
        // was set.
        MonkeyUtil.clearResetPending()
        applyOverview(data)
    }

    /**
     * Each data section is told which backend layers the manager currently needs for the active
     * types.
     */
    private fun applyRequiredLayers() {
        overviewModel?.let { overviewModel ->
            val requiredLayers = requireLayerManager.requiredBackendIdentfiers
            overviewModel.data.forEach { section: DataSection ->
                section.setRequiredLayers(requiredLayers)
            }
        }
    }

    /**
     * Types switched on and off on their own: radar, clouds, lightning, pressure, geopotential.
     * Grouped types are kept in the parameter and flag pairs below.
     */
    private val selectedTypes = mutableSetOf<AnimationType>()
    /**
     * Each group keeps its chosen parameter even while disabled, so turning the group back on
     * restores the last choice; only one parameter per group is active.
     */
    private var windParam: AnimationType? = null
    private var windEnabled: Boolean = false
    private var temperatureParam: AnimationType? = null
    private var temperatureEnabled: Boolean = false
    private var stationParam: AnimationType? = null
    private var stationEnabled: Boolean = false

    /**
     * Maps toggle view ids to the types they switch; views without an entry change nothing in
     * selectedTypes.
     */
    private val toggleTypeMap = HashMap<Int, AnimationType>()
    private var overlayToggles = mutableListOf<View>()
    private val windToggleViews = mutableListOf<View>()
    private val temperatureToggleViews = mutableListOf<View>()
    private val stationToggleViews = mutableListOf<View>()

    private val loadingTags = mutableSetOf<String>()

    /**
     * Example: selectedTypes {RADAR}, windParam WIND_BOEN enabled and a temperature parameter
     * disabled give [RADAR, WIND_BOEN].
     */
    private fun collectActiveTypes(): ArrayList<AnimationType> {
        val activeTypes: ArrayList<AnimationType> = ArrayList(selectedTypes)
        windParam?.takeIf { windEnabled }?.let { activeTypes.add(it) }
        temperatureParam?.takeIf { temperatureEnabled }?.let { activeTypes.add(it) }
        stationParam?.takeIf { stationEnabled }?.let { activeTypes.add(it) }
        return activeTypes
    }

    /**
     * 0 means no saved time, so the initial frame falls back to the overview's "now".
     */
    private var pendingTime = 0L
    private var rangeTransitionActive = false
    /**
     * Half the horizontal gap between the range panels, measured once after layout in
     * onCreateView.
     */
    private var rangeTransitionOffset = 0f
    private var rangeTransition: GlobalRangeTransition? = null

    /**
     * Saved host layers take precedence over the defaults. For grouped types a later entry
     * overrides an earlier one of the same group and switches the group on.
     */
    private fun applyDefaultTypes(defaultTypes: List<AnimationType>) {
        val types = hostFragment.getActiveLayers() ?: ArrayList(defaultTypes)
        types.forEach {
            when (it) {
                WIND, WIND_BOEN -> {
                    windEnabled = true
                    windParam = it
                }

                TEMPERATURE, TEMPERATURE_50K, TEMPERATURE_85K -> {
                    temperatureEnabled = true
                    temperatureParam = it
                }

                ORTE_NIEDERSCHLAG, ORTE_TEMPERATUR, ORTE_WIND, ORTE_SCHNEE -> {
                    stationEnabled = true
                    stationParam = it
                }

                // Pressure and geopotential are skipped here because restoreOverlayState sets them
                // from preferences.
                DRUCK, GEOPOTENTIAL -> {}

                else -> selectedTypes.add(it)
            }
        }
    }

    /**
     * A title id of 0 leaves the title view as the layout inflates it; otherwise it is set and
     * shown. Both stripes become view backgrounds.
     */
    private fun addLegend(legendTitle: Int, colorStripe: Drawable, labelStripe: Drawable) {
        val view = requireActivity().layoutInflater.inflate(R.layout.item_animation_legend, legendItems, false)
        val title = view.findViewById<TextView>(R.id.legendTitle)
        if (legendTitle != 0) {
            title.setText(legendTitle)
            title.visibility = View.VISIBLE
        }
        ViewUtils.setBackground(view.findViewById<View>(R.id.legendColorStripe), colorStripe)
        ViewUtils.setBackground(view.findViewById<View>(R.id.legendLabelStripe), labelStripe)
        legendItems.addView(view)
    }

    /**
     * Radar suppresses the wind legend, and so does every temperature except 500 hPa, which uses
     * its own axis. Example: radar plus wind shows only the precipitation legend.
     */
    private fun updateLegend() {
        legendItems.removeAllViews()
        var showWindLegend = true
        if (selectedTypes.contains(RADAR)) {
            LegendRadarBinding.inflate(layoutInflater, legendItems, true)
            addLegend(0, LegendDrawables.createPrecipitationColorBar(), LegendDrawables.createPrecipitationLabels(requireContext()))
            showWindLegend = false
        }
        if (temperatureEnabled) {
            if (temperatureParam == TEMPERATURE_50K) {
                addLegend(
                    R.string.animation_layer_temperature,
                    LegendDrawables.createTemperatureColorBar(),
                    LegendDrawables.createTemperatureAxis(requireContext())
                )
            } else {
                addLegend(
                    R.string.animation_layer_temperature,
                    LegendDrawables.createGradientColorBar(),
                    LegendDrawables.createTemperatureLabels(requireContext())
                )
                showWindLegend = false
            }
        }
        if (showWindLegend && windEnabled) {
            addLegend(
                R.string.animation_layer_wind,
                LegendDrawables.createGradientBar(),
                LegendDrawables.createWindSpeedLabels(requireContext(), storage.usedWindUnit)
            )
        }
        // INVISIBLE rather than GONE keeps the container's space when no legend applies.
        vb.legendContainer.visibility = if (legendItems.childCount <= 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The title lists active layers in a fixed order, joined by ", ". Stations add one entry
     * whatever their parameter.
     */
    private fun updateTitle() {
        val titles = ArrayList<String>(6)
        if (selectedTypes.contains(RADAR)) {
            titles.add(getString(R.string.animation_layer_radar))
        }
        if (selectedTypes.contains(CLOUDS)) {
            titles.add(getString(R.string.animation_layer_clouds))
        }
        if (windEnabled) {
            if (windParam == WIND) {
                titles.add(getString(R.string.animation_layer_wind))
            } else if (windParam == WIND_BOEN) {
                titles.add(getString(R.string.animation_layer_gusts))
            }
        }
        if (temperatureEnabled) {
            if (temperatureParam == TEMPERATURE) {
                titles.add(getString(R.string.animation_layer_temperature))
            } else if (temperatureParam == TEMPERATURE_50K) {
                titles.add(getString(R.string.animation_layer_temperature_500hpa))
            } else if (temperatureParam == TEMPERATURE_85K) {
                titles.add(getString(R.string.animation_layer_temperature_850hpa))
            }
        }
        if (selectedTypes.contains(BLITZ)) {
            titles.add(getString(R.string.animation_layer_lightning))
        }
        if (selectedTypes.contains(DRUCK)) {
            titles.add(getString(R.string.animation_layer_pressure))
        }
        if (selectedTypes.contains(GEOPOTENTIAL)) {
            titles.add(getString(R.string.animation_layer_geopotential))
        }
        if (stationEnabled) {
            titles.add(getString(R.string.animation_layer_stations))
        }
        val builder = StringBuilder()
        var separator = ""
        for (title in titles) {
            builder.append(separator)
            builder.append(title)
            separator = ", "
        }
        toolbar.setTitle(builder.toString())
    }

    // true if exactly one of requiredOneOf is active and everything else active is optional
    private fun hasOnlyOneOf(
        animationTypes: ArrayList<AnimationType>,
        requiredOneOf: Set<AnimationType>,
        optionals: Set<AnimationType>
    ): Boolean {
        // Example: [WIND, DRUCK] with required {WIND, WIND_BOEN} and pressure optional gives true;
        // [WIND, RADAR] gives false because radar is neither required nor optional.
        val types = animationTypes.toSet()
        if (animationTypes.intersect(requiredOneOf).size != 1) {
            return false
        }
        return (types - requiredOneOf - optionals).isEmpty()
    }

    /**
     * Recomputes everything derived from the active types. It must run after any change to
     * selectedTypes or to a group's parameter or flag.
     */
    private fun refreshMapState() {
        val activeTypes = collectActiveTypes()
        // Clouds start the colour state at COLORED. Wind alone (with only optional layers)
        // overrides it with WIND, and wind with anything else gives COLORED_WIND.
        var colorState = if (activeTypes.contains(CLOUDS)) {
            WWMapView.Companion.ColorState.COLORED
        } else {
            WWMapView.Companion.ColorState.NORMAL
        }
        val windOnly = hasOnlyOneOf(
            activeTypes,
            setOf(WIND, WIND_BOEN),
            setOf(DRUCK, GEOPOTENTIAL, ORTE_NIEDERSCHLAG, ORTE_TEMPERATUR, ORTE_WIND, ORTE_SCHNEE)
        )
        if (windOnly) {
            colorState = WWMapView.Companion.ColorState.WIND
        } else if (activeTypes.contains(WIND) || activeTypes.contains(WIND_BOEN)) {
            colorState = WWMapView.Companion.ColorState.COLORED_WIND
        }
        val temperatureActive = activeTypes.contains(TEMPERATURE) || activeTypes.contains(TEMPERATURE_50K) ||
                activeTypes.contains(TEMPERATURE_85K)
        // Temperature needs the full surface background and forces light textures. It downgrades
        // COLORED_WIND to COLORED because the wind and temperature colourings do not combine.
        if (temperatureActive) {
            mapView.setBackgroundLayer(BackgroundLayer.FULL_SURFACE, windOnly)
            isDarkMode = false
            if (colorState == WWMapView.Companion.ColorState.COLORED_WIND) {
                colorState = WWMapView.Companion.ColorState.COLORED
            }
        } else {
            mapView.setBackgroundLayer(BackgroundLayer.EUROPE, windOnly)
            // Dark textures are used only for a dark theme on a plain map: no wind-only view and
            // no coloured state.
            isDarkMode = ThemeUtil.isDarkMode(requireContext()) && !windOnly &&
                    colorState == WWMapView.Companion.ColorState.NORMAL
        }
        val stationsActive = activeTypes.contains(ORTE_NIEDERSCHLAG) || activeTypes.contains(ORTE_SCHNEE) ||
                activeTypes.contains(ORTE_TEMPERATUR) || activeTypes.contains(ORTE_WIND)
        val windActive = activeTypes.contains(WIND) || activeTypes.contains(WIND_BOEN)
        mapView.updateColorState(!stationsActive, colorState, windOnly, windActive && !temperatureActive)
        // The manager follows the theme except in the wind-only view, which always renders light.
        requireLayerManager.setDarkMode(if (!windOnly) ThemeUtil.isDarkMode(requireContext()) else false)
        requireLayerManager.setActiveTypes(HashSet(activeTypes))
        applyRequiredLayers()
        overviewModel?.let {
            // Each refresh re-applies the overview's first forecast time as the scroller's "now".
            vb.animationScroller.setNow(it.firstPrecipitationForecast)
        }
        requireLayerManager.setTime(vb.animationScroller.time, rangeTransition?.progress?.toFloat())
        updateLegend()
        updateTitle()
    }

    /**
     * Marks the chosen parameter. The group toggle and icon are marked only when the group is
     * enabled, so a disabled group shows its parameter without looking active.
     */
    private fun selectWindIcon(toggle: ImageView) {
        toggle.isSelected = true
        if (windEnabled) {
            windOverlayToggle.isSelected = true
            windOverlayIcon.isSelected = true
        }
        // constantState gives an independent drawable, and mutate keeps state changes on the
        // overlay icon from reaching the toggle's drawable; requireNotNull throws if the drawable
        // has no constant state.
        windOverlayIcon.setImageDrawable(requireNotNull(toggle.drawable.constantState).newDrawable().mutate())
    }

    private fun selectTemperatureIcon(toggle: ImageView) {
        toggle.isSelected = true
        if (temperatureEnabled) {
            temperatureOverlayToggle.isSelected = true
            temperatureOverlayIcon.isSelected = true
        }
        temperatureOverlayIcon.setImageDrawable(requireNotNull(toggle.drawable.constantState).newDrawable().mutate())
    }

    private fun selectStationIcon(toggle: ImageView) {
        toggle.isSelected = true
        if (stationEnabled) {
            stationOverlayToggle.isSelected = true
            stationOverlayIcon.isSelected = true
        }
        stationOverlayIcon.setImageDrawable(requireNotNull(toggle.drawable.constantState).newDrawable().mutate())
    }

    /**
     * A tap on the already-selected parameter changes nothing. Otherwise the group is deselected,
     * the tapped toggle is selected, and the parameter is applied and mirrored on the group icon.
     */
    private fun selectStationToggle(toggle: ImageView) {
        if (toggle.isSelected) {
            return
        }

        stationToggleViews.forEach { it.isSelected = false }

        toggle.isSelected = true
        selectStationParam(toggle.id)

        stationOverlayIcon.setImageDrawable(requireNotNull(toggle.drawable.constantState).newDrawable().mutate())
    }

    private fun selectTemperatureToggle(toggle: ImageView) {
        if (toggle.isSelected) {
            return
        }

        temperatureToggleViews.forEach { it.isSelected = false }

        toggle.isSelected = true
        selectTemperatureParam(toggle.id)

        temperatureOverlayIcon.setImageDrawable(requireNotNull(toggle.drawable.constantState).newDrawable().mutate())
    }

    private fun selectWindToggle(toggle: ImageView) {
        if (toggle.isSelected) {
            return
        }

        windToggleViews.forEach { it.isSelected = false }

        toggle.isSelected = true
        selectWindParam(toggle.id)

        windOverlayIcon.setImageDrawable(requireNotNull(toggle.drawable.constantState).newDrawable().mutate())
    }

    /**
     * Throws IllegalArgumentException for an id that is not a station toggle. A valid choice is
     * persisted, enables the group if it was off, and refreshes the map.
     */
    private fun selectStationParam(id: Int) {
        stationParam = when (id) {
            R.id.precipitationStationToggle -> ORTE_NIEDERSCHLAG
            R.id.snowStationToggle -> ORTE_SCHNEE
            R.id.temperatureStationToggle -> ORTE_TEMPERATUR
            R.id.windStationToggle -> ORTE_WIND
            else -> throw IllegalArgumentException()
        }

        // Stored by enum name, which onCreateView reads back with valueOf.
        prefs.edit {
            putString(SELECTED_STATION_PARAM, stationParam!!.name)
        }

        if (!stationEnabled) {
            stationOverlayToggle.isSelected = true
            stationOverlayIcon.isSelected = true
            stationEnabled = true
        }

        refreshMapState()
    }

    /**
     * Same flow as selectStationParam for the three temperature levels.
     */
    private fun selectTemperatureParam(id: Int) {
        temperatureParam = when (id) {
            R.id.temperature50KToggle -> TEMPERATURE_50K
            R.id.temperature85KToggle -> TEMPERATURE_85K
            R.id.temperatureToggle -> TEMPERATURE
            else -> throw IllegalArgumentException()
        }

        prefs.edit {
            putString(SELECTED_TEMPERATURE_PARAM, temperatureParam!!.name)
        }

        if (!temperatureEnabled) {
            temperatureOverlayToggle.isSelected = true
            temperatureOverlayIcon.isSelected = true
            temperatureEnabled = true
        }

        refreshMapState()
    }

    /**
     * Same flow as selectStationParam for mean wind and gusts.
     */
    private fun selectWindParam(id: Int) {
        windParam = when (id) {
            R.id.windBoenToggle -> WIND_BOEN
            R.id.windToggle -> WIND
            else -> throw IllegalArgumentException()
        }

        prefs.edit {
            putString(SELECTED_WIND_PARAM, windParam!!.name)
        }

        if (!windEnabled) {
            windOverlayToggle.isSelected = true
            windOverlayIcon.isSelected = true
            windEnabled = true
        }

        refreshMapState()
    }

    /**
     * Flips the toggle and adds or removes its mapped type. Removing an unmapped id removes null,
     * which changes nothing. Radar fallback runs before the map is recomputed.
     */
    private fun toggleOverlay(v: View) {
        val oldState = v.isSelected
        v.isSelected = !oldState
        if (!oldState) {
            toggleTypeMap[v.id]?.let { selectedTypes.add(it) }
        } else {
            selectedTypes.remove(toggleTypeMap[v.id])
        }
        refreshRadarSelection()
        refreshMapState()
    }

    // falls back to radar when no other layer would be visible
    private fun refreshRadarSelection() {
        // Example: deselecting radar while only pressure remains and every group is off re-selects
        // radar, so the map never shows pressure alone or nothing.
        if ((selectedTypes.isEmpty() ||
                    selectedTypes.size == 1
                    && (selectedTypes.first() == DRUCK || selectedTypes.first() == GEOPOTENTIAL))
            && !windEnabled && !temperatureEnabled && !stationEnabled)
        {
            radarToggle.isSelected = true
            selectedTypes.add(RADAR)
        }
    }

    /**
     * Plain clickable toggles get the overlay click handler and their selection from
     * selectedTypes. SliderLayouts are collected untouched; their groups are wired in
     * onCreateView.
     */
    private fun ViewGroup.collectToggles(): List<View> {
        val overlayToggles = ArrayList<View>()
        for (index in 0 until childCount) {
            val toggle = getChildAt(index)
            if (toggle !is SliderLayout) {
                if (toggle.isClickable) {
                    toggle.setOnClickListener { toggleOverlay(it) }
                }
                toggle.isSelected = selectedTypes.contains(toggleTypeMap[toggle.id])
            }
            overlayToggles.add(toggle)
        }
        return overlayToggles
    }

    /**
     * Last measured overlay container height, compared by onContainerLayoutChange to skip
     * relayouts when the height is unchanged.
     */
    private var overlayHeight = 0
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    /**
     * Posted so the container has been measured before its height is read.
     */
    private fun scheduleRelayout() {
        vb.overlayContainer.post { relayoutOverlaysTask() }
    }

    /**
     * Clearing the slider tags makes adjustSliderWidth treat the sizes as new and resize every
     * slider after the relayout.
     */
    private fun relayoutOverlaysTask() {
        if (!isAdded) {
            return
        }

        overlayHeight = vb.overlayContainer.height
        relayoutOverlays()

        if (preconfigured == null) {
            repeat(overlayToggles.size) { index ->
                if (overlayToggles[index] is SliderLayout) {
                    val slider = overlayToggles[index].let { it as ViewGroup }.getChildAt(0)
                    val sliderGroup = slider.let { it as ViewGroup }
                    val slide = sliderGroup.getChildAt(0)
                    sliderGroup.tag = null
                    slide.tag = null
                    adjustSliderWidth(slider)
                }
            }
        }

        // Attached only once per view; onDestroyView clears the field so the next view gets its
        // own listener.
        if (layoutChangeListener == null) {
            layoutChangeListener = TheNewLayoutChangeListener(this)
            vb.overlayContainer.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    /**
     * Below the breakpoint, toggles are split across both columns and stretched with weight 1.
     * Otherwise all go to the right column with weight 0. Example: 5 visible toggles give
     * leftSplit 2, so list positions 0 and 1 move left; with 3 or fewer all stay right.
     */
    private fun relayoutOverlays() {
        if (preconfigured == null) {
            val breakpointSw = resources.getDimensionPixelSize(R.dimen.min_sw_stretched_overlay_animation)
            val height = overlayHeight
            if (height < breakpointSw) {
                val countVisible = overlayToggles.count { it.visibility == View.VISIBLE }
                val leftSplit = if (countVisible > 3) countVisible / 2 else 0

                repeat(overlayToggles.size) { index ->
                    val view = overlayToggles[index]
                    val parent = view.parent as ViewGroup
                    if (index < leftSplit) {
                        if (parent !== vb.mapOverlayTogglesLeft) {
                            parent.removeView(view)
                            vb.mapOverlayTogglesLeft.addView(view, index)
                        }
                    } else {
                        if (parent !== vb.mapOverlayTogglesRight) {
                            parent.removeView(view)
                            vb.mapOverlayTogglesRight.addView(view, index - leftSplit)
                        }
                    }
                }

                repeat(overlayToggles.size) {
                    val view = overlayToggles[it]
                    val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                    layoutParams.weight = 1f
                    view.layoutParams = layoutParams
                }
            } else {
                repeat(overlayToggles.size) { index ->
                    val view = overlayToggles[index]
                    val parent = view.parent as ViewGroup
                    if (parent !== vb.mapOverlayTogglesRight) {
                        parent.removeView(view)
                        vb.mapOverlayTogglesRight.addView(view, index)
                    }
                }

                repeat(overlayToggles.size) {
                    val view = overlayToggles[it]
                    val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                    layoutParams.weight = 0f
                    view.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Wires the manager to this fragment: data and loading callbacks, texture providers, isobar
     * timing, the wind render target and station markers. It then collects animation state while
     * the view is resumed.
     */
    private fun createAnimationLayerManager() {
        val context = requireContext()
        val cacheDir = context.cacheDir

        // A dedicated subfolder of the app cache, created if missing, for the map data loader.
        val file = File(cacheDir, "map_animation_loader")
        if (!file.exists()) {
            file.mkdir()
        }

        val shared = MapDataLoader(
            context,
            file,
            16777216L,
            "",
            CookieStoreProvider.getInstance(context)
        )

        layerManager = LayerManagerInterface.Companion.createAnimationWithOpenGl(
            Urls.getAnimationBaseUrl(requireContext()),
            object : AnimationLayerBaseCallback() {
                override fun dataLoaded(
                    typeIdentifier: String,
                    ranges: ArrayList<AnimationRange>
                ) {
                    this@TheNewAnimationFragment.onDataLoaded(typeIdentifier, ranges)
                }

                override fun getCacheDirectory(): String {
                    // Throws IllegalStateException when the context has no cache directory path.
                    return requireContext().cacheDir?.path
                        ?: throw IllegalStateException("No valid path for animation cache!")
                }

                override fun setError(
                    typeIdentifier: String?,
                    error: AnimationLayerError
                ) {
                    // Errors only refresh the retry hook, on the main thread and only while a view
                    // exists.
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (binding != null) {
                            refreshToolbarIfReady()
                        }
                    }
                }

                // Per-type loading reports are ignored; only the current-state report below drives
                // the indicator.
                override fun setLoading(typeIdentifier: String?, loading: Boolean) {
                }

                override fun setLoadingCurrentState(
                    typeIdentifier: String?,
                    loading: Boolean
                ) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (isAdded) {
                            // All current-state loading shares the tag "current_state", so nested
                            // reports do not stack.
                            this@TheNewAnimationFragment.setLoading("current_state", loading)
                        }
                    }
                }

                override fun stateChanged(state: AnimationStateUpdate) {
                    // Passed through the view model; createAnimationLayerManager collects its
                    // state while the view is resumed.
                    viewModel.updateState(AnimationStateDescription(state, now))
                }
            },
            object : LayerManagerCallbackInterface() {
                override fun getTextureAtlas(textureIds: ArrayList<String>): TextureAtlas {
                    // Each texture id is loaded at size 128 in the current light or dark variant
                    // and packed into 1024 atlases; the first atlas of the result is returned.
                    val allTextures = textureIds.associateWith {
                        TextureLoader.loadTexture(context, isDarkMode, it, 128)
                    }

                    return TextureAtlasPacker.pack(allTextures, 1024).first()
                }

                override fun getTexturePatternFor(animationType: AnimationType): TextureHolderInterface {
                    // Only radar, lightning, lightning forecast and wind have patterns; any other
                    // type throws IllegalStateException. The first three decode bitmaps from
                    // assets, and wind uses the arrow drawable.
                    return when (animationType) {
                        RADAR -> {
                            val patternBitmap = requireContext().assets.open("shader_scales/precipitation_pattern.png").use {
                                BitmapFactory.decodeStream(it)
                            }
                            BitmapTextureHolder(patternBitmap)
                        }

                        BLITZ -> {
                            val blitzAtlas = requireContext().assets.open("shader_scales/blitz_atlas.png").use {
                                BitmapFactory.decodeStream(it)
                            }
                            BitmapTextureHolder(blitzAtlas)
                        }

                        BLITZ_FORECAST -> {
                            val blitzAtlas = requireContext().assets.open("shader_scales/blitz_forecast_pattern.png").use {
                                BitmapFactory.decodeStream(it)
                            }
                            BitmapTextureHolder(blitzAtlas)
                        }

                        WIND -> {
                            val icon = AppCompatResources.getDrawable(
                                requireContext(),
                                R.drawable.ic_windpfeil_karte
                            ) ?: throw IllegalArgumentException("Wind Arrow Texture not available!")
                            BitmapTextureHolder(icon)
                        }

                        else -> throw IllegalStateException("The animation type ${animationType.name} is not supported.")
                    }
                }

                // Returns the future at once. The loading tag is cleared on the main thread while
                // the provider is loaded on the IO dispatcher and completes the promise.
                override fun getVectorLayerLocalDataProviderForType(type: String): Future<Tiled2dMapVectorLayerLocalDataProviderInterface> {
                    val promise = Promise<Tiled2dMapVectorLayerLocalDataProviderInterface>()
                    val tag = "${type}_localProvider"
                    lifecycleScope.launch(Dispatchers.Main) {
                        this@TheNewAnimationFragment.setLoading(tag, false)
                    }
                    lifecycleScope.launch(Dispatchers.IO) {
                        this@TheNewAnimationFragment.vectorLayerProvider(
                            type,
                            promise,
                            tag
                        )
                    }
                    return promise.future
                }
            },
            shared,
            object : AnimationCallbackInterface() {
                // Snaps time to the nearest step counted from the isobar start. Example: start 0,
                // step 3 600 000 ms and time 5 400 000 give 1.5, rounded to 2, so 7 200 000. A
                // missing step defaults to 1 ms and returns time unchanged.
                override fun getIsobarenTimestep(time: Long, type: String): Long {
                    val isobarsData = overviewModel?.isobarsData ?: return time
                    val timeStep = isobarsData.files[type]?.timeStep ?: 1L
                    val diff = time - isobarsData.start

                    return (diff.toDouble() / timeStep).roundToLong() * timeStep + isobarsData.start
                }

                override fun getWindOffscreenRenderTarget(): RenderTargetInterface {
                    // Gets or creates the named wind render target on the map's OpenGL context
                    // with linear filtering and opaque black clear colour; it throws if the
                    // context is not OpenGL.
                    val renderContext = requireNotNull(mapView.getMapInterface().renderingContext.asOpenGlRenderingContext())
                    return renderContext.getCreateRenderTarget("render_target_wind", TextureFilterType.LINEAR, Color(0f, 0f, 0f, 1f), false).asRenderTargetInterface()
                }
            },
            WeatherStationRenderer(requireContext())
        )

        // flowWithLifecycle stops collecting below RESUMED and restarts on resume, so state
        // updates reach the view only while it is resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect(AnimationStateCollector(this@TheNewAnimationFragment))
        }
    }

    private suspend fun vectorLayerProvider(
        type: String,
        promise: Promise<Tiled2dMapVectorLayerLocalDataProviderInterface>,
        tag: String
    ) {
        loadVectorLayerProvider(this, type, promise, tag)
    }

    /**
     * Stops playback and jumps to the current time; the view argument is not used.
     */
    private fun restartAnimation(binding: FragmentAnimationBinding, view: View?) {
        binding.animationScroller.stopAnimation()
        binding.animationScroller.setTime(System.currentTimeMillis(), null)
    }

    /**
     * Static entry points that take the fragment as their first argument and reach its private
     * members.
     */
    companion object {
        @JvmStatic
        fun onViewLayoutChange(fragment: TheNewAnimationFragment, view: View, left: Int, top: Int, right: Int, bottom: Int,
                               oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            fragment.adjustSliderWidth(view)
        }

        @JvmStatic
        fun onContainerLayoutChange(fragment: TheNewAnimationFragment, view: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Relayouts only when the container height really changed, which keeps repeated layout
            // passes from moving toggles again.
            val newHeight = fragment.vb.overlayContainer.height
            if (newHeight != fragment.overlayHeight) {
                fragment.overlayHeight = newHeight
                fragment.relayoutOverlays()
            }
        }

        @JvmStatic
        fun adjustSliderWidth(slider: View, width: Int, height: Int, child: View) {
            val layoutParams = slider.layoutParams as LinearLayout.LayoutParams
            // The slider is widened to twice the width minus the height and shifted right by the
            // same overshoot. Example: width 300 and height 100 give width 500 with right margin
            // −200, so 300 px stay on screen.
            layoutParams.width = width * 2 - height
            layoutParams.rightMargin = -width + height
            slider.layoutParams = layoutParams
            child.post {
                (slider as SliderLayout).refresh()
            }
        }

        @JvmStatic
        fun computeNextTimeStep(fragment: TheNewAnimationFragment, millis: Long): Long {
            return fragment.requireLayerManager.nextTimeStep(millis)
        }

        @JvmStatic
        fun onOverviewLoaded(fragment: TheNewAnimationFragment, model: AnimationOverviewModel?, completedLoader: LoadResult<*>) {
            // A null model is shown as a load error that is not a cache miss, so the error view
            // with retry appears.
            if (model == null) {
                fragment.showLoadError(IllegalArgumentException("Data is empty"))
            } else {
                // The cast assumes the completed loader is a CachedFileLoader; its cache flag
                // drives the initial-time logic.
                fragment.applyOverviewData(model, (completedLoader as CachedFileLoader<*>).isLoadedFromCache())
            }
        }

        @JvmStatic
        fun dispatchLoadError(fragment: TheNewAnimationFragment, e: Exception) {
            fragment.showLoadError(e)
        }

        /**
         * Keys in the "animations" preferences; the values are AnimationType names.
         */
        private const val SELECTED_WIND_PARAM = "SELECTED_WIND_PARAM"
        private const val SELECTED_TEMPERATURE_PARAM = "SELECTED_TEMPERATURE_PARAM"
        private const val SELECTED_STATION_PARAM = "SELECTED_STATION_PARAM"

        /**
         * Holds 1 for none, 2 for pressure and 3 for geopotential, as read by restoreOverlayState.
         */
        private const val PRESSURE_OVERLAY_SELECTED = "PRESSURE_OVERLAY_SELECTED"

        /**
         * Prefix of sessionKey; canonicalName!! throws for a class without a canonical name.
         */
        private val CLASS_NAME: String = TheNewAnimationFragment::class.java.canonicalName!!

        private val GERMANY_BOUNDS = RectCoord(
            Coord(
                CoordinateSystemIdentifiers.EPSG4326(),
                6.366882,
                47.27019,
                0.0
            ),
            Coord(
                CoordinateSystemIdentifiers.EPSG4326(),
                15.041745,
                55.058007,
                0.0
            )
        )

        @JvmStatic
        fun newInstance(area: Area): TheNewAnimationFragment {
            val fragment = TheNewAnimationFragment()
            val args = Bundle()
            args.putParcelable("area", area)
            fragment.arguments = args
            return fragment
        }
    }
}
