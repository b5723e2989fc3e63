/*
 * One point of the drawn line: its position, the map marker currently drawn for it (null until
 * drawn), and a midpoint flag that Joy_MapDistance sets to false for tapped points.
 */
package bailey.gpsfield.areameasure.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class Joy_DragMarker {
    public Marker marker = null;
    public LatLng point;
    public boolean ismidpoint = false;
}
