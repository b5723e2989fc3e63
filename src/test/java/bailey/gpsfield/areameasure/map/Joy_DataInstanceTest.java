package bailey.gpsfield.areameasure.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bailey.gpsfield.areameasure.utils.Utils;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * checkTouchPolygonExist: which saved measure a touch selects, in list order, with the line
 * tolerance taken from the zoom.
 */
public class Joy_DataInstanceTest {

    // about 15 m north of the distance line along latitude 51.51
    private static final LatLng NEAR_LINE = new LatLng(51.51 + 15 / 111320.0, -0.11);

    private Joy_CommonData small;
    private Joy_CommonData line;
    private Joy_CommonData large;

    @Before
    public void setUp() {
        small = measure(10, 1, new LatLng(51.500, -0.121), new LatLng(51.500, -0.119),
                new LatLng(51.502, -0.119), new LatLng(51.502, -0.121));
        line = measure(12, 2, new LatLng(51.51, -0.12), new LatLng(51.51, -0.10));
        large = measure(5, 1, new LatLng(51.499, -0.125), new LatLng(51.499, -0.115),
                new LatLng(51.505, -0.115), new LatLng(51.505, -0.125));
        Utils.commonList.clear();
        Utils.commonList.addAll(Arrays.asList(small, line, large));
    }

    @Test
    public void hitReturnsFirstMeasureInListOrderAndSelectsIt() {
        // inside both areas: the smaller one comes first in the list
        assertEquals(10, Joy_DataInstance.checkTouchPolygonExist(new LatLng(51.501, -0.120), 15));
        assertSame(small, Utils.selectedData);
        assertEquals(5, Joy_DataInstance.checkTouchPolygonExist(new LatLng(51.504, -0.124), 15));
        assertSame(large, Utils.selectedData);
        // 15 m is within zoom 15's tolerance (index 13: 19.093 m)
        assertEquals(12, Joy_DataInstance.checkTouchPolygonExist(NEAR_LINE, 15));
        assertSame(line, Utils.selectedData);
    }

    @Test
    public void missReturnsMinusOneAndKeepsSelection() {
        Utils.selectedData = large;
        // 15 m is beyond zoom 16's tolerance (index 14: 9.547 m)
        assertEquals(-1, Joy_DataInstance.checkTouchPolygonExist(NEAR_LINE, 16));
        assertEquals(-1, Joy_DataInstance.checkTouchPolygonExist(new LatLng(51.48, -0.14), 15));
        assertSame(large, Utils.selectedData);
    }

    private static Joy_CommonData measure(int id, int type, LatLng... points) {
        Joy_CommonData data = new Joy_CommonData();
        data.measureid = id;
        data.measuretype = type;
        data.points = new ArrayList<>(Arrays.asList(points));
        return data;
    }
}
