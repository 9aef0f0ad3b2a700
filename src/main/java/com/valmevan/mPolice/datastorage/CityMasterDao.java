/*
 * Keeps unit rows (id, name, parent id) in one local SQLite table and answers two lookups: the
 * top-level rows, and the children of one or more parent ids. Both lookups go through query, which
 * opens the readable database and returns id and name pairs sorted by name.
 */
package com.valmevan.mPolice.datastorage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valmevan.mPolice.models.IdNameList;

import java.util.ArrayList;

/**
 * Reads the local unit store: a tree of units (region, zone, division, police station) where each
 * row names its parent. Regions are the rows without a parent.
 */
public class CityMasterDao extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "unit_master.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_UNIT = "unit_master";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PARENT_ID = "parent_id";

    public CityMasterDao(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // parent_id defaults to 0, so a row inserted without a parent is returned by getRegion as
        // a top-level unit.
        db.execSQL("CREATE TABLE " + TABLE_UNIT + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_NAME + " TEXT, " + COLUMN_PARENT_ID + " INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UNIT);
        onCreate(db);
    }

    public ArrayList<IdNameList> getRegion() {
        // The selection has no placeholders, so an empty argument array is passed.
        return query(COLUMN_PARENT_ID + " = 0 OR " + COLUMN_PARENT_ID + " IS NULL", new String[0]);
    }

    /**
     * parentIds is one id or a comma-joined list of ids; the children of all of them are returned.
     */
    public ArrayList<IdNameList> getChildUnits(String parentIds) {
        ArrayList<String> ids = new ArrayList<>();
        if (parentIds != null) {
            for (String id : parentIds.split(",")) {
                // Blank pieces are skipped, so "12, ,15," gives the ids "12" and "15".
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        // Null, empty or comma-only input returns an empty list without opening the database, and
        // never builds an empty "IN ()" clause.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            // One placeholder per id, e.g. three ids give "?,?,?"; the ids are bound as arguments
            // rather than joined into the SQL text.
            placeholders.append(i == 0 ? "?" : ",?");
        }
        return query(COLUMN_PARENT_ID + " IN (" + placeholders + ")", ids.toArray(new String[0]));
    }

    private ArrayList<IdNameList> query(String selection, String[] args) {
        ArrayList<IdNameList> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The cursor is closed by try-with-resources; column 0 is the id and column 1 the name, in
        // the order of the projection.
        try (Cursor cursor = db.query(TABLE_UNIT, new String[]{COLUMN_ID, COLUMN_NAME}, selection, args, null, null, COLUMN_NAME)) {
            while (cursor.moveToNext()) {
                list.add(new IdNameList(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return list;
    }
}
