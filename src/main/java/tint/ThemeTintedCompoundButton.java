/*
 * Radio button that can tint its button drawable from the Material theme. The constructor wraps
 * the context in a theme overlay, applies any explicit buttonTint attribute and records the
 * useMaterialThemeColors flag. onAttachedToWindow applies the theme tint list only when that flag
 * is set and no tint is already present. The list is built once on first use and cached, so later
 * calls reuse the same colors.
 */
package tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.R;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class ThemeTintedCompoundButton extends AppCompatRadioButton {
    /**
     * Rows are matched in order: enabled and checked, enabled and unchecked, disabled and checked,
     * disabled and unchecked. A negated attribute means that state must be absent, and the row
     * order must match the colors array indices.
     */
    private static final int[][] ENABLED_STATES = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    private static final int DEFAULT_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    /**
     * Null until getMaterialThemeColorsTintList first runs; it is then reused for the life of the
     * view.
     */
    private ColorStateList materialThemeTintList;
    private boolean useMaterialThemeColors;

    /**
     * Delegates with radioButtonStyle as the default style attribute.
     */
    public ThemeTintedCompoundButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.radioButtonStyle);
    }


    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int checkedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int uncheckedColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int baseColor = MaterialColors.getColor(this, R.attr.colorSurface);
            int[][] states = ENABLED_STATES;
            int[] colors = new int[states.length];
            // layer blends the second color over the surface color at the given alpha. Checked is
            // opaque, enabled unchecked uses 54%, and both disabled states use 38% of
            // colorOnSurface.
            colors[0] = MaterialColors.layer(baseColor, checkedColor, 1.0f);
            colors[1] = MaterialColors.layer(baseColor, uncheckedColor, 0.54f);
            colors[2] = MaterialColors.layer(baseColor, uncheckedColor, 0.38f);
            colors[3] = MaterialColors.layer(baseColor, uncheckedColor, 0.38f);
            this.materialThemeTintList = new ColorStateList(states, colors);
        }
        return this.materialThemeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag read in the constructor only takes effect here, and only when getButtonTintList(this)
        // returns null.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing true applies the cached theme list immediately and overrides any tint set earlier.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing false hands null to setButtonTintList rather than restoring the compoundButtonTint value
            // read in the constructor.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public ThemeTintedCompoundButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The overlay must wrap the context before super, because the superclass resolves its
        // styling from the context it receives.
        super(MaterialThemeOverlay.wrap(context, attributeSet, defStyleAttr, DEFAULT_STYLE_RES), attributeSet, defStyleAttr);

        // getContext returns the wrapped context, so the attributes below resolve against the
        // overlay theme.
        Context context2 = getContext();
        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(context2, attributeSet, R.styleable.MaterialRadioButton, defStyleAttr, DEFAULT_STYLE_RES);
        int tintIndex = R.styleable.MaterialRadioButton_buttonTint;
        // The tint is set only when buttonTint is given; otherwise it stays null, which allows
        // onAttachedToWindow to apply theme colors.
        if (attributes.hasValue(tintIndex)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    MaterialResources.getColorStateList(context2, attributes, tintIndex)
            );
        }
        // Stored but not applied yet; it takes effect when the view attaches.
        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        // Releases the pooled TypedArray once all values have been read; it must not be used after
        // this.
        attributes.recycle();
    }

}
