/*
 * Declares lookup by key, folding over the elements and removal by key; Key and Element are empty
 * markers, and a key's type parameter fixes the element type get returns.
 */
package coroutines;

import kotlin.jvm.functions.Function2;

/**
 * A set of elements looked up by key. Kotlin's own interface also declares an abstract plus, which
 * EmptyContext does not implement, so this one keeps only the three members used here.
 */
public interface CoroutineContext {
    <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    interface Key<E extends Element> {
    }

    interface Element {
    }
}
