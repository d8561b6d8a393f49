package tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.n0_2;
import androidx.core.widget.i_2;

import color.ThemeColors;

import com.google.android.material.internal.q_2;

import resources.ResourceHelper;

import res.Styleables;
import res.Styles;
import res.ThemeAttrs;

import theme.ThemeOverlay;

public class ThemeTintedCompoundButton extends n0_2 {
    /**
     * Each row pairs with colors[0..3] below. ColorStateList uses the first matching row, and
     * these four rows cover every enabled and checked combination.
     */
    private static final int[][] ENABLED_STATES = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    private static final int DEFAULT_STYLE_RES = Styles.compoundButtonDefault;
    private ColorStateList materialThemeTintList;
    private boolean useMaterialThemeColors;

    public ThemeTintedCompoundButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, ThemeAttrs.compoundButtonStyle);
    }


    /**
     * Built once and cached, so later theme changes are not picked up. Enabled and unchecked uses
     * the unchecked color at 0.54. Both disabled rows use the unchecked color at 0.38, so disabled
     * and checked looks the same as disabled and unchecked.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int checkedColor = ThemeColors.getColor(this, ThemeAttrs.colorChecked);
            int uncheckedColor = ThemeColors.getColor(this, ThemeAttrs.colorUnchecked);
            int baseColor = ThemeColors.getColor(this, ThemeAttrs.colorBase);
            int[][] states = ENABLED_STATES;
            int[] colors = new int[states.length];
            colors[0] = ThemeColors.layer(baseColor, checkedColor, 1.0f);
            colors[1] = ThemeColors.layer(baseColor, uncheckedColor, 0.54f);
            colors[2] = ThemeColors.layer(baseColor, uncheckedColor, 0.38f);
            colors[3] = ThemeColors.layer(baseColor, uncheckedColor, 0.38f);
            this.materialThemeTintList = new ColorStateList(states, colors);
        }
        return this.materialThemeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag read in the constructor only takes effect here, and only when i_2.b(this)
        // returns null.
        if (this.useMaterialThemeColors && i_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            i_2.c(this, getMaterialThemeColorsTintList());
        } else {
            // Passing false hands null to i_2.c rather than restoring the compoundButtonTint value
            // read in the constructor.
            i_2.c(this, null);
        }
    }

    public ThemeTintedCompoundButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The context is wrapped before super. Attributes are then read from getContext(), so they
        // resolve against that wrapped context.
        super(ThemeOverlay.wrap(context, attributeSet, defStyleAttr, DEFAULT_STYLE_RES), attributeSet, defStyleAttr);

        Context context2 = getContext();
        TypedArray attributes =
                q_2.h(context2, attributeSet, Styleables.compoundButton, defStyleAttr, DEFAULT_STYLE_RES);
        int tintIndex = Styleables.compoundButtonTint;
        if (attributes.hasValue(tintIndex)) {
            i_2.c(
                    this,
                    ResourceHelper.getColorStateList(context2, attributes, tintIndex)
            );
        }
        this.useMaterialThemeColors = attributes.getBoolean(Styleables.compoundButtonUseMaterialThemeColors, false);
        // Recycled after both reads; the TypedArray must not be touched afterwards.
        attributes.recycle();
    }

}
