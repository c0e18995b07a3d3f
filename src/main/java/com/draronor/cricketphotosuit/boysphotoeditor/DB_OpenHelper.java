/*
 * Keeps downloaded sticker categories and their images in a local SQLite database with two tables.
 * images is keyed by name and holds the category and the bytes; categories has an autoincrement id
 * that records the order of arrival. The writers and findImageName go through the database field,
 * so open() must come before them, while the other readers fetch a readable database on each call.
 * Every cursor is closed by try-with-resources.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The store of downloaded sticker categories. Image i of category C is stored under the name
 * C + i (from 0), so C + "0" is the category's thumbnail. The read methods open their own
 * readable database, since callers use them without open().
 */
public class DB_OpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "stickers.db";
    /**
     * onUpgrade does nothing, so raising this number leaves the existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase database;

    public DB_OpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so under CONFLICT_REPLACE in insertImage a second image with
        // the same name replaces the first.
        db.execSQL("CREATE TABLE images (name TEXT PRIMARY KEY, category TEXT, image BLOB)");
        // The UNIQUE name turns a repeated insertCategory into a no-op under CONFLICT_IGNORE. The
        // first _id is kept, and with it the category's first place in getCategoryNames.
        db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // getWritableDatabase creates the database on first use, which runs onCreate and makes
        // both tables.
        database = getWritableDatabase();
    }

    /**
     * Records a downloaded category once.
     */
    public void insertCategory(String categoryName) {
        ContentValues values = new ContentValues();
        values.put("name", categoryName);
        database.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Returns imageName when an image of that name is stored, otherwise "".
     */
    public String findImageName(String imageName) {
        try (Cursor cursor = database.rawQuery("SELECT name FROM images WHERE name = ?", new String[]{imageName})) {
            // moveToFirst is false when no row matched; since name is the primary key, there is at
            // most one row.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    public void insertImage(byte[] image, String imageName, String categoryName) {
        ContentValues values = new ContentValues();
        values.put("name", imageName);
        values.put("category", categoryName);
        values.put("image", image);
        // Replacing rather than ignoring means a download under the same name overwrites the
        // stored bytes and category.
        database.insertWithOnConflict("images", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored image of that name, or null.
     */
    public byte[] getImage(String imageName) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT image FROM images WHERE name = ?", new String[]{imageName})) {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }

    /**
     * The downloaded categories in the order they were recorded.
     */
    public ArrayList<String> getCategoryNames() {
        ArrayList<String> names = new ArrayList<>();
        // Sorting by the AUTOINCREMENT _id, which only grows, returns the categories in insertion
        // order.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM categories ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /**
     * The names of the images stored for a category; never null.
     */
    public ArrayList<String> getImageNames(String categoryName) {
        ArrayList<String> names = new ArrayList<>();
        // The category must match exactly. For category C this returns names such as C0, C1 and so
        // on, in no set order, since the query has no ORDER BY.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM images WHERE category = ?", new String[]{categoryName})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
