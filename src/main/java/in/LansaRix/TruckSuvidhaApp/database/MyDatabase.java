/*
 * Keeps a small SQLite table whose rows pair a login ID with a version number; the Android open
 * helper creates the table on first use. Each public method opens a writable handle into a static
 * field, runs one statement or query, and closes the handle again. Every instance therefore shares
 * that one handle slot.
 */
package in.LansaRix.TruckSuvidhaApp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import in.LansaRix.TruckSuvidhaApp.model.LocationDataModel;

import java.util.ArrayList;

public class MyDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "UninstallTracking.db";
    private static final String TABLE_LOCATION = "tbl_uninstall_tracking";
    private static SQLiteDatabase db;
    private final Context mcontext;

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mcontext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_UNINSTALL_TABLE = "CREATE TABLE " + TABLE_LOCATION + " (id integer primary key " +
                "autoincrement,loginId integer, CurrentVersion Integer)";
        db.execSQL(CREATE_UNINSTALL_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        //delete old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
    }

    public void openDatabase() {
        db = this.getWritableDatabase();
    }

    public void closeDatabase() {
        db.close();
    }

    public void deleteLocationData() {
        try {
            openDatabase();
            // Removes every row but keeps the table. A SQLException is reported as a short toast
            // instead of propagating.
            db.execSQL("DELETE from " + TABLE_LOCATION);
            closeDatabase();
        } catch (SQLException e) {
            Toast.makeText(mcontext, "Exception in Delete data", Toast.LENGTH_SHORT).show();
        }

    }


    public ArrayList<LocationDataModel> getLocationData() {
        openDatabase();
        ArrayList<LocationDataModel> data = new ArrayList<LocationDataModel>();
        try {
            String QUERY = "SELECT * FROM " + TABLE_LOCATION;
            Cursor cursor = db.rawQuery(QUERY, null);
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int loginId = cursor.getInt(cursor.getColumnIndex("loginId"));
                int currentVersion = cursor.getInt(cursor.getColumnIndex("CurrentVersion"));

                LocationDataModel locationDataModel = new LocationDataModel(id, loginId, currentVersion);
                data.add(locationDataModel);
                cursor.moveToNext();
            }
            cursor.close();
            closeDatabase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void insertLocationData(int loginId, int CurrentVersion) {
        openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("loginId", loginId);
        cv.put("CurrentVersion", CurrentVersion);
        // The autoincrement id column fills itself, so only the two values are supplied.
        db.insert(TABLE_LOCATION, null, cv);
        closeDatabase();

    }


}
