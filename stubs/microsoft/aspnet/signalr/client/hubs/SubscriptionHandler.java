// Stand-in for the SignalR Java client's SubscriptionHandler (the library is not served): a hub
// event without arguments.
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler {

    void run();
}
