/*
 * Wraps one Intent made in the constructor; withExtra returns this for chaining and build hands
 * back that same Intent, so a later withExtra still changes an Intent already built.
 */
package intents;

import android.content.Context;
import android.content.Intent;

import util2.IntentExtras;

/**
 * Builds an Intent for an activity; extras are written as JSON through IntentExtras.
 */
public class ActivityIntentBuilder {

    private final Intent intent;

    public ActivityIntentBuilder(Context context, Class<?> activityClass) {
        intent = new Intent(context, activityClass);
    }

    public ActivityIntentBuilder withExtra(String key, Object value) {
        IntentExtras.putObjectExtra(intent, key, value);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
