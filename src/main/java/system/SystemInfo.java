/*
 * Four strings filled by JSON deserialization and read only through getters; the versions stay
 * strings and nothing here compares them.
 */
package system;

/**
 * The answer of Mobile/GetSystemInfo: the current and the supported app version, and the force
 * update message and download URL. Passed to ForceUpdateActivity in the "forceUpdateResponse" extra.
 */
public class SystemInfo {

    private String version;
    private String supportedVersion;
    private String message;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getSupportedVersion() {
        return supportedVersion;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
