/*
 * Configures a map screen on AbstractWarnMapFragment. Most overrides hand the base class fixed
 * values: the layer id, title, map layer, render group, full bounds, payload class and data URL.
 * inflateContentView builds the content view, whose image opens a dialog that can launch the
 * external website through an ACTION_VIEW intent. Map taps reach handleFeatureSelection, which
 * gathers gauge ids and names from the tapped features' properties. When both lists are non-empty,
 * it posts openGaugeDetails, which pushes a TidenDetailFragment for the first id and the first
 * name.
 */
package de.weldaro.ixvilin

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.result.ApiConfig
import app.ui.binding.ErrorLoadingBinding
import validation.PegelIdValidator
import de.weldaro.ixvilin.map.MapLayer
import de.weldaro.ixvilin.map.MapStateHandler
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.model.TidenPayloadGeojson
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.VectorLayerFeatureInfo
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The type argument TidenPayloadGeojson must match the class returned by getElementClass below.
 */
class TidenFragment : AbstractWarnMapFragment<TidenPayloadGeojson>() {
    fun showBshDialog(view: View) {
        // Only the positive button leaves the app; cancel passes a null listener, so the dialog
        // just closes.
        MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.tiden_bsh_title).setMessage(R.string.tiden_bsh_text).setPositiveButton(R.string.tiden_bsh_go) { _, _ -> openBshWebsite() }.setNegativeButton(android.R.string.cancel, null).show()
    }

    fun openBshWebsite() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bsh.de/")))
    }

    override fun getMapLayerId(): String {
        // canonicalName is null only for local or anonymous classes, so for this top-level class
        // the !! cannot fail and the id is the fully qualified name
        // de.weldaro.ixvilin.TidenFragment.
        val canonicalName = TidenFragment::class.java.canonicalName
        return canonicalName!!
    }

    override fun getTitleResId(): Int {
        return R.string.tiden_title
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val tidenBinding = ErrorLoadingBinding.inflate(inflater, container, false)
        tidenBinding.imageView.setOnClickListener { showBshDialog(it) }
        // Copied to a local so the null check smart-casts it; without a map fragment the image
        // view is returned with no insets applied.
        val mapFragment = mapFragment
        if (mapFragment != null) {
            mapFragment.applyInsets(true, tidenBinding.imageView)
        }
        return tidenBinding.root
    }

    override fun isMapEnabled(): Boolean {
        return false
    }

    override fun getMapLayer(): MapLayer {
        return MapLayer.TIDEN
    }

    override fun appendsGermanyFeature(): Boolean {
        return false
    }

    override fun getMapBounds(): RectCoord {
        return WWMapView.getFullBounds()
    }

    /**
     * The tap counts as handled only when a feature carried a usable id and name.
     */
    override fun handleFeatureSelection(featureInfos: ArrayList<VectorLayerFeatureInfo>, layerIdentifier: String, coord: Coord): Boolean {
        // Fragment.getView is null outside the view lifecycle, and the later post needs a view, so
        // such taps are declined.
        val contentView = view
        if (contentView == null) {
            return false
        }
        val ids = ArrayList<String>()
        val names = ArrayList<String>()
        // Only features carrying both a pegelId and a name key are read, and each value must also
        // be a non-null string accepted by PegelIdValidator to be collected.
        for (feature in featureInfos) {
            if (feature.getProperties().containsKey("pegelId")) {
                if (feature.getProperties().containsKey("name")) {
                    val pegelIdValue = feature.getProperties()["pegelId"]
                    if (pegelIdValue != null) {
                        val pegelId = pegelIdValue.getStringVal()?.takeIf { PegelIdValidator.isValid(it) }
                        if (pegelId != null) {
                            ids.add(pegelId)
                        }
                    }
                    val nameValue = feature.getProperties()["name"]
                    if (nameValue != null) {
                        val name = nameValue.getStringVal()?.takeIf { PegelIdValidator.isValid(it) }
                        if (name != null) {
                            names.add(name)
                        }
                    }
                }
            }
        }
        // With no usable id or name there is no gauge to open, so the tap is reported as unhandled.
        if (ids.isEmpty() || names.isEmpty()) {
            return false
        }
        // View.post runs openGaugeDetails on the main thread after this callback returns, and true
        // is returned at once without waiting for it.
        contentView.post { openGaugeDetails(ids, names) }
        return true
    }

    override fun getRenderGroup(): MapStateHandler.Group {
        return MapStateHandler.Group.TIDEN
    }

    override fun getElementClass(): Class<TidenPayloadGeojson> {
        return TidenPayloadGeojson::class.java
    }

    override fun getDataUrl(): String {
        return ApiConfig.getTidenUrl()
    }

    fun openGaugeDetails(ids: ArrayList<String>, names: ArrayList<String>) {
        // first() throws on an empty list; the only caller here posts this after both lists were
        // checked non-empty.
        pushFragment(TidenDetailFragment.newInstance(ids.first(), names.first()), TidenDetailFragment.TAG)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TidenFragment {
            return TidenFragment()
        }
    }
}
