/*
 * Null-tolerant equality helper plus a shared serializable marker instance.
 */
package util;

import java.io.Serializable;

public class ObjectUtils  {
    public static final EqualitySingleton instance = new EqualitySingleton();

    public static class EqualitySingleton implements Serializable {
        EqualitySingleton() {

        }
    }

    @Deprecated
    public static boolean areEqual(Object a, Object b) {
        // Two nulls compare equal, a single null does not, and two non-null values use
        // a.equals(b).
        if (a == b) {
            return true;
        } else if (a == null || b == null) {
            return false;
        } else {
            return a.equals(b);
        }
    }
}
