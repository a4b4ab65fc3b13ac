package de.weldaro.ixvilin.map.attribution

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.binding.TextBinding

/**
 * A view showing the attribution inside the map.
 *
 * Opens a BottomSheet displaying the full list of attributions.
 */
class MapAttributionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int =0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the text layout is attached at construction and fills
     * the whole clickable area.
     */
    val binding: TextBinding = TextBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Every tap creates a fresh sheet; tapping again while one is shown opens another instance
        // under the same tag.
        setOnClickListener {
            val bottomsheet = AttributionSheet.newInstance()

			bottomsheet.show(FragmentManager.findFragment<Fragment>(this).parentFragmentManager, AttributionSheet.tag)
        }
    }
}
