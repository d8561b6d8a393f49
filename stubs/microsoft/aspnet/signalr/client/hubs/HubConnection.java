// Stand-in for the SignalR Java client's HubConnection (the library is not served). It does not
// reach the URL it is given: start(...) joins the in-process hub (InProcessHub.current()), which
// records each invocation and raises events on the connection's proxies. An invocation on a
// connection that is not started fails (onError) without reaching the hub. stop(), or the hub
// closing the connection, runs the closed handlers.
package microsoft.aspnet.signalr.client.hubs;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

public class HubConnection {

    private final String queryString;

    private final Logger logger;

    private final List<HubProxy> proxies = new CopyOnWriteArrayList<>();

    private final List<Runnable> connectedHandlers = new CopyOnWriteArrayList<>();

    private final List<Runnable> closedHandlers = new CopyOnWriteArrayList<>();

    /** The hub while connected, else null. */
    private volatile InProcessHub hub;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        this.queryString = queryString;
        this.logger = logger;
    }

    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(this, hubName);
        proxies.add(proxy);
        return proxy;
    }

    public void connected(Runnable handler) {
        connectedHandlers.add(handler);
    }

    public void closed(Runnable handler) {
        closedHandlers.add(handler);
    }

    public Logger getLogger() {
        return logger;
    }

    /** Joins the in-process hub, then runs the connected handlers; the future is then complete. */
    public SignalRFuture<Void> start(ClientTransport transport) {
        // Everything runs at once on the caller's thread, connected handlers included, whereas the
        // library negotiates with the server in the background.
        hub = InProcessHub.current();
        hub.join(this);
        logger.log("Connected over " + transport.getName() + ": " + queryString, LogLevel.Information);
        for (Runnable handler : connectedHandlers) {
            handler.run();
        }
        return new SignalRFuture<>(null, null);
    }

    public void stop() {
        disconnect();
    }

    /** Leaves the hub and runs the closed handlers; nothing when not connected. */
    void disconnect() {
        InProcessHub current = hub;
        if (current == null) {
            return;
        }
        hub = null;
        current.leave(this);
        logger.log("Closed", LogLevel.Information);
        for (Runnable handler : closedHandlers) {
            handler.run();
        }
    }

    SignalRFuture<Void> invoke(String hubName, String method, Object[] args) {
        InProcessHub current = hub;
        if (current == null) {
            return new SignalRFuture<>(null, new IllegalStateException("The connection is not connected"));
        }
        logger.log("Invoke " + hubName + "." + method + Arrays.toString(args), LogLevel.Verbose);
        current.record(queryString, hubName, method, args);
        return new SignalRFuture<>(null, null);
    }

    void dispatch(String eventName, Object[] args) {
        // Every proxy receives the event whatever its hub name, while the library hands it only to
        // the proxy of the hub that sent it.
        for (HubProxy proxy : proxies) {
            proxy.dispatch(eventName, args);
        }
    }
}
