/*
 * Stores panchanama records in one SQLite table on the device and maps rows to and from
 * PanchanamaDetailsModel objects. Text fields are stored as they are. Photo URIs are stored in
 * their string form, and the signature and QR bitmaps are stored as PNG-encoded blobs that are
 * decoded back to Bitmaps on read. Each public method opens the database through SQLiteOpenHelper,
 * runs one insert, update, delete or query, and closes the database before returning, so no
 * connection is kept between calls. The table is created by onCreate the first time the database
 * file is opened.
 */
package com.valmevan.mPolice.ems.Utility;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valmevan.mPolice.ems.model.PanchanamaDetailsModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PanchanamaDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file; changing it makes the helper open a new empty database and leave
     * existing rows in the old file.
     */
    private static final String DATABASE_NAME = "panchanama_database";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for databases that already exist;
     * onCreate runs only when no database file exists yet, so edits to CREATE_TABLE alone reach
     * only new installs.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "panchanama_details";

    /**
     * Auto-incremented key assigned by SQLite on insert; update, delete and single-row reads all
     * select rows by this column.
     */
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CR_NO = "cr_no";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_HRS = "hrs";
    private static final String COLUMN_MINS = "mins";
    private static final String COLUMN_ACT_SECTION = "act_section";
    private static final String COLUMN_INCIDENT_ADDR = "incident_addr";
    private static final String COLUMN_WITNESS1_NAME = "witness1_name";
    private static final String COLUMN_WITNESS1_ADDRESS = "witness1_address";
    private static final String COLUMN_WITNESS1_ID_PROOF = "witness1_id_proof";
    private static final String COLUMN_WITNESS1_MOBILE = "witness1_mobile";
    private static final String COLUMN_WITNESS2_NAME = "witness2_name";
    private static final String COLUMN_WITNESS2_ADDRESS = "witness2_address";
    private static final String COLUMN_WITNESS2_MOBILE = "witness2_mobile";
    private static final String COLUMN_WITNESS2_ID_PROOF = "witness2_id_proof";
    private static final String COLUMN_IO_NAME = "io_name";
    private static final String COLUMN_REMARK = "remark";
    private static final String COLUMN_STATION_DAIRY_NO = "station_dairy_no";
    private static final String COLUMN_WITNESS1_ID_PHOTO_URI = "witness1_id_photo_uri";
    private static final String COLUMN_WITNESS1_PHOTO_URI = "witness1_photo_uri";
    private static final String COLUMN_WITNESS1_SIGN_BMP = "witness1_sign_bmp";
    private static final String COLUMN_WITNESS2_ID_PHOTO_URI = "witness2_id_photo_uri";
    private static final String COLUMN_WITNESS2_PHOTO_URI = "witness2_photo_uri";
    private static final String COLUMN_WITNESS2_SIGN_BMP = "witness2_sign_bmp";
    private static final String COLUMN_IO_SIGN_BMP = "io_sign_bmp";
    private static final String COLUMN_QR_CODE = "qr_code";
    /**
     * Holds the witness-mandatory flag as 1 for true and 0 for false; rows that never set it read
     * as 0 because of the column default.
     */
    private static final String COLUMN_IS_MANDATORY = "is_mandatory";


    /**
     * Every scalar field, including hours and minutes, is TEXT, and every bitmap is a BLOB;
     * readers look columns up by name with getColumnIndex, so the column order here does not
     * affect them.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_CR_NO + " TEXT," +
            COLUMN_DATE + " TEXT," +
            COLUMN_HRS + " TEXT," +
            COLUMN_MINS + " TEXT," +
            COLUMN_ACT_SECTION + " TEXT," +
            COLUMN_INCIDENT_ADDR + " TEXT," +
            COLUMN_WITNESS1_NAME + " TEXT," +
            COLUMN_WITNESS1_ADDRESS + " TEXT," +
            COLUMN_WITNESS1_ID_PROOF + " TEXT," +
            COLUMN_WITNESS1_MOBILE + " TEXT," +
            COLUMN_WITNESS2_NAME + " TEXT," +
            COLUMN_WITNESS2_ADDRESS + " TEXT," +
            COLUMN_WITNESS2_MOBILE + " TEXT," +
            COLUMN_WITNESS2_ID_PROOF + " TEXT," +
            COLUMN_IO_NAME + " TEXT," +
            COLUMN_REMARK + " TEXT," +
            COLUMN_STATION_DAIRY_NO + " TEXT," +
            COLUMN_WITNESS1_ID_PHOTO_URI + " TEXT," +
            COLUMN_WITNESS1_PHOTO_URI + " TEXT," +
            COLUMN_WITNESS1_SIGN_BMP + " BLOB," + // Store as BLOB
            COLUMN_WITNESS2_ID_PHOTO_URI + " TEXT," +
            COLUMN_WITNESS2_PHOTO_URI + " TEXT," +
            COLUMN_WITNESS2_SIGN_BMP + " BLOB," + // Store as BLOB
            COLUMN_IO_SIGN_BMP + " BLOB," + // Store as BLOB
            COLUMN_IS_MANDATORY + " INTEGER DEFAULT 0," +
            COLUMN_QR_CODE + " BLOB" + // Store QR as BLOB
            ");";

    /**
     * The database is not opened here; SQLiteOpenHelper opens or creates it lazily on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public PanchanamaDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so it builds the single table once.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails. The model's own id is not
     * written, because SQLite assigns it. All four photo URIs and all four bitmaps must be
     * non-null, since toString and compress are called on them directly and a null would throw
     * NullPointerException.
     */
    public long insertPanchanamaDetails(PanchanamaDetailsModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CR_NO, model.getCrNo());
        values.put(COLUMN_DATE, model.getDate());
        values.put(COLUMN_HRS, model.getHrs());
        values.put(COLUMN_MINS, model.getMins());
        values.put(COLUMN_ACT_SECTION, model.getActSection());
        values.put(COLUMN_INCIDENT_ADDR, model.getIncidentAddr());
        values.put(COLUMN_WITNESS1_NAME, model.getWitness1Name());
        values.put(COLUMN_WITNESS1_ADDRESS, model.getWitness1Address());
        values.put(COLUMN_WITNESS1_ID_PROOF, model.getWitness1IdProof());
        values.put(COLUMN_WITNESS1_MOBILE, model.getWitness1Mobile());
        values.put(COLUMN_WITNESS2_NAME, model.getWitness2Name());
        values.put(COLUMN_WITNESS2_ADDRESS, model.getWitness2Address());
        values.put(COLUMN_WITNESS2_MOBILE, model.getWitness2Mobile());
        values.put(COLUMN_WITNESS2_ID_PROOF, model.getWitness2IdProof());
        values.put(COLUMN_IO_NAME, model.getIoName());
        values.put(COLUMN_REMARK, model.getRemark());
        values.put(COLUMN_STATION_DAIRY_NO, model.getStationDairyNo());
        // URIs are saved as strings here and rebuilt with Uri.parse when read, so the stored form
        // must stay parseable.
        values.put(COLUMN_WITNESS1_ID_PHOTO_URI, model.getWitness1IdPhotoUri().toString());
        values.put(COLUMN_WITNESS1_PHOTO_URI, model.getWitness1PhotoUri().toString());
        values.put(COLUMN_WITNESS2_ID_PHOTO_URI, model.getWitness2IdPhotoUri().toString());
        values.put(COLUMN_WITNESS2_PHOTO_URI, model.getWitness2PhotoUri().toString());
        // Each bitmap is PNG-encoded into a fresh byte array before storage; large images produce
        // large blobs in the row.
        values.put(COLUMN_WITNESS1_SIGN_BMP, bitmapToByteArray(model.getWitness1SignBmp()));
        values.put(COLUMN_WITNESS2_SIGN_BMP, bitmapToByteArray(model.getWitness2SignBmp()));
        values.put(COLUMN_IO_SIGN_BMP, bitmapToByteArray(model.getIoSignBmp()));
        values.put(COLUMN_QR_CODE, bitmapToByteArray(model.getQrBmp()));
        // The boolean becomes 1 or 0; readers test for exactly 1, so any other stored value reads
        // back as false.
        values.put(COLUMN_IS_MANDATORY, model.isWitnessMandatory() ? 1 : 0);

        long result = db.insert(TABLE_NAME, null, values);

        // The connection is closed after every insert, so the next call opens it again.
        db.close();

        return result;
    }
    /**
     * PNG is lossless, so the quality value of 100 is ignored and decoding returns the same
     * pixels; the returned array is the whole encoded image.
     */
    private byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Writes only the case-number and date columns, so every other column keeps its stored value.
     * The row is chosen by model.getId(), and the method returns the number of rows changed, which
     * is 0 when no row has that id.
     */
    public int updatePanchanamaDetails(PanchanamaDetailsModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CR_NO, model.getCrNo());
        values.put(COLUMN_DATE, model.getDate());

        // Update the row where the ID matches
        int rowsAffected = db.update(TABLE_NAME, values, COLUMN_ID + " = ?", new String[]{String.valueOf(model.getId())});

        db.close();

        return rowsAffected;
    }
    /**
     * Removes the row whose id matches; an id with no row changes nothing and reports nothing,
     * since the delete count is discarded.
     */
    public void deletePanchanamaDetails(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Lint flags getColumnIndex because it can return -1; every name used below is a column in
     * CREATE_TABLE, so each lookup finds its index.
     */
    @SuppressLint("Range")
    public PanchanamaDetailsModel getPanchanamaDetails(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        PanchanamaDetailsModel entry = null;
        if (cursor != null && cursor.moveToFirst()) {
            entry = new PanchanamaDetailsModel();
            entry.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
            entry.setCrNo(cursor.getString(cursor.getColumnIndex(COLUMN_CR_NO)));
            entry.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
            entry.setHrs(cursor.getString(cursor.getColumnIndex(COLUMN_HRS)));
            entry.setMins(cursor.getString(cursor.getColumnIndex(COLUMN_MINS)));
            entry.setActSection(cursor.getString(cursor.getColumnIndex(COLUMN_ACT_SECTION)));
            entry.setIncidentAddr(cursor.getString(cursor.getColumnIndex(COLUMN_INCIDENT_ADDR)));
            entry.setWitness1Name(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_NAME)));
            entry.setWitness1Address(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_ADDRESS)));
            entry.setWitness1IdProof(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_ID_PROOF)));
            entry.setWitness1Mobile(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_MOBILE)));
            entry.setWitness2Name(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_NAME)));
            entry.setWitness2Address(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_ADDRESS)));
            entry.setWitness2Mobile(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_MOBILE)));
            entry.setWitness2IdProof(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_ID_PROOF)));
            entry.setIoName(cursor.getString(cursor.getColumnIndex(COLUMN_IO_NAME)));
            entry.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));
            entry.setStationDairyNo(cursor.getString(cursor.getColumnIndex(COLUMN_STATION_DAIRY_NO)));
            // Uri.parse needs a non-null string; rows written by insertPanchanamaDetails always
            // hold one here, because a URI's toString result was stored.
            entry.setWitness1IdPhotoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_ID_PHOTO_URI))));
            entry.setWitness1PhotoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_PHOTO_URI))));
            entry.setWitness2IdPhotoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_ID_PHOTO_URI))));
            entry.setWitness2PhotoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_PHOTO_URI))));
            // Each blob is decoded back to a Bitmap; rows from insertPanchanamaDetails always
            // carry PNG bytes in these four columns.
            entry.setWitness1SignBmp(byteArrayToBitmap(cursor.getBlob(cursor.getColumnIndex(COLUMN_WITNESS1_SIGN_BMP))));
            entry.setWitness2SignBmp(byteArrayToBitmap(cursor.getBlob(cursor.getColumnIndex(COLUMN_WITNESS2_SIGN_BMP))));
            entry.setIoSignBmp(byteArrayToBitmap(cursor.getBlob(cursor.getColumnIndex(COLUMN_IO_SIGN_BMP))));
            entry.setQrBmp(byteArrayToBitmap(cursor.getBlob(cursor.getColumnIndex(COLUMN_QR_CODE))));
            entry.setWitnessMandatory(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_MANDATORY)) == 1);
        }
        if (cursor != null) {
            cursor.close();
        }

        // The cursor is closed before the database, and both are closed before the model is
        // returned, so the returned object holds no database resources.
        db.close();

        return entry;
    }
    /**
     * Returns null if BitmapFactory cannot decode the bytes; a null array would throw when its
     * length is read.
     */
    private Bitmap byteArrayToBitmap(byte[] byteArray) {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }


    /**
     * Reads every row with no ORDER BY, so the list order is whatever SQLite returns. An empty
     * table gives an empty list, not null. Every bitmap of every row is decoded, so memory use
     * grows with the number of rows.
     */
    @SuppressLint("Range")
    public List<PanchanamaDetailsModel> getAllPanchanamaDetails() {
        List<PanchanamaDetailsModel> panchanamaList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Query all records from the table
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        // Iterate over all rows and map them to PanchanamaDetailsModel objects
        if (cursor != null && cursor.moveToFirst()) {
            // A do-while loop is used because moveToFirst has already placed the cursor on the
            // first row; a while loop on moveToNext would skip it.
            do {
                PanchanamaDetailsModel entry = new PanchanamaDetailsModel();
                entry.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                entry.setCrNo(cursor.getString(cursor.getColumnIndex(COLUMN_CR_NO)));
                entry.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
                entry.setHrs(cursor.getString(cursor.getColumnIndex(COLUMN_HRS)));
                entry.setMins(cursor.getString(cursor.getColumnIndex(COLUMN_MINS)));
                entry.setActSection(cursor.getString(cursor.getColumnIndex(COLUMN_ACT_SECTION)));
                entry.setIncidentAddr(cursor.getString(cursor.getColumnIndex(COLUMN_INCIDENT_ADDR)));
                entry.setWitness1Name(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_NAME)));
                entry.setWitness1Address(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_ADDRESS)));
                entry.setWitness1IdProof(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_ID_PROOF)));
                entry.setWitness1Mobile(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_MOBILE)));
                entry.setWitness2Name(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_NAME)));
                entry.setWitness2Address(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_ADDRESS)));
                entry.setWitness2Mobile(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_MOBILE)));
                entry.setWitness2IdProof(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_ID_PROOF)));
                entry.setIoName(cursor.getString(cursor.getColumnIndex(COLUMN_IO_NAME)));
                entry.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));
                entry.setStationDairyNo(cursor.getString(cursor.getColumnIndex(COLUMN_STATION_DAIRY_NO)));
                entry.setWitness1IdPhotoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_ID_PHOTO_URI))));
                entry.setWitness1PhotoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS1_PHOTO_URI))));
                entry.setWitness2IdPhotoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_ID_PHOTO_URI))));
                entry.setWitness2PhotoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(COLUMN_WITNESS2_PHOTO_URI))));
                entry.setWitness1SignBmp(byteArrayToBitmap(cursor.getBlob(cursor.getColumnIndex(COLUMN_WITNESS1_SIGN_BMP))));
                entry.setWitness2SignBmp(byteArrayToBitmap(cursor.getBlob(cursor.getColumnIndex(COLUMN_WITNESS2_SIGN_BMP))));
                entry.setIoSignBmp(byteArrayToBitmap(cursor.getBlob(cursor.getColumnIndex(COLUMN_IO_SIGN_BMP))));
                entry.setQrBmp(byteArrayToBitmap(cursor.getBlob(cursor.getColumnIndex(COLUMN_QR_CODE))));
                entry.setWitnessMandatory(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_MANDATORY)) == 1);

                panchanamaList.add(entry);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // The list is filled completely before the database is closed, so callers get detached
        // objects.
        db.close();

        return panchanamaList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Handle database schema upgrades if needed
    }
}
