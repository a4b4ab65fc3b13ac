/*
 * Shows storm flood warnings on the coast part of the warning map. The overridden getters give the
 * base fragment its data URL, element type, layer id, layer, render group, bounds and title.
 * inflateContentView builds the drawer and creates the popup handler, so it must run before any
 * selection or dismissal. A selection from the map is turned into a list of warning entries, taken
 * from both the warnings and the advance information. That list is shown in the popup, and tapping
 * a warning in the popup toggles its id in the map selection.
 */
package de.weldaro.ixvilin

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.result.ApiConfig
import app.ui.binding.DrawerProgressBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.weldaro.ixvilin.map.MapLayer
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.shared.map.Coordinate
import de.weldaro.ixvilin.model.SturmflutWarnings
import de.weldaro.ixvilin.shared.map.WarningEntry
import de.weldaro.ixvilin.util.DimensionUtil
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import popup.SturmflutPopupHandler

class SturmflutWarningsFragment : AbstractWarnMapFragment<SturmflutWarnings>() {
    /**
     * Assigned in inflateContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var warnungenPopupHandler: SturmflutPopupHandler

    override fun getElementClass() = SturmflutWarnings::class.java

    override fun getDataUrl(): String = ApiConfig.getSturmflutWarningsUrl()

    /**
     * Canonical name as layer id; a top-level named class always has one, so the !! cannot throw.
     */
    override fun getMapLayerId(): String? = SturmflutWarningsFragment::class.java.getCanonicalName()!!

    override fun getMapLayer(): MapLayer = MapLayer.STURMFLUT

    override fun getRenderGroup(): MapStateHandler.Group = MapStateHandler.Group.COAST

    override fun getMapBounds(): RectCoord = WWMapView.coastBounds()

    override fun getTitleResId() = R.string.sturm_und_hochwasser

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = DrawerProgressBinding.inflate(
            inflater, container, false
        )
        DimensionUtil.replaceContent(binding.drawer, R.layout.sheet_details_warning)
        binding.progressPanel.titleText.setText(R.string.coastalflood_in_progress_accessibility)
        binding.imageView.setOnClickListener { onInfoClick(this, it) }
        val mapFrag = getMapFragment()
        // Insets go to the info button only when a map fragment exists.
        if (mapFrag != null) mapFrag.applyInsets(true, binding.imageView)

        // onSeeIdSelected has an empty body, so only warning taps reach the map, through
        // toggleSelectedWarning with the tapped entry's id.
        warnungenPopupHandler = SturmflutPopupHandler(
            binding.root,
            View.OnClickListener { onPopupDismiss(this, it) },
            object : SturmflutPopupHandler.Listener {
                override fun onSeeIdSelected(seeid: String) {
                }

                override fun onWarningSelected(warning: WarningEntry) {
                    toggleSelectedWarning(warning.warnId)
                }
            },
            { height -> updatePaddingBottom(this, height) }
        )

        return binding.root
    }

    override fun onWarningsSelected(selectedWarnIds: List<String>, preselectedWarnId: String?) {
        val title = resources.getString(R.string.warnings_popup_title)
        // Each id is looked up in the warnings first, then in the advance information
        val list = selectedWarnIds.map { warnId ->
            (getCurrentElement()?.warnings?.get(warnId) ?: getCurrentElement()?.vorabInformation?.get(warnId))?.copy(warnId = warnId)
        }.filterNotNull()
        // Ids found in neither map are dropped, and each kept entry is a copy whose warnId is the
        // selected id. For example, selecting a and b with only a in the warnings gives one entry
        // with warnId a. The cast reuses the list if it is already an ArrayList and copies it
        // otherwise.
        val warnings = list as? ArrayList<WarningEntry> ?: ArrayList(list)
        // Every matching warning is passed with details on, and preselectedWarnId is forwarded
        // unchanged. An empty list is still passed to show.
        warnungenPopupHandler.show(title, warnings, showDetails = true, preselectedWarnId = preselectedWarnId)
    }

    companion object {
        @JvmStatic
        fun newInstance(navigateToSelectedWarning: String?, preselectedCoordinate: Coordinate?): SturmflutWarningsFragment {
            val fragment = SturmflutWarningsFragment()
            // Either value may be null; bundleOf stores a null under its key.
            fragment.arguments = bundleOf(
                "arg_warn_id" to navigateToSelectedWarning,
                "arg_coord" to preselectedCoordinate
            )
            return fragment
        }

        @JvmStatic fun updatePaddingBottom(fragment: SturmflutWarningsFragment, height: Int) {
            // The camera's bottom padding follows the popup height; a null map interface or camera
            // skips the call.
            val map = fragment.getMapView().getMapInterface()
            map?.getCamera()?.setPaddingBottom(height)
        }

        @JvmStatic fun onInfoClick(fragment: SturmflutWarningsFragment, view: View?) {
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.loscheinsaetze)
                .setMessage(R.string.coastalflood_info_dialog_message)
                .setPositiveButton(
                    R.string.avalanches_info_dialog_open_website,
                    DialogInterface.OnClickListener { dialog, which ->
                        onDialogOpenWebsite(fragment, dialog, which)
                    }
                )
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        @JvmStatic fun onDialogOpenWebsite(
            fragment: SturmflutWarningsFragment,
            dialog: DialogInterface?,
            which: Int
        ) {
            // Reached from the dialog's positive button; the URL goes to whichever app handles
            // ACTION_VIEW.
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bsh.de/")))
        }

        @JvmStatic fun onPopupDismiss(fragment: SturmflutWarningsFragment, view: View?) {
            // Popup and map selection are reset together, so no warning stays selected after
            // closing.
            fragment.warnungenPopupHandler.dismiss()
            fragment.clearSelection()
        }
    }
}
