/*
 * Shows gauge ("Pegel") features on a warn map and opens a detail popup when one is tapped.
 * AbstractWarnMapFragment drives the flow: it loads PegelPayloadGeojson from the data URL and
 * reports taps through handleFeatureSelection. That method resolves the tapped gauge and posts a
 * PegelPopupRunnable, which receives this fragment. The popup handler is created in
 * inflateContentView and used by closePopup and showPegelPopup, so those must run after inflation.
 * The companion functions take the fragment explicitly rather than acting as members.
 */
package de.weldaro.ixvilin

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.result.ApiConfig
import app.ui.binding.ErrorDrawerBinding
import de.weldaro.ixvilin.map.MapLayer
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.model.PegelPayloadGeojson
import de.weldaro.ixvilin.shared.map.Link
import de.weldaro.ixvilin.shared.map.PegelEntry
import de.weldaro.ixvilin.util.replaceContent
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfo
import popup.PegelPopupHandler
import validation.PegelIdValidator

class PegelFeatureFragment : AbstractWarnMapFragment<PegelPayloadGeojson>() {

    private lateinit var popupHandler: PegelPopupHandler

    override fun getGlobalStateIdKey() = "selectedName"

    override fun getMapBounds(): RectCoord = WWMapView.getDefaultBounds()

    override fun getMapLayer(): MapLayer = MapLayer.PEGEL

    override fun getElementClass(): Class<PegelPayloadGeojson> = PegelPayloadGeojson::class.java

    override fun getDataUrl(): String = ApiConfig.getPegelDataUrl()

    override fun getTitleResId(): Int = R.string.title_pegel

    /**
     * canonicalName is nullable only for local or anonymous classes, so the !! holds for this
     * named class; the result is a unique string for this layer.
     */
    override fun getMapLayerId(): String =
        PegelFeatureFragment::class.java.canonicalName!!

    override fun isMapEnabled() = false

    override fun appendsGermanyFeature() = false

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = ErrorDrawerBinding.inflate(inflater, container, false)
        // The drawer's content is swapped for the pegeldialog layout before the popup handler is
        // built on the root view.
        binding.drawer.replaceContent(R.layout.pegeldialog)

        binding.imageView.setOnClickListener { _ -> showConfirmDialog() }

        // Runs only when a map fragment is attached; otherwise the image view gets no insets.
        mapFragment?.applyInsets(true, binding.imageView)

        val contentView = binding.root

        // The first callback closes the popup and clears the selection; the second passes the
        // popup height into the camera's bottom padding.
        popupHandler = PegelPopupHandler(
            contentView,
            { _ -> closePopup() },
            { height -> setCameraBottomPadding(height) }
        )

        return contentView
    }

    fun setCameraBottomPadding(paddingBottom: Int) {
        // Does nothing while the map interface or its camera is null.
        mapView.mapInterface?.camera?.setPaddingBottom(paddingBottom)
    }

    fun showConfirmDialog() {
        DialogBuilder(requireActivity())
            .setTitle(R.string.pegel_confirm_dialog_title)
            .setMessage(R.string.pegel_confirm_dialog_message)
            .setPositiveButton(
                R.string.pegel_confirm_dialog_button,
                PegelDialogClickListener(this)
            )
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun handleFeatureSelection(
        featureInfos: ArrayList<VectorLayerFeatureInfo>,
        layerIdentifier: String,
        coord: Coord
    ): Boolean {
        // Without a view, for example before creation or after destruction, the tap is not
        // handled.
        val contentView = view ?: return false

        // Only ids that pass validation are considered
        val pegelIds = featureInfos
            .filter { it.properties.containsKey("pegelId") }
            .mapNotNull { feature ->
                feature.properties["pegelId"]?.stringVal?.takeIf { PegelIdValidator.isValid(it) }
            }

        val element = currentElement ?: return false
        // Only the last valid id counts: for valid A then valid B, B is chosen.
        val lastPegelId = pegelIds.lastOrNull() ?: return false

        val selectedPegel = element.pegel
            ?.firstOrNull { it.pegelId == lastPegelId }

        selectedPegel ?: return false

        // Ids pass through toInt() before toString(), so the lookup key is a plain integer string.
        val title = selectedPegel.titleId?.let { currentElement?.titles?.get(it.toInt().toString()) }
        val text = selectedPegel.textId?.let { currentElement?.texts?.get(it.toInt().toString()) }
        // A null urlsIds gives an empty list; ids with no matching URL are dropped.
        val links: ArrayList<Link> = selectedPegel.urlsIds
            ?.map { currentElement?.urls?.get(it.toInt().toString()) }
            ?.filterNotNull()
            ?.let { ArrayList(it) }
            ?: ArrayList()

        // Posting defers the popup to the view's message queue, after this call returns.
        contentView.post(PegelPopupRunnable(this, selectedPegel, title, text, links))

        toggleSelectedWarning(selectedPegel.name)

        // The popup and selection are already applied here, yet a missing map interface still
        // returns false.
        val mapInterface = mapView.mapInterface ?: return false
        val camera = mapInterface.camera
        // Recenters on the tap point with animation and keeps the current zoom.
        camera.moveToCenterPositionZoom(coord, camera.zoom, true)

        return true
    }

    fun closePopup() {
        // Throws UninitializedPropertyAccessException if inflateContentView has not run yet.
        popupHandler.close()
        clearSelection()
    }

    companion object {

        @JvmStatic
        fun newInstance(): PegelFeatureFragment {
            return PegelFeatureFragment()
        }

        @JvmStatic
        fun openWebsiteConfirmCallback(fragment: PegelFeatureFragment, dialog: DialogInterface, which: Int) {
            // The dialog and which arguments are ignored; this opens a fixed URL with ACTION_VIEW.
            fragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.mhwz.de/")
                )
            )
        }

        @JvmStatic
        fun showPegelPopup(fragment: PegelFeatureFragment, entry: PegelEntry, title: String?, text: String?, links: ArrayList<Link>) {
            fragment.popupHandler.show(
                entry.name,
                entry.time,
                entry.stufe,
                title,
                text,
                links
            )
        }
    }
}
