/*
 * Stores evidence details in a local SQLite table keyed by crime record number, so they persist
 * until cleared. insertEvidenceDetails flattens one EvidenceDetails into a row, joining its two
 * string lists with commas and compressing its bitmap to PNG bytes.
 * getAllEvidenceDetailsForCrimeRecord reverses both steps for each row matching a crime record
 * number, after confirming that the table and its data columns exist. Each public method opens the
 * database through the helper and closes it before returning. clearDatabase removes rows for all
 * crime records at once.
 */
package com.valmevan.mPolice.ems.Utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.valmevan.mPolice.ems.model.EvidenceDetails;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvidenceDetailsDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "evidence_details.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which drops the table and every
     * stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "evidence_details_table";
    /**
     * Row id assigned by SQLite. insertEvidenceDetails never writes it, but it is copied into
     * EvidenceDetails on read.
     */
    private static final String COLUMN_ID = "id";
    /**
     * Lookup key for reads; it is never read back into the model.
     */
    private static final String COLUMN_CRIME_RECORD_NUMBER = "crime_record_number";
    private static final String COLUMN_DETAIL_TITLE = "detail_title";
    private static final String COLUMN_DETAIL_NO_OF_ITEMS = "detail_no_of_items";
    private static final String COLUMN_DETAIL_ITEMS_WEIGHT = "detail_items_weight";
    private static final String COLUMN_DETAIL_ESTIMATED_VALUE = "detail_estimated_value";
    private static final String COLUMN_DETAIL_DESC = "detail_desc";
    private static final String COLUMN_DETAIL_PHOTO_URL = "detail_photo_url";
    private static final String COLUMN_DETAIL_URL = "detail_url";
    private static final String COLUMN_DETAIL_UNIT = "detail_unit";
    private static final String COLUMN_DETAIL_VIDEO_URL = "detail_video_url";
    private static final String COLUMN_DETAIL_TYPE = "detail_type";
    private static final String COLUMN_DETAIL_TYPE_NAME = "detail_type_name";
    private static final String COLUMN_DETAIL_DESTINATION = "detail_destination";
    private static final String COLUMN_DETAIL_HEIGHT = "detail_height";
    private static final String COLUMN_DETAIL_WIDTH = "detail_width";
    private static final String COLUMN_DETAIL_FROM_WHOM = "detail_from_whom";
    private static final String COLUMN_DETAIL_FROM_WHERE = "detail_from_where";
    /**
     * Holds the PNG bytes of the bitmap, and stays NULL when the detail had no bitmap.
     */
    private static final String COLUMN_DETAIL_BITMAP = "detail_bitmap";
    /**
     * Both list columns hold comma-joined strings, so any entry that itself contains a comma comes
     * back as two entries.
     */
    private static final String COLUMN_DETAIL_URI_LIST = "detail_uri_list";
    private static final String COLUMN_DETAIL_URI_NAME_LIST = "detail_uri_name_list";


    public EvidenceDetailsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every detail value is stored as TEXT, so numeric-looking fields such as weight or value
        // keep whatever string the model held; only the bitmap column is a BLOB.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_CRIME_RECORD_NUMBER + " TEXT, "
                + COLUMN_DETAIL_TITLE + " TEXT, "
                + COLUMN_DETAIL_NO_OF_ITEMS + " TEXT, "
                + COLUMN_DETAIL_ITEMS_WEIGHT + " TEXT, "
                + COLUMN_DETAIL_ESTIMATED_VALUE + " TEXT, "
                + COLUMN_DETAIL_DESC + " TEXT, "
                + COLUMN_DETAIL_PHOTO_URL + " TEXT, "
                + COLUMN_DETAIL_URL + " TEXT, "
                + COLUMN_DETAIL_UNIT + " TEXT, "
                + COLUMN_DETAIL_URI_LIST + " TEXT, "
                + COLUMN_DETAIL_URI_NAME_LIST + " TEXT, "
                + COLUMN_DETAIL_VIDEO_URL + " TEXT, "
                + COLUMN_DETAIL_TYPE + " TEXT, "
                + COLUMN_DETAIL_TYPE_NAME + " TEXT, "
                + COLUMN_DETAIL_DESTINATION + " TEXT, "
                + COLUMN_DETAIL_HEIGHT + " TEXT, "
                + COLUMN_DETAIL_WIDTH + " TEXT, "
                + COLUMN_DETAIL_FROM_WHOM + " TEXT, "
                + COLUMN_DETAIL_FROM_WHERE + " TEXT, "
                + COLUMN_DETAIL_BITMAP + " BLOB" + ")"; // Bitmap column

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: an upgrade discards all saved evidence and recreates an empty
        // table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if SQLite rejected the insert, as SQLiteDatabase.insert does.
     */
    public long insertEvidenceDetails(String crimeRecordNumber, EvidenceDetails detail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CRIME_RECORD_NUMBER, crimeRecordNumber);
        values.put(COLUMN_DETAIL_TITLE, detail.getTitle());
        values.put(COLUMN_DETAIL_NO_OF_ITEMS, detail.getNoOfItems());
        values.put(COLUMN_DETAIL_ITEMS_WEIGHT, detail.getItemsWeight());
        values.put(COLUMN_DETAIL_ESTIMATED_VALUE, detail.getEstimatedValue());
        values.put(COLUMN_DETAIL_DESC, detail.getDesc());
        values.put(COLUMN_DETAIL_PHOTO_URL, detail.getPhotoUrl());
        values.put(COLUMN_DETAIL_URL, detail.getUrl());
        values.put(COLUMN_DETAIL_UNIT, detail.getUnit());
        values.put(COLUMN_DETAIL_VIDEO_URL, detail.getVideoUrl());
        values.put(COLUMN_DETAIL_TYPE, detail.getType());
        values.put(COLUMN_DETAIL_TYPE_NAME, detail.getTypeName());
        values.put(COLUMN_DETAIL_DESTINATION, detail.getDestination());
        values.put(COLUMN_DETAIL_HEIGHT, detail.getItemHeight());
        values.put(COLUMN_DETAIL_WIDTH, detail.getItemWidth());
        values.put(COLUMN_DETAIL_FROM_WHOM, detail.getFrom_whom());
        values.put(COLUMN_DETAIL_FROM_WHERE, detail.getFrom_where());

        // Convert list to string and store
        if (detail.getUriList() != null && !detail.getUriList().isEmpty()) {
            // A null or empty list leaves the column NULL, and the reader turns that into an empty
            // list, so null and empty both read back as empty.
            String uriListString = TextUtils.join(",", detail.getUriList());
            values.put(COLUMN_DETAIL_URI_LIST, uriListString); // Store the list as a comma-separated string
        }
        if (detail.getUriFileNameList() != null && !detail.getUriFileNameList().isEmpty()) {
            String uriNameListString = TextUtils.join(",", detail.getUriFileNameList());
            values.put(COLUMN_DETAIL_URI_NAME_LIST, uriNameListString);
        }
        if (detail.getBitmap() != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument. The whole encoded image is held in
            // memory and stored in the row, so large images make large rows.
            detail.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            values.put(COLUMN_DETAIL_BITMAP, byteArray);
        }

        long id = db.insert(TABLE_NAME, null, values);
        // The connection is closed after each insert, so every call reopens it.
        db.close();
        return id;
    }

    /**
     * Returns rows in the table's natural order. An empty result can mean no matching rows, a
     * missing table or a missing column, and the caller cannot tell which.
     */
    public List<EvidenceDetails> getAllEvidenceDetailsForCrimeRecord(String crimeRecordNumber) {
        List<EvidenceDetails> evidenceDetailsList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Check if the table exists
        Cursor cursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?", new String[]{TABLE_NAME});
        // The table is looked up by name in sqlite_master before anything queries it, so a missing
        // table yields an empty list instead of an SQL error.
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                // Table does not exist, close database and return empty list
                cursor.close();
                db.close();
                return evidenceDetailsList;
            }
            cursor.close();
        }

        // Retrieve all column names
        Cursor allColumnsCursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        // This query uses a null projection only to learn the current column names; no rows are
        // read from it.
        String[] allColumns = allColumnsCursor.getColumnNames();
        allColumnsCursor.close();

        // List of required columns
        String[] requiredColumns = {
                COLUMN_DETAIL_TITLE, COLUMN_DETAIL_NO_OF_ITEMS, COLUMN_DETAIL_ITEMS_WEIGHT,
                COLUMN_DETAIL_ESTIMATED_VALUE, COLUMN_DETAIL_DESC, COLUMN_DETAIL_PHOTO_URL,
                COLUMN_DETAIL_URL, COLUMN_DETAIL_UNIT, COLUMN_DETAIL_VIDEO_URL, COLUMN_DETAIL_URI_LIST,
                COLUMN_DETAIL_URI_NAME_LIST, COLUMN_DETAIL_TYPE, COLUMN_DETAIL_TYPE_NAME,
                COLUMN_DETAIL_BITMAP, COLUMN_DETAIL_DESTINATION, COLUMN_DETAIL_HEIGHT,
                COLUMN_DETAIL_WIDTH, COLUMN_DETAIL_FROM_WHOM, COLUMN_DETAIL_FROM_WHERE
        };

        // Check if all required columns exist in the table
        boolean allColumnsExist = true;
        // Each required name is looked up among the actual columns, and the first missing one
        // stops the read with an empty list. The id and crime record columns are not part of this
        // check.
        for (String column : requiredColumns) {
            if (!Arrays.asList(allColumns).contains(column)) {
                allColumnsExist = false;
                break;
            }
        }

        if (!allColumnsExist) {
            // Columns do not exist, close database and return empty list
            db.close();
            return evidenceDetailsList;
        }

        // Columns exist, proceed with the actual query
        Cursor detailsCursor = db.query(TABLE_NAME, new String[]{
                        COLUMN_ID,
                        COLUMN_DETAIL_TITLE,
                        COLUMN_DETAIL_NO_OF_ITEMS,
                        COLUMN_DETAIL_ITEMS_WEIGHT,
                        COLUMN_DETAIL_ESTIMATED_VALUE,
                        COLUMN_DETAIL_DESC,
                        COLUMN_DETAIL_PHOTO_URL,
                        COLUMN_DETAIL_URL,
                        COLUMN_DETAIL_UNIT,
                        COLUMN_DETAIL_VIDEO_URL,
                        COLUMN_DETAIL_TYPE_NAME,
                        COLUMN_DETAIL_TYPE,
                        COLUMN_DETAIL_BITMAP,
                        COLUMN_DETAIL_DESTINATION,
                        COLUMN_DETAIL_URI_LIST,
                        COLUMN_DETAIL_URI_NAME_LIST,
                        COLUMN_DETAIL_HEIGHT,
                        COLUMN_DETAIL_WIDTH,
                        COLUMN_DETAIL_FROM_WHOM,
                        COLUMN_DETAIL_FROM_WHERE
                }, COLUMN_CRIME_RECORD_NUMBER + "=?",
                new String[]{crimeRecordNumber}, null, null, null);

        // moveToFirst returns false when no rows match, so the loop body is skipped and the list
        // stays empty.
        if (detailsCursor != null && detailsCursor.moveToFirst()) {
            do {
                EvidenceDetails detail = new EvidenceDetails();
                // Each value is found by column name, so the order of names in the projection
                // above does not have to match the table's column order.
                detail.setId(detailsCursor.getLong(detailsCursor.getColumnIndex(COLUMN_ID)));
                detail.setTitle(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_TITLE)));
                detail.setNoOfItems(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_NO_OF_ITEMS)));
                detail.setItemsWeight(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_ITEMS_WEIGHT)));
                detail.setEstimatedValue(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_ESTIMATED_VALUE)));
                detail.setDesc(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_DESC)));
                detail.setPhotoUrl(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_PHOTO_URL)));
                detail.setUrl(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_URL)));
                detail.setUnit(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_UNIT)));
                detail.setVideoUrl(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_VIDEO_URL)));
                detail.setType(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_TYPE)));
                detail.setTypeName(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_TYPE_NAME)));
                detail.setDestination(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_DESTINATION)));
                detail.setItemHeight(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_HEIGHT)));
                detail.setItemWidth(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_WIDTH)));
                detail.setFrom_whom(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_FROM_WHOM)));
                detail.setFrom_where(detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_FROM_WHERE)));

                // Retrieve and convert the URI list string back to a list
                String uriListString = detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_URI_LIST));
                // Splits on commas, so "a.jpg,b.jpg" becomes two entries, and a NULL column
                // becomes an empty list.
                detail.setUriList(getUriListFromString(uriListString));

                String uriNameListString = detailsCursor.getString(detailsCursor.getColumnIndex(COLUMN_DETAIL_URI_NAME_LIST));
                detail.setUriFileNameList(getUriListFromString(uriNameListString));

                // A NULL blob leaves the model's bitmap unset. If the bytes cannot be decoded,
                // decodeByteArray returns null, and that null is stored as the bitmap.
                byte[] byteArray = detailsCursor.getBlob(detailsCursor.getColumnIndex(COLUMN_DETAIL_BITMAP));
                if (byteArray != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    detail.setBitmap(bitmap);
                }
                evidenceDetailsList.add(detail);
            } while (detailsCursor.moveToNext());
        }
        if (detailsCursor != null) {
            detailsCursor.close();
        }

        db.close();
        return evidenceDetailsList;
    }

    /**
     * Always returns a new mutable list. String.split drops trailing empty pieces, so "a,b," gives
     * [a, b] while "a,,b" gives [a, "", b].
     */
    private List<String> getUriListFromString(String uriListString) {
        List<String> uriList = new ArrayList<>();
        if (uriListString != null && !uriListString.isEmpty()) {
            String[] uriArray = uriListString.split(",");
            uriList.addAll(Arrays.asList(uriArray));
        }
        return uriList;
    }

    /**
     * Deletes the rows for every crime record but keeps the table. Because the id column uses
     * AUTOINCREMENT, SQLite does not reuse earlier ids after this.
     */
    public void clearDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME);
        db.close();
    }

}
