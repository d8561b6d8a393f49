/*
 * Shared default constants: a 30-second timeout in milliseconds and a zero starting value.
 */
package app.attrs;

public final class Defaults {
    public static final Integer timeoutMs = 30  * 1000;
    public static final Integer initialValue = 0;
}
