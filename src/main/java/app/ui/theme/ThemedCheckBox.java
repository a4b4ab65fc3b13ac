/*
 * Check box that wraps its context in a Material theme overlay and can tint its button from theme
 * colors. The constructor applies any tint given in attributes and reads the theme-colors flag.
 * When the flag is on, onAttachedToWindow builds a cached four-state tint list, but only if no
 * tint exists by then.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.resources.MaterialResources;
import com.google.android.material.color.MaterialColors;
import app.resources.ResourceIds;
import de.weldaro.ixvilin.R;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.internal.ThemeEnforcement;

public class ThemedCheckBox extends AppCompatCheckBox {
    /**
     * Default style used both for the theme overlay and for attribute lookup when neither the
     * layout nor the theme supplies values.
     */
    private static final int defStyleRes = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    /**
     * ColorStateList matches rows in order; their indices line up with stateColors in
     * getMaterialThemeColorsTintList, so both must be reordered together.
     */
    private static final int[][] checkedStateSets = {
            new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
            new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
            new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
            new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }
    };
    private boolean useMaterialThemeColors;
    private ColorStateList themeTintList;

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.checkboxStyle);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (themeTintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorControlNormal = MaterialColors.getColor(this, R.attr.colorControlNormal);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int[][] stateSets = checkedStateSets;
            int[] stateColors = new int[stateSets.length];
            // Enabled and checked layers the activated color at full opacity over the surface
            // color. Unchecked uses the normal color at 54%, and both disabled states use 38%.
            stateColors[0] = MaterialColors.layer(colorOnSurface, colorControlActivated, 1.0f);
            stateColors[1] = MaterialColors.layer(colorOnSurface, colorControlNormal, 0.54f);
            stateColors[2] = MaterialColors.layer(colorOnSurface, colorControlNormal, 0.38f);
            stateColors[3] = MaterialColors.layer(colorOnSurface, colorControlNormal, 0.38f);
            this.themeTintList = new ColorStateList(stateSets, stateColors);
        }
        return this.themeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme colors are applied only when the flag is set and no tint is present, so a tint
        // from the constructor's attribute survives attach.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears the tint entirely; it does not restore any tint from attributes.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public ThemedCheckBox(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The overlay-wrapped context is passed to super so that getContext below returns the
        // themed context used for attribute lookup.
        super(MaterialThemeOverlay.wrap(context, attributeSet, defStyleAttr, defStyleRes), attributeSet, defStyleAttr);
        Context themedContext = getContext();
        TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(themedContext, attributeSet, ResourceIds.themedCheckBox, defStyleAttr, defStyleRes);
        if (typedArray.hasValue(ResourceIds.themedCheckBoxTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, typedArray, ResourceIds.themedCheckBoxTint));
        }
        this.useMaterialThemeColors = typedArray.getBoolean(ResourceIds.themedCheckBoxUseMaterialThemeColors, false);
        typedArray.recycle();
    }
}
