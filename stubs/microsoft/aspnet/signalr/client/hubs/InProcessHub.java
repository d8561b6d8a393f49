// Stand-in for the app's hub server (the live link that commands the vehicles), in process: no
// network. HubConnection.start(...) joins the current hub. The hub records every invocation it
// receives with its arguments (invocations), and a run or test raises the server's events on every
// joined connection (raise("newTask"), raise("requestforlocation", dimId, taskId),
// raise("getdimconnectionid", dimId, isSendPosition)) or closes them from the server side (close()).
// reset() gives a fresh hub for the next connections.
package microsoft.aspnet.signalr.client.hubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InProcessHub {

    /** One hub method invoked by a client. */
    public static class Invocation {

        /** The query string of the connection that invoked it. */
        public final String queryString;

        public final String hub;

        public final String method;

        public final List<Object> args;

        Invocation(String queryString, String hub, String method, Object[] args) {
            this.queryString = queryString;
            this.hub = hub;
            this.method = method;
            this.args = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(args)));
        }
    }

    private static InProcessHub current = new InProcessHub();

    public final List<Invocation> invocations = new CopyOnWriteArrayList<>();

    private final List<HubConnection> connections = new CopyOnWriteArrayList<>();

    public static synchronized InProcessHub current() {
        return current;
    }

    /** Replaces the current hub with an empty one, which later started connections join. */
    public static synchronized InProcessHub reset() {
        current = new InProcessHub();
        return current;
    }

    /** The last invocation of a method, or null. */
    public Invocation last(String method) {
        Invocation found = null;
        for (Invocation invocation : invocations) {
            if (invocation.method.equals(method)) {
                found = invocation;
            }
        }
        return found;
    }

    public int count(String method) {
        int n = 0;
        for (Invocation invocation : invocations) {
            if (invocation.method.equals(method)) {
                n++;
            }
        }
        return n;
    }

    /** How many connections are joined now. */
    public int connectionCount() {
        return connections.size();
    }

    /** Raises a server event on every joined connection, on the calling thread. */
    public void raise(String eventName, Object... args) {
        for (HubConnection connection : connections) {
            connection.dispatch(eventName, args);
        }
    }

    /** Closes every joined connection from the server side. */
    public void close() {
        for (HubConnection connection : connections) {
            connection.disconnect();
        }
    }

    void join(HubConnection connection) {
        connections.add(connection);
    }

    void leave(HubConnection connection) {
        connections.remove(connection);
    }

    void record(String queryString, String hub, String method, Object[] args) {
        invocations.add(new Invocation(queryString, hub, method, args));
    }
}
