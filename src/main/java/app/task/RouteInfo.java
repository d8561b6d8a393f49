/*
 * A mutable holder for one route; distance and duration stay the display strings received, not
 * numbers, so nothing here sums or compares them.
 */
package app.task;

import com.google.android.gms.maps.model.Polyline;

/**
 * One route of a directions answer: its distance and duration texts and the polyline drawn for it.
 */
public class RouteInfo {
    private String distance;
    private String duration;
    /**
     * A Polyline is the object a map returns once the line is drawn, so keeping it lets the line
     * be changed or removed later.
     */
    private Polyline polyline;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }
}
