/*
 * Decodes encoded polyline strings into LatLng lists and builds driving-directions request URLs
 * from two coordinate pairs.
 */
package util2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineDecoder
{
    public static String directionsBaseUrl = "https://maps.googleapis.com/maps/api/directions/json";
    public PolylineDecoder()
    {
    }

    // Kodlanmış polyline string'ini koordinat listesine çevirir
    public static List<LatLng> decode(String s)
    {
        List<LatLng> arraylist = new ArrayList<>();
        int          index = 0;
        int          length = s.length();
        int          lat = 0;
        int          lng = 0;
        while (index < length)
        {
            int chunk;
            int shift = 0;
            int result = 0;
            do
            {
                // Each character minus 63 gives a chunk; its low 5 bits are data, added least
                // significant first, and a value of 32 or more means another chunk follows.
                chunk = s.charAt(index++) - 63;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
            }
            while (chunk >= 32);
            // Bit 0 is the sign: '@' (chunk 1) decodes to -1 and 'A' (chunk 2) to +1. The value is
            // a delta added to the previous latitude.
            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;

            shift = 0;
            result = 0;
            do
            {
                chunk = s.charAt(index++) - 63;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
            }
            while (chunk >= 32);
            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;

            // The sums are scaled by 100000, so a latitude sum of 1 becomes 0.00001 degrees; input
            // must hold whole lat/lng pairs, or charAt throws.
            arraylist.add(new LatLng(lat / 100000D, lng / 100000D));
        }

        return arraylist;
    }

    public static String buildDirectionsUrl(double originLat, double originLng, double destinationLat, double destinationLng)
    {
        StringBuilder stringbuilder = new StringBuilder();
        // Origin and destination are written as lat,lng pairs using Double.toString, followed by
        // fixed query parameters.
        stringbuilder.append(directionsBaseUrl + "?origin=");
        stringbuilder.append(Double.toString(originLat));
        stringbuilder.append(",");
        stringbuilder.append(Double.toString(originLng));
        stringbuilder.append("&destination=");
        stringbuilder.append(Double.toString(destinationLat));
        stringbuilder.append(",");
        stringbuilder.append(Double.toString(destinationLng));
        stringbuilder.append("&sensor=false&mode=driving&alternatives=true&key=");
        stringbuilder.append("YOUR_API_KEY");
        stringbuilder.append("&language=tr");
        return stringbuilder.toString();
    }
}
