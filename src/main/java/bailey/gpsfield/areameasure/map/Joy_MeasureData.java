/*
 * Plain holder for one measure's values before the database helper writes them. Each field maps to
 * the measure column of the same name, and the class holds no logic.
 */
package bailey.gpsfield.areameasure.map;

/**
 * One measure row to store. units and perimeter hold m² or m as text; measuretype 1 is an area,
 * 2 a distance.
 */
public class Joy_MeasureData {

    /**
     * Stays null when never set; it is then stored as NULL, and name searches do not match such
     * rows.
     */
    private String measurename;
    private int maptype;
    private int measuretype;
    /**
     * The text columns keep these values as strings, so callers parse them, e.g. units "2500.0"
     * back to 2500.0 m².
     */
    private String zoomlevel;
    private String units;
    private String unittype;
    private String perimeter;

    public String getMeasurename() {
        return measurename;
    }

    public void setMeasurename(String measurename) {
        this.measurename = measurename;
    }

    public int getMaptype() {
        return maptype;
    }

    public void setMaptype(int maptype) {
        this.maptype = maptype;
    }

    public int getMeasuretype() {
        return measuretype;
    }

    public void setMeasuretype(int measuretype) {
        this.measuretype = measuretype;
    }

    public String getZoomlevel() {
        return zoomlevel;
    }

    public void setZoomlevel(String zoomlevel) {
        this.zoomlevel = zoomlevel;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(String perimeter) {
        this.perimeter = perimeter;
    }
}
