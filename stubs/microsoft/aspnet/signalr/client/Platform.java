// Stand-in for the SignalR Java client's Platform (the library is not served): holds the platform
// component the app loads before it builds a connection.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;

public class Platform {

    private static AndroidPlatformComponent component;

    public static void loadPlatformComponent(AndroidPlatformComponent platformComponent) {
        component = platformComponent;
    }
}
