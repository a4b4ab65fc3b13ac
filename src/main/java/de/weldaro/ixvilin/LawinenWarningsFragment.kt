/*
 * Shows avalanche warnings on the warning map. The overridden getters give the base fragment its
 * data URL, element type, feature id property, layer id, layer, render group, bounds and title.
 * This class builds the bottom drawer and the popup. inflateContentView must run before any
 * selection or dismissal, because it creates the popup handler they use. Closing the popup also
 * clears the map selection. The popup's reported height is used as the camera's bottom padding.
 */
package de.weldaro.ixvilin

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.result.ApiConfig
import app.ui.binding.DrawerStatusBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.weldaro.ixvilin.map.MapLayer
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.model.LawinenWarnings
import de.weldaro.ixvilin.util.DimensionUtil
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import popup.AvalanchesPopupHandler

class LawinenWarningsFragment : AbstractWarnMapFragment<LawinenWarnings>() {
    /**
     * Assigned in inflateContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var warnungenPopupHandler: AvalanchesPopupHandler

    override fun getElementClass(): Class<LawinenWarnings> = LawinenWarnings::class.java

    override fun getDataUrl(): String  = ApiConfig.getLawinenWarningsUrl()

    override fun getFeatureIdProperty(): String? {
        return "regionId"
    }

    override fun getMapLayerId(): String? {
        // The canonical name serves as the layer id; a top-level named class always has one, so
        // the !! cannot throw here.
        return LawinenWarningsFragment::class.java.getCanonicalName()!!
    }

    override fun getMapLayer(): MapLayer = MapLayer.LAWINEN

    override fun getRenderGroup(): MapStateHandler.Group = MapStateHandler.Group.AVALANCHES

    override fun getMapBounds(): RectCoord {
        return WWMapView.avalancheBounds()
    }

    override fun getTitleResId(): Int {
        return R.string.heading_lawinenwarnung
    }

    override fun inflateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View{
        val binding = DrawerStatusBinding.inflate(inflater, container, false)
        // Swaps the drawer's content for the details sheet layout before the header text is set.
        DimensionUtil.replaceContent(binding.drawer, R.layout.sheet_details)
        binding.statusBinding.headerText.setText(R.string.avalanches_info_title)
        binding.imageView.setOnClickListener { onInfoClick(this, it) }
        val mapFrag = getMapFragment()
        // Insets are applied to the info button only when a map fragment is present; without one,
        // the button keeps its layout position.
        if (mapFrag != null)  mapFrag.applyInsets(true, binding.imageView)

        // The dismiss listener and the height callback route into the companion helpers with this
        // fragment, so the popup can reset the selection and pad the camera.
        warnungenPopupHandler = AvalanchesPopupHandler(
            binding.root,
            View.OnClickListener { onPopupDismiss(this, it) },
            { height -> updatePaddingBottom(this, height) }
        )

        return binding.root
    }

    override fun onWarningsSelected(selectedWarnIds: List<String>, preselectedWarnId: String?) {
        // Only the first selected id is shown. An empty selection, no loaded element, or an id
        // missing from the warnings map leaves the popup unchanged.
        val warnId = selectedWarnIds.firstOrNull()
        if (warnId != null) {
            val warnings = getCurrentElement()?.warnings

            val entry = warnings?.get(warnId)
            if (entry != null) {
                warnungenPopupHandler.show(resources.getString(R.string.warnings_popup_title), entry)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): LawinenWarningsFragment {
            return LawinenWarningsFragment()
        }

        @JvmStatic fun onInfoClick(
            fragment: LawinenWarningsFragment,
            view: View?
        ) {
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.loscheinsaetze)
                .setMessage(R.string.avalanches_info_dialog_message)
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
            fragment: LawinenWarningsFragment,
            dialog: DialogInterface?,
            which: Int
        ) {
            // Reached from the dialog's positive button; the URL goes to whichever app handles
            // ACTION_VIEW.
            fragment.startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.lawinenwarndienst-bayern.de/")
            ))
        }

        @JvmStatic fun onPopupDismiss(
            fragment: LawinenWarningsFragment,
            view: View?
        ) {
            // Popup and map selection are reset together, so no warning stays selected after the
            // popup closes.
            fragment.warnungenPopupHandler.dismiss()
            fragment.clearSelection()
        }

        @JvmStatic fun updatePaddingBottom(
            fragment: LawinenWarningsFragment,
            height: Int
        ) {
            // The camera's bottom padding follows the popup height; if the map interface or camera
            // is null, nothing happens.
            val map = fragment.getMapView().getMapInterface()
            map?.getCamera()?.setPaddingBottom(height)
        }
    }
}
