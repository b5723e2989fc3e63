/*
 * Loads every saved measurement and its points from the database into Utils.commonList, and
 * hit-tests a map location against that list. dataCursor must run first, because
 * checkTouchPolygonExist reads only the in-memory list. A hit sets Utils.selectedData to the
 * matched entry and returns its measure id; a miss returns -1.
 */
package bailey.gpsfield.areameasure.map;

import android.content.Context;
import android.database.Cursor;

import bailey.gpsfield.areameasure.dbhelper.Joy_AssetsDataBaseHelper;
import bailey.gpsfield.areameasure.utils.Utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

public class Joy_DataInstance {

    /**
     * Edge tolerances for line hit-testing, indexed by truncated zoom minus 2; each value is
     * roughly half the previous one. The 20 entries cover zoom 2 through 21, and a zoom outside
     * that range gives an index outside the array.
     */
    static float[] tolerance = {156412.00f, 78206f, 39103f, 19551f, 9776f, 4888f, 2444f, 1222f, 610.984f, 305.492f, 152.746f, 76.373f,
            38.187f, 19.093f, 9.547f, 4.773f, 2.387f, 1.193f, 0.596f, 0.298f};

    public static void dataCursor(Context context) {
        // The list is cleared first, so after a failure partway through it holds only the
        // measurements read before the exception, which is caught and ignored.
        Utils.commonList.clear();
        Cursor cursor;
        Cursor polycursor;
        try {

            Joy_AssetsDataBaseHelper dataBaseHelper = new Joy_AssetsDataBaseHelper(context);
            cursor = dataBaseHelper.getMeasureAllData();
            if (cursor.moveToFirst()) {
                do {
                    Joy_CommonData dobj = new Joy_CommonData();
                    // Column order of a measurement row: 0 id, 1 name, 2 map type, 3 measure type,
                    // 4 zoom, 5 units, 6 unit type, 7 perimeter.
                    dobj.measureid = Integer.parseInt(cursor.getString(0));
                    dobj.measurename = cursor.getString(1);
                    dobj.maptype = Integer.parseInt(cursor.getString(2));
                    dobj.measuretype = Integer.parseInt(cursor.getString(3));
                    dobj.zoomlevel = cursor.getString(4);
                    dobj.units = cursor.getString(5);
                    dobj.unittype = cursor.getString(6);
                    dobj.perimeter = cursor.getString(7);

                    // Runs a second query per measurement for its points, in which column 1 is
                    // latitude and column 2 is longitude.
                    polycursor = dataBaseHelper.getPolygonlData(dobj.measureid);
                    if (polycursor.moveToFirst()) {
                        dobj.points = new ArrayList<>();
                        do {
                            LatLng point = new LatLng(Double.parseDouble(polycursor.getString(1)), Double.parseDouble(polycursor.getString(2)));
                            dobj.points.add(point);
                        } while (polycursor.moveToNext());
                    }
                    polycursor.close();
                    Utils.commonList.add(dobj);

                } while (cursor.moveToNext());

            }
            cursor.close();
            dataBaseHelper.close();
        } catch (Exception e) {

        }

    }

    public static int checkTouchPolygonExist(LatLng latlng, float zoom) {
        int length = Utils.commonList.size();
        boolean temp = false;
        for (int i = 0; i < length; i++) {
            // Type 1 entries are treated as closed polygons and tested for containment, with
            // straight rhumb-line edges because geodesic is false.
            if (Utils.commonList.get(i).measuretype == 1 && Utils.commonList.get(i).points != null) {
                temp = PolyUtil.containsLocation(latlng, Utils.commonList.get(i).points, false);
                if (temp) {
                    Utils.selectedData = Utils.commonList.get(i);
                    // The first match in list order wins, even if later entries also contain the
                    // location.
                    return Utils.commonList.get(i).measureid;
                }
            } else if (Utils.commonList.get(i).measuretype == 2 && Utils.commonList.get(i).points != null) {
                // Zoom is truncated before indexing. For example, 15.7 becomes 15, giving index 13
                // and a tolerance of 19.093.
                temp = PolyUtil.isLocationOnEdge(latlng, Utils.commonList.get(i).points, false, tolerance[(int) zoom - 2]);
                if (temp) {
                    Utils.selectedData = Utils.commonList.get(i);
                    return Utils.commonList.get(i).measureid;
                }
            }
        }
        return -1;
    }


}
