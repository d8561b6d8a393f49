/*
 * Names five dialog categories as constants; the enum holds no behaviour.
 */
package app.ui.overlay;

public enum DialogType {
    BUSINESS,
    CONFIRMATION,
    SERVERFAILED,
    GENERAL,
    FORCE_UPDATE
}
