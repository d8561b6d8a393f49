// Stand-in for the SignalR Java client's Action (the library is not served): the success callback
// of a SignalRFuture.
package microsoft.aspnet.signalr.client;

public interface Action<E> {

    void run(E obj);
}
