/*
 * Owns the SQLite file with two tables: one row per saved measure, and one row per map point keyed
 * by measureid. A save calls addMeasureData, reads the new id with getLastMeasureid, then writes
 * the points with addPolygonData; updates and deletes use that same id. Points come back in rowid
 * order, which is their insert order, so a vertex-midpoint list reads back as it was written. The
 * read methods return raw cursors for the caller to use.
 */
package bailey.gpsfield.areameasure.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bailey.gpsfield.areameasure.map.Joy_DragMarker;
import bailey.gpsfield.areameasure.map.Joy_MeasureData;

import java.util.ArrayList;

/**
 * Stores saved measures and their points. Measure rows are read by column index, so the column
 * order below matters. Points are text ("" + double), ismidpoint is "1" or "0".
 */
public class Joy_AssetsDataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "areameasure.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_MEASURE = "measure";
    private static final String TABLE_POLYGON = "polygon";

    /**
     * Holds -1 until addMeasureData runs; SQLiteDatabase.insert also returns -1 on failure, so -1
     * means no row was added through this helper instance.
     */
    private int lastMeasureid = -1;

    public Joy_AssetsDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the indexes readers use: 0 measureid, 1 measurename, 2 maptype, 3
        // measuretype, 4 zoomlevel, 5 units, 6 unittype, 7 perimeter.
        db.execSQL("CREATE TABLE " + TABLE_MEASURE + " (measureid INTEGER PRIMARY KEY AUTOINCREMENT, measurename TEXT,"
                + " maptype INTEGER, measuretype INTEGER, zoomlevel TEXT, units TEXT, unittype TEXT, perimeter TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_POLYGON + " (measureid INTEGER, latitude TEXT, longitude TEXT, ismidpoint TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getMeasureAllData() {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_MEASURE, null);
    }

    public Cursor getPolygonlData(int measureid) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_POLYGON + " WHERE measureid = ? ORDER BY rowid",
                new String[]{"" + measureid});
    }

    /**
     * filter 1 lists areas, 2 distances, anything else every measure; name is matched as a part of
     * measurename.
     */
    public Cursor getMeasureData(int filter, String name) {
        // Example: filter 1 with name "ea" runs measuretype = 1 AND measurename LIKE '%ea%', which
        // matches "Meadow"; SQLite's LIKE ignores ASCII case. A NULL measurename never matches
        // LIKE, so such rows show up only through getMeasureAllData.
        if (filter == 1 || filter == 2) {
            return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_MEASURE + " WHERE measuretype = ? AND measurename LIKE ?",
                    new String[]{"" + filter, "%" + name + "%"});
        }
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_MEASURE + " WHERE measurename LIKE ?",
                new String[]{"%" + name + "%"});
    }

    public String getMeasureName(int measureid) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT measurename FROM " + TABLE_MEASURE + " WHERE measureid = ?",
                new String[]{"" + measureid});
        // Expects an existing id: the first row is read without checking what moveToFirst
        // returned.
        cursor.moveToFirst();
        String name = cursor.getString(0);
        cursor.close();
        return name;
    }

    public void addMeasureData(Joy_MeasureData obj) {
        ContentValues values = measureValues(obj);
        values.put("measurename", obj.getMeasurename());
        // measureid is an INTEGER PRIMARY KEY, so the rowid that insert returns is the new
        // measureid; it is narrowed to int here.
        lastMeasureid = (int) getWritableDatabase().insert(TABLE_MEASURE, null, values);
    }

    /**
     * The id of the measure row added last through this helper.
     */
    public int getLastMeasureid() {
        return lastMeasureid;
    }

    public void addPolygonData(ArrayList<Joy_DragMarker> dragMarkerList, int measureid) {
        SQLiteDatabase db = getWritableDatabase();
        for (Joy_DragMarker dragMarker : dragMarkerList) {
            ContentValues values = new ContentValues();
            values.put("measureid", measureid);
            // Double.toString text, e.g. 51.5 becoming "51.5", parses back to the same double.
            values.put("latitude", "" + dragMarker.point.latitude);
            values.put("longitude", "" + dragMarker.point.longitude);
            values.put("ismidpoint", dragMarker.ismidpoint ? "1" : "0");
            db.insert(TABLE_POLYGON, null, values);
        }
    }

    public void updatePolygonData(ArrayList<Joy_DragMarker> dragMarkerList, int measureid) {
        // Rewrites the whole list: a list that grew from 6 to 8 entries leaves exactly 8 rows, in
        // the new order.
        getWritableDatabase().delete(TABLE_POLYGON, "measureid = ?", new String[]{"" + measureid});
        addPolygonData(dragMarkerList, measureid);
    }

    /**
     * The name is left as it is.
     */
    public void updateMeasureData(Joy_MeasureData obj, int measureid) {
        getWritableDatabase().update(TABLE_MEASURE, measureValues(obj), "measureid = ?", new String[]{"" + measureid});
    }

    public void updateMeasureName(String measurename, int measureid) {
        ContentValues values = new ContentValues();
        values.put("measurename", measurename);
        getWritableDatabase().update(TABLE_MEASURE, values, "measureid = ?", new String[]{"" + measureid});
    }

    public void deleteMeasureData(int measureid) {
        SQLiteDatabase db = getWritableDatabase();
        // The schema does not link point rows to their measure, so they are removed here by
        // measureid along with the measure row.
        db.delete(TABLE_POLYGON, "measureid = ?", new String[]{"" + measureid});
        db.delete(TABLE_MEASURE, "measureid = ?", new String[]{"" + measureid});
    }

    /**
     * Holds every column except measureid and measurename, which is why addMeasureData puts the
     * name in itself.
     */
    private ContentValues measureValues(Joy_MeasureData obj) {
        ContentValues values = new ContentValues();
        values.put("maptype", obj.getMaptype());
        values.put("measuretype", obj.getMeasuretype());
        values.put("zoomlevel", obj.getZoomlevel());
        values.put("units", obj.getUnits());
        values.put("unittype", obj.getUnittype());
        values.put("perimeter", obj.getPerimeter());
        return values;
    }
}
