/*
 * Maps the integer codes 0 and 1 to the two modes. fromCode scans values() in order, so
 * fromCode(1) gives Modal and fromCode(7) falls back to Push.
 */
package transition;

/**
 * How a screen is opened and closed: Push slides, Modal keeps the platform animation.
 */
public enum TransitionMode {
    Push(0),
    Modal(1);

    private final int code;

    TransitionMode(int code) {
        this.code = code;
    }

    /**
     * An unknown code gives Push.
     */
    public static TransitionMode fromCode(int code) {
        for (TransitionMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return Push;
    }
}
