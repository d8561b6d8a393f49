/*
 * Button that takes its typeface from a FontFace, chosen by the textFont XML attribute at
 * inflation or later through setFont.
 */
package cyriro.com.tr.diyalogdim.components.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import cyriro.com.tr.diyalogdim.R;

import util2.FontFace;

public class BaseButton extends AppCompatButton {
    public BaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fonts are applied only after super has set up the view, so setTypeface works on a fully
        // built button.
        applyFontAttributes(context, attrs);
    }

    /**
     * Reads the textFont code of R.styleable.BaseButton, using -1 when unset. A null FontFace
     * keeps the current typeface.
     */
    protected void applyFontAttributes(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseButton, 0, 0);
        final FontFace font = FontFace.fromCode(array.getInt(R.styleable.BaseButton_textFont, -1));
        if(font != null) {
            setTypeface(font.loadTypeface(context));
        }
        // recycle returns the TypedArray to the shared pool; it must not be read after this call.
        array.recycle();
    }

    public void setFont(FontFace fontFace) {
        if(fontFace == null) {
            return;
        }
        setTypeface(fontFace.loadTypeface(getContext()));
    }
}
