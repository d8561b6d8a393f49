package app.ui.overlay;

/**
 * Chooses how DelayedProgressOverlay looks. Only WINDOW blocks touches and the back key.
 */
public enum OverlayMode {

    /**
     * Overlay eklenir ama hiçbir sey göstermez.
     */
    NONE,

    /**
     * İçeriğin üzerine şeffaf bir overlay ekler; gecikmeden sonra arka planı karartır ve progress gösterir.
     */
    CONTENT,

    /**
     * İçeriği beyaz arka planla örter; gecikmeden sonra progress gösterir.
     */
    CONTENT_NOT_READY,

    /**
     * {@link OverlayMode#CONTENT} gibi; ayrıca toolbar'ı da örter, dokunmayı ve geri tuşunu engeller.
     */
    WINDOW,
}
