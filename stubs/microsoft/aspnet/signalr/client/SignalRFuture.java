// Stand-in for the SignalR Java client's SignalRFuture (the library is not served). The in-process
// hub (hubs.InProcessHub) answers at once, so a future is complete when it is handed out: done(...)
// runs its action at once on success, onError(...) its callback at once on failure.
package microsoft.aspnet.signalr.client;

import java.util.concurrent.ExecutionException;

public class SignalRFuture<V> {

    private final V result;

    private final Throwable error;

    public SignalRFuture(V result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public SignalRFuture<V> done(Action<V> action) {
        if (error == null) {
            action.run(result);
        }
        return this;
    }

    public SignalRFuture<V> onError(ErrorCallback errorCallback) {
        if (error != null) {
            errorCallback.onError(error);
        }
        return this;
    }

    public V get() throws InterruptedException, ExecutionException {
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }
}
