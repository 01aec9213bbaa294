/*
 * Keeps two local SQLite tables with identical columns, one logging viewed videos and one logging
 * downloaded ones, and turns VideoModel objects into rows. The insert methods stamp each row with
 * the current local time. The query methods return cursors newest first, and the check and delete
 * methods find rows by the triple of video id, category and title. Every operation goes through
 * getWritableDatabase, which runs onCreate to build the tables on first use. Callers own the
 * returned cursors and read every column back as text.
 */
package com.prironia.status2020.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prironia.status2020.category.model.VideoResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "video.db";
    public static final String TABLE_HISTORY = "video_history";
    public static final String TABLE_DOWNLOAD = "video_download";
    /**
     * Column names shared by both tables; readers such as DownloadActivity pass them to
     * getColumnIndex.
     */
    public static final String V_ID = "v_id";
    public static final String V_THUMBNAIL = "v_thumbnail";
    public static final String V_PATH = "v_path";
    public static final String V_SIZE = "v_size";
    public static final String V_VIEW = "v_view";
    public static final String V_CATEGORY = "v_category";
    public static final String V_TITLE = "v_title";
    public static final String V_LANGUAGE = "v_language";
    public static final String V_LANGUAGE_ID = "v_language_id";
    public static final String V_VIDEO_OF_DAY = "v_video_of_day";
    public static final String V_VIDEO_DATE = "v_video_date";


    /**
     * Uses a 12-hour clock with an AM/PM marker and an abbreviated month, so the stored text does
     * not sort chronologically; ordering relies on the ID column instead. This one instance is
     * shared by both insert methods.
     */
    private SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa");

    public DatabaseHelper(Context context) {
        // Schema version 1; raising it makes onUpgrade run on existing installs.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // Every column, including the numeric ids, is declared TEXT, so SQLite stores int values
        // as text and readers must parse them back. The ID column autoincrements and so records
        // insertion order.
        String query = "create table video_history " +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "v_id TEXT," +
                "v_thumbnail TEXT," +
                "v_path TEXT," +
                "v_size TEXT," +
                "v_view TEXT," +
                "v_category TEXT," +
                "v_title TEXT," +
                "v_language TEXT," +
                "v_language_id TEXT," +
                "v_video_of_day TEXT, " +
                "v_video_date TEXT)";
        database.execSQL(query);

        query = "create table video_download " +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "v_id TEXT," +
                "v_thumbnail TEXT," +
                "v_path TEXT," +
                "v_size TEXT," +
                "v_view TEXT," +
                "v_category TEXT," +
                "v_title TEXT," +
                "v_language TEXT," +
                "v_language_id TEXT," +
                "v_video_of_day TEXT, " +
                "v_video_date TEXT)";
        database.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them empty, discarding all history
        // and download rows.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS video_history");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS video_download");
        onCreate(sqLiteDatabase);
    }

    public boolean insertVideo(VideoResponse.VideoModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The int id is put as a number, but the column's TEXT affinity stores it as text, which
        // is why lookups pass String.valueOf of the id.
        contentValues.put(V_ID, model.getVId());
        contentValues.put(V_THUMBNAIL, model.getVThumbnail());
        contentValues.put(V_PATH, model.getVPath());
        contentValues.put(V_SIZE, model.getVSize());
        contentValues.put(V_VIEW, model.getVView());
        contentValues.put(V_CATEGORY, model.getVCategory());
        contentValues.put(V_TITLE, model.getVTitle());
        contentValues.put(V_LANGUAGE, model.getVLanguage());
        contentValues.put(V_LANGUAGE_ID, model.getVLanguageId());
        contentValues.put(V_VIDEO_OF_DAY, model.getVVideoOfDay());
        contentValues.put(V_VIDEO_DATE, dateformat.format(Calendar.getInstance().getTime()));
        // insert returns the new row id, or -1 when the row could not be written, and -1 is mapped
        // to false.
        long result = db.insert(TABLE_HISTORY, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Same row layout as insertVideo, differing only in the target table.
     */
    public boolean insertDownload(VideoResponse.VideoModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(V_ID, model.getVId());
        contentValues.put(V_THUMBNAIL, model.getVThumbnail());
        contentValues.put(V_PATH, model.getVPath());
        contentValues.put(V_SIZE, model.getVSize());
        contentValues.put(V_VIEW, model.getVView());
        contentValues.put(V_CATEGORY, model.getVCategory());
        contentValues.put(V_TITLE, model.getVTitle());
        contentValues.put(V_LANGUAGE, model.getVLanguage());
        contentValues.put(V_LANGUAGE_ID, model.getVLanguageId());
        contentValues.put(V_VIDEO_OF_DAY, model.getVVideoOfDay());
        contentValues.put(V_VIDEO_DATE, dateformat.format(Calendar.getInstance().getTime()));
        long result = db.insert(TABLE_DOWNLOAD, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    public Cursor getAllVideo() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Ordering by ID DESC lists the most recently inserted rows first; the caller must close
        // the returned cursor.
        return db.rawQuery("select * from video_history ORDER BY ID DESC", null);
    }

    public Cursor getAllDownloadVideo() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from video_download ORDER BY ID DESC", null);
    }

    public boolean checkIsDownloaded(String id, String category, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A row counts only when id, category and title all match. Nothing stops the same video
        // from being inserted twice, and any count above zero returns true.
        Cursor cursor = db.query(TABLE_DOWNLOAD, null, V_ID + " =? AND " + V_CATEGORY + " = ? AND " + V_TITLE + " = ? ", new String[]{id, category, title}, null, null, null);
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    public boolean checkIsHistory(String id, String category, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_HISTORY, null, V_ID + " =? AND " + V_CATEGORY + " = ? AND " + V_TITLE + " = ? ", new String[]{id, category, title}, null, null, null);
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    public void deleteHistoryVideo(String id, String category, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row matching the triple, so duplicate entries of one video are deleted
        // together.
        db.delete(TABLE_HISTORY, V_ID + " =? AND " + V_CATEGORY + " = ? AND " + V_TITLE + " = ? ", new String[]{id, category, title});
    }

    public void deleteDownloadVideo(String id, String category, String title) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DOWNLOAD, V_ID + " =? AND " + V_CATEGORY + " = ? AND " + V_TITLE + " = ? ", new String[]{id, category, title});
    }
}
