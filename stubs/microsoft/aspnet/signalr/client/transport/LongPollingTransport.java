// Stand-in for the SignalR Java client's LongPollingTransport (the library is not served): a name
// only, since the in-process hub has no wire.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class LongPollingTransport implements ClientTransport {

    public LongPollingTransport(Logger logger) {
    }

    @Override
    public String getName() {
        return "longPolling";
    }
}
