package analytics;

import android.os.Bundle;

/**
 * Stand-in for the analytics connector's validation helper (play-services-measurement-api), which
 * decides which events and user properties analytics.FirebaseEventLogger passes on to the
 * measurement service. Its rules here are plain: an origin, an event or property name and every
 * parameter key must be a word (a letter, then letters, digits or '_').
 */
public final class EventValidation {
    private EventValidation() {
    }

    /** Is the origin valid? */
    public static boolean isOriginValid(String origin) {
        return isWord(origin);
    }

    /** Is the user property name valid for this origin? */
    public static boolean isUserPropertyValid(String origin, String name) {
        return isOriginValid(origin) && isWord(name);
    }

    /** Are the event name and its parameter keys valid? */
    public static boolean areEventNameAndParamsValid(String name, Bundle params) {
        if (!isWord(name)) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isWord(key)) {
                return false;
            }
        }
        return true;
    }

    /** Is the event valid for this origin? */
    public static boolean isEventValid(String origin, String name, Bundle params) {
        return isOriginValid(origin) && areEventNameAndParamsValid(name, params);
    }

    private static boolean isWord(String s) {
        return s != null && s.matches("[A-Za-z][A-Za-z0-9_]*");
    }
}
