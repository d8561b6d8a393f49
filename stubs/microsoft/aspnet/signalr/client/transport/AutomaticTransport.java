// Stand-in for the SignalR Java client's AutomaticTransport (the library is not served): a name
// only, since the in-process hub has no wire.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class AutomaticTransport implements ClientTransport {

    public AutomaticTransport(Logger logger) {
    }

    @Override
    public String getName() {
        return "automatic";
    }
}
