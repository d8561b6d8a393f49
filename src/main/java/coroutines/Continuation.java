/*
 * Callback that receives a coroutine's result and exposes its context.
 */
package coroutines;

public interface Continuation<T> {
    void resumeWith(Object value);

    CoroutineContext getContext();
}
