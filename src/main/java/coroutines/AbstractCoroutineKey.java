package coroutines;

import functions.UnaryFunction;

import checks.NullChecks;

public abstract class AbstractCoroutineKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    private final UnaryFunction<CoroutineContext.Element, E> safeCast;
    private final CoroutineContext.Key<?> rootKey;

    public AbstractCoroutineKey(CoroutineContext.Key<B> baseKey, UnaryFunction<? super CoroutineContext.Element, ? extends E> safeCast) {
        NullChecks.checkNotNull(baseKey, "baseKey");
        NullChecks.checkNotNull(safeCast, "safeCast");
        this.safeCast = (UnaryFunction<CoroutineContext.Element, E>) safeCast;
        // Flattens chains of derived keys, so every key matches the topmost base key.
        this.rootKey = baseKey instanceof AbstractCoroutineKey ? ((AbstractCoroutineKey<?, ?>)baseKey).rootKey : baseKey;
    }

    /**
     * True for this key itself or for the root base key.
     */
    public final boolean matchesKey(CoroutineContext.Key<?> key) {
        NullChecks.checkNotNull(key, "key");
        return key == this || this.rootKey == key;
    }

    /**
     * The result is whatever safeCast returns for the element.
     */
    public final E castElement(CoroutineContext.Element element) {
        NullChecks.checkNotNull(element, "element");
        return this.safeCast.invoke(element);
    }
}
