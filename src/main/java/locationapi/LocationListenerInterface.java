package locationapi;

import android.os.IInterface;

/**
 * A location listener that can be handed across a Binder.
 */
public interface LocationListenerInterface extends IInterface {
}
