/*
 * Text field that switches between two FontFace typefaces: the hint font while the text is empty
 * and the base font otherwise. Fonts come from XML attributes at inflation, with defaults, or from
 * setFont and setHintFont. Every text change and every font change reapplies the right typeface
 * through updateTypeface.
 */
package cyriro.com.tr.diyalogdim.components.inputviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import cyriro.com.tr.diyalogdim.R;

import util.EmptyTextChecks;

import util2.FontFace;

public class BaseEditText extends EditText {
    private FontFace baseFont;
    private FontFace hintFont;

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    // Empty fields show the hint font, filled ones the base font
    protected void updateTypeface() {
        // onTextChanged can run inside the superclass constructor, before readAttributes has set
        // any font. The null checks here make those early calls return without effect.
        if(getContext() == null) {
            return;
        }
        // Example: with empty text the hint font, by default OpenSansItalic, is loaded; typing one
        // character triggers onTextChanged and switches to the base font, by default
        // OpenSansRegular.
        if(EmptyTextChecks.isEmpty(getText())) {
            if(hintFont == null) {
                return;
            }
            setTypeface(hintFont.loadTypeface(getContext()));
        } else {
            if(baseFont == null) {
                return;
            }
            setTypeface(baseFont.loadTypeface(getContext()));
        }
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        // textFont holds the base font and hintFont the hint font. When unset they default to
        // OpenSansRegular and OpenSansItalic. An unknown code leaves that font unset.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseEditText, 0, 0);
        if(array.hasValue(R.styleable.BaseEditText_textFont)) {
            setFont(FontFace.fromCode(array.getInt(R.styleable.BaseEditText_textFont, -1)));
        } else {
            setFont(FontFace.OpenSansRegular);
        }
        if(array.hasValue(R.styleable.BaseEditText_hintFont)) {
            setHintFont(FontFace.fromCode(array.getInt(R.styleable.BaseEditText_hintFont, -1)));
        } else {
            setHintFont(FontFace.OpenSansItalic);
        }
        array.recycle();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs after the superclass has stored the new text, so getText inside updateTypeface sees
        // the new content.
        updateTypeface();
    }

    public void setFont(FontFace fontFace) {
        if(fontFace == null) {
            return;
        }
        baseFont = fontFace;
        // Reapplies at once, so a field that already shows text switches to the new font without
        // waiting for an edit.
        updateTypeface();
    }

    public void setHintFont(FontFace fontFace) {
        if(fontFace == null) {
            return;
        }
        hintFont = fontFace;
        updateTypeface();
    }
}
