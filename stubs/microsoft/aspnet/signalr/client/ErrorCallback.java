// Stand-in for the SignalR Java client's ErrorCallback (the library is not served): the failure
// callback of a SignalRFuture.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {

    void onError(Throwable error);
}
