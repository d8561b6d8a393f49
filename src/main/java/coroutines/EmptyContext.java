/*
 * Provides the single context that holds no elements. Folding returns the initial value unchanged,
 * a lookup finds nothing, and removing any key gives back the same instance.
 */
package coroutines;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return initial;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public int hashCode() {
        // Returns a constant hash because there are no elements to mix in; equals is the inherited
        // identity check.
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
