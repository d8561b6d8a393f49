// Stand-in for the SignalR Java client's LogLevel (the library is not served).
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
