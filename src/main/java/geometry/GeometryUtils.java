/*
 * Float geometry helpers: the distance between two points, linear interpolation, and the largest
 * distance from an origin to any corner of a rectangle.
 */
package geometry;

public final class GeometryUtils {
    public static float maxEdgeLength(float originX, float originY, float left, float top, float right, float bottom) {
        // Example: origin (0,0) and rectangle left 0, top 0, right 3, bottom 4 give corner
        // distances 0, 3, 5 and 4, so the result is 5.
        return maxOfFour(
                // top left
                distance(originX, originY, left, top),
                // top right
                distance(originX, originY, right, top),
                // bottom right
                distance(originX, originY, right, bottom),
                // bottom left
                distance(originX, originY, left, bottom));
    }

    public static float distance(float originX, float originY, float dstX, float dstY) {
        float xdiff = dstX - originX;
        float ydiff = dstY - originY;
        return (float) Math.hypot(xdiff, ydiff);
    }

    public static float lerp(float start, float stop, float amount) {
        // An amount of 0 gives start and 1 gives stop; lerp(10, 20, 0.25) = 0.75*10 + 0.25*20 =
        // 12.5. Amounts outside 0..1 extrapolate.
        return (1f - amount) * start + amount * stop;
    }

    private static float maxOfFour(float set1, float set2, float set3, float set4) {
        // When the largest values tie, a later argument is returned, which has the same value.
        if (set1 > set2 && set1 > set3 && set1 > set4) {
            return set1;
        }
        if (set2 > set3 && set2 > set4) {
            return set2;
        }
        if (set3 > set4) {
            return set3;
        }
        return set4;
    }
}
