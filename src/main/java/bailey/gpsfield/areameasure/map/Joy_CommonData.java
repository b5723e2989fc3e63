/*
 * Plain holder for one saved measurement, filled by Joy_DataInstance.dataCursor. measuretype 1 is
 * hit-tested as a polygon and 2 as a line; points stays null when the measurement has no stored
 * points.
 */
package bailey.gpsfield.areameasure.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Joy_CommonData {

    public int measureid;
    public String measurename;
    public int maptype;
    public int measuretype;
    public String zoomlevel;
    public String units;
    public String unittype;
    public String perimeter;
    public ArrayList<LatLng> points;
}
