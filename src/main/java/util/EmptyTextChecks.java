/*
 * Delegates to Android's TextUtils.isEmpty, so whitespace-only text counts as non-empty.
 */
package util;

import android.text.TextUtils;

public class EmptyTextChecks {

    /**
     * True for null and for a text of length 0.
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
