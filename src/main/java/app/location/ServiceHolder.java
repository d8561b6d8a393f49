/*
 * Contract for handing out an IInterface service, which may throw DeadObjectException, and for
 * releasing it.
 */
package app.location;

import android.os.DeadObjectException;
import android.os.IInterface;

public interface ServiceHolder<T extends IInterface> {
    T getService() throws DeadObjectException;

    void release();
}
