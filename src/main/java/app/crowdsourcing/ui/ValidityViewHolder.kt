/*
 * Shows a season header row: the season image, a subtitle with the season label and short year,
 * and a title with the validity dates.
 */
package app.crowdsourcing.ui

import U5.SeasonHeaderItem
import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTextImageBinding
import de.weldaro.ixvilin.R
import java.time.format.DateTimeFormatter
import java.util.Locale

class ValidityViewHolder(
    private val binding: ItemTextImageBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The locale comes from a string resource, so month names follow that resource. The pattern
     * gives, for example, day 5 as "05." followed by the full month name.
     */
    private val locale = Locale(binding.root.getContext().getString(R.string.validity_date_locale))
    private val dateFormatter = DateTimeFormatter.ofPattern("dd. MMMM", locale)

    /**
     * The lint check is suppressed because the subtitle is concatenated in code instead of coming
     * from a formatted resource.
     */
    @SuppressLint("SetTextI18n")
    fun bind(item: SeasonHeaderItem) {
            val context: Context = binding.root.getContext()
            val drawableId = item.season.drawableId
            binding.imageView.setImageResource(drawableId)
            val labelId = item.season.labelId
            // substring(2) keeps the digits after the first two, so 2024 becomes "'24". The year
            // must have at least two digits, or the call throws.
            binding.subtitleView.setText(
                "${context.getString(R.string.validity_season_prev)} ${context.getString(labelId)} ${"'" + item.year.toString().substring(2)}"
            )
            val end2 = item.end
            val endText = end2.format(dateFormatter)
            val textString: String
            // Past or future seasons show both start and end dates. The current season shows only
            // its end date.
            if (!item.isCurrentSeason) {
                textString = context.getString(
                    R.string.validity_date_format2,
                    item.start.format(dateFormatter),
                    endText
                )
            } else {
                textString = context.getString(R.string.validity_date_format, endText)
            }
            binding.titleView.setText(textString)
        }
}
