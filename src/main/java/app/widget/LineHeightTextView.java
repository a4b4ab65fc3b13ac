/*
 * A TextView that sets its line height from text-appearance styles. The constructor first wraps
 * the context in a Material theme overlay, then reads the view's attributes through that context's
 * theme. A line height set on the view itself is kept; otherwise the line height from the view's
 * textAppearance style is applied. setTextAppearance repeats the style step whenever the
 * appearance changes later. Both paths do nothing when the theme attribute
 * textAppearanceLineHeightEnabled resolves to false, and it counts as true when unset.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import app.resources.ResourceIds;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import de.weldaro.ixvilin.R;

public class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        // The two-argument form uses the platform textViewStyle as the default style attribute, so
        // TextView styles from the theme still apply.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        // This runs after super, so getContext() already returns the wrapped context, and its
        // theme is the one the attributes are read from.
        applyLineHeightFromAttrs(attrs, defStyleAttr, 0);
    }

    private void applyLineHeightFromAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isLineHeightEnabled(context)) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        // A line height given directly on the view wins over one from its text appearance, so the
        // style is not applied.
        if (hasLineHeightAttrs(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }
        int lineHeightStyleId = resolveLineHeightStyleId(theme, attrs, defStyleAttr, defStyleRes);
        // -1 is the getResourceId default here, so it means the view names no textAppearance.
        if (lineHeightStyleId != -1) {
            applyLineHeightStyle(theme, lineHeightStyleId);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (!isLineHeightEnabled(context)) {
            return;
        }
        // This reads the theme of the passed context, not the theme of getContext().
        applyLineHeightStyle(context.getTheme(), resId);
    }

    private static boolean isLineHeightEnabled(Context context) {
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    private static boolean hasLineHeightAttrs(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray appearance = theme.obtainStyledAttributes(
                attrs,
                ResourceIds.viewStyleable,
                defStyleAttr,
                defStyleRes
        );
        int lineHeight = readFirstAttrValue(
                context,
                appearance,
                ResourceIds.viewLineHeight,
                ResourceIds.viewFallbackLineHeight
        );
        // Recycling hands the TypedArray back to the framework, so it must come after the last
        // read.
        appearance.recycle();
        return lineHeight != -1;
    }

    private static int resolveLineHeightStyleId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(
                attrs,
                ResourceIds.viewStyleable,
                defStyleAttr,
                defStyleRes
        );
        int styleId = attributes.getResourceId(ResourceIds.viewTextAppearance, -1);
        attributes.recycle();
        return styleId;
    }

    private void applyLineHeightStyle(Resources.Theme theme, int styleResId) {
        TypedArray attrs = theme.obtainStyledAttributes(
                styleResId,
                ResourceIds.textAppearanceStyleable
        );
        int lineHeight = readFirstAttrValue(
                getContext(),
                attrs,
                ResourceIds.textAppearanceLineHeight,
                ResourceIds.textAppearanceFallbackLineHeight
        );
        attrs.recycle();
        // A negative result means neither attribute is set, and the current line height is left
        // unchanged.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    // Returns the first non-negative value among the given attributes, or -1 if none is set.
    private static int readFirstAttrValue(Context context, TypedArray attrs, int... attrResIds) {
        // The attributes are tried in order and the loop stops once one yields a value. For
        // example, with the primary unset and the fallback at 24px, the first pass gives -1 and
        // the second gives 24, so 24 is returned.
        int lineHeight = -1;
        for (int i = 0; i < attrResIds.length; i++) {
            if (lineHeight >= 0) {
                break;
            }
            lineHeight = MaterialResources.getDimensionPixelSize(context, attrs, attrResIds[i], -1);
        }
        return lineHeight;
    }

}
