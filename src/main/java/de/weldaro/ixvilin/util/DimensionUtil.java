/*
 * Builds and sizes the views that show weather and avalanche warnings. createSimpleWarningView and
 * createWarningItemView inflate a warning layout, fill it from a WarningEntry and give its top
 * container a spoken type-and-level description; both first rebuild the static date and time
 * formats that they pass to TimeRangeFormatter. createAvalancheView fills an upper and a lower
 * half from an avalanche entry and stacks the rose image from direction layers. setImageHeights
 * splits the height left in a scroll view's parent among its images. attachResizeListener posts a
 * sizing runnable now and registers a layout listener on that parent, and postIfBoundsChanged
 * posts a runnable only when a view's bounds moved.
 */
package de.weldaro.ixvilin.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.milezo.color.PhaenologyColors;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.shared.map.AvalanchesWarningEntry;
import de.weldaro.ixvilin.shared.map.Link;
import de.weldaro.ixvilin.shared.map.WarningEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * View helpers for warning items, image heights and dimension conversion.
 */
public class DimensionUtil {

    /**
     * Date-and-time format passed to TimeRangeFormatter, replaced by initDateFormats before each
     * warning view is built.
     */
    private static SimpleDateFormat dateFormat;

    /**
     * Warning type names from warning_descriptions, loaded on the first warning view and then kept
     * for the process.
     */
    private static String[] typeNames;

    /**
     * Hour-and-minute format paired with dateFormat and set to the same time zone.
     */
    private static SimpleDateFormat timeFormat;

    /**
     * Gives every ImageView child of content one shared height, taken from the parent's current
     * height minus the scroll view's vertical padding and sumHeight. The parent must already be
     * laid out, since a height of zero leaves no space to share.
     */
    public static void setImageHeights(ViewGroup content, Resources resources, ViewGroup scrollView, int sumHeight) {
        int visibleImages = 0;
        int childCount = content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = content.getChildAt(i);
            // Only visible images count toward the number of shares, so hidden images don't shrink
            // the visible ones.
            if (child instanceof ImageView && child.getVisibility() == View.VISIBLE) {
                visibleImages++;
            }
        }

        int minImageHeight = resources.getDimensionPixelSize(R.dimen.min_image_height);
        int maxImageHeight = ((View) scrollView.getParent()).getHeight() - scrollView.getPaddingBottom() - scrollView.getPaddingTop() - sumHeight;
        // Each visible image gets the smaller of the minimum height and an equal share of the
        // space left in the scroll view's parent. Example: parent 1000, padding 20+20, sumHeight
        // 560 leaves 400; two visible images give 200 each, capped at min_image_height. If no
        // image is visible the whole space counts as one share.
        int imageHeight = Math.min(minImageHeight, maxImageHeight / Math.max(1, visibleImages));

