package locationapi;

import android.os.IInterface;

/**
 * A location callback that can be handed across a Binder.
 */
public interface LocationCallbackInterface extends IInterface {
}
