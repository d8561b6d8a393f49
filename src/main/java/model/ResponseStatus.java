/*
 * Has no setter, so only reflection fills code; when "Code" is absent it reads 0.
 */
package model;

/**
 * The "Code" of the server's answer envelope: 0 is an error.
 */
public class ResponseStatus {

    private int code;

    public int getCode() {
        return code;
    }
}
