/*
 * Defines the SQLite file, its two tables and the column names that dbcrud uses for every query.
 * The framework calls onCreate once to build both tables when the file is new. It calls onUpgrade
 * when DATABASE_VERSION rises above the stored version, and that drops and rebuilds both tables.
 */
package com.valsario.sweatanalyzer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbhelper extends SQLiteOpenHelper {

    public static final String TABLE_PERSONAL = "personal";
    public static final String TABLE_HISTORY = "history";

    public static final String COLUMN_ID = "id";
    public static final String GENDER = "gender";
    public static final String WEIGHT = "weight";
    public static final String HEIGHT = "height";
    public static final String AGE = "age";
    public static final String MBR = "mbr";

    /**
     * Both tables use the same name "id" for their own autoincrement key.
     */
    public static final String COLUMN_ID_HISTORY = "id";
    public static final String DATE = "date";
    public static final String RUN_LENGTH = "run_length";
    public static final String RUN_CALORIE = "run_calorie";
    /**
     * The stored column really is named "walk_lenth". Renaming this constant would not change
     * tables that already exist, because the schema is only rebuilt on a version bump.
     */
    public static final String WALK_LENGTH = "walk_lenth";
    public static final String WALK_CALORIE = "walk_calorie";
    public static final String TOTAL_CALORIE = "total_calorie";

    private static final String DATABASE_NAME = "personal.db";
    /**
     * Raising this number runs onUpgrade, which deletes every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Every profile value except the id is stored as TEXT.
     */
    private static final String CREATE_PERSONAL = "CREATE TABLE " + TABLE_PERSONAL + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + GENDER + " TEXT, "
            + WEIGHT + " TEXT, "
            + HEIGHT + " TEXT, "
            + AGE + " TEXT, "
            + MBR + " TEXT"+")";

    private static final String CREATE_HISTORY = "CREATE TABLE " + TABLE_HISTORY + " ("
            + COLUMN_ID_HISTORY + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DATE + " INTEGER, "
            + RUN_LENGTH + " INTEGER, "
            + RUN_CALORIE + " TEXT, "
            + WALK_LENGTH + " INTEGER, "
            + WALK_CALORIE + " TEXT,"
            + TOTAL_CALORIE + " TEXT"+")";

    public dbhelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when no database file exists yet, so changes to the CREATE strings reach existing
     * installs only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PERSONAL);
        db.execSQL(CREATE_HISTORY);
    }

    /**
     * Drops both tables and recreates them empty, so an upgrade discards all profile and history
     * data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERSONAL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        onCreate(db);
    }
}
