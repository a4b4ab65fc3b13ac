/*
 * Configures the shared warn-map base for one layer. The overrides supply its bounds, layer, model
 * class, data URL and title, and inflateContentView builds the drawer UI and creates the popup
 * handler. Map selections arrive in onWarningsSelected, which resolves the ids against
 * currentElement and shows the matches in the popup. Picking an entry in the popup toggles its
 * selection, and closing the popup hides it and clears the selection. warnungenPopupHandler is
 * lateinit and is assigned only in inflateContentView, so selection or hide calls made before that
 * point throw.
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
import app.ui.binding.DrawerLoadingBinding
import de.weldaro.ixvilin.map.MapLayer
import de.weldaro.ixvilin.map.WWMapView
import de.weldaro.ixvilin.model.HochwasserWarnings
import de.weldaro.ixvilin.shared.map.WarningEntry
import de.weldaro.ixvilin.util.DimensionUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import popup.WarnungenPopupHandler

class HochwasserWarningsFragment : AbstractWarnMapFragment<HochwasserWarnings>() {

    private lateinit var warnungenPopupHandler: WarnungenPopupHandler

    override fun getUsesBottomPadding() = true

    override fun getMapBounds(): RectCoord = WWMapView.defaultBounds()
    override fun getMapLayer(): MapLayer = MapLayer.HOCHWASSER
    override fun getElementClass(): Class<HochwasserWarnings> = HochwasserWarnings::class.java
    override fun getDataUrl(): String = ApiConfig.getHochwasserWarningsUrl()
    /**
     * The class's canonical name serves as the layer id, so every instance reports the same id.
     */
    override fun getMapLayerId(): String = HochwasserWarningsFragment::class.java.canonicalName!!
    override fun getTitleResId(): Int = R.string.hochwasser_deckname

    override fun onWarningsSelected(
        selectedWarnIds: MutableList<String>,
        preselectedWarnId: String?
    ) {
        val title = getString(R.string.popup_hochwasser_title_legend)
        // Each id is looked up first in warnings, then in vorabInformation. Ids found in neither
        // are dropped by mapNotNull, and if currentElement is null every id is dropped, so the
        // popup is shown with an empty list. For example, ids [a, b] with a in warnings and b only
        // in vorabInformation yield both entries. copy writes the looked-up key into warnId on the
        // copy and leaves the stored entry unchanged.
        val selectedWarnings = selectedWarnIds.mapNotNull {
            val warning = currentElement?.warnings?.get(it) ?: currentElement?.vorabInformation?.get(it)
            return@mapNotNull warning?.copy(warnId = it)
        }

        warnungenPopupHandler.show(
            title,
            selectedWarnings,
            showLegend = true,
            preselectedWarnId = preselectedWarnId
        )
    }

    override fun inflateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val b = DrawerLoadingBinding.inflate(inflater, container, false)

        // Swaps the generic drawer contents for this layer's menu layout.
        DimensionUtil.replaceContent(b.drawer, R.layout.fragment_warnkarte_hochwasser_menu_content)

        b.progressPanel.titleText.setText(R.string.warning_hochwasser)
        b.imageView.setOnClickListener { v ->
            showConfirmDialog(v)
        }

        // Insets are applied to the image view only when a map fragment is present.
        mapFragment?.applyInsets(true, b.imageView)

        // The first lambda handles closing the popup. The trailing lambda forwards an Int from the
        // handler to the camera's bottom padding.
        warnungenPopupHandler = WarnungenPopupHandler(b.root, {
            hidePopup(it)
        }, object : WarnungenPopupHandler.Listener {
            override fun onWarningSelected(warning: WarningEntry) {
                toggleSelectedWarning(warning.warnId)
            }

            override fun onSeeId(seeid: String) {
            }
        }) {
            setMapPaddingBottom(it)
        }

        return b.root
    }

    override fun appendsGermanyFeature(): Boolean = true

    fun setMapPaddingBottom(value: Int) {
        // Does nothing when the map interface or its camera is null.
        mapView.mapInterface?.camera?.setPaddingBottom(value)
    }

    fun hidePopup(v: View) {
        // The popup is hidden first, then the map selection is cleared, keeping the two in step.
        warnungenPopupHandler.hide()
        clearSelection()
    }

    fun openWebsite(dialog: DialogInterface, which: Int) {
        val url = "https://www.mhwz.de/"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * The website opens only from the positive button. The cancel button has no listener and just
     * dismisses the dialog.
     */
    fun showConfirmDialog(view: View?) {
        val context = requireContext()
        DialogBuilder(context).setTitle(R.string.gefahrenlage_view_website_title)
            .setMessage(R.string.view_hochwasser_website)
            .setPositiveButton(R.string.view_website) { dialog, which ->
                openWebsite(dialog, which)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        @JvmStatic
        fun newInstance(navigateToSelectedWarning: String?): HochwasserWarningsFragment {
            val fragment = HochwasserWarningsFragment()
            // A null id is stored under the key as it is.
            val args = bundleOf("arg_warn_id" to navigateToSelectedWarning)
            fragment.arguments = args
            return fragment
        }
    }
}