        childCount = content.getChildCount();
        ViewGroup.LayoutParams layoutParams;
        // Every ImageView is resized here, including the hidden ones left out of the count, so an
        // image that is shown later already has the shared height.
        for (int i = 0; i < childCount; i++) {
            View child = content.getChildAt(i);
            if (child instanceof ImageView) {
                layoutParams = child.getLayoutParams();
                layoutParams.height = imageHeight;
                child.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Appends a list bullet to the text
     */
    public static void appendListBullet(boolean isFirst, String tag, Editable output, XMLReader xmlReader) {
        // Acts only on the opening side of the renamed list tag that createWarningItemView writes
        // in place of li, putting a newline, tab and bullet before each item's text; closing tags
        // add nothing.
        if ("ubiqueLi".equals(tag) && isFirst) {
            output.append("\n\t• ");
        }
    }

    public static void showToastAtView(String message, View atView) {
        Toast toast = Toast.makeText(atView.getContext(), message, Toast.LENGTH_SHORT);
        int[] pos = new int[2];
        // The view's window coordinates become the toast's x and y offsets from the top-left
        // gravity, which anchors the toast at the view's position.
        atView.getLocationInWindow(pos);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, pos[0], pos[1]);
        toast.show();
    }

    public static void openLink(Link link, View view) {
        try {
            // The link URL is parsed as it is and handed to whichever activity handles ACTION_VIEW
            // for it; the view only supplies the context.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl())));
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; nothing is opened.
        }
    }

    /**
     * Takes the new and old bounds that View.OnLayoutChangeListener.onLayoutChange receives and
     * posts runnable on content only when at least one edge moved. Example: top 0 to 0 but bottom
     * 800 to 600 posts it, while a relayout with identical bounds posts nothing; posting runs it
     * later on the UI thread instead of inside the layout callback.
     */
    public static void postIfBoundsChanged(ViewGroup content, Runnable runnable, View view,
                                           int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean changed = oldTop != top || oldBottom != bottom ||
                oldLeft != left || oldRight != right;
        if (changed) {
            content.post(runnable);
        }
    }

    /**
     * Scales by display density and truncates toward zero: 16 dp at density 2.0 gives 32 px, and 3
     * dp at density 1.5 gives 4.5, returned as 4.
     */
    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, resources.getDisplayMetrics());
    }

    /**
     * Inflates the compact warning layout without attaching it, so the caller adds it to
     * container. It fills the region, level icon, title, time range and description.
     */
    public static View createSimpleWarningView(String regionName, WarningEntry warningEntry, ViewGroup container) {
        Resources resources = container.getResources();
        Context context = container.getContext();
        DateFormatter dateFormatter = DateFormatter.getInstance();
        // Rebuilds the static formats from the current locale resource before TimeRangeFormatter
        // uses them below.
        initDateFormats(context);

        View warningView = LayoutInflater.from(context).inflate(R.layout.warning_item_simple, container, false);

        // Loaded only on the first call; later calls reuse the cached array.
        if(typeNames == null) {
            typeNames = resources.getStringArray(R.array.warning_descriptions);
        }

        ((TextView) warningView.findViewById(R.id.warning_header_region)).setText(regionName);
        ImageView warningLevelIcon = warningView.findViewById(R.id.simple_warning_level_icon);
        // The icon is tinted by level and drawn over a type-specific background; level 1 uses the
        // update glyph and every other level the close glyph.
        warningLevelIcon.setColorFilter(PhaenologyColors.getCategoryColor(warningEntry.getLevel(), context));
        warningLevelIcon.setBackgroundResource(WarningWidgetHelper.getTypeIconRes(warningEntry.getType(), resources));
        if (warningEntry.getLevel() == 1) {
            warningLevelIcon.setImageResource(R.drawable.ic_update);
        } else {
            warningLevelIcon.setImageResource(R.drawable.ic_close_white);
        }
        ((TextView) warningView.findViewById(R.id.simple_warning_title)).setText(warningEntry.getEvent());
        TextView warningDate = ((TextView) warningView.findViewById(R.id.simple_warning_date));
        // A null result means there is no range to show, and the date row is removed from the
        // layout rather than left blank.
        String timeRange = TimeRangeFormatter.formatTimeRange(context, warningEntry.getStart(), warningEntry.getEnd(), dateFormat, timeFormat, dateFormatter, R.string.common_valid, true);
        if (timeRange != null) {
            warningDate.setText(timeRange);
            warningDate.setVisibility(View.VISIBLE);
        } else {
            warningDate.setVisibility(View.GONE);
        }
        ((TextView) warningView.findViewById(R.id.simple_warning_description)).setText(warningEntry.getDescriptionText());

        StringBuilder warningTypeLevel = new StringBuilder();
        // The type indexes warning_descriptions directly, so it must lie within that array's
        // bounds. Example: level 3 reads as type name, warning word, 2, because the spoken number
        // is one below the stored level; level 1 reads as an advice instead.
        warningTypeLevel.append(resources.getStringArray(R.array.warning_descriptions)[warningEntry.getType()]);
        warningTypeLevel.append(" ");
        if (warningEntry.getLevel() == 1) {
            warningTypeLevel.append(resources.getString(R.string.common_advice));
        } else {
            warningTypeLevel.append(resources.getString(R.string.common_warning));
            warningTypeLevel.append(" ");
            warningTypeLevel.append(warningEntry.getLevel() - 1);
        }
        View warningTopContainer = warningView.findViewById(R.id.simple_warning_top_container);
        warningTopContainer.setContentDescription(warningTypeLevel.toString());

        return warningView;
    }

    /**
     * Creates a warning view for the entry
     */
    public static View createWarningItemView(final WarningEntry warningEntry, final ViewGroup container, boolean showLinks) {
        Resources resources = container.getResources();
        Context context = container.getContext();
        DateFormatter dateFormatter = DateFormatter.getInstance();
        initDateFormats(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching. Besides the fields of the simple view, it has a collapsible
        // instruction section, a headline, an altitude bubble and a link list.
        View warningView = inflater.inflate(R.layout.warning_item_full, container, false);

        if(typeNames == null) {
            typeNames = resources.getStringArray(R.array.warning_descriptions);
        }

        String instruction = warningEntry.getInstructionHtml();
        // li wird vom html parser als listentag behandelt, wir wollen unsere eigene auflistung ohne html tags
        if (instruction == null) {
            // A missing instruction becomes an empty string, which hides the header below and
            // renders as empty text.
            instruction = "";
        } else {
            // ubiqueLi is the exact tag name appendListBullet checks for; both the opening and the
            // closing form are replaced, so the pairs stay matched.
            instruction = instruction.replace("<li>", "<ubiqueLi>")
                    .replace("</li>", "</ubiqueLi>");
        }

        final LinearLayout instructionHeader = warningView.findViewById(R.id.warning_instructions_header);
        instructionHeader.setVisibility(!StringUtils.isBlank(instruction) ? View.VISIBLE : View.GONE);

        final TextView instructionText = warningView.findViewById(R.id.warning_instructions);
        // Compact mode keeps block spacing tight, and the tag handler receives the renamed tags
        // that the platform parser doesn't know.
        instructionText.setText(Html.fromHtml(instruction, Html.FROM_HTML_MODE_COMPACT, null, new HtmlTagHandler()));

        final View instructionContainer = warningView.findViewById(R.id.warning_instructions_scrollview);
        final ImageView arrow = warningView.findViewById(R.id.warning_arrow);
        instructionHeader.setOnClickListener(new View.OnClickListener() {

            // Per-view state that starts collapsed, so the first click shows the instructions and
            // turns the arrow to 0 degrees, and the next click hides them and turns it back to
            // 180.
            boolean expanded = false;

            @Override
            public void onClick(View view) {
                if (expanded) {
                    instructionContainer.setVisibility(View.GONE);
                    arrow.animate().rotation(180);
                } else {
                    instructionContainer.setVisibility(View.VISIBLE);
                    arrow.animate().rotation(0);
                }
                expanded = !expanded;
            }
        });

        ImageView warningLevelIcon = warningView.findViewById(R.id.warning_level_icon);
        warningLevelIcon.setColorFilter(PhaenologyColors.getCategoryColor(warningEntry.getLevel(), context));
        warningLevelIcon.setBackgroundResource(WarningWidgetHelper.getTypeIconRes(warningEntry.getType(), resources));
        // Only the full view tints the type background, using the theme's colorSurface attribute.
        warningLevelIcon.setBackgroundTintList(ColorStateList.valueOf(ThemeUtil.resolveColorAttr(context, R.attr.colorSurface)));
        if (warningEntry.getLevel() == 1) {
            warningLevelIcon.setImageResource(R.drawable.ic_update);
        } else {
            warningLevelIcon.setImageResource(R.drawable.ic_close_white);
        }
        ((TextView) warningView.findViewById(R.id.warning_title)).setText(warningEntry.getEvent());
        TextView warningHeadline = ((TextView) warningView.findViewById(R.id.warning_headline));
        // When GraphUtils.isValidLevel accepts the type, the headline is never shown; otherwise it
        // is shown only if it holds non-whitespace text.
        boolean typeHasEvent = GraphUtils.isValidLevel(warningEntry.getType());
        String headline = warningEntry.getHeadline();
        if (typeHasEvent || headline == null || headline.trim().isEmpty()) {
            warningHeadline.setVisibility(View.GONE);
        } else {
            warningHeadline.setText(headline);
            warningHeadline.setVisibility(View.VISIBLE);
        }
        TextView warningDate = ((TextView) warningView.findViewById(R.id.warning_date));
        String timeRange = TimeRangeFormatter.formatTimeRange(context, warningEntry.getStart(), warningEntry.getEnd(), dateFormat, timeFormat, dateFormatter, R.string.common_valid, true);
        if (timeRange != null) {
            warningDate.setText(timeRange);
            warningDate.setVisibility(View.VISIBLE);
        } else {
            warningDate.setVisibility(View.GONE);
        }
        TextView warningAltitude = ((TextView) warningView.findViewById(R.id.warning_altitude));
        // Altitude start wins over altitude end, and zero counts as unset for display. Example:
        // start 800 shows 800 m on the bottom bubble; start null and end 1500 shows 1500 m on the
        // top bubble; both null or zero hides the field.
        if (warningEntry.getAltitudeStart() != null && warningEntry.getAltitudeStart() != 0) {
            warningAltitude.setText(warningEntry.getAltitudeStart() + " m");
            warningAltitude.setBackgroundResource(R.drawable.altitude_bubble_bottom);
        } else if (warningEntry.getAltitudeEnd() != null && warningEntry.getAltitudeEnd() != 0) {
            warningAltitude.setText(warningEntry.getAltitudeEnd() + " m");
            warningAltitude.setBackgroundResource(R.drawable.altitude_bubble_top);
        } else {
            warningAltitude.setVisibility(View.GONE);
        }
        ((TextView) warningView.findViewById(R.id.warning_description)).setText(warningEntry.getDescriptionText().trim());

        StringBuilder warningTypeLevel = new StringBuilder();
        warningTypeLevel.append(resources.getStringArray(R.array.warning_descriptions)[warningEntry.getType()]);
        warningTypeLevel.append(" ");
        if (warningEntry.getLevel() == 1) {
            warningTypeLevel.append(resources.getString(R.string.common_advice));
        } else {
            warningTypeLevel.append(resources.getString(R.string.common_warning));
            warningTypeLevel.append(" ");
            warningTypeLevel.append(warningEntry.getLevel() - 1);
        }
        // Unlike the visible field, these only test for null, so a start of 0 is still spoken. The
        // start case puts the between-start and between-end strings around the number; the end
        // case puts the altitude-end string before it.
        if (warningEntry.getAltitudeStart() != null) {
            warningTypeLevel.append(", ");
            warningTypeLevel.append(resources.getString(R.string.warnu_altitude_between_start));
            warningTypeLevel.append(" ");
            warningTypeLevel.append(warningEntry.getAltitudeStart());
            warningTypeLevel.append(" ");
            warningTypeLevel.append(resources.getString(R.string.warnu_altitude_between_end));
        } else if (warningEntry.getAltitudeEnd() != null) {
            warningTypeLevel.append(", ");
            warningTypeLevel.append(resources.getString(R.string.warnu_altitude_end));
            warningTypeLevel.append(" ");
            warningTypeLevel.append(warningEntry.getAltitudeEnd());
            warningTypeLevel.append(" ");
            warningTypeLevel.append(resources.getString(R.string.warnu_altitude_between_end));
        }
        View warningTopContainer = warningView.findViewById(R.id.warning_top_container);
        warningTopContainer.setContentDescription(warningTypeLevel.toString());

        ViewGroup linkContainer = warningView.findViewById(R.id.warning_links);
        // Links are added only when showLinks is set and the entry has at least one URL; otherwise
        // the container is removed from the layout. Each link gets its own inflated row with
        // underlined text and a LinkClickListener for that link.
        if (showLinks && warningEntry.getUrls() != null && !warningEntry.getUrls().isEmpty()) {
            linkContainer.setVisibility(View.VISIBLE);
            for (Link link : warningEntry.getUrls()) {
                View linkView = inflater.inflate(R.layout.warning_item_url, linkContainer, false);
                TextView textView = linkView.findViewById(R.id.warning_link_item_text);
                textView.setText(link.getText());
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView.setOnClickListener(new LinkClickListener(link));
                linkContainer.addView(linkView);
            }
        } else {
            linkContainer.setVisibility(View.GONE);
        }
        return warningView;
    }

    /**
     * Fills an upper and a lower half, each with an altitude limit, level text, level icon and two
     * optional icons, and builds the rose image from stacked drawable layers.
     */
    public static View createAvalancheView(AvalanchesWarningEntry avalancheWarningEntry, ViewGroup container) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View avalancheView = layoutInflater.inflate(R.layout.warning_avalanche_item, container, false);
        Context context = container.getContext();
        Resources resources = container.getResources();

        // A level of 40 or below leaves the level name empty. Above 40 the text is the warning
        // word, the level minus 40, a line break and the type name from LevelText; for example,
        // level 43 gives the warning word and 3, with the name on the next line. The lower half
        // follows the same rule.
        View warningOben = avalancheView.findViewById(R.id.avalanche_warning_oben);
        ((TextView) warningOben.findViewById(R.id.avalanche_altitude)).setText(avalancheWarningEntry.getGrenzeOben());
        ((ImageView) warningOben.findViewById(R.id.warning_altitude_image)).setImageResource(R.drawable.avalanche_bubble_bottom);
        ((TextView) warningOben.findViewById(R.id.warning_level_name)).setText(avalancheWarningEntry.getLevelOben() <= 40 ? "" : context.getString(R.string.common_warning) + " " + (avalancheWarningEntry.getLevelOben() - 40) + "\n" + LevelText.getWarningTypeName(avalancheWarningEntry.getLevelOben(), context));
        ((ImageView) warningOben.findViewById(R.id.avalanche_level_icon)).setImageResource(WeatherIconResolver.getIconResId(avalancheWarningEntry.getLevelOben(), resources));
        ImageView warnIcon1 = warningOben.findViewById(R.id.warning_icon1);
        setIconOrHide(warnIcon1, avalancheWarningEntry.getIconOben1(), avalancheWarningEntry.getIconOben1Text());
        // setIconOrHide leaves an empty slot invisible, so it still takes up space; the slot is
        // removed only when neither half has an icon for it, which keeps the icon columns of the
        // two halves lined up.
        if (avalancheWarningEntry.getIconOben1() == null && avalancheWarningEntry.getIconUnten1() == null) {
            warnIcon1.setVisibility(View.GONE);
        }
        ImageView warnIcon2 = warningOben.findViewById(R.id.warning_icon2);
        setIconOrHide(warnIcon2, avalancheWarningEntry.getIconOben2(), avalancheWarningEntry.getIconOben2Text());
        if (avalancheWarningEntry.getIconOben2() == null && avalancheWarningEntry.getIconUnten2() == null) {
            warnIcon2.setVisibility(View.GONE);
        }


        View warningUnten = avalancheView.findViewById(R.id.avalanche_warning_unten);
        ((TextView) warningUnten.findViewById(R.id.avalanche_altitude)).setText(avalancheWarningEntry.getGrenzeUnten());
        ((ImageView) warningUnten.findViewById(R.id.warning_altitude_image)).setImageResource(R.drawable.avalanche_bubble_top);
        ((TextView) warningUnten.findViewById(R.id.warning_level_name)).setText(avalancheWarningEntry.getLevelUnten() <= 40 ? "" : context.getString(R.string.common_warning) + " " + (avalancheWarningEntry.getLevelUnten() - 40) + "\n" + LevelText.getWarningTypeName(avalancheWarningEntry.getLevelUnten(), context));
        ((ImageView) warningUnten.findViewById(R.id.avalanche_level_icon)).setImageResource(WeatherIconResolver.getIconResId(avalancheWarningEntry.getLevelUnten(), resources));
        ImageView warnIcon1Unten = warningUnten.findViewById(R.id.warning_icon1);
        setIconOrHide(warnIcon1Unten, avalancheWarningEntry.getIconUnten1(), avalancheWarningEntry.getIconUnten1Text());
        // Same pair test as in the upper half, so slot 1 is removed in both halves or in neither.
        if (avalancheWarningEntry.getIconOben1() == null && avalancheWarningEntry.getIconUnten1() == null) {
            warnIcon1Unten.setVisibility(View.GONE);
        }
        ImageView warnIcon2Unten = warningUnten.findViewById(R.id.warning_icon2);
        setIconOrHide(warnIcon2Unten, avalancheWarningEntry.getIconUnten2(), avalancheWarningEntry.getIconUnten2Text());
        if (avalancheWarningEntry.getIconOben2() == null && avalancheWarningEntry.getIconUnten2() == null) {
            warnIcon2Unten.setVisibility(View.GONE);
        }


        ImageView rose = avalancheView.findViewById(R.id.warning_rose);
        // Capacity 9 covers the base rose plus at most eight direction layers.
        List<Drawable> layers = new ArrayList<>(9);
        layers.add(VectorDrawableCompat.create(resources, R.drawable.avalanche_rose, null));

        // Ordered clockwise from north; index i of getHangRichtungen selects entry i of this
        // array.
        int[] layersId = new int[]{R.drawable.avalanche_north, R.drawable.avalanche_northeast, R.drawable.avalanche_east, R.drawable.avalanche_southeast, R.drawable.avalanche_south, R.drawable.avalanche_southwest, R.drawable.avalanche_west, R.drawable.avalanche_northwest};

        List<Integer> hangRichtungen = avalancheWarningEntry.getHangRichtungen();
        // At most eight entries are read, and an entry adds its layer only when it equals 1.
        // Example: [1, 0, 0, 0, 1] adds north and south over the base, which gives three layers.
        for (int i = 0; i < Math.min(8, hangRichtungen.size()); i++) {
            Integer hangRichtung = hangRichtungen.get(i);
            if (hangRichtung == 1) {
                layers.add(VectorDrawableCompat.create(resources, layersId[i], null));
            }
        }

        Drawable[] d = new Drawable[layers.size()];
        // Layers draw in list order, so the base rose sits at the bottom with the marked
        // directions on top.
        LayerDrawable layerDrawable = new LayerDrawable(layers.toArray(d));
        rose.setImageDrawable(layerDrawable);

        return avalancheView;
    }

    /**
     * A present icon id is mapped through WeatherIconResolver.getAltIconResId, and the view gets a
     * ToastClickListener built with text. A null id makes the view INVISIBLE, not GONE, so the
     * slot keeps its space.
     */
    private static void setIconOrHide(ImageView view, Integer iconId, String text) {
        if (iconId != null) {
            view.setImageResource(WeatherIconResolver.getAltIconResId(iconId, view.getResources()));
            view.setOnClickListener(new ToastClickListener(text));
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private static void initDateFormats(Context context) {
        // Recreated on every call, so a changed locale resource takes effect. Both formats use the
        // zone held in DateFormatter.berlinTimeZone rather than the device zone.
        dateFormat = new SimpleDateFormat("EE, d. MMM HH:mm", LocaleProvider.getLocale(context));
        dateFormat.setTimeZone(DateFormatter.berlinTimeZone);
        timeFormat = new SimpleDateFormat("HH:mm", LocaleProvider.getLocale(context));
        timeFormat.setTimeZone(DateFormatter.berlinTimeZone);
    }

    /**
     * Uses the scroll view's parent as the card whose layout is watched, and passes that card's
     * top margin to the height runnable.
     */
    public static void attachResizeListener(ViewGroup scrollView, Context context) {
        Resources resources = context.getResources();
        ViewGroup overlayCardLayout = (ViewGroup) scrollView.getParent();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) overlayCardLayout.getLayoutParams();
        int linkAreaMarginBottom = layoutParams.topMargin;

        // attach listener to parent
        overlayCardLayout.setLayoutParams(layoutParams);
        ImageHeightsRunnable setHeightsRunnable = new ImageHeightsRunnable(scrollView, resources, overlayCardLayout, linkAreaMarginBottom);
        LayoutBoundsChangeListener listener = new LayoutBoundsChangeListener(overlayCardLayout, setHeightsRunnable);
        // The parent's tag holds the listener from an earlier call, and it is removed first, so
        // repeated calls don't stack listeners. The tag must hold nothing else, since it is cast
        // to OnLayoutChangeListener.
        if (overlayCardLayout.getTag() != null) {
            overlayCardLayout.removeOnLayoutChangeListener((View.OnLayoutChangeListener)overlayCardLayout.getTag());
        }
        overlayCardLayout.setTag(listener);
        overlayCardLayout.addOnLayoutChangeListener(listener);
        // Posted once, so the heights are set after the pending layout even if the bounds never
        // change later.
        overlayCardLayout.post(setHeightsRunnable);
    }

    /**
     * Clears the first child of the wn_page_art container, which must be a ViewGroup, and inflates
     * the layout resource content into it, attached, replacing whatever was shown.
     */
    public static void replaceContent(ViewGroup scrollView, int content) {
        ViewGroup scrollContainer = scrollView.findViewById(R.id.wn_page_art);
        ViewGroup fl = (ViewGroup) scrollContainer.getChildAt(0);
        fl.removeAllViews();

        View.inflate(fl.getContext(), content, fl);
    }

    /** The tabs of the bar share its width equally, however many there are. */
    public static void adjustTabWidths(LinearLayout tabBar, Context context) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            // Each tab gets zero width, full height and weight 1, so a 900 px bar without padding
            // or weight sum gives three tabs 300 px each. Any margins set earlier are dropped
            // along with the old params.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
