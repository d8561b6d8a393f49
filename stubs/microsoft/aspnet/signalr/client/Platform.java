// Stand-in for the SignalR Java client's Platform (the library is not served): the in-process hub
// needs no platform component, so loading one does nothing.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;

public class Platform {

    public static void loadPlatformComponent(AndroidPlatformComponent platformComponent) {
    }
}
