package app.attrs;

import cyriro.com.tr.diyalogdim.R;

/**
 * The attribute-id arrays the font views read (res/values/attrs.xml).
 */
public final class AttrIds {
    public static final int[] baseTextView = R.styleable.BaseTextView;
    public static final int[] baseButton = R.styleable.BaseButton;
    public static final int[] baseEditText = R.styleable.BaseEditText;
}
