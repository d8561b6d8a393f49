// Stand-in for the SignalR Java client's AndroidPlatformComponent (the library is not served):
// the in-process hub needs no HTTP client, so it carries nothing.
package microsoft.aspnet.signalr.client.http.android;

public class AndroidPlatformComponent {
}
