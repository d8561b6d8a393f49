package analytics;

import android.os.Bundle;

/**
 * A logger for events on app usage.
 */
public interface EventLogger {
  /** Logs an event with the given origin, name and parameters. */
  void logEvent(String origin, String name, Bundle bundle);

  /** Sets a user property. */
  void setUserProperty(
      String origin, String name, Object value);
}
