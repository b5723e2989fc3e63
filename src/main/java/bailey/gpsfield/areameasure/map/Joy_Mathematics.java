/*
 * Static converters from square metres and metres to other units, each a single division by a
 * fixed factor given in metres. The area factors are squared lengths, so 1 m² is 1 / (0.3048 ×
 * 0.3048) ≈ 10.764 ft².
 */
package bailey.gpsfield.areameasure.map;

/**
 * Unit conversions from square metres and from metres.
 */
public class Joy_Mathematics {

    private static final double FOOT = 0.3048;
    private static final double YARD = 0.9144;
    private static final double MILE = 1609.344;
    /**
     * Acre in square metres: 10000 m² / 4046.8564224 ≈ 2.471 acres, while the same 10000 m² is
     * exactly 1 ha.
     */
    private static final double ACRE = 4046.8564224;
    private static final double HECTARE = 10000;

    public static double getMeter2toKiloMeter2(double meter2) {
        return meter2 / 1000000;
    }

    public static double getMeter2toFeet2(double meter2) {
        return meter2 / (FOOT * FOOT);
    }

    public static double getMeter2toYard2(double meter2) {
        return meter2 / (YARD * YARD);
    }

    public static double getMeter2toMile2(double meter2) {
        return meter2 / (MILE * MILE);
    }

    public static double getMeter2toHacter(double meter2) {
        return meter2 / HECTARE;
    }

    public static double getMeter2toAcer(double meter2) {
        return meter2 / ACRE;
    }

    public static double getMetertoKm(double meter) {
        return meter / 1000;
    }

    public static double getMetertoFeet(double meter) {
        return meter / FOOT;
    }

    public static double getMetertoYard(double meter) {
        return meter / YARD;
    }

    public static double getMetertoMile(double meter) {
        return meter / MILE;
    }
}
