/*
 * Builds a screen listing report stages as image-and-text cards in two containers, one for
 * standard stages and one for other stages. Tapping a standard stage clears the activity-scoped
 * view model, stores the stage and pushes the detail fragment. Tapping an other stage does the
 * same clearing and storing but first opens a note dialog. That dialog's continue callback,
 * onCustomStageEntered, stores the typed name, dismisses the dialog and pushes the same detail
 * fragment. bottomSheet is assigned in onCreateView, so the click handlers and the callback rely
 * on the view having been created.
 */
package app.milezo.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import app.ui.binding.ImageTextCardBinding
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage
import de.weldaro.ixvilin.util.InfoTexteUtil
import de.weldaro.ixvilin.views.ToolbarView

class PhaenoReportMapFragment : BaseFragment(), FadeTransitionMarker {

    /**
     * Scoped to the activity, so the stage and custom name set here stay in the activity's
     * instance after pushFragment replaces this screen.
     */
    private val viewModel: SolvotiaReportInformationViewModel by activityViewModels()
    private lateinit var bottomSheet: MilezoNoteDialog

    companion object {
        @JvmField
        val TAG = PhaenoReportMapFragment::class.java.canonicalName

        @JvmStatic
        fun create(): PhaenoReportMapFragment {
            return PhaenoReportMapFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, since the fragment machinery attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_phaenologyreport_tab_map, container, false)
        val toolbarView = view.findViewById<ToolbarView>(R.id.toolbar)
            .also {
                // A dialog the system recreated is taken over, else a new one is created. Either way
                // the callback is routed back to this fragment.
                bottomSheet = (parentFragmentManager.findFragmentByTag(MilezoNoteDialog.TAG) as MilezoNoteDialog?)
                    ?.also { dialog -> dialog.onContinueFunction = this::onCustomStageEntered }
                    ?: MilezoNoteDialog(R.string.bottom_sheet_solvotia_notiz_location, this::onCustomStageEntered)
                setupToolbar(it)
                it.postPathMenu(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.PFLANZEN_MELDUNGEN_ERFASSEN, context), false)
            }

        // Each call appends one card per stage to its own container, in the collection's iteration
        // order.
        addStageButtons(
            inflater,
            view as ViewGroup,
            view.findViewById(R.id.solvotiaReportStagesContainer),
            SolvotiaReportStage.getReportStages()
        )
        addStageButtons(
            inflater,
            view,
            view.findViewById(R.id.otherSolvotiaReportStagesContainer),
            SolvotiaReportStage.getOtherReportStages()
        )
        return view
    }

    private fun addStageButtons(
        inflater: LayoutInflater,
        root: ViewGroup,
        ll: LinearLayout,
        solvotiaReportStages: Collection<SolvotiaReportStage>
    ) {
        solvotiaReportStages.forEach { stage ->
            val stageItemBinding = ImageTextCardBinding.inflate(inflater, root, false)
            with (stageItemBinding) {
                textView.setText(stage.stageResource)
                imageView.setImageResource(stage.iconResource)
                // The branch chosen here decides whether a tap goes straight to the detail screen
                // or through the note dialog first.
                if (stage.isOtherStage()) {
                    this.root.setOnClickListener { onOtherStageClicked(stage) }
                } else {
                    this.root.setOnClickListener { onStandardStageClicked(stage) }
                }
            }
            ll.addView(stageItemBinding.root)
        }
    }

    private fun onOtherStageClicked(stage: SolvotiaReportStage) {
        // clear runs before the stage is assigned, so the new stage is not wiped by it.
        viewModel.clear()
        viewModel.stage = stage
        // Nothing is pushed yet; the detail fragment follows only when the dialog hands a name to
        // onCustomStageEntered.
        bottomSheet.show(parentFragmentManager, MilezoNoteDialog.TAG)
    }

    private fun onStandardStageClicked(stage: SolvotiaReportStage) {
        viewModel.clear()
        viewModel.stage = stage
        pushFragment(MilezoReportDetailFragment.create(), MilezoReportDetailFragment.TAG)
    }

    /**
     * Public so it can be bound as the dialog callback, both for a newly created dialog and for
     * one found again by tag.
     */
    fun onCustomStageEntered(customStageName: String) {
        bottomSheet.dismiss()
        // Only the name is set, and clear is not called again, so the stage stored in
        // onOtherStageClicked is still present when the detail fragment is pushed.
        viewModel.customStageName = customStageName
        pushFragment(MilezoReportDetailFragment.create(), MilezoReportDetailFragment.TAG)
    }
}
