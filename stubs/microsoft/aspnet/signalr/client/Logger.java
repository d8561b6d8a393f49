// Stand-in for the SignalR Java client's Logger (the library is not served): what a connection
// writes its log lines to.
package microsoft.aspnet.signalr.client;

public interface Logger {

    void log(String message, LogLevel level);
}
