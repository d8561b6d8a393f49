package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.events.Subscriber;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A logger for events and user properties backed by {@link AppMeasurement}.
 *
 */
public class FirebaseEventLogger implements EventLogger {

  /**
   * The field is volatile so the double-checked lock in getInstance publishes a fully constructed
   * logger to other threads.
   */
  private static volatile EventLogger instance;
  private final AppMeasurement appMeasurement;
  final Map<String, Object> listeners;

  /** Constructs a new FirebaseEventLogger wrapping the given AppMeasurement. */
  private FirebaseEventLogger(AppMeasurement appMeasurement) {
    Preconditions.checkNotNull(appMeasurement);
    this.appMeasurement  = appMeasurement;
    this.listeners = new ConcurrentHashMap<>();
  }

  /**
   * Returns a {@link FirebaseEventLogger} that logs the standard Firebase events.
   *
   * @param app {@link FirebaseApp} to connect to the Analytics SDK.
   * @param context {@link Context} to connect to the Analytics SDK.
   * @param subscriber {@link Subscriber} to listen to the Firebase
   * Data Collection events.
   * @return An {@link EventLogger} for logging Firebase events.
   */
  public static EventLogger getInstance(
      FirebaseApp app, Context context, Subscriber subscriber) {
    Preconditions.checkNotNull(app);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());

    // The unlocked check skips the lock once the logger exists. The inner check stops two racing
    // threads from both constructing one.
    if (instance == null) {
      synchronized (FirebaseEventLogger.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          // Only when app.isDefaultApp() holds is the listener registered and the default flag added.
          // Otherwise an empty bundle is passed.
          if (app.isDefaultApp()) {
            // Runnable::run runs the handler on the publishing thread. The handler forwards the
            // event's enabled flag under the class lock.
            subscriber.subscribe(
                com.google.firebase.DataCollectionDefaultChange.class, Runnable::run, event -> {
                boolean isEnabled = ((com.google.firebase.DataCollectionDefaultChange)
                event.getPayload())
                .enabled;
                synchronized (FirebaseEventLogger.class) {
                  ((FirebaseEventLogger)instance).appMeasurement.setDataCollectionEnabled(isEnabled);
                }
            });
            bundle.putBoolean(
                "dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
          }
          instance = new FirebaseEventLogger(AppMeasurement.getInstance(context, bundle));
        }
      }
    }

    return instance;
  }

  @Override
  public void setUserProperty(
      String origin, String name, Object value) {
    // An invalid origin or name drops the property silently.
    if (!EventValidation.isOriginValid(origin)) {
      return;
    }

    if (!EventValidation.isUserPropertyValid(origin, name)) {
      return;
    }

    appMeasurement.setUserPropertyInternal(origin, name, value);
  }

  @Override
  public void logEvent(
      String origin, String name, Bundle bundle) {
    // A null bundle is replaced with an empty one, so the checks and the logging call never see
    // null.
    if (bundle == null) {
      bundle = new Bundle();
    }

    // Validate Origin
    if (!EventValidation.isOriginValid(origin)) {
      return;
    }

    // Validate Name and Params.
    if (!EventValidation.areEventNameAndParamsValid(name, bundle)) {
      return;
    }

    // Validate Origin, Name and Params
    if (!EventValidation.isEventValid(origin, name, bundle)) {
      return;
    }

    // Reached only if all three checks pass. Otherwise the event is dropped without any error.
    appMeasurement.logEventInternal(origin, name, bundle);
  }
}
