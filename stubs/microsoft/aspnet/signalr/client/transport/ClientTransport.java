// Stand-in for the SignalR Java client's ClientTransport (the library is not served).
package microsoft.aspnet.signalr.client.transport;

public interface ClientTransport {

    String getName();
}
