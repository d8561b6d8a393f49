/*
 * Holds one error's code and message, fixed at construction; toString joins them as "code:
 * message", so code "0" with message "timeout" gives "0: timeout".
 */
package api;

/**
 * One entry of the "Errors" list in the server's error answer.
 */
public class ErrorInfo {

    private String code;
    private String message;

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
