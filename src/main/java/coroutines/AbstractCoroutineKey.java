/*
 * Implements a context key that can stand for a subtype of a base key's element. It keeps the
 * outermost base key as the root and stores a cast function. A lookup by either this key or its
 * root matches, and castElement narrows a found element to E.
 */
package coroutines;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractCoroutineKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    private final Function1<CoroutineContext.Element, E> safeCast;
    private final CoroutineContext.Key<?> rootKey;

    public AbstractCoroutineKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Function1<CoroutineContext.Element, E>) safeCast;
        // Chained keys collapse to the first base that is not an AbstractCoroutineKey, so a key
        // built on another such key shares that key's root.
        this.rootKey = baseKey instanceof AbstractCoroutineKey ? ((AbstractCoroutineKey<?, ?>)baseKey).rootKey : baseKey;
    }

    public final boolean matchesKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return key == this || this.rootKey == key;
    }

    public final E castElement(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return this.safeCast.invoke(element);
    }
}
