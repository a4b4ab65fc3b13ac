/*
 * Lists the plant phases of the stage held in a shared view model under a header, and moves on to
 * the next step when a phase is chosen. onCreate reads the stage, which must already be set in the
 * view model. onCreateView then sets up the toolbar, the adapter with its click handling and the
 * list items. Choosing a phase stores it in the view model and pushes either a search for another
 * plant or the publish screen. The info action opens an image viewer with the phase's image,
 * title, stage and description.
 */
package app.milezo.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.solvotia.search.SolvotiaSearchOtherPlantFragment
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.base.ImageViewerActivity
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportDetailAdapter
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportPlantPhase
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportHeaderItem
import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportPflanzenartItem
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.views.ToolbarView

/**
 * Anzeige aller möglichen Pflanzentypen einer Phase.
 */
class MilezoReportDetailFragment : BaseFragment(), FadeTransitionMarker {

    companion object Factory {
        @JvmField
        val TAG: String? = MilezoReportDetailFragment::class.java.canonicalName

        fun create() = MilezoReportDetailFragment()
    }

    private val viewModel: SolvotiaReportInformationViewModel by activityViewModels()

    private lateinit var reportStage: SolvotiaReportStage
    private lateinit var adapter: SolvotiaReportDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if no stage was set in the view model before this fragment was created; every
        // later step reads reportStage.
        reportStage = requireNotNull(viewModel.stage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.solvotia_report_detail, container, false)
        val toolbar: ToolbarView = root.findViewById(R.id.toolbar)
        val plantsListView: RecyclerView = root.findViewById(R.id.plants_list)

        toolbar.postPathMenu(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.PFLANZEN_MELDUNGEN_ERFASSEN, activity), false)
        setupToolbar(toolbar)

        plantsListView.layoutManager = LinearLayoutManager(requireContext())
        adapter = SolvotiaReportDetailAdapter(object : SolvotiaReportDetailAdapter.PlantPhaseClickListener {

            override fun onPlantSelected(plantType: SolvotiaReportPlantPhase) {
                // The choice is stored in the shared view model in both branches, before the next
                // screen is pushed.
                viewModel.plantPhase = plantType
                when {
                    plantType.isOtherPlantType -> {
                        pushFragment(
                            SolvotiaSearchOtherPlantFragment.newInstance(reportStage),
                            SolvotiaSearchOtherPlantFragment.CLASS_NAME
                        )
                    }

                    else -> {
                        pushFragment(
                            SolvotiaReportPublishFragment.newInstance(),
                            SolvotiaReportPublishFragment.TAG
                        )
                    }
                }
            }

            override fun onPlantInfo(plantType: SolvotiaReportPlantPhase) {
                val intent = Intent(activity, ImageViewerActivity::class.java)
                intent.putExtra(
                    "EXTRA_LOCAL_RESOURCE",
                    plantType.getImageResource(requireContext())
                )
                intent.putExtra("EXTRA_TITLE", getString(plantType.plant.titleResource))

                // The subtitle comes from the first stage whose phase list contains this phase; if
                // no stage contains it, no subtitle extra is added.
                SolvotiaReportStage.values().firstOrNull {
                    it.plantPhases.contains(plantType)
                }?.let {
                    intent.putExtra("EXTRA_SUB_TITLE", getString(it.stageResource))
                }

                intent.putExtra("EXTRA_DESCRIPTION", plantType.getDescription(requireContext()))
                startActivity(intent)
            }

        })

        plantsListView.adapter = adapter
        populateItems()

        return root
    }

    private fun populateItems() {
        val stage = reportStage
        val isOtherStage = stage.isOtherStage
        // For a stage flagged as other, the title is the custom stage name, which must be set or
        // requireNotNull throws; any other stage uses its string resource.
        val stageTitle =
            if (isOtherStage) requireNotNull(viewModel.customStageName) else getString(reportStage.stageResource)

        // The header comes first, followed by one item per phase in stage order, so a stage with
        // three phases gives four items; every phase item gets the stage icon and the other-stage
        // flag.
        adapter.submitItems(buildList {
            // Title
            add(SolvotiaReportHeaderItem(stageTitle, reportStage.iconResource))

            // Plant types of this stage
            addAll(stage.plantPhases.map { phase ->
                SolvotiaReportPflanzenartItem(
                    stage.iconResource,
                    phase,
                    isOtherStage
                )
            })
        })
    }
}
