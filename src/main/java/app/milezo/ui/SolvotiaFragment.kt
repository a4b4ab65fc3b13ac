/*
 * Shows plant-stage reports on the legacy map for a sliding time window, with stage tabs, a plant
 * filter, a legend and a detail drawer for one chosen report. Data comes from the shared view
 * model's overview into handleOverview, which stores the reports, rebuilds the stage tabs and
 * hands the list to the crowdsourcing overlay on a one-thread executor. The animation scroller
 * then picks the time range that both the overlay and the tab colours use. Tapping a marker binds
 * that report into the drawer, and a report set in the view model moves the time bar and zooms the
 * map to it. The map view and overlay handler exist only after onViewCreated, which onPause and
 * the callbacks rely on.
 */
package app.milezo.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.core.content.ContextCompat as ContextDrawableResolver
import app.ui.binding.ConstraintDetailsBinding
import app.ui.binding.IconTextItemBinding
import app.ui.binding.WarningDetailBinding2
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.base.ZoomableImageViewerActivity
import de.weldaro.ixvilin.controller.solvotia.SolvotiaPunctuality
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportViewModel
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.model.DataSection
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayCallbacks
import de.weldaro.ixvilin.shared.map.CrowdsourcingOverlayHandler
import de.weldaro.ixvilin.shared.map.GlobalRange
import de.weldaro.ixvilin.shared.map.MapOverlayFactory
import de.weldaro.ixvilin.shared.map.Section
import de.weldaro.ixvilin.shared.map.TextureHolder
import de.weldaro.ixvilin.util.BitmapUtil
import de.weldaro.ixvilin.util.CityLabelOverlay
import de.weldaro.ixvilin.util.ContextUtils
import de.weldaro.ixvilin.util.DateFormatter
import de.weldaro.ixvilin.util.DimensionUtil
import de.weldaro.ixvilin.util.GpsOverlayManager
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.util.LocaleProvider
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.views.map.LegacyMapView
import app.extensions.getPlantTitle as getDescription
import app.extensions.getPlantFamilyName as getPlantName
import app.loader.CachedFileLoader
import app.solvotia.search.SolvotiaPlantFilterFragment
import app.render.BitmapTextureHolder
import app.userreport.history.UserReportDeleteDialog as OwnReportDialogFragment
import java.util.Calendar
import java.util.EnumMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class SolvotiaFragment : BaseFragment() {
    private var _binding: WarningDetailBinding2? = null
    /**
     * Throws once onDestroyView has cleared _binding, so only code that runs while the view exists
     * may use it.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the report, plant filter and overview are shared with other
     * fragments of the same activity and outlive this view.
     */
    private val viewModel: SolvotiaReportViewModel by activityViewModels()
    private lateinit var legacyMapView: LegacyMapView
    private lateinit var overlayHandler: CrowdsourcingOverlayHandler
    /**
     * One worker thread, so overlay updates run one after another in the order handleOverview
     * submits them and never overlap.
     */
    private lateinit var setMeldungenExecutor: ExecutorService
    /**
     * Kept so a newer overview or onPause can cancel the overlay update still queued or running.
     */
    private var meldungenFuture: Future<*>? = null
    private lateinit var dateUtil: DateFormatter
    private var storageManager: StorageManager? = null
    private var meldungen: ArrayList<CrowdsourcingMeldung> = ArrayList()
    /**
     * Hash of the ids last used for tab colouring; updateTabColors returns early when the new
     * filtered ids hash the same. An empty List hashes to 1, so even an empty first result differs
     * from this start value of 0.
     */
    private var lastMeldungenHash = 0
    /**
     * Stage names in tab order: tab position i shows stageKeys[i], and the one extra tab after
     * them stands for all stages.
     */
    private val stageKeys = ArrayList<String>()

    /**
     * Start of the chosen time range; 0 means none chosen yet, and handleOverview then picks a
     * default.
     */
    private var selectedTime: Long = 0
    /**
     * Stage name the overlay is filtered to; empty selects the trailing all-stages tab.
     */
    private var selectedCategory: String = ""
    /**
     * Length of the time window, 24 h (86,400,000 ms) until an overview supplies its own size.
     */
    private var windowSizeMillis: Long = 24 * 60 * 60 * 1000
    /**
     * Set once the drawer has been laid out; until then clickMeldung pads the map bottom by 0.
     */
    private var bottomInset = 0
    private lateinit var legendBinding: ConstraintDetailsBinding
    /**
     * True while a marker's details are bound; a tab change then clears the report.
     */
    private var pendingMeldungZoom = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storageManager = StorageManager.getInstance(requireContext())
        // Only a recreated fragment restores its time and stage; a fresh one keeps the defaults
        // above.
        if (savedInstanceState != null) {
            selectedTime = savedInstanceState.getLong(STATE_SELECTED_TIME, 0L)
            // onSaveInstanceState writes a non-null string under this key, so the saved bundle is
            // expected to contain it.
            selectedCategory = requireNotNull(savedInstanceState.getString(STATE_SELECTED_CATEGORY))
        }
        setMeldungenExecutor = Executors.newFixedThreadPool(1)
        dateUtil = DateFormatter.getInstance()

        // Listens on the parent fragment's parentFragmentManager with this fragment as lifecycle
        // owner, so a plant filter result posted there under this key reaches the view model while
        // this fragment is started.
        requireParentFragment().parentFragmentManager.setFragmentResultListener(
            "PHAENO_FILTER_RESULT_REQUEST_KEY",
            this
        ) { _, bundle ->
            val result = bundle.getParcelable<SearchItemClickResult.PlantFilter>("PHAENO_FILTER_RESULT_KEY")
            // A result without the parcel leaves the current filter unchanged; clearing goes
            // through textThree instead.
            if (result != null) {
                viewModel.setPlantFilter(result)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WarningDetailBinding2.inflate(inflater, container, false)
        // The drawer's default content is cleared so the milezo legend is the only child of the
        // control view.
        binding.slidingDrawer.findViewById<NestedScrollView>(R.id.control_view).removeAllViews()
        // Attached straight into the emptied control view, so setupLegend later only fills its
        // layouts.
        legendBinding = ConstraintDetailsBinding.inflate(
            inflater,
            binding.slidingDrawer.findViewById<ViewGroup>(R.id.control_view),
            true
        )
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets a queued or running overlay update finish but accepts no new ones; this fragment
        // creates no other executor.
        setMeldungenExecutor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        // Interrupts a running overlay update, unlike handleOverview, which only cancels one that
        // has not started.
        meldungenFuture?.cancel(true)
        legacyMapView.showMapGroup(MapStateHandler.Group.NORMAL, false)
        // Stops a pending overview load; onResume starts a new one through loadData.
        viewModel.cancelOverviewRequest()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the overview is reloaded each time the fragment comes back to
        // the front.
        loadData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(STATE_SELECTED_TIME, selectedTime)
        outState.putString(STATE_SELECTED_CATEGORY, selectedCategory)
    }

    /**
     * Same steps as closeMeldungDetails, offered to callers outside this class.
     */
    fun backToNormalMode() {
        viewModel.clearReport()
        overlayHandler.backToNormalMode()
        binding.photoView.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding
        // Throws when the base fragment has no map fragment; everything below needs its map and
        // toolbar.
        val fragment = requireNotNull(mapFragment)

        legacyMapView = fragment.switchToLegacyMap()
        val toolbarView = fragment.mapToolbar
        toolbarView.setTitle(R.string.all_solvotia_plants)
        // A single space keeps a subtitle line in place until the time bar writes the real range.
        toolbarView.setSubtitle(" ")

        toolbarView.postPathMenu(
            InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.PFLANZEN_MELDUNGEN, context),
            false
        )

        fragment.applyInsets(true, b.photoIcon)
        val res = resources

        // The viewer activity gets both the local path and the remote URL, either of which may be
        // used to show the photo.
        b.photoView.setOnImageClickListener { localImagePath, remoteImageUrl ->
            val photoActivity = Intent(context, ZoomableImageViewerActivity::class.java).apply {
                putExtra("EXTRA_LOCAL_IMAGE_PATH", localImagePath)
                putExtra("EXTRA_REMOTE_IMAGE_URL", remoteImageUrl)
            }
            startActivity(photoActivity)
        }
        // The like state is passed to the view model with the report id.
        b.photoView.setOnLikeButtonClickListener { meldungId, liked ->
            viewModel.likePhoto(meldungId, liked)
        }
        b.actionButton.setOnClickListener {
            val activity = requireActivity() as MainActivity
            activity.showProduct(Product.SOLVOTIA_ERFASSEN, true)
        }
        b.squareImage.setOnClickListener {
             val dialog = SolvotiaPlantFilterFragment.createInstance()
             pushFragment(dialog, SolvotiaPlantFilterFragment.tag)
        }
        b.photoIcon.setOnClickListener {
             val builder = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.solvotia_info_action)
                .setMessage(R.string.solvotia_info_text)
                .setPositiveButton(R.string.all_info_show_more) { _, _ ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(requireContext().getString(R.string.solvotia_info_link)))
                    startActivity(intent)
                }
                .setNegativeButton(android.R.string.cancel, null)
             builder.show()
        }
        b.textFour.paintFlags = b.textFour.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Clears overlays from other screens before adding GPS, city labels and the crowdsourcing
        // overlay, so none of them is left stacked twice.
        MapOverlayFactory.removeAllOverlays(legacyMapView.mapRenderer)
        legacyMapView.setBoundsPadding(0, 0, 0, res.getDimensionPixelSize(R.dimen.radar_initial_map_translation))
        GpsOverlayManager.attach(legacyMapView)
        CityLabelOverlay.attachLegacyOverlay(legacyMapView)
        legacyMapView.setMapGroup(MapStateHandler.Group.NORMAL)
        // Posted so the drawer has been measured; height plus bottom margin is the padding
        // clickMeldung applies.
        b.contentLayout.post {
            // the details drawer's height plus its margin is the map padding used while a report is shown
            val params = b.contentLayout.layoutParams as FrameLayout.LayoutParams
            bottomInset = b.contentLayout.height + params.bottomMargin
        }
        overlayHandler = MapOverlayFactory.addCrowdsourcingOverlay(
            legacyMapView.mapRenderer,
            object : CrowdsourcingOverlayCallbacks() {
                override fun resetDrawer() {
                    // Hides the drawer only when no report is selected, so a report chosen through
                    // the view model keeps it open.
                    if (viewModel.report.value == null) {
                        pendingMeldungZoom = false
                        b.contentLayout.post {
                            b.contentLayout.visibility = View.INVISIBLE
                            // On large screens the bottom padding is left unchanged, matching
                            // clickMeldung, which also only changes it on small screens.
                            if (!ContextUtils.isLargeScreen(requireContext())) {
                                legacyMapView.setBoundsPadding(
                                    legacyMapView.totalPaddingLeft,
                                    legacyMapView.totalPaddingTop,
                                    legacyMapView.boundsPaddingRight,
                                    res.getDimensionPixelSize(R.dimen.radar_initial_map_translation)
                                )
                            }
                        }
                    }
                }

                override fun clickMeldung(meldung: CrowdsourcingMeldung) {
                    // Raises the map's bottom padding to the drawer height on small screens, so
                    // the map's bounds stay clear of the drawer.
                    if (!ContextUtils.isLargeScreen(requireContext())) {
                        legacyMapView.setBoundsPadding(
                            legacyMapView.totalPaddingLeft,
                            legacyMapView.totalPaddingTop,
                            legacyMapView.boundsPaddingRight,
                            bottomInset
                        )
                    }
                    // Posted behind the padding change, so the drawer is bound and
                    // pendingMeldungZoom set on the next pass of the main thread.
                    b.contentLayout.post {
                        bindMeldung(meldung)
                        pendingMeldungZoom = true
                    }
                }

                // Texture for a spider point: a filled circle of diameter size drawn with the
                // paint's default colour on a transparent bitmap.
                override fun spiderPoint(size: Int): TextureHolder {
                    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    val paint = Paint(Paint.FILTER_BITMAP_FLAG)
                    paint.setAntiAlias(true)
                    canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
                    return BitmapTextureHolder(bitmap)
                }

                // Returns an empty texture when the fragment is detached, since requireContext
                // would throw, or when the category names no known stage.
                override fun icon(category: String, auspraegung: String, punctuality: String): TextureHolder {
                    val stage = SolvotiaReportStage.fromName(category)
                    if (!isAdded || punctuality == null || stage == null) {
                        return BitmapTextureHolder(null)
                    }
                    val stageDrawable = stage.iconResource
                    val punc = SolvotiaPunctuality.fromName(punctuality)
                    // Same icon as bindMeldung draws in the drawer, but created at size 40 instead
                    // of 32.
                    val bitmap = BitmapUtil.createIconBitmap(
                        requireContext(),
                        punc.backgroundRes,
                        40
                    )
                    BitmapUtil.drawTintedIcon(
                        requireContext(),
                        stageDrawable,
                        R.color.default_white,
                        bitmap,
                        0.95f
                    )
                    return BitmapTextureHolder(bitmap)
                }

                // No home screen icon is drawn for these reports; the texture is built from null.
                override fun homescreenIcon(category: String, auspraegung: String, punctuality: String): TextureHolder {
                    return BitmapTextureHolder(null)
                }
            },
            false,
            true
        )
        b.errorView.setRetryCallback { loadData() }
        b.closeButton.setOnClickListener { closeMeldungDetails() }
        b.contentFrame.backgroundTintList =
            ColorStateList.valueOf(ThemeUtil.resolveColorAttr(requireContext(), R.attr.colorWarning))
        // Called when the time bar moves; it turns the bar position into a day-aligned range,
        // shows it, and pushes it to the overlay and the tab colours.
        b.animationScroller.setOnAnimationBarChangeListener { newTime, _, fromAnimation ->
                 if (fromAnimation) {
                     // Only movement that comes from the animation drops the selected report.
                     viewModel.clearReport()
                 }
                 // Snaps to the nearest midnight: 13:00 on day D plus 12 h is 01:00 on D+1, giving
                 // midnight of D+1, while 11:00 gives midnight of D. The result is capped at the
                 // bar's right boundary.
                 var start = b.animationScroller.rightBoundary.coerceAtMost(dateUtil.getStartOfDay(newTime + DateUtils.HOUR_IN_MILLIS * 12))
                 val rangeEnd = (newTime + windowSizeMillis).coerceAtMost(b.animationScroller.rightBoundary)

                 // When the window would run past the right boundary, the label follows the scroll
                 // position instead of the range selection.
                 if (rangeEnd - newTime < windowSizeMillis) {
                     b.topLayout.translationX = b.animationScroller.currentScrollX.toFloat() / 2f
                 } else {
                     b.topLayout.translationX = b.animationScroller.rangeSelectionXTranslation() / 2f
                 }

                 b.topLayout.visibility = View.VISIBLE

                 // End is inclusive, one millisecond before the window closes, and capped at the
                 // right boundary.
                 val endTime = (start + windowSizeMillis - 1).coerceAtMost(b.animationScroller.rightBoundary)
                 b.textOne.text = dateUtil.formatRange(
                     start,
                     endTime,
                     LocaleProvider.getLocale(requireContext())
                 )
                 // With a 24 h window end minus start is 86,399,999 ms, so ceil gives 1 day and
                 // the singular string; a 48 h window gives 2 days and the plural.
                 val days = ceil((endTime - start) / (24 * 60 * 60_000.0)).toInt()
                 if (days == 1) {
                     b.textTwo.text = getString(R.string.all_duration_tag_day, days.toString())
                 } else {
                     b.textTwo.text = getString(R.string.all_duration_tag_days, days.toString())
                 }
                 val context = b.animationScroller.context
                 // Toolbar subtitle is one day, or the first and last day joined by a dash when
                 // the range spans days.
                 val timeAcronym = if (dateUtil.isSameDay(start, endTime)) {
                     dateUtil.formatDay(start, LocaleProvider.getLocale(context))
                 } else {
                     dateUtil.formatDay(start, LocaleProvider.getLocale(context)) + " – " + dateUtil.formatDay(endTime, LocaleProvider.getLocale(context))
                 }
                 toolbarView.setSubtitle(timeAcronym)
                 overlayHandler.setTime(start, endTime)
                 updateTabColors(start, endTime)
                 // Stored for onSaveInstanceState and reused by handleOverview as the bar
                 // position.
                 selectedTime = start
        }

        // Gives the map fragment the space above the bottom bar as its bottom inset whenever that
        // bar's layout changes.
        b.bottomLayout.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            fragment.adjustBottomInset(
                b.rootView.height - v.height,
                resources.getDimensionPixelSize(R.dimen.map_padding_top)
            )
        }
        // Clears the plant filter; the plantFilter observer then hides this label.
        b.textThree.setOnClickListener {
             viewModel.setPlantFilter(null)
        }

        viewModel.overview.observe(viewLifecycleOwner) { crowdsourcingOverview ->
            handleOverview(crowdsourcingOverview)
        }
        // Applies the filter to the overlay by family key and recolours the tabs for the current
        // bar range.
        viewModel.plantFilter.observe(viewLifecycleOwner) { result ->
            overlayHandler.setReportFilter(selectedCategory, result?.plantFamilyKey.orEmpty())
            updateTabColors(
                b.animationScroller.time,
                b.animationScroller.time + b.animationScroller.rangeSelectionDuration
            )
            if (result != null) {
                b.textThree.visibility = View.VISIBLE
                b.textThree.text = result.plantFamilyTitle
                b.squareImage.isSelected = true
            } else {
                b.textThree.visibility = View.GONE
                b.squareImage.isSelected = false
            }
        }
        viewModel.error.observe(viewLifecycleOwner) { exception ->
            if (exception != null) {
                showError(exception)
                viewModel.clearError()
            }
        }
        // Each new report value moves the time bar and zooms to it; null leaves the map as it is.
        viewModel.report.observe(viewLifecycleOwner) { meldung ->
            scrollToMeldung(meldung)
        }

        setupLegend()
    }

    /**
     * Shows the loading view and asks for a new overview; the result returns through the overview
     * or error observers.
     */
    fun loadData() {
        binding.loadingView.show()
        binding.errorView.hide()
        viewModel.loadOverview()
    }

    private fun closeMeldungDetails() {
        viewModel.clearReport()
        overlayHandler.backToNormalMode()
        binding.photoView.reset()
    }

    /**
     * Rebuilds the tab bar from the stages present in the loaded reports, in SolvotiaReportStage
     * declaration order, then restores the selected tab.
     */
    private fun setupStageTabs() {
        val availableStagesIds = HashSet<String>()
        for (entry in meldungen) {
            availableStagesIds.add(entry.category)
        }
        val availableStages = ArrayList<SolvotiaReportStage>()
        // Example: reports with categories B and A and stages declared as A, B, C give stageKeys
        // [A, B]; stage C gets no tab.
        for (stage in SolvotiaReportStage.values()) {
            if (availableStagesIds.contains(stage.name)) {
                availableStages.add(stage)
            }
        }
        val stagesIds = ArrayList<String>()
        for (stage in availableStages) {
            stagesIds.add(stage.name)
        }
        stageKeys.clear()
        stageKeys.addAll(stagesIds)

        val inflater = requireActivity().layoutInflater

        val b = binding
        b.tabBar.removeAllViews()
        for (key in stageKeys) {
            // Keys come from SolvotiaReportStage names, so this lookup is only a guard.
            val stage = SolvotiaReportStage.fromName(key) ?: continue
            val drawableId = stage.iconResource

            val tabView = inflater.inflate(
                R.layout.view_segment_item,
                b.tabBar,
                false
            ) as ImageView
            tabView.setImageResource(drawableId)
            // The tag keeps the stage name on the view; the selection listener works by position
            // instead.
            tabView.tag = key

            b.tabBar.addView(tabView)
        }

        // Called before the all-stages tab exists, and the colour array is sized by stageKeys, so
        // it covers only the stage tabs.
        updateTabColors(
            b.animationScroller.time,
            b.animationScroller.time + b.animationScroller.rangeSelectionDuration
        )

        // last tab shows all stages
        val tabView = inflater.inflate(
            R.layout.view_segment_item,
            b.tabBar,
            false
        ) as ImageView
        tabView.setImageResource(R.drawable.ic_circle)

        b.tabBar.addView(tabView)

        // Positions at or past the end of stageKeys, which is the trailing tab, select all stages.
        b.tabBar.setOnTabSelectedListener { position ->
                if (pendingMeldungZoom) {
                    viewModel.clearReport()
                }
                selectedCategory =
                    if (position >= stageKeys.size) {
                        ""
                    } else {
                        stageKeys[position]
                    }
                overlayHandler.setReportFilter(
                    selectedCategory,
                    viewModel.plantFilter.value?.plantFamilyKey.orEmpty()
                )
        }

        // Runs after all tabs, including the all-stages tab, have been added.
        DimensionUtil.adjustTabWidths(b.tabBar, context)

        // An empty selection selects the trailing tab; the second argument is true only when that
        // tab is not already selected.
        if (selectedCategory.isEmpty()) {
            val tab = b.tabBar.tabCount - 1
            b.tabBar.selectTab(tab, b.tabBar.selectedTab != tab)
        } else {
            // Restores the saved stage by position; if the new data no longer has that stage, the
            // trailing all-stages tab is selected.
            for (i in 0 until stageKeys.size) {
                if (stageKeys[i] == selectedCategory) {
                    b.tabBar.setSelectedTab(i)
                    return
                }
            }
            b.tabBar.setSelectedTab(b.tabBar.tabCount - 1)
        }
    }

    /**
     * Fills the detail drawer for one report and makes it visible; a category that names no known
     * stage leaves the drawer unchanged.
     */
    private fun bindMeldung(meldung: CrowdsourcingMeldung) {
        val stage = SolvotiaReportStage.fromName(meldung.category) ?: return
        @DrawableRes val stageDrawable = stage.iconResource
        val punc = SolvotiaPunctuality.fromName(meldung.punctuality)
        val bitmap = BitmapUtil.createIconBitmap(
            requireContext(),
            punc.backgroundRes,
            32
        )
        BitmapUtil.drawTintedIcon(
            requireContext(),
            stageDrawable,
            R.color.default_white,
            bitmap,
            0.95f
        )
        val b = binding
        b.iconImage.setImageBitmap(bitmap)

        // Own reports get an edit action that opens the delete dialog; other reports get a report
        // action that tells the dialog whether the report has an image.
        if (meldung.isOwn) {
            b.textFour.setText(R.string.all_report_edit)
            b.textFour.setOnClickListener {
                OwnReportDialogFragment.newInstance(meldung.meldungId)
                    .show(parentFragmentManager, OwnReportDialogFragment.TAG)
            }
        } else {
            b.textFour.setText(R.string.all_report_statalarm_report)
            val imageUrl = meldung.imageUrl
            b.textFour.setOnClickListener {
                val dialog = ReportDialogFragment.newInstance(
                    meldung.meldungId,
                    imageUrl != null
                )
                dialog.show(parentFragmentManager, ReportDialogFragment.TAG)
            }
        }
        // Bound with the view's lifecycle scope, so its work is tied to this view rather than the
        // fragment.
        b.photoView.bindReport(
            meldung,
            viewLifecycleOwner.lifecycleScope,
            false
        )
        // Stages marked as other show the title entered with the report; all others use their
        // localized stage name.
        val stageString = if (stage.isOtherStage) meldung.customStageTitle else getString(stage.stageResource)
        b.titleText.text = stageString
        b.subtitleText.text = meldung.getDescription(requireContext(), false)

        // Each offset line is hidden when its value is null; formatOffsetDays returns empty text
        // for it then.
        b.textFive.visibility = if (meldung.gebieteMittelOffsetDays != null) View.VISIBLE else View.GONE
        b.textFive.text = formatOffsetDays(
            meldung.gebieteMittelOffsetDays,
            R.string.all_solvotia_climate_earlier_singular,
            R.string.all_solvotia_climate_day_earlier,
            R.string.all_solvotia_climate_day_later,
            R.string.all_solvotia_climate_later_singular
        )
        b.textSix.visibility = if (meldung.deutschlandMittelOffsetDays != null) View.VISIBLE else View.GONE
        b.textSix.text = formatOffsetDays(
            meldung.deutschlandMittelOffsetDays,
            R.string.solvotia_germany_earlier_singular,
            R.string.solvotia_germany_earlier_plural,
            R.string.solvotia_germany_later_singular,
            R.string.solvotia_germany_later_plural
        )
        // The timestamp goes through a Calendar and comes back unchanged before formatting.
        val cal = Calendar.getInstance()
        cal.timeInMillis = meldung.timestamp
        b.textSeven.text =
            dateUtil.formatDate(
                cal.timeInMillis,
                LocaleProvider.getLocale(requireContext())
            )
        if (meldung.place == null) {
            b.textEight.visibility = View.GONE
        } else {
            b.textEight.visibility = View.VISIBLE
            b.textEight.text = meldung.place
        }
        b.contentLayout.visibility = View.VISIBLE
    }

    /**
     * Colours each stage tab by the punctuality reported most often in [startTimeStamp,
     * endTimeStamp); the start is included and the end excluded.
     */
    private fun updateTabColors(startTimeStamp: Long, endTimeStamp: Long) {
        val filteredMeldungen = ArrayList<CrowdsourcingMeldung>()
        for (meldungsOnDay in meldungen) {
            // Read for every report, so each one is checked against the current filter value.
            val plantFilter = viewModel.plantFilter.value
            val item = meldungsOnDay
            val timestamp = item.timestamp
            if (startTimeStamp <= timestamp && timestamp < endTimeStamp) {

                // The plant filter matches on the localized family name, not on its id, unlike the
                // overlay filter.
                if (plantFilter != null) {
                    val label = item.getPlantName(requireContext())
                    if (label != plantFilter.plantFamilyTitle) {
                        continue
                    }
                }
                filteredMeldungen.add(meldungsOnDay)
            }
        }

        val filteredMeldungenIds = filteredMeldungen.map { it.meldungId }
        val filteredMeldungDataHash = filteredMeldungenIds.hashCode()
        // Same ids as the last call, so the colours already set still match; new ids or a new
        // order recompute them.
        if (filteredMeldungDataHash == lastMeldungenHash) {
            return
        }
        lastMeldungenHash = filteredMeldungDataHash

        // each stage tab is coloured by the punctuality reported most often for it
        val stageToPunctuality = HashMap<SolvotiaReportStage, EnumMap<SolvotiaPunctuality, Int>>()
        for (meldung in filteredMeldungen) {
            val stage = SolvotiaReportStage.fromName(meldung.category) ?: continue
            // A stage's map is created only when a report is counted for it, so each map has at
            // least one entry and maxBy below never meets an empty map.
            val punctuality = stageToPunctuality.getOrPut(stage) { EnumMap(SolvotiaPunctuality::class.java) }
            val p = SolvotiaPunctuality.fromName(meldung.punctuality)
            punctuality[p] = (punctuality[p] ?: 0) + 1
        }
        // maxBy keeps the first largest count, and EnumMap iterates in declaration order, so with
        // two reports each for two punctualities the one declared first wins.
        val mostUsedPunctualityMap = stageToPunctuality.mapValues { entry ->
            entry.value.maxBy { it.value }.key
        }

        // Indexed like stageKeys; a stage with no report in the range gets the none colour.
        val stageColors = IntArray(stageKeys.size) { index ->
            requireContext().getColor(
                mostUsedPunctualityMap[SolvotiaReportStage.fromName(stageKeys[index])]?.colorRes ?: R.color.default_solvotia_none_color
            )
        }
        binding.tabBar.setTabColors(stageColors, true)
    }

    /**
     * Stores the new reports, rebuilds the tabs and configures the time bar from the overview's
     * start, now and window size.
     */
    fun handleOverview(crowdsourcingOverview: CrowdsourcingOverview) {
        binding.loadingView.hide()
        meldungen = crowdsourcingOverview.meldungen
        setupStageTabs()
        // Drops an overlay update that has not started yet without interrupting a running one,
        // then queues the update for the new list off the main thread.
        meldungenFuture?.cancel(false)
        meldungenFuture = setMeldungenExecutor.submit(
            Runnable { overlayHandler.setMeldungen(meldungen) }
        )
        val nowTimestamp = System.currentTimeMillis()
        // One range from the overview's start to now, which also becomes the bar's only data
        // section.
        val ranges = arrayListOf(
            GlobalRange(
                0,
                crowdsourcingOverview.start,
                nowTimestamp,
                "",
                300.0,
                ""
            )
        )
        val dataSections: ArrayList<Section> = arrayListOf(DataSection(ranges[0]))

        // Hours to milliseconds, e.g. 48 hours gives 172,800,000 ms; this size is used by the time
        // bar listener and scrollToMeldung.
        windowSizeMillis = crowdsourcingOverview.windowsSizeHours * 3600 * 1000L
        // Default position: one window before now, moved to 12:00 of that day with minutes and
        // seconds kept.
        val startOfDay = System.currentTimeMillis() - windowSizeMillis
        val cal = Calendar.getInstance()
        cal.timeInMillis = startOfDay
        cal[Calendar.HOUR_OF_DAY] = 12
        binding.animationScroller.rangeSelectionDuration = windowSizeMillis
        // A time restored or chosen earlier wins over the default.
        if (selectedTime == 0L) {
            binding.animationScroller.time = cal.timeInMillis
        } else {
            binding.animationScroller.time = selectedTime
        }
        binding.animationScroller.setNow(1L)
        binding.animationScroller.setData(dataSections, ranges)
        binding.animationScroller.setTimeBounds(crowdsourcingOverview.start, nowTimestamp)
    }

    /**
     * Moves the time bar so a window centred on the report is shown, then zooms the overlay to it
     * after the next layout pass.
     */
    fun scrollToMeldung(meldung: CrowdsourcingMeldung?) {
        if (meldung != null) {
            val endOfDay = binding.animationScroller.rightBoundary - windowSizeMillis
            val cal = Calendar.getInstance()
            cal.timeInMillis = endOfDay
            cal[Calendar.HOUR_OF_DAY] = 12
            // Clamped between the bar's left boundary and noon of the day one window before the
            // right boundary. Example with 24 h: a report at 15:00 on day D gives 03:00 on D, and
            // the listener snaps that to midnight of D, so the shown day contains the report.
            val newTime =
                max(min(cal.timeInMillis, meldung.timestamp - windowSizeMillis / 2), binding.animationScroller.leftBoundary)
            binding.animationScroller.time = newTime
            requireView().post { overlayHandler.zoomToMeldung(meldung) }
        }
    }

    private fun showError(e: Exception) {
        // A cache miss changes nothing here, so the loading view stays visible; any other error
        // swaps it for the retry view.
        if ((e is CachedFileLoader.CacheMissException)) {
            return
        }
        binding.loadingView.hide()
        binding.errorView.show()
    }


    /**
     * Adds one icon row per stage, main stages in the first layout and other stages in the second,
     * and tints the five punctuality rows.
     */
    private fun setupLegend() {
        val binding = legendBinding
        for (stage in SolvotiaReportStage.mainStages()) {
            val stageBinding = IconTextItemBinding.inflate(layoutInflater, binding.infoLayout, false)
            stageBinding.iconView.setImageResource(stage.iconResource)
            stageBinding.textView.setText(stage.stageResource)
            binding.infoLayout.addView(stageBinding.rootView)
        }
        for (stage in SolvotiaReportStage.otherStages()) {
            val stageBinding = IconTextItemBinding.inflate(layoutInflater, binding.detailLayout, false)
            stageBinding.iconView.setImageResource(stage.iconResource)
            stageBinding.textView.setText(stage.stageResource)
            binding.detailLayout.addView(stageBinding.rootView)
        }
        // The five rows run from very early to very late, each tinted with the colour of that
        // level.
        binding.rowOne.run {
            divider.backgroundTintList =
                ContextDrawableResolver.getColorStateList(requireContext(), R.color.default_solvotia_very_early)
            valueText.text = getString(R.string.solvotia_circle_very_early)
        }
        binding.rowTwo.run {
            divider.backgroundTintList =
                ContextDrawableResolver.getColorStateList(requireContext(), R.color.default_solvotia_early)
            valueText.text = getString(R.string.solvotia_circle_early)
        }
        binding.rowThree.run {
            divider.backgroundTintList =
                ContextDrawableResolver.getColorStateList(requireContext(), R.color.default_solvotia_normal)
            valueText.text = getString(R.string.solvotia_circle_normal)
        }
        binding.rowFour.run {
            divider.backgroundTintList =
                ContextDrawableResolver.getColorStateList(requireContext(), R.color.default_solvotia_late)
            valueText.text = getString(R.string.solvotia_circle_late)
        }
        binding.rowFive.run {
            divider.backgroundTintList =
                ContextDrawableResolver.getColorStateList(requireContext(), R.color.default_solvotia_very_late)
            valueText.text = getString(R.string.solvotia_circle_very_late)
        }
    }

    /**
     * Negative days count as earlier and are shown without the sign; zero and positive days count
     * as later. Example: -3 uses earlierPlural with 3, 0 uses laterPlural with 0, null gives empty
     * text.
     */
    private fun formatOffsetDays(
        days: Int?,
        @StringRes earlierSingular: Int,
        @StringRes earlierPlural: Int,
        @StringRes laterSingular: Int,
        @StringRes laterPlural: Int
    ): String {
        if (days == null) {
            return ""
        }
        return if (days >= 0) {
            if (days == 1) {
                getString(laterSingular, days)
            } else {
                getString(laterPlural, days)
            }
        } else {
            if (days == -1) {
                getString(earlierSingular, -days)
            } else {
                getString(earlierPlural, -days)
            }
        }
    }

    companion object {
        /**
         * Canonical class name, exposed through tag for use as a fragment tag.
         */
        private val TAG = SolvotiaFragment::class.java.canonicalName
        private const val STATE_SELECTED_TIME = "STATE_SELECTED_TIME"
        private const val STATE_SELECTED_CATEGORY = "STATE_SELECTED_CATEGORY"

        fun newInstance(): SolvotiaFragment = SolvotiaFragment()

        val tag
            get() = TAG
    }
}
