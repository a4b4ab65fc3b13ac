/*
 * Fills a LinearLayout with one icon view per distinct warning type and level, and captions the
 * first icon with its validity time range. The constructor creates the date formats once, in the
 * context's locale and the Berlin time zone, and each fill call reuses them. Entries are
 * de-duplicated by GraphUtils, then inflated, tinted and described for accessibility. When an
 * uncaptioned icon would leave less than three icon widths of room, that icon and the rest go to
 * WarningWidgetHelper.inflateWarningIcons as one view.
 */
package de.weldaro.ixvilin.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.milezo.color.PhaenologyColors;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WarningGraphLayoutBuilder {
    private SimpleDateFormat dayHourFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat fullDayFormat;
    private SimpleDateFormat secondFormat;
    private DateFormatter settings;

    /**
     * Used to build the time range on the view and warning icon layout.
     * @param  context The current context.
     */
    public WarningGraphLayoutBuilder(Context context){
    	// The shared DateFormatter instance is used only for the same-day check in
    	// TimeRangeFormatter.
    	settings = DateFormatter.getInstance();

        // Short day name plus time, for the visible caption.
        dayHourFormat = new SimpleDateFormat("EE, HH:mm", LocaleProvider.getLocale(context));
        dayHourFormat.setTimeZone(DateFormatter.berlinTimeZone);

        timeFormat = new SimpleDateFormat("HH:mm", LocaleProvider.getLocale(context));
        timeFormat.setTimeZone(DateFormatter.berlinTimeZone);

        // Full day name plus time, used only for the spoken content description.
        fullDayFormat = new SimpleDateFormat("EEEE, HH:mm", LocaleProvider.getLocale(context));
        fullDayFormat.setTimeZone(DateFormatter.berlinTimeZone);

        secondFormat = new SimpleDateFormat("HH:mm:ss", LocaleProvider.getLocale(context));
        secondFormat.setTimeZone(DateFormatter.berlinTimeZone);
    }

    public void fillGraphLayout(final Activity activity, View view, final LinearLayout layout, ArrayList<WarningEntryGraph> warningEntries, boolean showLabelToday){
        // Without an activity nothing happens, and the layout keeps its previous children.
        if(activity != null) {
            // Clears earlier children so that repeated calls do not stack views.
            layout.removeAllViews();

            final LayoutInflater inflater = LayoutInflater.from(layout.getContext());
            // A null or empty list shows a single empty-state view instead of icons.
            if (warningEntries == null || (warningEntries != null && warningEntries.size() == 0)) {
                layout.addView(inflater.inflate(R.layout.adapter_current_warning_empty, layout, false));
            } else {
                // Keeps the first entry of each type, counting level 1 separately, so each type
                // and level combination gets one icon in input order.
                ArrayList<WarningEntryGraph> warningEntryGraphs = GraphUtils.distinctByTypeAndLevel(warningEntries);

                int layoutWidth = 0;
                for (int i = 0; i < warningEntryGraphs.size(); i++) {
                    WarningEntryGraph warningEntry = warningEntryGraphs.get(i);

                    final View warningView = inflater.inflate(R.layout.adapter_current_warning, layout, false);

                    ImageView icon = warningView.findViewById(R.id.warning_icon);
                    // The tint comes from the level's category color, and the background comes
                    // from the type's icon resource.
                    icon.setColorFilter(PhaenologyColors.getCategoryColor(warningEntry.getLevel(), icon.getContext()));
                    icon.setBackgroundResource(WarningWidgetHelper.getTypeIconRes(warningEntry.getType(), icon.getResources()));

                    // Level 1 (preliminary information) gets the thunder glyph, and every other
                    // level gets the home glyph.
                    if (warningEntry.getLevel() == 1) {
                        icon.setImageResource(R.drawable.icon_thunder);
                    } else {
                        icon.setImageResource(R.drawable.icon_home);
                    }

                    StringBuilder contentDescriptionBuilder = new StringBuilder();
                    // The type indexes R.array.eventTypes directly, so any type outside that array
                    // throws ArrayIndexOutOfBoundsException.
                    contentDescriptionBuilder.append(layout.getResources().getStringArray(R.array.eventTypes)[warningEntry.getType()]);
                    contentDescriptionBuilder.append(" ");
                    if (warningEntry.getLevel() == 1) {
                        contentDescriptionBuilder.append(layout.getResources().getString(R.string.vorabinformation));
                    } else {
                        contentDescriptionBuilder.append(layout.getResources().getString(R.string.warnstufe));
                        contentDescriptionBuilder.append(" ");
                        // The spoken level is one below the stored level. For example, stored
                        // level 3 is read as the warnstufe text followed by 2.
                        contentDescriptionBuilder.append(warningEntry.getLevel() - 1);
                    }
                    icon.setContentDescription(contentDescriptionBuilder.toString());

                    TextView text = warningView.findViewById(R.id.warning_text);
                    // Only the first icon carries a time caption; all later icons hide their text.
                    if (i == 0) {
                        // validInDay with the short day format and isFromToday true gives the
                        // trimmed visible caption.
                        final String timeRange = TimeRangeFormatter.formatTimeRange(layout.getContext(), warningEntry.getStart(), warningEntry.getEnd(), dayHourFormat, timeFormat, settings, R.string.validInDay, true);
                        if (timeRange != null) {
                            text.setText(timeRange);
                        } else {
                            text.setVisibility(View.GONE);
                        }

                        // The description is set only for a visible caption. It uses the full day
                        // name and validInTime, without the ".," trimming.
                        if (text.getVisibility() == View.VISIBLE) {
                            text.setContentDescription(TimeRangeFormatter.formatTimeRange(layout.getContext(), warningEntry.getStart(), warningEntry.getEnd(), fullDayFormat, timeFormat, settings, R.string.validInTime, false));
                        }
                    } else {
                        text.setVisibility(View.GONE);
                    }

                    // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth gives the view's
                    // natural width before the view is added.
                    warningView.measure(0, 0);

                    // Captioned views skip the overflow check. For example, with a layout width of
                    // 300, 200 already used and a 40-wide icon, 200 + 120 >= 300, so this icon and
                    // all after it go into one combined view. A layout not yet laid out has width
                    // 0, so its first uncaptioned icon already lands here.
                    if (text.getVisibility() != View.VISIBLE && layoutWidth + (3 * warningView.getMeasuredWidth()) >= layout.getWidth()) {
                        layout.addView(WarningWidgetHelper.inflateWarningIcons(warningEntryGraphs.subList(i, warningEntryGraphs.size()), layout));
                        break;
                    } else {
                        layout.addView(warningView);
                    }

                    // Only views actually added count toward the used width.
                    layoutWidth += warningView.getMeasuredWidth();
                }
            }
        }
    }
}
