/*
 * Holder for one stored point that mirrors a polygon row: measureid, latitude and longitude as
 * text, and the midpoint flag as a boolean instead of the table's "1"/"0". It offers setters only.
 */
package bailey.gpsfield.areameasure.map;

/**
 * One point of a measure, coordinates as text.
 */
public class Joy_PolygonData {

    private int measureid;
    private String latitude;
    private String longitude;
    private boolean ismidpoint;

    public void setMeasureid(int measureid) {
        this.measureid = measureid;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setIsmidpoint(boolean ismidpoint) {
        this.ismidpoint = ismidpoint;
    }
}
