package cyriro.com.tr.diyalogdim.components.textviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import cyriro.com.tr.diyalogdim.R;

import util2.FontFace;

/**
 * Base implementation of a text view with enhanced configuration capabilities.
 */
public class BaseTextView extends TextView {


    /**
     * Creates a new base text view with the given context and attributes.
     *
     * @param context The context to use for text view.
     * @param attrs   The attributes to be used for initialization of text view.
     */
    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs from the constructor, so an override in a subclass executes before that subclass's
        // own field initializers.
        loadAttributes(context, attrs);
    }

    /**
     * Loads attributes for the text view from layout configuration.
     *
     * @param context The context to use for attributes.
     * @param attrs   The attributes to be used for initialization of text view.
     */
    protected void loadAttributes(Context context, AttributeSet attrs) {
        // Both style arguments are 0, so values come only from the layout attributes and the
        // theme.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView, 0, 0);
        // The font changes only when the layout sets the attribute; otherwise the inherited
        // typeface stays.
        if (attributes.hasValue(R.styleable.BaseTextView_textFont)) {
            setFont(FontFace.fromCode(attributes.getInt(R.styleable.BaseTextView_textFont, -1)));
        }
        // The TypedArray goes back to a shared pool and must not be read after this.
        attributes.recycle();
    }


    /**
     * Set Font for BaseTextView from FontFace
     *
     * @see FontFace
     */
    public void setFont(FontFace fontFace) {
        // A null face leaves the current typeface untouched.
        if (fontFace == null) {
            return;
        }
        setTypeface(fontFace.loadTypeface(getContext()));
    }
}
