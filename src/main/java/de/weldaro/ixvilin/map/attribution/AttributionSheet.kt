/*
 * Builds a bottom sheet that lists a fixed set of attribution rows, each showing a label and
 * opening a link whose URL comes from a string resource. The view binding is created in
 * onCreateView, used in onViewCreated to add one row per entry and to wire the close button, and
 * cleared in onDestroyView. As a result, requireBinding is usable only between those two
 * callbacks.
 */
package de.weldaro.ixvilin.map.attribution

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.ButtonRowBinding
import app.ui.binding.SingleTextBinding
import app.extensions.markAsLink
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.shared.map.Link
import de.weldaro.ixvilin.util.LinkClickListener

/**
 * Displays the attributions for the map sources.
 */
class AttributionSheet : BottomSheetDialogFragment() {

    /**
     * Null outside the view lifecycle, so a destroyed view is not held by the fragment.
     */
    private var binding: ButtonRowBinding? = null

    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val requireBinding: ButtonRowBinding
        get() = binding!!

    /**
     * Both fields are resource ids, so url is resolved with getString at display time rather than
     * stored as text.
     */
    data class AttributionEntry(
        @StringRes val labelRes: Int,
        @StringRes val url: Int
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ButtonRowBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each row is inflated without being attached and is added afterwards, so five entries
        // give five rows in list order.
        val sourceTextbindings = ATTRIBUTION_ENTRIES.map {
            SingleTextBinding.inflate(getLayoutInflater(), requireBinding.layout, false).also { binding ->
                binding.messageText.text = getString(it.labelRes)
                // Link receives the resolved URL and the label text, and the label is looked up a
                // second time for it.
                binding.root.setOnClickListener(LinkClickListener(Link(getString(it.url), getString(it.labelRes))))
                binding.root.markAsLink()
            }
        }

        sourceTextbindings.forEach {
            requireBinding.layout.addView(it.root)
        }

        // The image button only closes the sheet.
        requireBinding.imageButton.setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * Passed as the fragment tag when the sheet is shown.
         */
        val tag = AttributionSheet::class.java.canonicalName

        fun newInstance() = AttributionSheet()

        // string resource ids: label, url
        private val ATTRIBUTION_ENTRIES = listOf(
            AttributionSheet.AttributionEntry(R.string.attribution_1_title, R.string.attribution_1_link),
            AttributionSheet.AttributionEntry(R.string.attribution_2_title, R.string.attribution_2_link),
            AttributionSheet.AttributionEntry(R.string.attribution_3_title, R.string.attribution_3_link),
            AttributionSheet.AttributionEntry(R.string.attribution_4_title, R.string.attribution_4_link),
            AttributionSheet.AttributionEntry(R.string.attribution_5_title, R.string.attribution_5_link)
        )
    }
}
