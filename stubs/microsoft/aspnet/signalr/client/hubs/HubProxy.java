// Stand-in for the SignalR Java client's HubProxy (the library is not served): invokes hub methods
// on the in-process hub through its connection, and keeps the handlers of the events the hub
// raises (InProcessHub.raise).
package microsoft.aspnet.signalr.client.hubs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {

    private interface EventHandler {
        void handle(Object[] args);
    }

    private final HubConnection connection;

    private final String hubName;

    private final Map<String, List<EventHandler>> handlers = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return connection.invoke(hubName, method, args);
    }

    public void on(String eventName, final SubscriptionHandler handler) {
        subscribe(eventName, args -> handler.run());
    }

    public <E1, E2> void on(String eventName, final SubscriptionHandler2<E1, E2> handler, final Class<E1> type1,
        final Class<E2> type2) {
        // The arguments are cast, not converted from JSON as in the library, so a raised value of
        // another type throws ClassCastException, and fewer than two arguments throw
        // ArrayIndexOutOfBoundsException.
        subscribe(eventName, args -> handler.run(type1.cast(args[0]), type2.cast(args[1])));
    }

    private void subscribe(String eventName, EventHandler handler) {
        handlers.computeIfAbsent(eventName, name -> new CopyOnWriteArrayList<>()).add(handler);
    }

    /** Runs the handlers of an event the hub raised, on the raising thread. */
    void dispatch(String eventName, Object[] args) {
        List<EventHandler> list = handlers.get(eventName);
        if (list != null) {
            for (EventHandler handler : list) {
                handler.handle(args);
            }
        }
    }
}
