/*
 * Checks that every Joy_Mathematics conversion turns the size of one unit, given in metres or
 * square metres, into 1 within 1e-12, so a wrong or inverted factor fails.
 */
package bailey.gpsfield.areameasure.map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The unit conversions use the exact international factors: one unit in metres (or m²) gives 1.
 */
public class Joy_MathematicsTest {

    /**
     * Metres per unit; the square-unit checks square these, so length and area factors must agree.
     */
    private static final double FT = 0.3048;
    private static final double YD = 0.9144;
    private static final double MI = 1609.344;

    @Test
    public void conversionsUseExactFactors() {
        // For example, getMetertoFeet(0.3048) must give 1; multiplying by 0.3048 instead of
        // dividing would give about 0.0929.
        assertEquals(1, Joy_Mathematics.getMetertoFeet(FT), 1e-12);
        assertEquals(1, Joy_Mathematics.getMetertoYard(YD), 1e-12);
        assertEquals(1, Joy_Mathematics.getMetertoMile(MI), 1e-12);
        assertEquals(1, Joy_Mathematics.getMetertoKm(1000), 1e-12);
        assertEquals(1, Joy_Mathematics.getMeter2toFeet2(FT * FT), 1e-12);
        assertEquals(1, Joy_Mathematics.getMeter2toYard2(YD * YD), 1e-12);
        assertEquals(1, Joy_Mathematics.getMeter2toMile2(MI * MI), 1e-12);
        assertEquals(1, Joy_Mathematics.getMeter2toAcer(4046.8564224), 1e-12);
        assertEquals(1, Joy_Mathematics.getMeter2toHacter(10000), 1e-12);
        assertEquals(1, Joy_Mathematics.getMeter2toKiloMeter2(1e6), 1e-12);
    }
}
